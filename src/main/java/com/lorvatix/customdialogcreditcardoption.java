/*
 * Shows a credit-card payment menu whose rows depend on the rights codes held in the CommonGeSe
 * singleton. onActivityCreated builds the rows and a parallel options list together. onItemClick
 * maps the clicked row through that list to one of three pages, then dismisses the dialog and
 * finishes the host activity.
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

import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.GetSet.listview_data;
import com.lorvatix.Adapter.ListviewAdapterone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Credit card options dialog. The entries shown depend on the user's rights codes.
 */
public class customdialogcreditcardoption extends DialogFragment implements AdapterView.OnItemClickListener {
    ListView dialog_ListView;
    listview_data[] list;
    // The option of each shown row, in row order: 0 BBPS, 1 NEFT, 2 card payment.
    List<Integer> options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customdialoglayout, null, false);
        dialog_ListView = (ListView) rootView.findViewById(R.id.dialoglist);
        getDialog().setTitle("Credit Card");

        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

       // billpayment option
        List<listview_data> rows = new ArrayList<>();
        options = new ArrayList<>();

        // Each check is independent, so any mix of the three codes may be granted; checkArray
        // needs a non-null rights array.
        if(checkArray(CommonGeSe.GeSe.INSTANCE.getRights() , "459")){
            options.add(0);
            rows.add(new listview_data(R.drawable.creditcard, "BBPS Credit card"));
        }

        //neft
        if(checkArray(CommonGeSe.GeSe.INSTANCE.getRights() , "472")){
            options.add(1);
            rows.add(new listview_data(R.drawable.creditcard, "Via NEFT"));
        }


        if(checkArray(CommonGeSe.GeSe.INSTANCE.getRights() , "473")){
            options.add(2);
            rows.add(new listview_data(R.drawable.creditcard, "CreditCard Payment"));
        }



        // Every granted option gets its own row; options maps the clicked row to its page.
        list = rows.toArray(new listview_data[0]);
        ListviewAdapterone adapter = new ListviewAdapterone(getActivity(), R.layout.listview_item_row, list);
        dialog_ListView.setAdapter(adapter);

        dialog_ListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getDialog().dismiss();
        // Row position becomes option number here. Example: rights holding only "472" and "473"
        // give rows NEFT and card payment with options [1, 2]; tapping row 0 reads options.get(0)
        // = 1 and opens PSCreditCardActivity.
        position = options.get(position);

        if (position == 0) {


            // BBPS reuses the generic operator list page, configured through these three extras.
            Intent intent = new Intent(getActivity(), OperatorListPage.class);
            intent.putExtra("prefix", getActivity().getString(R.string.creditcard));
            intent.putExtra("sertype", getActivity().getString(R.string.creditcard_sertype));
            intent.putExtra("pagenm", getActivity().getString(R.string.creditcard));
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            // The host activity is finished after starting the page, so going back from the page
            // does not return to it.
            getActivity().finish();

        } else if (position == 1) {

            Intent intent = new Intent(getActivity(), PSCreditCardActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }

        else if (position == 2) {

            Intent intent = new Intent(getActivity(), IPCreditCardActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }
    }

    /**
     * Linear scan using String equality, so codes must match exactly, including case and spacing.
     */
    public static boolean checkArray(String[] arr, String toCheckValue) {
        // check if the specified element
        // is present in the array or not
        // Using Arrays.asList() + contains()
        return Arrays.asList(arr).contains(toCheckValue);
    }
}
