/*
 * Binds the activity_ecommrprt_input layout, with a LinearLayout root, to fields for a submit
 * button, a checkbox, an order date label, an order id field, a RecyclerView and a text view. Both
 * inflate overloads end in bind. bind looks up the six children in declaration order. It either
 * returns a binding holding all of them or throws, naming the first one missing.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityEcommrprtInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSumbit;

    @NonNull
    public final CheckBox chknotRem;

    @NonNull
    public final TextView orderDate;

    @NonNull
    public final EditText orderId;

    @NonNull
    public final RecyclerView rvProductlist;

    @NonNull
    public final TextView tvnoserlist;

    /**
     * Private; bind is the only caller and passes only views it has already checked against null.
     */
    private ActivityEcommrprtInputBinding(@NonNull LinearLayout rootView, @NonNull Button btnSumbit,
            @NonNull CheckBox chknotRem, @NonNull TextView orderDate, @NonNull EditText orderId,
            @NonNull RecyclerView rvProductlist, @NonNull TextView tvnoserlist) {
        this.rootView = rootView;
        this.btnSumbit = btnSumbit;
        this.chknotRem = chknotRem;
        this.orderDate = orderDate;
        this.orderId = orderId;
        this.rvProductlist = rvProductlist;
        this.tvnoserlist = tvnoserlist;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEcommrprtInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached, so the caller must place
        // getRoot() somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEcommrprtInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by the addView below rather than by the inflater, so attachToParent
        // true with a null parent throws there.
        View root = inflater.inflate(R.layout.activity_ecommrprt_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEcommrprtInputBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Each null check jumps past the remaining lookups to the throw; e.g. with order_date
        // present but order_id absent, id is R.id.order_id, and rvProductlist and tvnoserlist are
        // never searched.
        missingId: {
            id = R.id.btn_sumbit;
            Button btnSumbit = rootView.findViewById(id);
            if (btnSumbit == null) {
                break missingId;
            }

            id = R.id.chknotRem;
            CheckBox chknotRem = rootView.findViewById(id);
            if (chknotRem == null) {
                break missingId;
            }

            id = R.id.order_date;
            TextView orderDate = rootView.findViewById(id);
            if (orderDate == null) {
                break missingId;
            }

            id = R.id.order_id;
            EditText orderId = rootView.findViewById(id);
            if (orderId == null) {
                break missingId;
            }

            id = R.id.rvProductlist;
            RecyclerView rvProductlist = rootView.findViewById(id);
            if (rvProductlist == null) {
                break missingId;
            }

            id = R.id.tvnoserlist;
            TextView tvnoserlist = rootView.findViewById(id);
            if (tvnoserlist == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a LinearLayout throws
            // ClassCastException only once all six children have been found.
            return new ActivityEcommrprtInputBinding((LinearLayout) rootView, btnSumbit, chknotRem, orderDate,
                    orderId, rvProductlist, tvnoserlist);
        }
        // Reached only through a break, so id is the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
