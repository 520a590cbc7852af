/*
 * Gives typed access to the activity_bankdetails layout, whose root is a LinearLayout, through two
 * required children, bankList and txtNodata. inflate creates the tree and passes its root to bind,
 * which looks up bank_list and then txt_nodata, throwing with the first missing id's name; when
 * both exist the root is cast and stored with them.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityBankdetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bankList;

  @NonNull
  public final TextView txtNodata;

  private ActivityBankdetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bankList, @NonNull TextView txtNodata) {
    this.rootView = rootView;
    this.bankList = bankList;
    this.txtNodata = txtNodata;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBankdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the view returned is the layout root; attaching, when asked for, is
    // done on the next lines.
    View root = inflater.inflate(R.layout.activity_bankdetails, parent, false);
    // parent is dereferenced here, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankdetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break reports exactly the view not found: if
    // bank_list is absent, txt_nodata is never searched.
    missingId: {
      id = R.id.bank_list;
      RecyclerView bankList = rootView.findViewById(id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.txt_nodata;
      TextView txtNodata = rootView.findViewById(id);
      if (txtNodata == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a non-LinearLayout root fails with
      // ClassCastException here.
      return new ActivityBankdetailsBinding((LinearLayout) rootView, bankList, txtNodata);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
