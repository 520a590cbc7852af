/*
 * Binds the activity_ecommerce layout, which exposes no child views, so the binding only holds its
 * ConstraintLayout root. Both inflate overloads hand the inflated view to bind, which rejects null
 * and casts it.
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

public final class ActivityEcommerceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityEcommerceBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEcommerceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEcommerceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches only through addView below, which requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_ecommerce, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEcommerceBinding bind(@NonNull View rootView) {
        // The annotation does not stop a null argument when the code runs, so this check turns it
        // into a named NullPointerException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityEcommerceBinding((ConstraintLayout) rootView);
    }
}
