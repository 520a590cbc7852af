/*
 * Binds the earnigs layout, a CoordinatorLayout root, to a RecyclerView, a search ImageView, an
 * inner LinearLayout and five TextViews. inflate builds the view tree and hands its root to bind.
 * bind first casts the root, then looks up each child by ID in a fixed order. It either returns a
 * fully populated binding or throws naming the first view it could not find.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class EarnigsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Refers to the same object as rootView; only the declared field differs, since this one is
     * public and the root is reached otherwise through getRoot.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ImageView imgsearch;

    /**
     * Despite its name, this is a LinearLayout found by ID below the root, not the binding's root.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView rvRpt;

    @NonNull
    public final TextView setTrnFromdate;

    @NonNull
    public final TextView setTrnTodate;

    @NonNull
    public final TextView totamt;

    @NonNull
    public final TextView totchg;

    @NonNull
    public final TextView totdisc;

    private EarnigsBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull ImageView imgsearch, @NonNull LinearLayout rootLayout, @NonNull RecyclerView rvRpt,
            @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate, @NonNull TextView totamt,
            @NonNull TextView totchg, @NonNull TextView totdisc) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.imgsearch = imgsearch;
        this.rootLayout = rootLayout;
        this.rvRpt = rvRpt;
        this.setTrnFromdate = setTrnFromdate;
        this.setTrnTodate = setTrnTodate;
        this.totamt = totamt;
        this.totchg = totchg;
        this.totdisc = totdisc;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EarnigsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EarnigsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false, so parent only contributes layout parameters; with
        // attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.earnigs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EarnigsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a CoordinatorLayout fails
            // with ClassCastException before any missing-view check, unlike DiscountMatrixBinding,
            // where the spinner lookup comes first.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            // id is set before each lookup so that a break leaves it naming the view that was
            // absent; for example, a missing totchg is reported after six successful lookups.
            id = R.id.imgsearch;
            ImageView imgsearch = rootView.findViewById(id);
            if (imgsearch == null) {
                break missingId;
            }

            id = R.id.rootLayout;
            LinearLayout rootLayout = rootView.findViewById(id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.rv_rpt;
            RecyclerView rvRpt = rootView.findViewById(id);
            if (rvRpt == null) {
                break missingId;
            }

            id = R.id.setTrnFromdate;
            TextView setTrnFromdate = rootView.findViewById(id);
            if (setTrnFromdate == null) {
                break missingId;
            }

            id = R.id.setTrnTodate;
            TextView setTrnTodate = rootView.findViewById(id);
            if (setTrnTodate == null) {
                break missingId;
            }

            id = R.id.totamt;
            TextView totamt = rootView.findViewById(id);
            if (totamt == null) {
                break missingId;
            }

            id = R.id.totchg;
            TextView totchg = rootView.findViewById(id);
            if (totchg == null) {
                break missingId;
            }

            id = R.id.totdisc;
            TextView totdisc = rootView.findViewById(id);
            if (totdisc == null) {
                break missingId;
            }

            // rootView goes in twice, once cast here and once as coordinatorLayout, so both fields
            // hold the same view.
            return new EarnigsBinding((CoordinatorLayout) rootView, coordinatorLayout, imgsearch, rootLayout, rvRpt,
                    setTrnFromdate, setTrnTodate, totamt, totchg, totdisc);
        }
        // The message comes from getResourceName on the ID that failed, in package:id/name form,
        // and the error is raised as NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
