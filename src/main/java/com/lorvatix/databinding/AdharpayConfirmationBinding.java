/*
 * Keeps typed handles to fifteen views of the adharpay_confirmation layout under a LinearLayout
 * root: two Buttons, one ImageView, three LinearLayout containers and nine TextViews. Callers go
 * through inflate, which inflates and then binds, or call bind with a tree they already have. bind
 * checks all fifteen ids in a fixed order and stops at the first absent one, reporting it by
 * resource name. A complete set of views plus a LinearLayout root is required before the private
 * constructor runs.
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

/**
 * All fields are public and final and are assigned once in the constructor; the object only holds
 * references into the tree under rootView.
 */
public final class AdharpayConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imgRecharge;

  /**
   * Three nested LinearLayouts are held next to the views they contain, so a caller can act on a
   * whole group through its container as well as on single views.
   */
  @NonNull
  public final LinearLayout layoutaccno;

  @NonNull
  public final LinearLayout layoutchnarge;

  @NonNull
  public final LinearLayout layouttrnmode;

  /**
   * text_mobieno and tv_mobileno are separate ids and both are required; a layout that has only
   * one of them fails in bind.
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
   * Fifteen views follow the root in field order; nine of them share the TextView type, so the
   * call in bind must keep this order exactly, since a swap would still compile.
   */
  private AdharpayConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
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
    // The LinearLayout returned is the tree that bind searched, and every field refers to a view
    // inside it.
    return rootView;
  }

  @NonNull
  public static AdharpayConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller gets a detached tree to add
    // wherever it needs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdharpayConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than parent, which bind
    // requires. parent is still used for layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adharpay_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdharpayConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order runs from btn_cancel to txtamount. For example, with tv_charge and txtamount
    // both absent, the block exits at tv_charge, and only that id is named.
    missingId: {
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

      // The three container lookups come before any TextView, so a container of the wrong type
      // throws ClassCastException before the text views are checked.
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

      // findViewById casts to the declared type, so a view under this id that is not a TextView
      // throws ClassCastException instead of the missing-view exception.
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

      // The LinearLayout cast runs only after all fifteen lookups succeed, so a missing view is
      // always reported ahead of a wrong root type.
      return new AdharpayConfirmationBinding((LinearLayout) rootView, btnCancel, btnOk, imgRecharge,
          layoutaccno, layoutchnarge, layouttrnmode, textMobieno, tvAccno, tvAmount, tvBankname,
          tvCharge, tvMobileno, tvReceiptname, tvTrnmode, txtamount);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
