/*
 * Inflates the product_cust_row layout and keeps typed references to six of its views: one
 * ImageView and five TextViews. Both inflate overloads lead into bind, which looks each id up
 * under the root. bind either returns a complete binding or throws, naming the first absent view.
 * The root must be a LinearLayout and is what getRoot returns.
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

/**
 * Only bind creates instances, so each field is known to be non-null.
 */
public final class ProductCustRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView productCharge;

  @NonNull
  public final TextView productDiscount;

  @NonNull
  public final ImageView productImg;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  private ProductCustRowBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull TextView productCharge, @NonNull TextView productDiscount,
      @NonNull ImageView productImg, @NonNull TextView productName, @NonNull TextView productPrice) {
    this.rootView = rootView;
    this.description = description;
    this.productCharge = productCharge;
    this.productDiscount = productDiscount;
    this.productImg = productImg;
    this.productName = productName;
    this.productPrice = productPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the row's own root, even when a
    // parent is given; a given parent still lets the inflater create layout parameters for that
    // root.
    View root = inflater.inflate(R.layout.product_cust_row, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCustRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.product_charge;
      TextView productCharge = rootView.findViewById(id);
      if (productCharge == null) {
        break missingId;
      }

      id = R.id.product_discount;
      TextView productDiscount = rootView.findViewById(id);
      if (productDiscount == null) {
        break missingId;
      }

      id = R.id.product_img;
      ImageView productImg = rootView.findViewById(id);
      if (productImg == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = rootView.findViewById(id);
      if (productPrice == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ProductCustRowBinding((LinearLayout) rootView, description, productCharge,
          productDiscount, productImg, productName, productPrice);
    }
    // For example, if product_charge is the first id absent, id still equals R.id.product_charge
    // here, and the message ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
