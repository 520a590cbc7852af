/*
 * Holds typed references to the topupreceivelist layout: a search ImageView, a member
 * AutoCompleteTextView, a RecyclerView and four TextViews under a RelativeLayout root. The root is
 * exposed twice, through getRoot and through coordinatorLayout, both set from the same view passed
 * to bind. inflate creates the layout and hands its root to bind, which casts the root first and
 * then looks up the seven children by ID, throwing at the first one missing.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class TopupreceivelistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns both from the one root view.
   */
  @NonNull
  public final RelativeLayout coordinatorLayout;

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

  private TopupreceivelistBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coordinatorLayout, @NonNull ImageView imgsearch,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopupreceivelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopupreceivelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view as the layout root while still
    // letting the parent shape its layout params; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.topupreceivelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopupreceivelistBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The root itself serves as coordinatorLayout, with no ID lookup. This cast runs before any
      // child search, so a root that is not a RelativeLayout fails with ClassCastException even
      // when every child exists.
      RelativeLayout coordinatorLayout = (RelativeLayout) rootView;

      id = R.id.imgsearch;
      ImageView imgsearch = rootView.findViewById(id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.member_autocomplete;
      AutoCompleteTextView memberAutocomplete = rootView.findViewById(id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.rvRpt;
      // The assignment casts the found view to the androidx RecyclerView, so a view with this ID
      // of another class fails with ClassCastException instead of reaching the missing-view path.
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

      return new TopupreceivelistBinding((RelativeLayout) rootView, coordinatorLayout, imgsearch,
          memberAutocomplete, rvRpt, setTrnFromdate, setTrnTodate, trStatus, tvnoservuce);
    }
    // id was last set to the ID whose lookup came back null, for example R.id.trStatus if only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
