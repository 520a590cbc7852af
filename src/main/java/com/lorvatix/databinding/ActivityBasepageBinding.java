/*
 * Wraps the root of the activity_basepage layout, a ConstraintLayout, with no child views to look
 * up. inflate builds the tree and passes its root to bind, which only checks for null and casts
 * it.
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

public final class ActivityBasepageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityBasepageBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; the parent only informs layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_basepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasepageBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would dereference rootView, so this check is what makes
    // a null argument fail here instead of producing a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout throws ClassCastException here.
    return new ActivityBasepageBinding((ConstraintLayout) rootView);
  }
}
