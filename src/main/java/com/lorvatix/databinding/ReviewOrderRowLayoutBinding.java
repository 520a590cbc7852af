/*
 * Wraps the review_order_row_layout, whose root must be a RelativeLayout, exposing two text fields
 * and a delete image. inflate creates the tree from R.layout.review_order_row_layout, optionally
 * adds it to a parent, and then calls bind. bind resolves the three children by id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. Each binding refers
 * only to the tree passed to bind, so every row needs its own instance.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ReviewOrderRowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etReviewOrderKey;

  @NonNull
  public final EditText etReviewOrderValue;

  @NonNull
  public final ImageView ivDeleteOrderItem;

  /**
   * Private, so every instance comes from bind and holds non-null views.
   */
  private ReviewOrderRowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etReviewOrderKey, @NonNull EditText etReviewOrderValue,
      @NonNull ImageView ivDeleteOrderItem) {
    this.rootView = rootView;
    this.etReviewOrderKey = etReviewOrderKey;
    this.etReviewOrderValue = etReviewOrderValue;
    this.ivDeleteOrderItem = ivDeleteOrderItem;
  }

  /**
   * Returns the same RelativeLayout that bind was given.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewOrderRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent and without container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewOrderRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the row's own root even when a parent is passed; the parent
    // then only shapes the layout params.
    View root = inflater.inflate(R.layout.review_order_row_layout, parent, false);
    // When attachToParent is true a null parent fails at addView, so a container is required in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go key, then value, then delete image, and the first null ends the search. For
   * example, a tree lacking both etReviewOrderValue and ivDeleteOrderItem reports only
   * etReviewOrderValue.
   */
  @NonNull
  public static ReviewOrderRowLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.etReviewOrderKey;
      EditText etReviewOrderKey = rootView.findViewById(id);
      if (etReviewOrderKey == null) {
        break missingId;
      }

      id = R.id.etReviewOrderValue;
      EditText etReviewOrderValue = rootView.findViewById(id);
      if (etReviewOrderValue == null) {
        break missingId;
      }

      id = R.id.ivDeleteOrderItem;
      ImageView ivDeleteOrderItem = rootView.findViewById(id);
      if (ivDeleteOrderItem == null) {
        break missingId;
      }

      // The RelativeLayout cast is evaluated only after the three lookups succeed, so a wrong root
      // type shows as ClassCastException.
      return new ReviewOrderRowLayoutBinding((RelativeLayout) rootView, etReviewOrderKey,
          etReviewOrderValue, ivDeleteOrderItem);
    }
    // Converts the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
