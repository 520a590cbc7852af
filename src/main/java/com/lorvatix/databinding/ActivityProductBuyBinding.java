/*
 * Holds typed references to sixteen child views of the activity_product_buy layout plus its
 * LinearLayout root. Both inflate overloads funnel into bind, which resolves each view by ID in
 * sequence and returns only once every lookup has succeeded. The first null lookup aborts with a
 * NullPointerException that names the missing ID. The root stands in for androidCoordinatorLayout
 * and must be a LinearLayout, because it is cast unchecked. All fields are final and set once in
 * the private constructor, so an instance never changes after bind returns.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityProductBuyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root, not through
   * findViewById.
   */
  @NonNull
  public final LinearLayout androidCoordinatorLayout;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final EditText custAddress;

  @NonNull
  public final EditText custEmail;

  @NonNull
  public final EditText custMobNo;

  @NonNull
  public final EditText custName;

  @NonNull
  public final RadioButton custRadio;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView nestedscrollview;

  @NonNull
  public final EditText quantity;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton retailerRadio;

  /**
   * Typed as a LinearLayout, so a view of any other class under the rtypeRadio ID makes bind throw
   * a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final LinearLayout rtypeRadio;

  @NonNull
  public final TextView selProdName;

  @NonNull
  public final TextView selProdPrice;

  @NonNull
  public final EditText shippingAddress;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ActivityProductBuyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout androidCoordinatorLayout, @NonNull Button btnBuy,
      @NonNull EditText custAddress, @NonNull EditText custEmail, @NonNull EditText custMobNo,
      @NonNull EditText custName, @NonNull RadioButton custRadio, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView nestedscrollview,
      @NonNull EditText quantity, @NonNull RadioGroup radioGroup1,
      @NonNull RadioButton retailerRadio, @NonNull LinearLayout rtypeRadio,
      @NonNull TextView selProdName, @NonNull TextView selProdPrice,
      @NonNull EditText shippingAddress) {
    this.rootView = rootView;
    this.androidCoordinatorLayout = androidCoordinatorLayout;
    this.btnBuy = btnBuy;
    this.custAddress = custAddress;
    this.custEmail = custEmail;
    this.custMobNo = custMobNo;
    this.custName = custName;
    this.custRadio = custRadio;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.nestedscrollview = nestedscrollview;
    this.quantity = quantity;
    this.radioGroup1 = radioGroup1;
    this.retailerRadio = retailerRadio;
    this.rtypeRadio = rtypeRadio;
    this.selProdName = selProdName;
    this.selProdPrice = selProdPrice;
    this.shippingAddress = shippingAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, leaving the caller to place the returned root, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the call returns the layout root itself and bind can cast it
    // to LinearLayout. When attaching into a parent, the call would return the parent instead.
    View root = inflater.inflate(R.layout.activity_product_buy, parent, false);
    if (attachToParent) {
      // Adding the view before bind does not change the lookups, because findViewById searches
      // only the root's own subtree. A true attachToParent with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductBuyBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so that the ID of the failed lookup survives the break and
    // reaches the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails immediately with a
      // ClassCastException, not with the missing-ID message.
      LinearLayout androidCoordinatorLayout = (LinearLayout) rootView;

      id = R.id.btn_buy;
      Button btnBuy = rootView.findViewById(id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.cust_address;
      EditText custAddress = rootView.findViewById(id);
      if (custAddress == null) {
        break missingId;
      }

      id = R.id.cust_email;
      EditText custEmail = rootView.findViewById(id);
      if (custEmail == null) {
        break missingId;
      }

      id = R.id.cust_mob_no;
      EditText custMobNo = rootView.findViewById(id);
      if (custMobNo == null) {
        break missingId;
      }

      id = R.id.cust_name;
      EditText custName = rootView.findViewById(id);
      if (custName == null) {
        break missingId;
      }

      id = R.id.custRadio;
      RadioButton custRadio = rootView.findViewById(id);
      if (custRadio == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // findViewById searches descendants at any depth, so views nested inside inner containers
      // are still found from the root.
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nestedscrollview;
      NestedScrollView nestedscrollview = rootView.findViewById(id);
      if (nestedscrollview == null) {
        break missingId;
      }

      id = R.id.quantity;
      EditText quantity = rootView.findViewById(id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = rootView.findViewById(id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.retailerRadio;
      RadioButton retailerRadio = rootView.findViewById(id);
      if (retailerRadio == null) {
        break missingId;
      }

      id = R.id.rtypeRadio;
      LinearLayout rtypeRadio = rootView.findViewById(id);
      if (rtypeRadio == null) {
        break missingId;
      }

      id = R.id.sel_prod_name;
      TextView selProdName = rootView.findViewById(id);
      if (selProdName == null) {
        break missingId;
      }

      id = R.id.sel_prod_price;
      TextView selProdPrice = rootView.findViewById(id);
      if (selProdPrice == null) {
        break missingId;
      }

      id = R.id.shipping_address;
      EditText shippingAddress = rootView.findViewById(id);
      if (shippingAddress == null) {
        break missingId;
      }

      return new ActivityProductBuyBinding((LinearLayout) rootView, androidCoordinatorLayout,
          btnBuy, custAddress, custEmail, custMobNo, custName, custRadio, imageView, linearLayout,
          nestedscrollview, quantity, radioGroup1, retailerRadio, rtypeRadio, selProdName,
          selProdPrice, shippingAddress);
    }
    // Reached only through a break, when id still holds the last ID tried. The resource name turns
    // it into readable text, such as package:id/quantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
