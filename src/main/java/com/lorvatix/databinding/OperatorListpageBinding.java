/*
 * Binds the operator_listpage layout to five typed fields: two EditTexts, two TextViews and a
 * RecyclerView under a LinearLayout root. The inflate overloads create the tree from
 * R.layout.operator_listpage and pass it to bind. bind looks up each id in a fixed order and
 * returns an instance only when all five are found. Otherwise it throws NullPointerException with
 * the resource name of the first missing id, so a caller gets either a complete binding or an
 * exception.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class OperatorListpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from dialog_et_operator; ids in this layout use underscores while the fields use camel
   * case.
   */
  @NonNull
  public final EditText dialogEtOperator;

  @NonNull
  public final EditText etMobileNo;

  @NonNull
  public final TextView serviceNotFound;

  @NonNull
  public final RecyclerView servicelistrv;

  @NonNull
  public final TextView tvChangeMob;

  private OperatorListpageBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dialogEtOperator, @NonNull EditText etMobileNo,
      @NonNull TextView serviceNotFound, @NonNull RecyclerView servicelistrv,
      @NonNull TextView tvChangeMob) {
    this.rootView = rootView;
    this.dialogEtOperator = dialogEtOperator;
    this.etMobileNo = etMobileNo;
    this.serviceNotFound = serviceNotFound;
    this.servicelistrv = servicelistrv;
    this.tvChangeMob = tvChangeMob;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperatorListpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperatorListpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.operator_listpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperatorListpageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.dialog_et_operator;
      EditText dialogEtOperator = rootView.findViewById(id);
      if (dialogEtOperator == null) {
        break missingId;
      }

      // A view with id et_mobile_no that is not an EditText raises ClassCastException on
      // assignment instead of the missing-view error.
      id = R.id.et_mobile_no;
      EditText etMobileNo = rootView.findViewById(id);
      if (etMobileNo == null) {
        break missingId;
      }

      id = R.id.service_not_found;
      TextView serviceNotFound = rootView.findViewById(id);
      if (serviceNotFound == null) {
        break missingId;
      }

      // servicelistrv keeps the same id and field name, unlike the underscore ids around it.
      id = R.id.servicelistrv;
      RecyclerView servicelistrv = rootView.findViewById(id);
      if (servicelistrv == null) {
        break missingId;
      }

      id = R.id.tv_change_mob;
      TextView tvChangeMob = rootView.findViewById(id);
      if (tvChangeMob == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup has succeeded.
      return new OperatorListpageBinding((LinearLayout) rootView, dialogEtOperator, etMobileNo,
          serviceNotFound, servicelistrv, tvChangeMob);
    }
    // For example, if service_not_found is absent, id is R.id.service_not_found here, and the
    // later lookups for servicelistrv and tv_change_mob never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
