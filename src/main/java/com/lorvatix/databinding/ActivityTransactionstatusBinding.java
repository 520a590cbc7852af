/*
 * Binds the transaction status layout, which exposes no child views. inflate builds
 * R.layout.activity_transactionstatus and hands its root to bind, and bind only checks that root
 * for null and casts it to ConstraintLayout.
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

public final class ActivityTransactionstatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTransactionstatusBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionstatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionstatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; parent, if given, only supplies layout params
    // until addView below.
    View root = inflater.inflate(R.layout.activity_transactionstatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionstatusBinding bind(@NonNull View rootView) {
    // With no child lookups, this check and the cast below are the only failure points. A
    // non-ConstraintLayout root throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityTransactionstatusBinding((ConstraintLayout) rootView);
  }
}
