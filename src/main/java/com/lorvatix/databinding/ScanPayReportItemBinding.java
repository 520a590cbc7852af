/*
 * Inflates or wraps the scan_pay_report_item layout and exposes its card root, one button and
 * sixteen text views as final typed fields. Both inflate overloads inflate the layout and hand the
 * root to bind. bind looks up every child id in a fixed order, then either builds the holder
 * through the private constructor or throws on the first id it cannot find. A built holder
 * therefore has no null field, and callers read or set the views directly through these fields.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ScanPayReportItemBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as cardView, because bind
   * passes the one cast root for both parameters.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Button downloadBtn;

  @NonNull
  public final TextView mtAmount;

  @NonNull
  public final TextView mtBankAcMode;

  @NonNull
  public final TextView mtBankName;

  @NonNull
  public final TextView mtCustName;

  @NonNull
  public final TextView mtRecMono;

  @NonNull
  public final TextView mtRecName;

  @NonNull
  public final TextView mtRefno;

  @NonNull
  public final TextView mtRemark;

  @NonNull
  public final TextView mtSenderMobno;

  @NonNull
  public final TextView mtStatus;

  @NonNull
  public final TextView mtTransfertype;

  @NonNull
  public final TextView mtTrndate;

  @NonNull
  public final TextView mtTrnfee;

  @NonNull
  public final TextView mtTrnid;

  @NonNull
  public final TextView transactionfeetxt;

  @NonNull
  public final TextView tvPaySuccessHeader;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * each field is assigned once here and never changes.
   */
  private ScanPayReportItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull Button downloadBtn, @NonNull TextView mtAmount, @NonNull TextView mtBankAcMode,
      @NonNull TextView mtBankName, @NonNull TextView mtCustName, @NonNull TextView mtRecMono,
      @NonNull TextView mtRecName, @NonNull TextView mtRefno, @NonNull TextView mtRemark,
      @NonNull TextView mtSenderMobno, @NonNull TextView mtStatus, @NonNull TextView mtTransfertype,
      @NonNull TextView mtTrndate, @NonNull TextView mtTrnfee, @NonNull TextView mtTrnid,
      @NonNull TextView transactionfeetxt, @NonNull TextView tvPaySuccessHeader) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.downloadBtn = downloadBtn;
    this.mtAmount = mtAmount;
    this.mtBankAcMode = mtBankAcMode;
    this.mtBankName = mtBankName;
    this.mtCustName = mtCustName;
    this.mtRecMono = mtRecMono;
    this.mtRecName = mtRecName;
    this.mtRefno = mtRefno;
    this.mtRemark = mtRemark;
    this.mtSenderMobno = mtSenderMobno;
    this.mtStatus = mtStatus;
    this.mtTransfertype = mtTransfertype;
    this.mtTrndate = mtTrndate;
    this.mtTrnfee = mtTrnfee;
    this.mtTrnid = mtTrnid;
    this.transactionfeetxt = transactionfeetxt;
    this.tvPaySuccessHeader = tvPaySuccessHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanPayReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is
    // attached nowhere; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanPayReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, even when a parent is given, so the
    // parent only supplies layout params for the root. Passing true would make inflate return the
    // parent instead of the card, and bind would then be handed the wrong view.
    View root = inflater.inflate(R.layout.scan_pay_report_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the one-argument overload never
      // reaches this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root already inflated from scan_pay_report_item, such as a reused item view, and
   * that root must be the layout's CardView.
   */
  @NonNull
  public static ScanPayReportItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-view error.
      CardView cardView = (CardView) rootView;

      // id is set before each lookup so that, on a break, it still names the view that was not
      // found; lookups run in this order and stop at the first miss.
      id = R.id.download_btn;
      Button downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.mt_amount;
      TextView mtAmount = rootView.findViewById(id);
      if (mtAmount == null) {
        break missingId;
      }

      id = R.id.mt_bank_ac_mode;
      TextView mtBankAcMode = rootView.findViewById(id);
      if (mtBankAcMode == null) {
        break missingId;
      }

      id = R.id.mt_bank_name;
      TextView mtBankName = rootView.findViewById(id);
      if (mtBankName == null) {
        break missingId;
      }

      id = R.id.mt_cust_name;
      TextView mtCustName = rootView.findViewById(id);
      if (mtCustName == null) {
        break missingId;
      }

      id = R.id.mt_rec_mono;
      TextView mtRecMono = rootView.findViewById(id);
      if (mtRecMono == null) {
        break missingId;
      }

      id = R.id.mt_rec_name;
      TextView mtRecName = rootView.findViewById(id);
      if (mtRecName == null) {
        break missingId;
      }

      id = R.id.mt_refno;
      TextView mtRefno = rootView.findViewById(id);
      if (mtRefno == null) {
        break missingId;
      }

      id = R.id.mt_remark;
      TextView mtRemark = rootView.findViewById(id);
      if (mtRemark == null) {
        break missingId;
      }

      id = R.id.mt_sender_mobno;
      TextView mtSenderMobno = rootView.findViewById(id);
      if (mtSenderMobno == null) {
        break missingId;
      }

      id = R.id.mt_status;
      TextView mtStatus = rootView.findViewById(id);
      if (mtStatus == null) {
        break missingId;
      }

      id = R.id.mt_transfertype;
      TextView mtTransfertype = rootView.findViewById(id);
      if (mtTransfertype == null) {
        break missingId;
      }

      id = R.id.mt_trndate;
      TextView mtTrndate = rootView.findViewById(id);
      if (mtTrndate == null) {
        break missingId;
      }

      id = R.id.mt_trnfee;
      TextView mtTrnfee = rootView.findViewById(id);
      if (mtTrnfee == null) {
        break missingId;
      }

      id = R.id.mt_trnid;
      TextView mtTrnid = rootView.findViewById(id);
      if (mtTrnid == null) {
        break missingId;
      }

      id = R.id.transactionfeetxt;
      TextView transactionfeetxt = rootView.findViewById(id);
      if (transactionfeetxt == null) {
        break missingId;
      }

      id = R.id.tv_PaySuccessHeader;
      TextView tvPaySuccessHeader = rootView.findViewById(id);
      if (tvPaySuccessHeader == null) {
        break missingId;
      }

      return new ScanPayReportItemBinding((CardView) rootView, cardView, downloadBtn, mtAmount,
          mtBankAcMode, mtBankName, mtCustName, mtRecMono, mtRecName, mtRefno, mtRemark,
          mtSenderMobno, mtStatus, mtTransfertype, mtTrndate, mtTrnfee, mtTrnid, transactionfeetxt,
          tvPaySuccessHeader);
    }
    // Example: if download_btn is found but mt_amount is not, id still holds R.id.mt_amount, and
    // the message ends with its resource name in package:id/mt_amount form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
