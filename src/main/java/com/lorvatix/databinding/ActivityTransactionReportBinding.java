/*
 * Binds the transaction report layout, whose root is a RelativeLayout. bind looks up eight
 * children by id, including a ViewPager and a Material TabLayout, and throws naming the first one
 * that is absent. The coordinatorLayout field needs no lookup because it is the root itself.
 * inflate builds R.layout.activity_transaction_report and hands its root to bind, so both entry
 * points end in the same checks.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvatix.R;

public final class ActivityTransactionReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

  @NonNull
  public final TextView calendarDateDisplay;

  /**
   * Holds the same object as rootView, so this field and getRoot refer to one view.
   */
  @NonNull
  public final RelativeLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView trStatus;

  private ActivityTransactionReportBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allstatus, @NonNull TextView calendarDateDisplay,
      @NonNull RelativeLayout coordinatorLayout, @NonNull ImageView imgsearch,
      @NonNull ViewPager pager, @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate,
      @NonNull TabLayout tabs, @NonNull TextView trStatus) {
    this.rootView = rootView;
    this.allstatus = allstatus;
    this.calendarDateDisplay = calendarDateDisplay;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.pager = pager;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.tabs = tabs;
    this.trStatus = trStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; attachment is done by addView below, so the return
    // value stays the layout root.
    View root = inflater.inflate(R.layout.activity_transaction_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is updated before each lookup, so on a break it identifies the view that was not found.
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

      // The root is cast directly rather than searched for, so id is not updated and this step can
      // never take the absent-view branch. A root that is not a RelativeLayout throws
      // ClassCastException here, before imgsearch or any later view is looked up.
      RelativeLayout coordinatorLayout = (RelativeLayout) rootView;

      id = R.id.imgsearch;
      ImageView imgsearch = rootView.findViewById(id);
      if (imgsearch == null) {
        break missingId;
      }

      // Declared as androidx ViewPager, so a different pager class with this id fails with
      // ClassCastException at the assignment.
      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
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

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // For example, if every earlier view exists but trStatus does not, id ends as R.id.trStatus
      // and the exception message names it.
      id = R.id.trStatus;
      TextView trStatus = rootView.findViewById(id);
      if (trStatus == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. rootView appears twice in the call, once as
      // the root and once as coordinatorLayout.
      return new ActivityTransactionReportBinding((RelativeLayout) rootView, allstatus,
          calendarDateDisplay, coordinatorLayout, imgsearch, pager, setTrnFromdate, setTrnTodate,
          tabs, trStatus);
    }
    // getResourceName gives the "package:id/name" form, or throws Resources.NotFoundException for
    // an id these resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
