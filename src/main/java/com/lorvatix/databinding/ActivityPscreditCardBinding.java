/*
 * Binds the activity_pscredit_card layout, exposing only its ConstraintLayout root and no child
 * views. The inflate overloads create the layout and pass it to bind, which checks the root for
 * null and casts it.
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

public final class ActivityPscreditCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityPscreditCardBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPscreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPscreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the ConstraintLayout root and not the parent.
    View root = inflater.inflate(R.layout.activity_pscredit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPscreditCardBinding bind(@NonNull View rootView) {
    // With no ID lookups, the only failures bind can raise are this null check and a
    // ClassCastException when the root is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityPscreditCardBinding((ConstraintLayout) rootView);
  }
}
