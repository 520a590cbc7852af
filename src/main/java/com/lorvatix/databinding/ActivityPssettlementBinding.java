/*
 * Holds typed references to the views of the activity_pssettlement layout, so they are looked up
 * once rather than on every use. A caller either inflates the layout through an inflate overload
 * or passes an already inflated root to bind. Both paths end in bind, which finds each child by id
 * and stops at the first one that is absent. The root is a NestedScrollView, and the Scroll field
 * points at that same root object rather than at a child.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityPssettlementBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText AccountName;

  @NonNull
  public final EditText AccountNo;

  @NonNull
  public final NestedScrollView Scroll;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final RecyclerView bankListLv;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText ifscCode;

  private ActivityPssettlementBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText AccountName, @NonNull EditText AccountNo,
      @NonNull NestedScrollView Scroll, @NonNull AutoCompleteTextView bankList,
      @NonNull RecyclerView bankListLv, @NonNull Button btnSubmit, @NonNull EditText ifscCode) {
    this.rootView = rootView;
    this.AccountName = AccountName;
    this.AccountNo = AccountNo;
    this.Scroll = Scroll;
    this.bankList = bankList;
    this.bankListLv = bankListLv;
    this.btnSubmit = btnSubmit;
    this.ifscCode = ifscCode;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPssettlementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPssettlementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from the parent's type.
    // False defers attaching, so the view is added only when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_pssettlement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPssettlementBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Lookups run in this fixed order, so when several views are missing, only the first one in
    // the sequence is named in the error.
    missingId: {
      id = R.id.AccountName;
      EditText AccountName = rootView.findViewById(id);
      if (AccountName == null) {
        break missingId;
      }

      id = R.id.AccountNo;
      EditText AccountNo = rootView.findViewById(id);
      if (AccountNo == null) {
        break missingId;
      }

      // Scroll has no lookup because the root itself is the scroll view. The cast throws
      // ClassCastException if the layout's root element is another view type.
      NestedScrollView Scroll = (NestedScrollView) rootView;

      id = R.id.bankList;
      AutoCompleteTextView bankList = rootView.findViewById(id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.bankList_lv;
      RecyclerView bankListLv = rootView.findViewById(id);
      if (bankListLv == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ifscCode;
      EditText ifscCode = rootView.findViewById(id);
      if (ifscCode == null) {
        break missingId;
      }

      return new ActivityPssettlementBinding((NestedScrollView) rootView, AccountName, AccountNo,
          Scroll, bankList, bankListLv, btnSubmit, ifscCode);
    }
    // getResourceName turns the integer id back into its full resource name, so the message says
    // which layout entry is absent instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
