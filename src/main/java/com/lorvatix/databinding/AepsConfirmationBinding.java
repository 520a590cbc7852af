/*
 * Gives typed access to the views of the aeps_confirmation layout. Either inflate overload
 * inflates that layout and passes its root to bind. bind looks up fifteen views by id in a fixed
 * order and hands them, with the root cast to LinearLayout, to the private constructor. The
 * finished object holds only final references that are set once, so callers read views through its
 * public fields and reach the root through getRoot. If any looked-up view is absent, bind throws
 * instead of returning a partly filled binding.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class AepsConfirmationBinding implements ViewBinding {
  /**
   * Root of the bound layout and the value getRoot returns. bind casts the view it is given to
   * LinearLayout, so a root of another type fails with a ClassCastException before any binding
   * exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imgRecharge;

  @NonNull
  public final LinearLayout layoutaccno;

  @NonNull
  public final LinearLayout layoutchnarge;

  @NonNull
  public final LinearLayout layouttrnmode;

  /**
   * Bound from R.id.text_mobieno, an id separate from tvMobileno's R.id.tv_mobileno, so the two
   * fields refer to different views.
   */
  @NonNull
  public final TextView textMobieno;

  @NonNull
  public final TextView tvAccno;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBankname;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public final TextView tvMobileno;

  @NonNull
  public final TextView tvReceiptname;

  @NonNull
  public final TextView tvTrnmode;

  @NonNull
  public final TextView txtamount;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument. The
   * constructor itself checks nothing.
   */
  private AepsConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ImageView imgRecharge, @NonNull LinearLayout layoutaccno,
      @NonNull LinearLayout layoutchnarge, @NonNull LinearLayout layouttrnmode,
      @NonNull TextView textMobieno, @NonNull TextView tvAccno, @NonNull TextView tvAmount,
      @NonNull TextView tvBankname, @NonNull TextView tvCharge, @NonNull TextView tvMobileno,
      @NonNull TextView tvReceiptname, @NonNull TextView tvTrnmode, @NonNull TextView txtamount) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.imgRecharge = imgRecharge;
    this.layoutaccno = layoutaccno;
    this.layoutchnarge = layoutchnarge;
    this.layouttrnmode = layouttrnmode;
    this.textMobieno = textMobieno;
    this.tvAccno = tvAccno;
    this.tvAmount = tvAmount;
    this.tvBankname = tvBankname;
    this.tvCharge = tvCharge;
    this.tvMobileno = tvMobileno;
    this.tvReceiptname = tvReceiptname;
    this.tvTrnmode = tvTrnmode;
    this.txtamount = txtamount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AepsConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's layout attributes into layout params,
    // and the root is not attached. The caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AepsConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root gets layout params that suit it. false keeps the inflater from
    // attaching, so the call returns the layout root and not the parent.
    View root = inflater.inflate(R.layout.aeps_confirmation, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView is called on null and throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AepsConfirmationBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the first view that was not
    // found.
    int id;
    // Each null check breaks out of this labeled block to the throw below. The return inside the
    // block runs only when all lookups succeed.
    missingId: {
      // Lookups run top to bottom, so when several views are missing, only the first in this order
      // is reported.
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.img_recharge;
      ImageView imgRecharge = rootView.findViewById(id);
      if (imgRecharge == null) {
        break missingId;
      }

      id = R.id.layoutaccno;
      LinearLayout layoutaccno = rootView.findViewById(id);
      if (layoutaccno == null) {
        break missingId;
      }

      id = R.id.layoutchnarge;
      LinearLayout layoutchnarge = rootView.findViewById(id);
      if (layoutchnarge == null) {
        break missingId;
      }

      id = R.id.layouttrnmode;
      LinearLayout layouttrnmode = rootView.findViewById(id);
      if (layouttrnmode == null) {
        break missingId;
      }

      id = R.id.text_mobieno;
      TextView textMobieno = rootView.findViewById(id);
      if (textMobieno == null) {
        break missingId;
      }

      id = R.id.tv_accno;
      TextView tvAccno = rootView.findViewById(id);
      if (tvAccno == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_bankname;
      TextView tvBankname = rootView.findViewById(id);
      if (tvBankname == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = rootView.findViewById(id);
      if (tvCharge == null) {
        break missingId;
      }

      id = R.id.tv_mobileno;
      TextView tvMobileno = rootView.findViewById(id);
      if (tvMobileno == null) {
        break missingId;
      }

      id = R.id.tv_receiptname;
      TextView tvReceiptname = rootView.findViewById(id);
      if (tvReceiptname == null) {
        break missingId;
      }

      id = R.id.tv_trnmode;
      TextView tvTrnmode = rootView.findViewById(id);
      if (tvTrnmode == null) {
        break missingId;
      }

      id = R.id.txtamount;
      TextView txtamount = rootView.findViewById(id);
      if (txtamount == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views, so every field of the
      // binding is set.
      return new AepsConfirmationBinding((LinearLayout) rootView, btnCancel, btnOk, imgRecharge,
          layoutaccno, layoutchnarge, layouttrnmode, textMobieno, tvAccno, tvAmount, tvBankname,
          tvCharge, tvMobileno, tvReceiptname, tvTrnmode, txtamount);
    }
    // Converts the numeric id into its "package:type/name" form so the exception message names the
    // view, e.g. "Missing required view with ID: com.lorvatix:id/btn_ok".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout lacking a required id fails at once instead of leaving a
    // null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
