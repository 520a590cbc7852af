/*
 * Keeps typed handles to three views of the add_moneyrobotic_activity layout: two EditTexts and
 * one Button under a LinearLayout root. The inflate overloads produce the tree and delegate to
 * bind. bind builds the object only when all three ids resolve, and otherwise throws naming the
 * first absent one.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/**
 * Instances exist only through bind, so etAmount, etRemarks and upibtn are never null on a live
 * object.
 */
public final class AddMoneyroboticActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etRemarks;

  @NonNull
  public final Button upibtn;

  private AddMoneyroboticActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etAmount, @NonNull EditText etRemarks, @NonNull Button upibtn) {
    this.rootView = rootView;
    this.etAmount = etAmount;
    this.etRemarks = etRemarks;
    this.upibtn = upibtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMoneyroboticActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached and keeps no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMoneyroboticActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated LinearLayout instead of
    // parent. The manual addView then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.add_moneyrobotic_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMoneyroboticActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With three lookups, at most one id is reported. For example, if et_remarks and upibtn are
    // both absent, the break at et_remarks leaves id there, and upibtn is never searched.
    missingId: {
      id = R.id.et_amount;
      EditText etAmount = rootView.findViewById(id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      EditText etRemarks = rootView.findViewById(id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.upibtn;
      Button upibtn = rootView.findViewById(id);
      if (upibtn == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a LinearLayout, after all three views
      // have been found.
      return new AddMoneyroboticActivityBinding((LinearLayout) rootView, etAmount, etRemarks,
          upibtn);
    }
    // The message carries the full resource name of the missing id, as produced by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
