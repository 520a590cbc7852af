/*
 * Binds the activity_ecommercerepot layout, whose root is a RelativeLayout, to a container, a
 * RecyclerView and a text view. It also exposes the root a second time as reportLayout. The
 * inflate overloads hand the inflated root to bind, which looks up the three children in turn.
 * bind throws, naming the first child that is missing.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityEcommercerepotBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout container1;

    /**
     * The same object as rootView, not a separate child view.
     */
    @NonNull
    public final RelativeLayout reportLayout;

    @NonNull
    public final RecyclerView rvProductStatus;

    @NonNull
    public final TextView tvnoservuce;

    private ActivityEcommercerepotBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout container1, @NonNull RelativeLayout reportLayout,
            @NonNull RecyclerView rvProductStatus, @NonNull TextView tvnoservuce) {
        this.rootView = rootView;
        this.container1 = container1;
        this.reportLayout = reportLayout;
        this.rvProductStatus = rvProductStatus;
        this.tvnoservuce = tvnoservuce;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEcommercerepotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEcommercerepotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attaching is done by the addView below and fails with a
        // null parent.
        View root = inflater.inflate(R.layout.activity_ecommercerepot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEcommercerepotBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Three lookups can break out: container1, rv_productStatus and tvnoservuce, in that
        // order. If only tvnoservuce is absent, the first two succeed and the message names
        // tvnoservuce.
        missingId: {
            id = R.id.container1;
            LinearLayout container1 = rootView.findViewById(id);
            if (container1 == null) {
                break missingId;
            }

            // Cast before rv_productStatus is searched, so a root of the wrong type throws
            // ClassCastException partway through the lookups.
            RelativeLayout reportLayout = (RelativeLayout) rootView;

            id = R.id.rv_productStatus;
            RecyclerView rvProductStatus = rootView.findViewById(id);
            if (rvProductStatus == null) {
                break missingId;
            }

            id = R.id.tvnoservuce;
            TextView tvnoservuce = rootView.findViewById(id);
            if (tvnoservuce == null) {
                break missingId;
            }

            return new ActivityEcommercerepotBinding((RelativeLayout) rootView, container1, reportLayout,
                    rvProductStatus, tvnoservuce);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
