/*
 * Keeps typed handles to the views of the activity_voucherinput layout, whose root must be a
 * CoordinatorLayout. bind resolves nine views by id and takes the tenth, coordinatorLayout, as the
 * root itself, with no lookup. Either inflate overload builds the tree and then calls bind. A
 * missing id ends bind with an exception naming it. A root of the wrong type ends it with
 * ClassCastException.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityVoucherinputBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView calendarDateDisplay;

  /**
   * Refers to the same object that getRoot returns, since bind fills it by casting rootView and
   * not by finding a child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final LinearLayout outstandinglayout;

  @NonNull
  public final RadioButton rDMR;

  @NonNull
  public final RadioButton rRegular;

  @NonNull
  public final RecyclerView rcReportList;

  @NonNull
  public final TextView txtNodata;

  @NonNull
  public final TextView txtTtloutstanding;

  @NonNull
  public final RadioGroup walletGroup;

  private ActivityVoucherinputBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView calendarDateDisplay, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AutoCompleteTextView memberAutocomplete, @NonNull LinearLayout outstandinglayout,
      @NonNull RadioButton rDMR, @NonNull RadioButton rRegular, @NonNull RecyclerView rcReportList,
      @NonNull TextView txtNodata, @NonNull TextView txtTtloutstanding,
      @NonNull RadioGroup walletGroup) {
    this.rootView = rootView;
    this.calendarDateDisplay = calendarDateDisplay;
    this.coordinatorLayout = coordinatorLayout;
    this.memberAutocomplete = memberAutocomplete;
    this.outstandinglayout = outstandinglayout;
    this.rDMR = rDMR;
    this.rRegular = rRegular;
    this.rcReportList = rcReportList;
    this.txtNodata = txtNodata;
    this.txtTtloutstanding = txtTtloutstanding;
    this.walletGroup = walletGroup;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout that bind received, identical to the coordinatorLayout field.
    return rootView;
  }

  @NonNull
  public static ActivityVoucherinputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not added to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherinputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the CoordinatorLayout root that bind casts.
    // Attaching is done by hand afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_voucherinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherinputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Views are checked in a fixed order, and the first null exits the block with id set to that
    // view's id.
    missingId: {
      id = R.id.calendar_date_display;
      TextView calendarDateDisplay = rootView.findViewById(id);
      if (calendarDateDisplay == null) {
        break missingId;
      }

      // The root is cast here, after only the first lookup. So when calendar_date_display is
      // present but the root is not a CoordinatorLayout, ClassCastException is thrown before any
      // later view is checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.member_autocomplete;
      AutoCompleteTextView memberAutocomplete = rootView.findViewById(id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.outstandinglayout;
      LinearLayout outstandinglayout = rootView.findViewById(id);
      if (outstandinglayout == null) {
        break missingId;
      }

      id = R.id.rDMR;
      RadioButton rDMR = rootView.findViewById(id);
      if (rDMR == null) {
        break missingId;
      }

      id = R.id.rRegular;
      RadioButton rRegular = rootView.findViewById(id);
      if (rRegular == null) {
        break missingId;
      }

      id = R.id.rcReportList;
      // The RecyclerView is only found, not set up; any layout manager or adapter must be supplied
      // by the code that uses this object.
      RecyclerView rcReportList = rootView.findViewById(id);
      if (rcReportList == null) {
        break missingId;
      }

      id = R.id.txt_nodata;
      TextView txtNodata = rootView.findViewById(id);
      if (txtNodata == null) {
        break missingId;
      }

      id = R.id.txt_ttloutstanding;
      TextView txtTtloutstanding = rootView.findViewById(id);
      if (txtTtloutstanding == null) {
        break missingId;
      }

      id = R.id.walletGroup;
      RadioGroup walletGroup = rootView.findViewById(id);
      if (walletGroup == null) {
        break missingId;
      }

      // rootView is cast a second time for the root parameter; it is the same object as
      // coordinatorLayout, so both constructor slots receive one view.
      return new ActivityVoucherinputBinding((CoordinatorLayout) rootView, calendarDateDisplay,
          coordinatorLayout, memberAutocomplete, outstandinglayout, rDMR, rRegular, rcReportList,
          txtNodata, txtTtloutstanding, walletGroup);
    }
    // getResourceName gives the full resource name of the id that failed, and that name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
