/*
 * Gives typed access to eight child views of the activity_pscredit_card2 layout, which has a
 * LinearLayout root: a button, six text inputs and a spinner. Both inflate overloads create the
 * layout and pass the root to bind. bind looks up each ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Only when all lookups succeed does
 * bind cast the root and build the instance. The instance's final fields then stay fixed.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityPscreditCard2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPayment;

  @NonNull
  public final EditText edtAmt;

  @NonNull
  public final EditText edtCcnumber;

  @NonNull
  public final EditText edtChn;

  @NonNull
  public final EditText edtMobno;

  @NonNull
  public final EditText edtPayeename;

  @NonNull
  public final EditText edtRemarks;

  @NonNull
  public final Spinner spPaymentOption;

  /**
   * Private, so every instance is built by bind after all eight lookups have returned non-null
   * views.
   */
  private ActivityPscreditCard2Binding(@NonNull LinearLayout rootView, @NonNull Button btnPayment,
      @NonNull EditText edtAmt, @NonNull EditText edtCcnumber, @NonNull EditText edtChn,
      @NonNull EditText edtMobno, @NonNull EditText edtPayeename, @NonNull EditText edtRemarks,
      @NonNull Spinner spPaymentOption) {
    this.rootView = rootView;
    this.btnPayment = btnPayment;
    this.edtAmt = edtAmt;
    this.edtCcnumber = edtCcnumber;
    this.edtChn = edtChn;
    this.edtMobno = edtMobno;
    this.edtPayeename = edtPayeename;
    this.edtRemarks = edtRemarks;
    this.spPaymentOption = spPaymentOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPscreditCard2Binding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attachment, for callers that set the root as content
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPscreditCard2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the layout's LinearLayout root, which bind needs,
    // even when a parent is given.
    View root = inflater.inflate(R.layout.activity_pscredit_card2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPscreditCard2Binding bind(@NonNull View rootView) {
    // Kept outside the block so that a break carries the failing ID to the error message below.
    int id;
    missingId: {
      id = R.id.btn_payment;
      Button btnPayment = rootView.findViewById(id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.edt_amt;
      EditText edtAmt = rootView.findViewById(id);
      if (edtAmt == null) {
        break missingId;
      }

      id = R.id.edt_ccnumber;
      EditText edtCcnumber = rootView.findViewById(id);
      if (edtCcnumber == null) {
        break missingId;
      }

      id = R.id.edt_chn;
      EditText edtChn = rootView.findViewById(id);
      if (edtChn == null) {
        break missingId;
      }

      id = R.id.edt_mobno;
      EditText edtMobno = rootView.findViewById(id);
      if (edtMobno == null) {
        break missingId;
      }

      id = R.id.edt_payeename;
      EditText edtPayeename = rootView.findViewById(id);
      if (edtPayeename == null) {
        break missingId;
      }

      id = R.id.edt_remarks;
      EditText edtRemarks = rootView.findViewById(id);
      if (edtRemarks == null) {
        break missingId;
      }

      // This is the last lookup, so falling through to the return means all eight views exist
      // under the root.
      id = R.id.sp_paymentOption;
      Spinner spPaymentOption = rootView.findViewById(id);
      if (spPaymentOption == null) {
        break missingId;
      }

      // The root is cast here, after the lookups, so a non-LinearLayout root surfaces as a
      // ClassCastException only once every ID has been found.
      return new ActivityPscreditCard2Binding((LinearLayout) rootView, btnPayment, edtAmt,
          edtCcnumber, edtChn, edtMobno, edtPayeename, edtRemarks, spPaymentOption);
    }
    // Turns the stored ID into its resource name, such as package:id/edt_amt, for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
