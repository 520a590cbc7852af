/*
 * Binds the payucharge_details layout, a LinearLayout root holding four TextViews, to final
 * fields. inflate creates the tree from R.layout.payucharge_details and defers to bind. bind looks
 * up chgdamt, chgtype, maxamt and subtype in that order and builds the instance only when all four
 * exist. Otherwise it throws NullPointerException naming the first id it could not find.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class PayuchargeDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chgdamt;

  @NonNull
  public final TextView chgtype;

  @NonNull
  public final TextView maxamt;

  @NonNull
  public final TextView subtype;

  private PayuchargeDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView chgdamt,
      @NonNull TextView chgtype, @NonNull TextView maxamt, @NonNull TextView subtype) {
    this.rootView = rootView;
    this.chgdamt = chgdamt;
    this.chgtype = chgtype;
    this.maxamt = maxamt;
    this.subtype = subtype;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayuchargeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayuchargeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.payucharge_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayuchargeDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Here every id matches its field name exactly, so the id and field can be renamed together.
      id = R.id.chgdamt;
      TextView chgdamt = rootView.findViewById(id);
      if (chgdamt == null) {
        break missingId;
      }

      id = R.id.chgtype;
      TextView chgtype = rootView.findViewById(id);
      if (chgtype == null) {
        break missingId;
      }

      id = R.id.maxamt;
      TextView maxamt = rootView.findViewById(id);
      if (maxamt == null) {
        break missingId;
      }

      // A view with id subtype that is not a TextView causes ClassCastException on assignment, not
      // a null result.
      id = R.id.subtype;
      TextView subtype = rootView.findViewById(id);
      if (subtype == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed.
      return new PayuchargeDetailsBinding((LinearLayout) rootView, chgdamt, chgtype, maxamt,
          subtype);
    }
    // For example, if maxamt and subtype are both absent, the break at maxamt leaves id as
    // R.id.maxamt, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
