/*
 * Wraps the item_table1 layout by holding a LinearLayout root, a TextView found under the platform
 * ID android.R.id.text1 and a TableRow found under R.id.trtitle. Both inflate overloads build the
 * view tree and then hand it to bind. bind is the only code that calls the private constructor,
 * and it throws when either view is absent.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/** The generated class for the item_table1 layout file. */
public final class ItemTable1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TableRow trtitle;

  private ItemTable1Binding(@NonNull LinearLayout rootView, @NonNull TextView text1,
      @NonNull TableRow trtitle) {
    this.rootView = rootView;
    this.text1 = text1;
    this.trtitle = trtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTable1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTable1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching with addView below lets the parent supply layout params
    // without the inflater attaching the root itself. Because of that, attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_table1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTable1Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends up in the error below.
    int id;
    missingId: {
      id = android.R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.trtitle;
      TableRow trtitle = rootView.findViewById(id);
      if (trtitle == null) {
        break missingId;
      }

      return new ItemTable1Binding((LinearLayout) rootView, text1, trtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
