/*
 * Holds typed references to the topuprequestlist layout: a RecyclerView and a TextView under a
 * RelativeLayout root, which is also exposed as coordinatorLayout. inflate creates the layout and
 * passes its root to bind, which casts the root, finds both children by ID and throws at the first
 * one missing.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class TopuprequestlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout coordinatorLayout;

  @NonNull
  public final RecyclerView expList;

  @NonNull
  public final TextView txtNodata;

  private TopuprequestlistBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coordinatorLayout, @NonNull RecyclerView expList,
      @NonNull TextView txtNodata) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.expList = expList;
    this.txtNodata = txtNodata;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopuprequestlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopuprequestlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root while taking layout params from the
    // parent; attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.topuprequestlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopuprequestlistBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The root doubles as coordinatorLayout without a lookup. This cast throws
      // ClassCastException for a root that is not a RelativeLayout, before either child is
      // searched.
      RelativeLayout coordinatorLayout = (RelativeLayout) rootView;

      id = R.id.expList;
      RecyclerView expList = rootView.findViewById(id);
      if (expList == null) {
        break missingId;
      }

      id = R.id.txtNodata;
      TextView txtNodata = rootView.findViewById(id);
      if (txtNodata == null) {
        break missingId;
      }

      return new TopuprequestlistBinding((RelativeLayout) rootView, coordinatorLayout, expList,
          txtNodata);
    }
    // If expList is absent, id is still R.id.expList here and txtNodata was never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
