/*
 * Maps the thirteen TextViews of the aeps_settelment_report_row layout onto public final fields.
 * inflate builds the layout and calls bind on its root. bind looks up each view by id, stopping at
 * the first one not found, and otherwise builds the binding around the root cast to LinearLayout.
 * Callers then fill the row through the fields and place getRoot in their list.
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

public final class AepsSettelmentReportRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNo;

  @NonNull
  public final TextView actionDate;

  @NonNull
  public final TextView actionRemarks;

  /**
   * Bound from R.id.amount. trnsAmount is a separate view from R.id.trnsAmount.
   */
  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final TextView discPer;

  @NonNull
  public final TextView discRs;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView trnDate;

  @NonNull
  public final TextView trnID;

  /**
   * The only field here whose id has an underscore, R.id.trn_type.
   */
  @NonNull
  public final TextView trnType;

  @NonNull
  public final TextView trnsAmount;

  /**
   * Reachable only through bind, whose null checks cover every argument.
   */
  private AepsSettelmentReportRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountNo, @NonNull TextView actionDate, @NonNull TextView actionRemarks,
      @NonNull TextView amount, @NonNull TextView bankName, @NonNull TextView discPer,
      @NonNull TextView discRs, @NonNull TextView remarks, @NonNull TextView status,
      @NonNull TextView trnDate, @NonNull TextView trnID, @NonNull TextView trnType,
      @NonNull TextView trnsAmount) {
    this.rootView = rootView;
    this.accountNo = accountNo;
    this.actionDate = actionDate;
    this.actionRemarks = actionRemarks;
    this.amount = amount;
    this.bankName = bankName;
    this.discPer = discPer;
    this.discRs = discRs;
    this.remarks = remarks;
    this.status = status;
    this.trnDate = trnDate;
    this.trnID = trnID;
    this.trnType = trnType;
    this.trnsAmount = trnsAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AepsSettelmentReportRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AepsSettelmentReportRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the row root that bind
    // expects, not the parent.
    View root = inflater.inflate(R.layout.aeps_settelment_report_row, parent, false);
    // Needs a non-null parent when true, or addView is invoked on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AepsSettelmentReportRowBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left early it holds the id that was not found.
    int id;
    // The first null result breaks to the throw; the order below decides which missing id is
    // reported.
    missingId: {
      id = R.id.accountNo;
      TextView accountNo = rootView.findViewById(id);
      if (accountNo == null) {
        break missingId;
      }

      id = R.id.actionDate;
      TextView actionDate = rootView.findViewById(id);
      if (actionDate == null) {
        break missingId;
      }

      id = R.id.actionRemarks;
      TextView actionRemarks = rootView.findViewById(id);
      if (actionRemarks == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.bankName;
      TextView bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.discPer;
      TextView discPer = rootView.findViewById(id);
      if (discPer == null) {
        break missingId;
      }

      id = R.id.discRs;
      TextView discRs = rootView.findViewById(id);
      if (discRs == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.trnDate;
      TextView trnDate = rootView.findViewById(id);
      if (trnDate == null) {
        break missingId;
      }

      id = R.id.trnID;
      TextView trnID = rootView.findViewById(id);
      if (trnID == null) {
        break missingId;
      }

      id = R.id.trn_type;
      TextView trnType = rootView.findViewById(id);
      if (trnType == null) {
        break missingId;
      }

      id = R.id.trnsAmount;
      TextView trnsAmount = rootView.findViewById(id);
      if (trnsAmount == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast fails with a ClassCastException
      // if the root is not a LinearLayout.
      return new AepsSettelmentReportRowBinding((LinearLayout) rootView, accountNo, actionDate,
          actionRemarks, amount, bankName, discPer, discRs, remarks, status, trnDate, trnID,
          trnType, trnsAmount);
    }
    // Resolves the id to its full resource name for the message, e.g.
    // "com.lorvatix:id/status".
    String missingId = rootView.getResources().getResourceName(id);
    // Fails when binding rather than leaving a null in a @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
