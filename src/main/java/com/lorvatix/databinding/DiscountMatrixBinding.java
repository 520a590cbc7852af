/*
 * Holds typed references to the views of the discount_matrix layout, a Spinner and a RecyclerView
 * under a CoordinatorLayout root. Either inflate overload builds the layout and passes its root to
 * bind. bind looks up each required view by ID and either returns a complete binding or throws
 * with the missing view's resource name. Callers that already hold an inflated root can call bind
 * directly.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class DiscountMatrixBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Spinner compspinner;

    /**
     * This is the same object as rootView: bind takes it from the root by cast, not by an ID
     * lookup.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final RecyclerView rvRpt;

    private DiscountMatrixBinding(@NonNull CoordinatorLayout rootView, @NonNull Spinner compspinner,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView rvRpt) {
        this.rootView = rootView;
        this.compspinner = compspinner;
        this.coordinatorLayout = coordinatorLayout;
        this.rvRpt = rvRpt;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DiscountMatrixBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DiscountMatrixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here, because attach is always false; the
        // root is added afterwards when attachToParent is true, which needs a non-null parent or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.discount_matrix, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiscountMatrixBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last ID tried, so a break out of this block lets the code below name
        // the view that was absent; for example, a missing spinner reports the resource name of
        // compspinner.
        missingId: {
            id = R.id.compspinner;
            Spinner compspinner = rootView.findViewById(id);
            if (compspinner == null) {
                break missingId;
            }

            // The cast comes after the spinner lookup, so a root of the wrong type is only
            // reported, as ClassCastException, once compspinner has been found.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.rv_rpt;
            RecyclerView rvRpt = rootView.findViewById(id);
            if (rvRpt == null) {
                break missingId;
            }

            return new DiscountMatrixBinding((CoordinatorLayout) rootView, compspinner, coordinatorLayout, rvRpt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
