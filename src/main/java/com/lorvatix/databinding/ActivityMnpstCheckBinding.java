/*
 * Gives typed access to the views of the activity_mnpst_check layout, whose root is a
 * LinearLayout: a RelativeLayout, a Button, an ImageView, a RecyclerView, five TextViews, and the
 * root again exposed as main. inflate creates the tree and bind resolves each child by id. bind
 * throws on the first child it cannot find, so a returned binding has no null fields.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityMnpstCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

  @NonNull
  public final Button btnMpnStatusCheck;

  @NonNull
  public final TextView calendarDateDisplay;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RecyclerView rvRechargeReport;

  @NonNull
  public final TextView trStatus;

  @NonNull
  public final TextView tvFromDate;

  @NonNull
  public final TextView tvToDate;

  @NonNull
  public final TextView tvnoservuce;

  private ActivityMnpstCheckBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout allstatus, @NonNull Button btnMpnStatusCheck,
      @NonNull TextView calendarDateDisplay, @NonNull ImageView ivSearch,
      @NonNull LinearLayout main, @NonNull RecyclerView rvRechargeReport,
      @NonNull TextView trStatus, @NonNull TextView tvFromDate, @NonNull TextView tvToDate,
      @NonNull TextView tvnoservuce) {
    this.rootView = rootView;
    this.allstatus = allstatus;
    this.btnMpnStatusCheck = btnMpnStatusCheck;
    this.calendarDateDisplay = calendarDateDisplay;
    this.ivSearch = ivSearch;
    this.main = main;
    this.rvRechargeReport = rvRechargeReport;
    this.trStatus = trStatus;
    this.tvFromDate = tvFromDate;
    this.tvToDate = tvToDate;
    this.tvnoservuce = tvnoservuce;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMnpstCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMnpstCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself; attaching is done
    // afterwards by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mnpst_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMnpstCheckBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id in id, so breaking out of this block leaves id pointing at
    // the view that was missing, and the lookups after it are skipped.
    missingId: {
      id = R.id.allstatus;
      RelativeLayout allstatus = (RelativeLayout) rootView.findViewById(id);
      if (allstatus == null) {
        break missingId;
      }

      id = R.id.btn_mpn_status_check;
      Button btnMpnStatusCheck = (Button) rootView.findViewById(id);
      if (btnMpnStatusCheck == null) {
        break missingId;
      }

      id = R.id.calendar_date_display;
      TextView calendarDateDisplay = (TextView) rootView.findViewById(id);
      if (calendarDateDisplay == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = (ImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      // main is not searched for: it is the root itself, cast to LinearLayout, so it cannot be
      // missing and id is not updated for it; main and getRoot() return the same object.
      LinearLayout main = (LinearLayout) rootView;

      // The lookup order continues after main, so the reported view follows the order of these
      // assignments; if both rv_recharge_report and tv_to_date are absent, only rv_recharge_report
      // is named.
      id = R.id.rv_recharge_report;
      RecyclerView rvRechargeReport = (RecyclerView) rootView.findViewById(id);
      if (rvRechargeReport == null) {
        break missingId;
      }

      id = R.id.trStatus;
      TextView trStatus = (TextView) rootView.findViewById(id);
      if (trStatus == null) {
        break missingId;
      }

      id = R.id.tv_from_date;
      TextView tvFromDate = (TextView) rootView.findViewById(id);
      if (tvFromDate == null) {
        break missingId;
      }

      id = R.id.tv_to_date;
      TextView tvToDate = (TextView) rootView.findViewById(id);
      if (tvToDate == null) {
        break missingId;
      }

      id = R.id.tvnoservuce;
      TextView tvnoservuce = (TextView) rootView.findViewById(id);
      if (tvnoservuce == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; if it were not a LinearLayout, the earlier
      // cast for main would already have thrown ClassCastException.
      return new ActivityMnpstCheckBinding((LinearLayout) rootView, allstatus, btnMpnStatusCheck,
          calendarDateDisplay, ivSearch, main, rvRechargeReport, trStatus, tvFromDate, tvToDate,
          tvnoservuce);
    }
    // Only ids of child views reach this message, since the root is cast rather than looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
