/*
 * Binds the ip_credicard_report layout. bind finds nine TextViews and a download Button under a
 * LinearLayout root and keeps them in public final fields. inflate wraps the layout inflation and
 * the optional attachment around bind, and bind throws rather than return a holder with any view
 * absent.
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

/**
 * Fields are set once in the private constructor and never reassigned, so a held instance keeps
 * the views found at bind time even if the tree changes later.
 */
public final class IpCredicardReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardno;

  @NonNull
  public final Button download;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView trnid;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBankname;

  @NonNull
  public final TextView tvBankrefno;

  @NonNull
  public final TextView tvCardholdername;

  @NonNull
  public final TextView tvCharge;

  /**
   * Nine of the ten view arguments are TextViews, so argument order alone decides which field gets
   * which view.
   */
  private IpCredicardReportBinding(@NonNull LinearLayout rootView, @NonNull TextView cardno,
      @NonNull Button download, @NonNull TextView status, @NonNull TextView trndate,
      @NonNull TextView trnid, @NonNull TextView tvAmount, @NonNull TextView tvBankname,
      @NonNull TextView tvBankrefno, @NonNull TextView tvCardholdername,
      @NonNull TextView tvCharge) {
    this.rootView = rootView;
    this.cardno = cardno;
    this.download = download;
    this.status = status;
    this.trndate = trndate;
    this.trnid = trnid;
    this.tvAmount = tvAmount;
    this.tvBankname = tvBankname;
    this.tvBankrefno = tvBankrefno;
    this.tvCardholdername = tvCardholdername;
    this.tvCharge = tvCharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpCredicardReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent when attachToParent is true; the parent also supplies layout
   * parameters during inflation.
   */
  @NonNull
  public static IpCredicardReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ip_credicard_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for the ten ids in field order and casts rootView to LinearLayout at the end, which
   * throws ClassCastException for any other root type.
   */
  @NonNull
  public static IpCredicardReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block ends early at the first absent view, with id still naming it. For instance, if
    // tv_bankname is missing, tv_bankrefno, tv_cardholdername and tv_charge are not searched and
    // the message names tv_bankname.
    missingId: {
      id = R.id.cardno;
      TextView cardno = rootView.findViewById(id);
      if (cardno == null) {
        break missingId;
      }

      id = R.id.download;
      Button download = rootView.findViewById(id);
      if (download == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = rootView.findViewById(id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.trnid;
      TextView trnid = rootView.findViewById(id);
      if (trnid == null) {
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

      id = R.id.tv_bankrefno;
      TextView tvBankrefno = rootView.findViewById(id);
      if (tvBankrefno == null) {
        break missingId;
      }

      id = R.id.tv_cardholdername;
      TextView tvCardholdername = rootView.findViewById(id);
      if (tvCardholdername == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = rootView.findViewById(id);
      if (tvCharge == null) {
        break missingId;
      }

      return new IpCredicardReportBinding((LinearLayout) rootView, cardno, download, status, trndate,
          trnid, tvAmount, tvBankname, tvBankrefno, tvCardholdername, tvCharge);
    }
    // getResourceName maps the id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
