/*
 * Binds the activity_ecommerce_newdesign layout, whose root is a ConstraintLayout, to a Spinner, a
 * ListView, a LinearLayout, a RecyclerView and a TextView. Each inflate overload ends in bind.
 * bind resolves the five children by id in the order the fields are declared. A binding is
 * returned only when every lookup succeeds; otherwise bind throws, naming the first id that was
 * not found.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityEcommerceNewdesignBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Spinner categoryList;

    @NonNull
    public final ListView lvcategoryList;

    @NonNull
    public final LinearLayout productLayout;

    @NonNull
    public final RecyclerView productListview;

    @NonNull
    public final TextView tvOperlist;

    /**
     * Private, so the five child fields are non-null in every instance, because bind checks each
     * one before calling this.
     */
    private ActivityEcommerceNewdesignBinding(@NonNull ConstraintLayout rootView,
            @NonNull Spinner categoryList, @NonNull ListView lvcategoryList,
            @NonNull LinearLayout productLayout, @NonNull RecyclerView productListview,
            @NonNull TextView tvOperlist) {
        this.rootView = rootView;
        this.categoryList = categoryList;
        this.lvcategoryList = lvcategoryList;
        this.productLayout = productLayout;
        this.productListview = productListview;
        this.tvOperlist = tvOperlist;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEcommerceNewdesignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEcommerceNewdesignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the layout params still come from parent; the addView
        // below attaches it and needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_ecommerce_newdesign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEcommerceNewdesignBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // The label lets any of the five null checks leave at once with id pointing at the failed
        // lookup; e.g. when categoryList and lvcategoryList are found but product_layout is not,
        // the message reports product_layout and the last two views are never searched.
        missingId: {
            id = R.id.categoryList;
            Spinner categoryList = rootView.findViewById(id);
            if (categoryList == null) {
                break missingId;
            }

            id = R.id.lvcategoryList;
            ListView lvcategoryList = rootView.findViewById(id);
            if (lvcategoryList == null) {
                break missingId;
            }

            id = R.id.product_layout;
            LinearLayout productLayout = rootView.findViewById(id);
            if (productLayout == null) {
                break missingId;
            }

            id = R.id.product_listview;
            RecyclerView productListview = rootView.findViewById(id);
            if (productListview == null) {
                break missingId;
            }

            id = R.id.tv_operlist;
            TextView tvOperlist = rootView.findViewById(id);
            if (tvOperlist == null) {
                break missingId;
            }

            // The root is cast only here, after every child has been found, so a root that is not
            // a ConstraintLayout fails with ClassCastException rather than the missing-view
            // message.
            return new ActivityEcommerceNewdesignBinding((ConstraintLayout) rootView, categoryList,
                    lvcategoryList, productLayout, productListview, tvOperlist);
        }
        // Only a break reaches this, so id names the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
