/*
 * Binds the activity_ecomm_page layout, which exposes no child views, so the binding only carries
 * its ConstraintLayout root. Both inflate overloads pass the inflated view to bind, which checks
 * it for null and casts it.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityEcommPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityEcommPageBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEcommPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEcommPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_ecomm_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEcommPageBinding bind(@NonNull View rootView) {
        // The annotation is not checked when the code runs, so a null root is rejected here with
        // an explicit message instead of failing later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new ActivityEcommPageBinding((ConstraintLayout) rootView);
    }
}
