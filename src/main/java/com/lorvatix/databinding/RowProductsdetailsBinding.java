/*
 * Wraps the row_productsdetails layout, whose root must be a ScrollView. It exposes a button, an
 * image and six text views. The inflate overloads create the tree from
 * R.layout.row_productsdetails and pass it to bind. bind resolves all eight children by id before
 * constructing the binding. If any lookup fails, bind reports the first missing id instead of
 * returning an object. The binding keeps only final references to views in that one tree.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/**
 * The price, charge, discount and total fields are plain TextViews. Any arithmetic between them is
 * done outside this class, which only holds the references.
 */
public final class RowProductsdetailsBinding implements ViewBinding {
  /**
   * Private root, exposed by getRoot with the narrower ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnbynow;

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

  @NonNull
  public final TextView txtTotalamt;

  /**
   * Private, so instances exist only after bind has confirmed all eight views.
   */
  private RowProductsdetailsBinding(@NonNull ScrollView rootView, @NonNull Button btnbynow,
      @NonNull TextView description, @NonNull TextView productCharge,
      @NonNull TextView productDiscount, @NonNull ImageView productImg,
      @NonNull TextView productName, @NonNull TextView productPrice, @NonNull TextView txtTotalamt) {
    this.rootView = rootView;
    this.btnbynow = btnbynow;
    this.description = description;
    this.productCharge = productCharge;
    this.productDiscount = productDiscount;
    this.productImg = productImg;
    this.productName = productName;
    this.productPrice = productPrice;
    this.txtTotalamt = txtTotalamt;
  }

  /**
   * Returns the ScrollView that bind received, not a copy.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProductsdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProductsdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the returned view is the layout's own root; a non-null parent contributes
    // only layout params until addView below.
    View root = inflater.inflate(R.layout.row_productsdetails, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a failed bind leaves the root already in the parent.
    return bind(root);
  }

  /**
   * The order of checks fixes which id is reported. btnbynow comes first and txt_totalamt last, so
   * a tree missing both names only btnbynow.
   */
  @NonNull
  public static RowProductsdetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.btnbynow;
      Button btnbynow = rootView.findViewById(id);
      if (btnbynow == null) {
        break missingId;
      }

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

      id = R.id.txt_totalamt;
      TextView txtTotalamt = rootView.findViewById(id);
      if (txtTotalamt == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the ScrollView cast then throws
      // ClassCastException if the root has another type.
      return new RowProductsdetailsBinding((ScrollView) rootView, btnbynow, description,
          productCharge, productDiscount, productImg, productName, productPrice, txtTotalamt);
    }
    // getResourceName gives the package:type/entry form, so a missing product_img produces a
    // message ending in id/product_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
