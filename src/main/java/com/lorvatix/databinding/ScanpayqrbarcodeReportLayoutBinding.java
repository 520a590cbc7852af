/*
 * Inflates or wraps scanpayqrbarcode_report_layout and exposes six views beside the LinearLayout
 * root: a button, an edit text, a RecyclerView, two text views and a Spinner. Both inflate
 * overloads end in bind. bind checks the ids in the order btn_trnreport, et_upiId, listTrnReport,
 * setTrnFromdate, setTrnTodate, trn_status and throws at the first one absent, so no field of a
 * built holder is null.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ScanpayqrbarcodeReportLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTrnreport;

  @NonNull
  public final EditText etUpiId;

  @NonNull
  public final RecyclerView listTrnReport;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final Spinner trnStatus;

  /**
   * Private, so it is reached only from bind once all six views are found; the fields are final
   * and fixed from here on.
   */
  private ScanpayqrbarcodeReportLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnTrnreport, @NonNull EditText etUpiId, @NonNull RecyclerView listTrnReport,
      @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate, @NonNull Spinner trnStatus) {
    this.rootView = rootView;
    this.btnTrnreport = btnTrnreport;
    this.etUpiId = etUpiId;
    this.listTrnReport = listTrnReport;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.trnStatus = trnStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanpayqrbarcodeReportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root's XML layout params are dropped, and the caller places
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanpayqrbarcodeReportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the returned view is the root itself; the optional parent only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.scanpayqrbarcode_report_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanpayqrbarcodeReportLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // The id is recorded before every lookup, so after a break it names the missing view. For
    // example, without listTrnReport the two earlier lookups succeed and the message names
    // listTrnReport.
    missingId: {
      id = R.id.btn_trnreport;
      Button btnTrnreport = rootView.findViewById(id);
      if (btnTrnreport == null) {
        break missingId;
      }

      id = R.id.et_upiId;
      EditText etUpiId = rootView.findViewById(id);
      if (etUpiId == null) {
        break missingId;
      }

      id = R.id.listTrnReport;
      RecyclerView listTrnReport = rootView.findViewById(id);
      if (listTrnReport == null) {
        break missingId;
      }

      id = R.id.setTrnFromdate;
      TextView setTrnFromdate = rootView.findViewById(id);
      if (setTrnFromdate == null) {
        break missingId;
      }

      id = R.id.setTrnTodate;
      TextView setTrnTodate = rootView.findViewById(id);
      if (setTrnTodate == null) {
        break missingId;
      }

      id = R.id.trn_status;
      Spinner trnStatus = rootView.findViewById(id);
      if (trnStatus == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last, after all lookups, so a wrong root type shows up as
      // ClassCastException only when every id was found.
      return new ScanpayqrbarcodeReportLayoutBinding((LinearLayout) rootView, btnTrnreport, etUpiId,
          listTrnReport, setTrnFromdate, setTrnTodate, trnStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
