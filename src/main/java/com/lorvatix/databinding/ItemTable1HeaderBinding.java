/*
 * Binds the item_table1_header layout, whose LinearLayout root must contain a TextView with the
 * platform ID android.R.id.text1. Both inflate overloads build the tree and pass it to bind, and
 * bind is the only place an instance is created because the constructor is private.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ItemTable1HeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text1;

  private ItemTable1HeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTable1HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTable1HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only contributes layout params. Attaching
    // happens below, and it fails at addView if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_table1_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTable1HeaderBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block, so a miss is reported at once. The
    // message then names the platform entry, such as android:id/text1.
    int id = android.R.id.text1;
    TextView text1 = rootView.findViewById(id);
    if (text1 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemTable1HeaderBinding((LinearLayout) rootView, text1);
  }
}
