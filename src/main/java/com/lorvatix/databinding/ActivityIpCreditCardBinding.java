/*
 * Binds the activity_ip_credit_card layout, a LinearLayout root with a payment button, five
 * EditText fields and a Spinner, to final typed fields. The inflate overloads inflate the layout
 * and then call bind, and bind can also take a view inflated elsewhere. bind looks up seven ids in
 * fixed order and stops at the first absent one with an exception naming it, so a returned object
 * never holds a null view.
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

public final class ActivityIpCreditCardBinding implements ViewBinding {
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
  public final EditText edtRemarks;

  /**
   * A Spinner whose items and adapter are left to the caller, since binding only finds the view.
   */
  @NonNull
  public final Spinner spPaymentOption;

  private ActivityIpCreditCardBinding(@NonNull LinearLayout rootView, @NonNull Button btnPayment,
      @NonNull EditText edtAmt, @NonNull EditText edtCcnumber, @NonNull EditText edtChn,
      @NonNull EditText edtMobno, @NonNull EditText edtRemarks, @NonNull Spinner spPaymentOption) {
    this.rootView = rootView;
    this.btnPayment = btnPayment;
    this.edtAmt = edtAmt;
    this.edtCcnumber = edtCcnumber;
    this.edtChn = edtChn;
    this.edtMobno = edtMobno;
    this.edtRemarks = edtRemarks;
    this.spPaymentOption = spPaymentOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left unattached and with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params, and the inflater never attaches it. The
    // manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ip_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpCreditCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with the id of the very
    // view that is absent.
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

      id = R.id.edt_remarks;
      EditText edtRemarks = rootView.findViewById(id);
      if (edtRemarks == null) {
        break missingId;
      }

      // The id name mixes case, so references must keep sp_paymentOption exactly as written.
      id = R.id.sp_paymentOption;
      Spinner spPaymentOption = rootView.findViewById(id);
      if (spPaymentOption == null) {
        break missingId;
      }

      // Only reached once all seven lookups succeed. The cast needs a LinearLayout root, or it
      // throws ClassCastException.
      return new ActivityIpCreditCardBinding((LinearLayout) rootView, btnPayment, edtAmt,
          edtCcnumber, edtChn, edtMobno, edtRemarks, spPaymentOption);
    }
    // The numeric id is turned into its resource name so the exception shows which view is missing
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
