/*
 * Gives typed access to the views of the fragment_repots layout. The inflate overloads build the
 * view tree and hand its root to bind, which looks up eleven child views by id. Only when every
 * one is found does bind store them, with the LinearLayout root, in a new holder whose public
 * final fields callers then read. Nothing is looked up again, so each field keeps pointing at the
 * view found at bind time.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.lorvatix.R;

/**
 * Instances come only from bind, since the constructor is private, so every field is non-null once
 * construction succeeds.
 */
public final class FragmentRepotsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

  @NonNull
  public final TextView calendarDateDisplay;

  @NonNull
  public final FrameLayout fragmentReportsContainer;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llReports;

  @NonNull
  public final RecyclerView rvReportlist;

  @NonNull
  public final TabLayout tabReports;

  @NonNull
  public final TextView trStatus;

  @NonNull
  public final TextView tvFromDate;

  @NonNull
  public final TextView tvHeaderReports;

  @NonNull
  public final TextView tvToDate;

  /**
   * Stores the views exactly as bind found them and does no checks of its own, so the non-null
   * guarantee rests on bind.
   */
  private FragmentRepotsBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout allstatus,
      @NonNull TextView calendarDateDisplay, @NonNull FrameLayout fragmentReportsContainer,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llReports,
      @NonNull RecyclerView rvReportlist, @NonNull TabLayout tabReports,
      @NonNull TextView trStatus, @NonNull TextView tvFromDate, @NonNull TextView tvHeaderReports,
      @NonNull TextView tvToDate) {
    this.rootView = rootView;
    this.allstatus = allstatus;
    this.calendarDateDisplay = calendarDateDisplay;
    this.fragmentReportsContainer = fragmentReportsContainer;
    this.ivSearch = ivSearch;
    this.llReports = llReports;
    this.rvReportlist = rvReportlist;
    this.tabReports = tabReports;
    this.trStatus = trStatus;
    this.tvFromDate = tvFromDate;
    this.tvHeaderReports = tvHeaderReports;
    this.tvToDate = tvToDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to add getRoot() to a
   * container.
   */
  @NonNull
  public static FragmentRepotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRepotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attach is false so the inflater can still build layout parameters
    // for the root from the parent; the attaching itself is done below by hand.
    View root = inflater.inflate(R.layout.fragment_repots, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child view under rootView in a fixed order and stops at the first one that is
   * absent. rootView itself must be a LinearLayout, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentRepotsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the error
    // path, with id still set to the view that failed. For example, if tab_reports is missing, the
    // lookups for trStatus and the later ids never run, and the message names tab_reports.
    missingId: {
      id = R.id.allstatus;
      RelativeLayout allstatus = rootView.findViewById(id);
      if (allstatus == null) {
        break missingId;
      }

      id = R.id.calendar_date_display;
      TextView calendarDateDisplay = rootView.findViewById(id);
      if (calendarDateDisplay == null) {
        break missingId;
      }

      id = R.id.fragment_reports_container;
      FrameLayout fragmentReportsContainer = rootView.findViewById(id);
      if (fragmentReportsContainer == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_reports;
      LinearLayout llReports = rootView.findViewById(id);
      if (llReports == null) {
        break missingId;
      }

      id = R.id.rv_reportlist;
      RecyclerView rvReportlist = rootView.findViewById(id);
      if (rvReportlist == null) {
        break missingId;
      }

      id = R.id.tab_reports;
      TabLayout tabReports = rootView.findViewById(id);
      if (tabReports == null) {
        break missingId;
      }

      id = R.id.trStatus;
      TextView trStatus = rootView.findViewById(id);
      if (trStatus == null) {
        break missingId;
      }

      id = R.id.tv_from_date;
      TextView tvFromDate = rootView.findViewById(id);
      if (tvFromDate == null) {
        break missingId;
      }

      id = R.id.tv_header_reports;
      TextView tvHeaderReports = rootView.findViewById(id);
      if (tvHeaderReports == null) {
        break missingId;
      }

      id = R.id.tv_to_date;
      TextView tvToDate = rootView.findViewById(id);
      if (tvToDate == null) {
        break missingId;
      }

      return new FragmentRepotsBinding((LinearLayout) rootView, allstatus, calendarDateDisplay,
          fragmentReportsContainer, ivSearch, llReports, rvReportlist, tabReports, trStatus,
          tvFromDate, tvHeaderReports, tvToDate);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
