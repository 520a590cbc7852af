/*
 * Binds the nineteen views of the aeps_report_row layout to public final fields. inflate inflates
 * that layout and hands its root to bind. bind finds each view by id in a fixed order and passes
 * them to the private constructor. The root must be a LinearLayout, because it is cast to one. A
 * missing id aborts the whole bind with an exception naming that id, so no binding ever holds a
 * null view.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class AepsReportRowBinding implements ViewBinding {
  /**
   * The row's root as given to bind. getRoot returns it, so an adapter uses it as the item view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView Amount;

  @NonNull
  public final TextView CustMobile;

  /**
   * Field names follow their ids with underscores dropped and the next letter raised; here
   * R.id.Discount_P becomes DiscountP.
   */
  @NonNull
  public final TextView DiscountP;

  @NonNull
  public final TextView DiscountR;

  @NonNull
  public final TextView Rrn;

  @NonNull
  public final TextView TrnDate;

  /**
   * Bound from R.id.aadharno. txtAdharno is a different view, taken from R.id.txt_adharno.
   */
  @NonNull
  public final TextView aadharno;

  @NonNull
  public final TextView abbal;

  @NonNull
  public final TextView bankname;

  /**
   * The only Button in this row. A view with this id of another class would fail the assignment in
   * bind with a ClassCastException.
   */
  @NonNull
  public final Button btnsumbit;

  /**
   * The LinearLayout from R.id.ly_bankname, distinct from the bankname TextView.
   */
  @NonNull
  public final LinearLayout lyBankname;

  @NonNull
  public final LinearLayout lyDiscountp;

  @NonNull
  public final LinearLayout lyMode;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView trnid;

  @NonNull
  public final TextView trnstatus;

  @NonNull
  public final TextView txnmode;

  @NonNull
  public final TextView txtAdharno;

  @NonNull
  public final TextView txtaccbal;

  private AepsReportRowBinding(@NonNull LinearLayout rootView, @NonNull TextView Amount,
      @NonNull TextView CustMobile, @NonNull TextView DiscountP, @NonNull TextView DiscountR,
      @NonNull TextView Rrn, @NonNull TextView TrnDate, @NonNull TextView aadharno,
      @NonNull TextView abbal, @NonNull TextView bankname, @NonNull Button btnsumbit,
      @NonNull LinearLayout lyBankname, @NonNull LinearLayout lyDiscountp,
      @NonNull LinearLayout lyMode, @NonNull TextView remarks, @NonNull TextView trnid,
      @NonNull TextView trnstatus, @NonNull TextView txnmode, @NonNull TextView txtAdharno,
      @NonNull TextView txtaccbal) {
    this.rootView = rootView;
    this.Amount = Amount;
    this.CustMobile = CustMobile;
    this.DiscountP = DiscountP;
    this.DiscountR = DiscountR;
    this.Rrn = Rrn;
    this.TrnDate = TrnDate;
    this.aadharno = aadharno;
    this.abbal = abbal;
    this.bankname = bankname;
    this.btnsumbit = btnsumbit;
    this.lyBankname = lyBankname;
    this.lyDiscountp = lyDiscountp;
    this.lyMode = lyMode;
    this.remarks = remarks;
    this.trnid = trnid;
    this.trnstatus = trnstatus;
    this.txnmode = txnmode;
    this.txtAdharno = txtAdharno;
    this.txtaccbal = txtaccbal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AepsReportRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so no layout params are made for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AepsReportRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent still shapes the root's layout
    // params, but attaching is left to the next step so that bind receives the row root.
    View root = inflater.inflate(R.layout.aeps_report_row, parent, false);
    // A true flag with a null parent makes addView run on null and throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AepsReportRowBinding bind(@NonNull View rootView) {
    // Tracks the most recent id looked up, which after a break is the first one missing.
    int id;
    // A break from any null check skips the return and falls to the throw after this block.
    missingId: {
      id = R.id.Amount;
      TextView Amount = rootView.findViewById(id);
      if (Amount == null) {
        break missingId;
      }

      id = R.id.CustMobile;
      TextView CustMobile = rootView.findViewById(id);
      if (CustMobile == null) {
        break missingId;
      }

      id = R.id.Discount_P;
      TextView DiscountP = rootView.findViewById(id);
      if (DiscountP == null) {
        break missingId;
      }

      id = R.id.Discount_R;
      TextView DiscountR = rootView.findViewById(id);
      if (DiscountR == null) {
        break missingId;
      }

      id = R.id.Rrn;
      TextView Rrn = rootView.findViewById(id);
      if (Rrn == null) {
        break missingId;
      }

      id = R.id.TrnDate;
      TextView TrnDate = rootView.findViewById(id);
      if (TrnDate == null) {
        break missingId;
      }

      id = R.id.aadharno;
      TextView aadharno = rootView.findViewById(id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.abbal;
      TextView abbal = rootView.findViewById(id);
      if (abbal == null) {
        break missingId;
      }

      id = R.id.bankname;
      TextView bankname = rootView.findViewById(id);
      if (bankname == null) {
        break missingId;
      }

      // As everywhere here, findViewById searches rootView and all its descendants, so the button
      // may sit at any depth of the row.
      id = R.id.btnsumbit;
      Button btnsumbit = rootView.findViewById(id);
      if (btnsumbit == null) {
        break missingId;
      }

      id = R.id.ly_bankname;
      LinearLayout lyBankname = rootView.findViewById(id);
      if (lyBankname == null) {
        break missingId;
      }

      id = R.id.ly_discountp;
      LinearLayout lyDiscountp = rootView.findViewById(id);
      if (lyDiscountp == null) {
        break missingId;
      }

      id = R.id.ly_mode;
      LinearLayout lyMode = rootView.findViewById(id);
      if (lyMode == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.trnid;
      TextView trnid = rootView.findViewById(id);
      if (trnid == null) {
        break missingId;
      }

      id = R.id.trnstatus;
      TextView trnstatus = rootView.findViewById(id);
      if (trnstatus == null) {
        break missingId;
      }

      id = R.id.txnmode;
      TextView txnmode = rootView.findViewById(id);
      if (txnmode == null) {
        break missingId;
      }

      id = R.id.txt_adharno;
      TextView txtAdharno = rootView.findViewById(id);
      if (txtAdharno == null) {
        break missingId;
      }

      id = R.id.txtaccbal;
      TextView txtaccbal = rootView.findViewById(id);
      if (txtaccbal == null) {
        break missingId;
      }

      // Reached only with all nineteen views found. The cast requires the row root itself to be a
      // LinearLayout.
      return new AepsReportRowBinding((LinearLayout) rootView, Amount, CustMobile, DiscountP,
          DiscountR, Rrn, TrnDate, aadharno, abbal, bankname, btnsumbit, lyBankname, lyDiscountp,
          lyMode, remarks, trnid, trnstatus, txnmode, txtAdharno, txtaccbal);
    }
    // Turns the id into its resource name so the message reads like "Missing required view with
    // ID: com.lorvatix:id/trnid".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout and this class disagree about an id, not that
    // bind received a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
