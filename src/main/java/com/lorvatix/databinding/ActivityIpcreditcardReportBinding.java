/*
 * Holds the views of the activity_ipcreditcard_report layout: a CoordinatorLayout root, a
 * RecyclerView for rows, date, status and no-data TextViews, sender and recipient mobile
 * EditTexts, a member AutoCompleteTextView, a search ImageView and a RelativeLayout. The inflate
 * overloads inflate the layout and call bind. bind looks up ten ids and takes the root itself as
 * coordinatorLayout, stopping at the first missing view. Any object it returns has every field
 * set.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityIpcreditcardReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout allstatus;

  /**
   * The same object as rootView. bind fills it by casting the root, not by looking up an id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final EditText recepientMob;

  /**
   * Only the RecyclerView is bound here, and its adapter and layout manager are left to callers.
   */
  @NonNull
  public final RecyclerView rvRpt;

  @NonNull
  public final EditText senderMob;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TextView trStatus;

  @NonNull
  public final TextView tvnodata;

  private ActivityIpcreditcardReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout allstatus, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView imgsearch, @NonNull AutoCompleteTextView memberAutocomplete,
      @NonNull EditText recepientMob, @NonNull RecyclerView rvRpt, @NonNull EditText senderMob,
      @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate, @NonNull TextView trStatus,
      @NonNull TextView tvnodata) {
    this.rootView = rootView;
    this.allstatus = allstatus;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.memberAutocomplete = memberAutocomplete;
    this.recepientMob = recepientMob;
    this.rvRpt = rvRpt;
    this.senderMob = senderMob;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.trStatus = trStatus;
    this.tvnodata = tvnodata;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpcreditcardReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpcreditcardReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params, so the inflater never attaches it. The
    // branch below attaches by hand, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_ipcreditcard_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpcreditcardReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order, with id updated before each, so the first null breaks out
    // carrying the id of that view.
    missingId: {
      id = R.id.allstatus;
      RelativeLayout allstatus = rootView.findViewById(id);
      if (allstatus == null) {
        break missingId;
      }

      // The cast sits between two lookups. A missing allstatus is reported first, and only after
      // that check can a root that is not a CoordinatorLayout throw ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.imgsearch;
      ImageView imgsearch = rootView.findViewById(id);
      if (imgsearch == null) {
        break missingId;
      }

      // The AutoCompleteTextView is found like any other view. Its suggestions adapter is not set
      // by this binding.
      id = R.id.member_autocomplete;
      AutoCompleteTextView memberAutocomplete = rootView.findViewById(id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.recepientMob;
      EditText recepientMob = rootView.findViewById(id);
      if (recepientMob == null) {
        break missingId;
      }

      id = R.id.rvRpt;
      RecyclerView rvRpt = rootView.findViewById(id);
      if (rvRpt == null) {
        break missingId;
      }

      id = R.id.senderMob;
      EditText senderMob = rootView.findViewById(id);
      if (senderMob == null) {
        break missingId;
      }

      // setTrnFromdate and setTrnTodate are plain TextViews. Any date picking or formatting
      // happens outside this binding.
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

      // tvnodata is checked last, so it is named only when all nine earlier views were found.
      id = R.id.tvnodata;
      TextView tvnodata = rootView.findViewById(id);
      if (tvnodata == null) {
        break missingId;
      }

      // rootView and coordinatorLayout are the same object, cast once more here.
      return new ActivityIpcreditcardReportBinding((CoordinatorLayout) rootView, allstatus,
          coordinatorLayout, imgsearch, memberAutocomplete, recepientMob, rvRpt, senderMob,
          setTrnFromdate, setTrnTodate, trStatus, tvnodata);
    }
    // Turns the failed numeric id into its resource name for the exception message. If rvRpt alone
    // were absent, the message would end with "<package>:id/rvRpt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
