/*
 * Gives typed, non-null references to the nine views of the confirmation layout, found once
 * instead of by repeated lookups. Either inflate overload inflates the layout and hands the new
 * tree to bind. bind looks up each required view by id in a fixed order and builds the instance
 * through the private constructor. Because the fields are final and set only there, an instance
 * always holds all nine views and its root. A missing view, or a root that is not a LinearLayout,
 * makes bind throw instead of returning a partial binding.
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

public final class ConfirmationBinding implements ViewBinding {
  /**
   * This is the top of the inflated tree and is returned by getRoot. bind casts the view it was
   * given to LinearLayout, so this is that same object.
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
  public final ImageView oprimage;

  @NonNull
  public final TextView textMobieno;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvMobileno;

  @NonNull
  public final TextView tvOprname;

  @NonNull
  public final TextView txtamount;

  private ConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ImageView imgRecharge, @NonNull ImageView oprimage,
      @NonNull TextView textMobieno, @NonNull TextView tvAmount, @NonNull TextView tvMobileno,
      @NonNull TextView tvOprname, @NonNull TextView txtamount) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.imgRecharge = imgRecharge;
    this.oprimage = oprimage;
    this.textMobieno = textMobieno;
    this.tvAmount = tvAmount;
    this.tvMobileno = tvMobileno;
    this.tvOprname = tvOprname;
    this.txtamount = txtamount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent, and the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with attach set to false. The parent is still passed so the root's
    // layout_ attributes become layout params for that parent type. Attaching is then done by
    // hand, so the view handed to bind is the inflated root and not the parent.
    View root = inflater.inflate(R.layout.confirmation, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        // If btn_cancel is present but btn_ok is absent, id still holds R.id.btn_ok when this
        // break runs, so the exception message names btn_ok.
        break missingId;
      }

      id = R.id.img_recharge;
      ImageView imgRecharge = rootView.findViewById(id);
      if (imgRecharge == null) {
        break missingId;
      }

      id = R.id.oprimage;
      ImageView oprimage = rootView.findViewById(id);
      if (oprimage == null) {
        break missingId;
      }

      id = R.id.text_mobieno;
      TextView textMobieno = rootView.findViewById(id);
      if (textMobieno == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_mobileno;
      TextView tvMobileno = rootView.findViewById(id);
      if (tvMobileno == null) {
        break missingId;
      }

      id = R.id.tv_oprname;
      TextView tvOprname = rootView.findViewById(id);
      if (tvOprname == null) {
        break missingId;
      }

      id = R.id.txtamount;
      TextView txtamount = rootView.findViewById(id);
      if (txtamount == null) {
        break missingId;
      }

      // This runs only after all nine lookups succeed. The cast throws ClassCastException if the
      // root view is not a LinearLayout.
      return new ConfirmationBinding((LinearLayout) rootView, btnCancel, btnOk, imgRecharge,
          oprimage, textMobieno, tvAmount, tvMobileno, tvOprname, txtamount);
    }
    // Turns the int id into its full package:type/entry resource name, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
