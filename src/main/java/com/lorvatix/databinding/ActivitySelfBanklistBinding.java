/*
 * Wraps the activity_self_banklist layout, whose only required child is a RecyclerView under a
 * LinearLayout root. inflate produces the view tree and passes it to bind, which either returns
 * the holder or throws, naming the missing id.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivitySelfBanklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bankListLv;

  private ActivitySelfBanklistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bankListLv) {
    this.rootView = rootView;
    this.bankListLv = bankListLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfBanklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfBanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_self_banklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfBanklistBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // With a single lookup, the missing-view error can only ever name bankList_lv.
    missingId: {
      id = R.id.bankList_lv;
      RecyclerView bankListLv = rootView.findViewById(id);
      if (bankListLv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ActivitySelfBanklistBinding((LinearLayout) rootView, bankListLv);
    }
    // The integer id is resolved to its resource name so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
