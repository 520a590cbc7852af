/*
 * Wraps the charge_dialog layout, a LinearLayout root with two Buttons, one EditText and seven
 * TextViews, in an object with one typed field per view. The inflate overloads read the layout and
 * pass its root to bind, which resolves the ten ids in the order the fields are declared and
 * throws on the first one absent. All fields are final and assigned once in the private
 * constructor, so a binding stays tied to the one view tree it was built from.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ChargeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btncancel;

  @NonNull
  public final Button btndownload;

  @NonNull
  public final EditText dialogEtcharge;

  @NonNull
  public final TextView dialogTvamount;

  @NonNull
  public final TextView dialogTvcustid;

  @NonNull
  public final TextView dialogTvservice;

  @NonNull
  public final TextView dialogTvstatus;

  @NonNull
  public final TextView dialogTvtotalamt;

  @NonNull
  public final TextView dialogTvtrndate;

  @NonNull
  public final TextView dialogTvtrno;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view.
   */
  private ChargeDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btncancel,
      @NonNull Button btndownload, @NonNull EditText dialogEtcharge,
      @NonNull TextView dialogTvamount, @NonNull TextView dialogTvcustid,
      @NonNull TextView dialogTvservice, @NonNull TextView dialogTvstatus,
      @NonNull TextView dialogTvtotalamt, @NonNull TextView dialogTvtrndate,
      @NonNull TextView dialogTvtrno) {
    this.rootView = rootView;
    this.btncancel = btncancel;
    this.btndownload = btndownload;
    this.dialogEtcharge = dialogEtcharge;
    this.dialogTvamount = dialogTvamount;
    this.dialogTvcustid = dialogTvcustid;
    this.dialogTvservice = dialogTvservice;
    this.dialogTvstatus = dialogTvstatus;
    this.dialogTvtotalamt = dialogTvtotalamt;
    this.dialogTvtrndate = dialogTvtrndate;
    this.dialogTvtrno = dialogTvtrno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards means parent may be null only when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.charge_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup reassigns id first, so a break from this labelled block leaves id on the view
    // that was not found.
    missingId: {
      id = R.id.btncancel;
      Button btncancel = rootView.findViewById(id);
      if (btncancel == null) {
        break missingId;
      }

      id = R.id.btndownload;
      Button btndownload = rootView.findViewById(id);
      if (btndownload == null) {
        break missingId;
      }

      // The view ids here are dialog_-prefixed snake case, while the fields use camel case, such
      // as dialogEtcharge for dialog_etcharge.
      id = R.id.dialog_etcharge;
      EditText dialogEtcharge = rootView.findViewById(id);
      if (dialogEtcharge == null) {
        break missingId;
      }

      id = R.id.dialog_tvamount;
      TextView dialogTvamount = rootView.findViewById(id);
      if (dialogTvamount == null) {
        break missingId;
      }

      id = R.id.dialog_tvcustid;
      TextView dialogTvcustid = rootView.findViewById(id);
      if (dialogTvcustid == null) {
        break missingId;
      }

      id = R.id.dialog_tvservice;
      TextView dialogTvservice = rootView.findViewById(id);
      if (dialogTvservice == null) {
        break missingId;
      }

      id = R.id.dialog_tvstatus;
      TextView dialogTvstatus = rootView.findViewById(id);
      if (dialogTvstatus == null) {
        break missingId;
      }

      id = R.id.dialog_tvtotalamt;
      TextView dialogTvtotalamt = rootView.findViewById(id);
      if (dialogTvtotalamt == null) {
        break missingId;
      }

      id = R.id.dialog_tvtrndate;
      TextView dialogTvtrndate = rootView.findViewById(id);
      if (dialogTvtrndate == null) {
        break missingId;
      }

      id = R.id.dialog_tvtrno;
      TextView dialogTvtrno = rootView.findViewById(id);
      if (dialogTvtrno == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException for any other type.
      return new ChargeDialogBinding((LinearLayout) rootView, btncancel, btndownload,
          dialogEtcharge, dialogTvamount, dialogTvcustid, dialogTvservice, dialogTvstatus,
          dialogTvtotalamt, dialogTvtrndate, dialogTvtrno);
    }
    // For example, if btncancel through dialog_tvstatus are found but dialog_tvtotalamt is absent,
    // id equals R.id.dialog_tvtotalamt, the last two ids are never tried, and the exception names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
