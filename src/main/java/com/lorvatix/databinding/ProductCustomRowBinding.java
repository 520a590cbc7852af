/*
 * Inflates the product_custom_row layout and keeps typed references to thirteen of its views: a
 * TableLayout, an ImageView and eleven TextViews. Callers use either inflate overload or call bind
 * on a view inflated elsewhere. bind resolves the ids in a fixed order and builds the binding only
 * when each one is found; otherwise it throws with the first missing id's resource name. getRoot
 * returns the root LinearLayout given to bind.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/**
 * Instances come only from bind through the private constructor, so the fields are final, non-null
 * and point into a single inflated hierarchy.
 */
public final class ProductCustomRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final TextView oprid;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderID;

  @NonNull
  public final TextView prodDiscount;

  @NonNull
  public final TextView prodStatus;

  @NonNull
  public final TextView productMRP;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productQuantity;

  @NonNull
  public final TextView shipCharge;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final TextView txtCompiant;

  private ProductCustomRowBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout cardTable2, @NonNull ImageView imgDownload, @NonNull TextView oprid,
      @NonNull TextView orderDate, @NonNull TextView orderID, @NonNull TextView prodDiscount,
      @NonNull TextView prodStatus, @NonNull TextView productMRP, @NonNull TextView productName,
      @NonNull TextView productQuantity, @NonNull TextView shipCharge,
      @NonNull TextView totalAmount, @NonNull TextView txtCompiant) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.imgDownload = imgDownload;
    this.oprid = oprid;
    this.orderDate = orderDate;
    this.orderID = orderID;
    this.prodDiscount = prodDiscount;
    this.prodStatus = prodStatus;
    this.productMRP = productMRP;
    this.productName = productName;
    this.productQuantity = productQuantity;
    this.shipCharge = shipCharge;
    this.totalAmount = totalAmount;
    this.txtCompiant = txtCompiant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attach. Layout attributes
    // on the root that depend on a parent are then not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the row's root rather than the parent, so bind
    // receives the view it must cast to LinearLayout.
    View root = inflater.inflate(R.layout.product_custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCustomRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.cardTable2;
      // Lookups run in this order; if several ids are missing, only the earliest in this sequence
      // is reported.
      TableLayout cardTable2 = rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.img_download;
      ImageView imgDownload = rootView.findViewById(id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.oprid;
      TextView oprid = rootView.findViewById(id);
      if (oprid == null) {
        break missingId;
      }

      id = R.id.orderDate;
      TextView orderDate = rootView.findViewById(id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderID;
      TextView orderID = rootView.findViewById(id);
      if (orderID == null) {
        break missingId;
      }

      id = R.id.prodDiscount;
      TextView prodDiscount = rootView.findViewById(id);
      if (prodDiscount == null) {
        break missingId;
      }

      id = R.id.prodStatus;
      TextView prodStatus = rootView.findViewById(id);
      if (prodStatus == null) {
        break missingId;
      }

      id = R.id.productMRP;
      TextView productMRP = rootView.findViewById(id);
      if (productMRP == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productQuantity;
      TextView productQuantity = rootView.findViewById(id);
      if (productQuantity == null) {
        break missingId;
      }

      id = R.id.shipCharge;
      TextView shipCharge = rootView.findViewById(id);
      if (shipCharge == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = rootView.findViewById(id);
      if (totalAmount == null) {
        break missingId;
      }

      // The id is txt_compiant and the field is txtCompiant; both spellings must stay in step with
      // the layout resource.
      id = R.id.txt_compiant;
      TextView txtCompiant = rootView.findViewById(id);
      if (txtCompiant == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the layout root is a LinearLayout. Many
      // consecutive TextView parameters mean a reordering here would still compile, so the order
      // must match the constructor.
      return new ProductCustomRowBinding((LinearLayout) rootView, cardTable2, imgDownload, oprid,
          orderDate, orderID, prodDiscount, prodStatus, productMRP, productName, productQuantity,
          shipCharge, totalAmount, txtCompiant);
    }
    // Reached only by a break, with id left at the failing lookup. For example, a layout lacking
    // orderDate produces a message naming that id even if orderID is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
