/*
 * Binds the transaction status input layout, which exposes only its ConstraintLayout root. inflate
 * builds R.layout.activity_trn_status_input and passes the root to bind, which rejects null and
 * casts.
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

public final class ActivityTrnStatusInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTrnStatusInputBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrnStatusInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrnStatusInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not parent, is returned here because attachment is deferred to the addView
    // call below.
    View root = inflater.inflate(R.layout.activity_trn_status_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrnStatusInputBinding bind(@NonNull View rootView) {
    // No child view is looked up, so a null root or a root of another type, failing at the cast,
    // are the only errors.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityTrnStatusInputBinding((ConstraintLayout) rootView);
  }
}
