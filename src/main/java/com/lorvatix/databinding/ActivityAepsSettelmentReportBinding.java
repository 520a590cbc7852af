/*
 * Gives typed access to the views of the activity_aeps_settelment_report layout, whose root is a
 * CoordinatorLayout. inflate creates the tree from the layout resource and hands its root to bind,
 * and bind can also wrap an already inflated tree. bind resolves seven children by id in a fixed
 * order, stopping at the first absent one with an exception naming it. The resulting object holds
 * final references, with the root reachable both through getRoot and through coordinatorLayout.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityAepsSettelmentReportBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores the same object in coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Filled from the root itself rather than from a child lookup, so it is identical to getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final RecyclerView rvRpt;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TextView trStatus;

  @NonNull
  public final TextView tvnoservuce;

  private ActivityAepsSettelmentReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imgsearch,
      @NonNull AutoCompleteTextView memberAutocomplete, @NonNull RecyclerView rvRpt,
      @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate, @NonNull TextView trStatus,
      @NonNull TextView tvnoservuce) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.memberAutocomplete = memberAutocomplete;
    this.rvRpt = rvRpt;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.trStatus = trStatus;
    this.tvnoservuce = tvnoservuce;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAepsSettelmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAepsSettelmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so inflate returns the layout root, which bind expects; a given
    // parent still determines the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_aeps_settelment_report, parent, false);
    // A null parent with attachToParent true fails on this call, so callers must pass a parent
    // when asking to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAepsSettelmentReportBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child breaks out of this block to the shared error path; id always holds the id
    // being tried, which is the one reported.
    missingId: {
      // No lookup is needed because the root is the coordinator; a different root type throws
      // ClassCastException here before any child is searched.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.imgsearch;
      ImageView imgsearch = rootView.findViewById(id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.memberAutocomplete;
      AutoCompleteTextView memberAutocomplete = rootView.findViewById(id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.rv_rpt;
      RecyclerView rvRpt = rootView.findViewById(id);
      if (rvRpt == null) {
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

      id = R.id.trStatus;
      TextView trStatus = rootView.findViewById(id);
      if (trStatus == null) {
        break missingId;
      }

      id = R.id.tvnoservuce;
      TextView tvnoservuce = rootView.findViewById(id);
      if (tvnoservuce == null) {
        break missingId;
      }

      return new ActivityAepsSettelmentReportBinding((CoordinatorLayout) rootView, coordinatorLayout,
          imgsearch, memberAutocomplete, rvRpt, setTrnFromdate, setTrnTodate, trStatus,
          tvnoservuce);
    }
    // Example: if only tvnoservuce is absent, the six earlier lookups succeed, id is
    // R.id.tvnoservuce, and the message gives that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
