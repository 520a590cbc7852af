/*
 * Gives typed access to the activity_cc_refund layout, whose root is a ScrollView, through
 * ccRecyclerview and tvCcno. inflate builds the tree and hands its root to bind, which finds
 * cc_recyclerview and then tv_ccno, throwing with the first missing id's name; only when both
 * exist is the root cast and the binding built.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityCcRefundBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView ccRecyclerview;

  @NonNull
  public final TextView tvCcno;

  private ActivityCcRefundBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView ccRecyclerview, @NonNull TextView tvCcno) {
    this.rootView = rootView;
    this.ccRecyclerview = ccRecyclerview;
    this.tvCcno = tvCcno;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCcRefundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCcRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; a given parent only shapes the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.activity_cc_refund, parent, false);
    // A null parent with attachToParent true fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCcRefundBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported: if cc_recyclerview is absent, the error names
    // it and tv_ccno is never searched.
    missingId: {
      id = R.id.cc_recyclerview;
      RecyclerView ccRecyclerview = rootView.findViewById(id);
      if (ccRecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_ccno;
      TextView tvCcno = rootView.findViewById(id);
      if (tvCcno == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after both children were
      // found.
      return new ActivityCcRefundBinding((ScrollView) rootView, ccRecyclerview, tvCcno);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
