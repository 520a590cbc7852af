/*
 * Binds the fragment_product layout, whose LinearLayout root holds a RecyclerView found by id
 * product_listview. The root is exposed twice, through getRoot and as reportLayout, and both
 * references point to one view.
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

/**
 * viewBinding class for R.layout.fragment_product
 */
public final class FragmentProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView productListview;

  /**
   * The same object as rootView. bind assigns the root here instead of looking up a child, so
   * changes made through either reference affect the same LinearLayout.
   */
  @NonNull
  public final LinearLayout reportLayout;

  private FragmentProductBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView productListview, @NonNull LinearLayout reportLayout) {
    this.rootView = rootView;
    this.productListview = productListview;
    this.reportLayout = reportLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Only product_listview is looked up, so it is the only id the error message below can name.
    missingId: {
      id = R.id.product_listview;
      RecyclerView productListview = rootView.findViewById(id);
      if (productListview == null) {
        break missingId;
      }

      // No lookup is made for this field, so it can never be missing. If the root is not a
      // LinearLayout, this cast throws ClassCastException before the constructor runs.
      LinearLayout reportLayout = (LinearLayout) rootView;

      return new FragmentProductBinding((LinearLayout) rootView, productListview, reportLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
