/*
 * Inflates product_fragment_layout and keeps references to its ListView and to its root
 * LinearLayout. bind needs just one lookup, product_listview, and throws with that id's resource
 * name when it is absent; reportLayout is not looked up but taken from the root.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/**
 * getRoot and reportLayout return the same LinearLayout instance.
 */
public final class ProductFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView productListview;

  @NonNull
  public final LinearLayout reportLayout;

  private ProductFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListView productListview, @NonNull LinearLayout reportLayout) {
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
  public static ProductFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives this layout's own root. The root is added
    // to parent only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.product_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFragmentLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.product_listview;
      ListView productListview = rootView.findViewById(id);
      if (productListview == null) {
        break missingId;
      }

      // The root view itself is the report layout.
      LinearLayout reportLayout = (LinearLayout) rootView;

      // Both casts of rootView require a LinearLayout root, or ClassCastException is thrown.
      return new ProductFragmentLayoutBinding((LinearLayout) rootView, productListview,
          reportLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
