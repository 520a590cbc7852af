/*
 * Binds the discount_aeps_cust_row tree, whose root is a CardView, to three TextView fields.
 * inflate builds one copy of the layout and hands it to bind. bind looks up discount, service_id
 * and service_name in that order and throws, naming the first one absent. A returned binding
 * always holds all three views and the root.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class DiscountAepsCustRowBinding implements ViewBinding {
  /**
   * The CardView type comes from the layout's top view. bind casts to it, so a root of another
   * type throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView serviceId;

  @NonNull
  public final TextView serviceName;

  private DiscountAepsCustRowBinding(@NonNull CardView rootView, @NonNull TextView discount,
      @NonNull TextView serviceId, @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.discount = discount;
    this.serviceId = serviceId;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountAepsCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountAepsCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the root gets layout params for that parent but is
    // not added. Adding it is left to whoever owns the parent.
    View root = inflater.inflate(R.layout.discount_aeps_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountAepsCustRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.discount;
      TextView discount = rootView.findViewById(id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.service_id;
      TextView serviceId = rootView.findViewById(id);
      if (serviceId == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = rootView.findViewById(id);
      if (serviceName == null) {
        break missingId;
      }

      // This runs only after all three lookups succeed, so the constructor never receives a null
      // view.
      return new DiscountAepsCustRowBinding((CardView) rootView, discount, serviceId, serviceName);
    }
    // For example, with discount found and service_id absent, id holds R.id.service_id here and
    // the message names service_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
