/*
 * Gives typed access to the views of the activity_aeps_report layout, so callers read fields
 * instead of repeating lookups. Callers either call inflate, which builds the view tree from the
 * layout resource and passes its root to bind, or call bind on a tree they already hold. bind
 * resolves each required child by id in a fixed order and stops at the first absent one, throwing
 * with that id's resource name. On success every reference is stored in final fields, and the root
 * doubles as coordinatorLayout.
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

public final class ActivityAepsReportBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not a separate child: bind fills it by casting the root itself, so this field and getRoot
   * refer to one view.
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

  private ActivityAepsReportBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityAepsReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAepsReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the returned view is the layout
    // root rather than the parent; the parent still supplies the root's layout parameters, and
    // attaching is done below.
    View root = inflater.inflate(R.layout.activity_aeps_report, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAepsReportBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps out of this labelled block to one error path; id keeps the last id
    // tried, so the message names the first missing view.
    missingId: {
      // The root is used as the coordinator without any lookup, so a root of another type fails
      // here with ClassCastException before any id is checked.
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

      return new ActivityAepsReportBinding((CoordinatorLayout) rootView, coordinatorLayout,
          imgsearch, memberAutocomplete, rvRpt, setTrnFromdate, setTrnTodate, trStatus,
          tvnoservuce);
    }
    // getResourceName turns the int id into its full resource name, for example if rv_rpt is
    // absent, imgsearch and memberAutocomplete are found, id is left at R.id.rv_rpt and the
    // message ends in id/rv_rpt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
