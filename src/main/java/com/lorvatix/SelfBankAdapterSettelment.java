/*
 * Backs a bank dropdown that lists only the banks whose names start with the typed text, ignoring
 * case. The list passed in is kept as the full source. Each filter run builds a fresh match list,
 * and publishResults copies it into filteredBank, which getCount, getItem and getView all read.
 * filteredBank starts empty, so the adapter shows no rows until a filter run has published.
 */
package com.lorvatix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class SelfBankAdapterSettelment extends ArrayAdapter<SelfBankGese> {

    private Context context;
    private int layoutResource;
    private final ArrayList<SelfBankGese> bankArray;
    /**
     * Mutated only in publishResults, which Filter runs on the UI thread.
     */
    private ArrayList<SelfBankGese> filteredBank = new ArrayList<SelfBankGese>();

    public SelfBankAdapterSettelment(Context context, int resource, ArrayList<SelfBankGese> items) {
        super(context, resource, items);
        this.context = context;
        bankArray=items;
        layoutResource = resource;
    }

    public ArrayList<SelfBankGese> getFilteredBank()
    {
        return filteredBank;
    }
    @Override
    public int getCount() {
        // Counts matches, not the full list, so positions passed to getItem and getView index
        // filteredBank.
        return filteredBank.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter bound to the full list given to the constructor.
        return new BankFilter(this, bankArray );
    }

    @Override
    public SelfBankGese getItem(int position) {
        return filteredBank.get(position);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        View view = v;

        try {
            // A recycled row view is reused. Only a null one is inflated from layoutResource.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(layoutResource, parent, false);
            }

            SelfBankGese bank = filteredBank.get(position);

            // The row layout must contain a TextView with id desc. Otherwise the exception is
            // caught and the row is returned without text.
            TextView dynamicText = (TextView) view.findViewById(R.id.desc);
            dynamicText.setText(bank.getBankName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }


    class BankFilter extends Filter {

        SelfBankAdapterSettelment adapter;
        ArrayList<SelfBankGese> originalList;
        ArrayList<SelfBankGese> filteredList;
        private Object lock;
        public BankFilter(SelfBankAdapterSettelment adapter, ArrayList<SelfBankGese> bankArray){

            super();
            this.adapter = adapter;
            this.originalList = bankArray;
            this.filteredList = new ArrayList<SelfBankGese>(originalList);
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            // A new list is made on each run and handed to publishResults as results.values, so a
            // run that overlaps an earlier one cannot change the list it is still reading.
            ArrayList<SelfBankGese> filteredList = new ArrayList<SelfBankGese>();

            final FilterResults results = new FilterResults();

            // An empty or null prefix matches every bank.
            if (prefix == null || prefix.length() == 0) {
                filteredList.addAll(originalList);
            } else  {
                // Example: typing "ab " becomes "AB", which matches "Abc Bank" but not "Cab Bank".
                String prefixString = prefix.toString().toUpperCase().trim();


                for(SelfBankGese bank : originalList)
                {
                    if (bank.getBankName().toUpperCase().startsWith(prefixString)) {
                        filteredList.add(bank);
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Cleared before adding, so a run with no matches leaves the dropdown empty.
            adapter.filteredBank.clear();

            // The change is notified with or without matches.
            if (results != null && results.count > 0) {
                adapter.filteredBank.addAll((ArrayList<SelfBankGese>) results.values);
            }
            adapter.notifyDataSetChanged();
        }
    }
    private static class ViewHolder{

        TextView autoText;
    }
}
