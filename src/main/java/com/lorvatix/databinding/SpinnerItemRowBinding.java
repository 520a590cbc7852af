/*
 * Holds typed references to the two views of the spinner_item_row layout, a TextView and an
 * ImageView, under a LinearLayout root. inflate creates the layout and passes its root to bind,
 * which finds both children by ID and either returns a fully filled binding or throws.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class SpinnerItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView spinnerOperator;

  @NonNull
  public final ImageView spinnerimageIcon;

  private SpinnerItemRowBinding(@NonNull LinearLayout rootView, @NonNull TextView spinnerOperator,
      @NonNull ImageView spinnerimageIcon) {
    this.rootView = rootView;
    this.spinnerOperator = spinnerOperator;
    this.spinnerimageIcon = spinnerimageIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root the parent's layout params while
    // returning the row root; attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.spinner_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // The TextView is looked up first, so if both views are absent the error names
    // R.id.spinnerOperator.
    missingId: {
      id = R.id.spinnerOperator;
      TextView spinnerOperator = rootView.findViewById(id);
      if (spinnerOperator == null) {
        break missingId;
      }

      id = R.id.spinnerimageIcon;
      ImageView spinnerimageIcon = rootView.findViewById(id);
      if (spinnerimageIcon == null) {
        break missingId;
      }

      return new SpinnerItemRowBinding((LinearLayout) rootView, spinnerOperator, spinnerimageIcon);
    }
    // id holds the ID of the lookup that returned null, and getResourceName turns it into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
