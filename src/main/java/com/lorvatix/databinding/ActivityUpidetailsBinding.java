/*
 * Keeps typed handles to ten views of the activity_upidetails layout, rooted at a LinearLayout:
 * four EditTexts, one Button, four TextViews and one ImageView. Both inflate overloads end in
 * bind, which checks each id in turn against the tree. bind returns an instance only when all ten
 * ids resolve and the root really is a LinearLayout. The fields are public and final and are set
 * once by the private constructor, so callers read views from them and never reassign them.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityUpidetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText amountEdt;

  @NonNull
  public final Button btnPay;

  /**
   * Typed as TextView, not Button, so the view under btn_verify may be any TextView subclass, a
   * Button included. A view outside that hierarchy makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final TextView btnVerify;

  @NonNull
  public final ImageView imgVerify;

  @NonNull
  public final EditText mobnoEdt;

  @NonNull
  public final EditText tpinEdt;

  @NonNull
  public final TextView txtCharge;

  @NonNull
  public final TextView txtCurrentbal;

  @NonNull
  public final TextView txtUpiid;

  @NonNull
  public final EditText txtUpiname;

  private ActivityUpidetailsBinding(@NonNull LinearLayout rootView, @NonNull EditText amountEdt,
      @NonNull Button btnPay, @NonNull TextView btnVerify, @NonNull ImageView imgVerify,
      @NonNull EditText mobnoEdt, @NonNull EditText tpinEdt, @NonNull TextView txtCharge,
      @NonNull TextView txtCurrentbal, @NonNull TextView txtUpiid, @NonNull EditText txtUpiname) {
    this.rootView = rootView;
    this.amountEdt = amountEdt;
    this.btnPay = btnPay;
    this.btnVerify = btnVerify;
    this.imgVerify = imgVerify;
    this.mobnoEdt = mobnoEdt;
    this.tpinEdt = tpinEdt;
    this.txtCharge = txtCharge;
    this.txtCurrentbal = txtCurrentbal;
    this.txtUpiid = txtUpiid;
    this.txtUpiname = txtUpiname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpidetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and has no layout
    // params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpidetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot stays false lets the inflater build layout params that
    // suit the parent, yet still return the inflated root that bind must receive. The parent
    // itself is only joined when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_upidetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpidetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block is left at the first failed lookup, so only one id is reported. For example, if
    // both mobno_edt and tpin_edt are absent, id still holds mobno_edt when the break happens, and
    // only that name reaches the message.
    missingId: {
      id = R.id.amount_edt;
      EditText amountEdt = rootView.findViewById(id);
      if (amountEdt == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      Button btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      // findViewById casts its result to the declared type, so a view with this id that is not a
      // TextView throws ClassCastException here rather than the missing-view exception.
      TextView btnVerify = rootView.findViewById(id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.img_verify;
      ImageView imgVerify = rootView.findViewById(id);
      if (imgVerify == null) {
        break missingId;
      }

      id = R.id.mobno_edt;
      EditText mobnoEdt = rootView.findViewById(id);
      if (mobnoEdt == null) {
        break missingId;
      }

      id = R.id.tpin_edt;
      EditText tpinEdt = rootView.findViewById(id);
      if (tpinEdt == null) {
        break missingId;
      }

      id = R.id.txt_charge;
      TextView txtCharge = rootView.findViewById(id);
      if (txtCharge == null) {
        break missingId;
      }

      id = R.id.txt_currentbal;
      TextView txtCurrentbal = rootView.findViewById(id);
      if (txtCurrentbal == null) {
        break missingId;
      }

      id = R.id.txt_upiid;
      TextView txtUpiid = rootView.findViewById(id);
      if (txtUpiid == null) {
        break missingId;
      }

      id = R.id.txt_upiname;
      EditText txtUpiname = rootView.findViewById(id);
      if (txtUpiname == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, because several neighbouring
      // parameters share a type and a swap would still compile.
      return new ActivityUpidetailsBinding((LinearLayout) rootView, amountEdt, btnPay, btnVerify,
          imgVerify, mobnoEdt, tpinEdt, txtCharge, txtCurrentbal, txtUpiid, txtUpiname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used for a missing view, so callers that catch it cannot tell it
    // apart from other null failures except by the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
