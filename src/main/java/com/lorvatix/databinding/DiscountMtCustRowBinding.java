/*
 * Binds the discount_mt_cust_row layout, a LinearLayout root holding four TextViews. inflate
 * creates the layout and hands its root to bind. bind resolves the four views in a fixed order and
 * stops at the first one that is absent. An instance exists only once all four are found, so its
 * fields are never null.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class DiscountMtCustRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView charge;

    @NonNull
    public final TextView commision;

    @NonNull
    public final TextView serviceId;

    @NonNull
    public final TextView serviceName;

    /**
     * Private, so bind is the only way to build an instance; arguments are positional and must
     * follow the order used in bind.
     */
    private DiscountMtCustRowBinding(@NonNull LinearLayout rootView, @NonNull TextView charge,
            @NonNull TextView commision, @NonNull TextView serviceId, @NonNull TextView serviceName) {
        this.rootView = rootView;
        this.charge = charge;
        this.commision = commision;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DiscountMtCustRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DiscountMtCustRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attach set to false, a given parent only lends layout parameters; calling with
        // attachToParent true and a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.discount_mt_cust_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiscountMtCustRowBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order charge, commision, service_id, service_name, and the first null
        // skips straight to the throw, so later views are never searched.
        missingId: {
            id = R.id.charge;
            TextView charge = rootView.findViewById(id);
            if (charge == null) {
                break missingId;
            }

            id = R.id.commision;
            TextView commision = rootView.findViewById(id);
            if (commision == null) {
                break missingId;
            }

            id = R.id.service_id;
            TextView serviceId = rootView.findViewById(id);
            if (serviceId == null) {
                break missingId;
            }

            id = R.id.service_name;
            TextView serviceName = rootView.findViewById(id);
            if (serviceName == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException, even when all
            // four views were found.
            return new DiscountMtCustRowBinding((LinearLayout) rootView, charge, commision, serviceId, serviceName);
        }
        // getResourceName turns the integer ID into its full package:type/entry form for the
        // message, and the failure surfaces as NullPointerException, not as a resource error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
