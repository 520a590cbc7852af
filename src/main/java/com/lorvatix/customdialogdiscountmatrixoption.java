/*
 * Offers three fixed discount matrix types and opens AllFragReportsActivity for the chosen one.
 * All rows share the title extra and differ only in the "type" extra, which is the row position as
 * a string. The host activity is finished after the launch.
 */
package com.lorvatix;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvalia.GetSet.listview_data;
import com.lorvatix.Adapter.ListviewAdapterone;
import com.lorvatix.fragment.AllFragReportsActivity;

/**
 * Lets the user pick which discount matrix to open. The list position is passed on to
 * DiscountMatrix, hosted by AllFragReportsActivity, as the string "type".
 */
public class customdialogdiscountmatrixoption extends DialogFragment implements AdapterView.OnItemClickListener {
    ListView dialog_ListView;
    listview_data[] list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customdialoglayout, null, false);
        dialog_ListView = (ListView) rootView.findViewById(R.id.dialoglist);
        getDialog().setTitle("Discount Matrix Type");

        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
      // The order of this array fixes the type codes: Recharge & BillPayment is "0", Money
      // Transfer "1", AePS "2". Reordering rows changes which type each opens unless the branches
      // below change with them.
      list = new listview_data[]{
                new listview_data(R.drawable.ic_discount, "Recharge & BillPayment"),
                new listview_data(R.drawable.ic_discount, "Money Transfer"),
                new listview_data(R.drawable.ic_discount, "AePS")

        };

        ListviewAdapterone adapter = new ListviewAdapterone(getActivity(), R.layout.listview_item_row, list);
        dialog_ListView.setAdapter(adapter);
        dialog_ListView.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 0 to 2 exist, matching the three rows, so every tap both closes the
        // dialog and launches the report page.
        getDialog().dismiss();

        if (position == 0) {

            Intent intent = new Intent(getActivity(), AllFragReportsActivity.class);
            intent.putExtra("title", getString(R.string.txt_discountmatrix));
            intent.putExtra("type" , "0");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            // Finishing the host removes it from the back stack, so going back from the report
            // does not return to the screen that opened this menu.
            getActivity().finish();
        }
        else if (position == 1) {

            Intent intent = new Intent(getActivity(), AllFragReportsActivity.class);
            intent.putExtra("title", getString(R.string.txt_discountmatrix));
            intent.putExtra("type" , "1");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }
        else if (position == 2) {

            Intent intent = new Intent(getActivity(), AllFragReportsActivity.class);
            intent.putExtra("title", getString(R.string.txt_discountmatrix));
            intent.putExtra("type" , "2");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }
    }
}
