/*
 * Wraps the activity_memberledger layout, whose ConstraintLayout root is the only view the binding
 * exposes; inflate builds it and bind casts the root.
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

public final class ActivityMemberledgerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMemberledgerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberledgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberledgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_memberledger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberledgerBinding bind(@NonNull View rootView) {
    // With no child ids to look up there is no missing-view path, so the only check is this
    // explicit null test on the root, which throws before the cast below runs; a root that is not
    // a ConstraintLayout still fails at that cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityMemberledgerBinding((ConstraintLayout) rootView);
  }
}
