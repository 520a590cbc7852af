/*
 * Gives typed access to the views of the activity_last_topup layout: a LinearLayout root holding a
 * member AutoCompleteTextView and a RecyclerView. inflate builds the layout and passes its root to
 * bind, and bind can also be called on a tree inflated elsewhere; bind either returns a binding
 * whose fields are all non-null or throws.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityLastTopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityLastTopupBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView memberAutocomplete, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.memberAutocomplete = memberAutocomplete;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLastTopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLastTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent only supplies layout params; attaching happens
    // below, and with attachToParent true the parent must be non-null since addView is called on
    // it directly.
    View root = inflater.inflate(R.layout.activity_last_topup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLastTopupBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it naming the first missing view, and
    // the code after the block uses it for the error message.
    missingId: {
      id = R.id.member_autocomplete;
      AutoCompleteTextView memberAutocomplete = (AutoCompleteTextView) rootView.findViewById(id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      return new ActivityLastTopupBinding((LinearLayout) rootView, memberAutocomplete, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
