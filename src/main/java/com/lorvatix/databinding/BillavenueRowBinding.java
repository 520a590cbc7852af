/*
 * Wraps the billavenue_row layout, a LinearLayout root holding one AppCompatCheckBox, in an object
 * exposing that check box as chkamt. The inflate overloads read the layout and pass its root to
 * bind, which throws if chkamt is absent and otherwise builds the binding.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class BillavenueRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox chkamt;

  private BillavenueRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox chkamt) {
    this.rootView = rootView;
    this.chkamt = chkamt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillavenueRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillavenueRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately through addView, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.billavenue_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillavenueRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chkamt;
      AppCompatCheckBox chkamt = rootView.findViewById(id);
      if (chkamt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new BillavenueRowBinding((LinearLayout) rootView, chkamt);
    }
    // The message carries chkamt's full resource name, the only id this method tries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
