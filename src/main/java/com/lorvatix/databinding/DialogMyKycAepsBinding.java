/*
 * Binds the dialog_my_kyc_aeps tree to its LinearLayout root and two LinearLayout children.
 * inflate builds the tree and calls bind. bind finds both children by id and throws, naming the
 * first one missing, so a returned binding never holds null views.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class DialogMyKycAepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAeps;

  @NonNull
  public final LinearLayout llMyKyc;

  private DialogMyKycAepsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAeps,
      @NonNull LinearLayout llMyKyc) {
    this.rootView = rootView;
    this.llAeps = llAeps;
    this.llMyKyc = llMyKyc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyKycAepsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyKycAepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the returned view is the inflated root. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_my_kyc_aeps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyKycAepsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_aeps;
      // The generic lookup casts to LinearLayout on assignment, so a view with this id of another
      // type throws ClassCastException.
      LinearLayout llAeps = rootView.findViewById(id);
      if (llAeps == null) {
        break missingId;
      }

      id = R.id.ll_my_kyc;
      LinearLayout llMyKyc = rootView.findViewById(id);
      if (llMyKyc == null) {
        // ll_aeps is checked first, so if both views are absent the message names ll_aeps.
        break missingId;
      }

      return new DialogMyKycAepsBinding((LinearLayout) rootView, llAeps, llMyKyc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
