/*
 * Binds the ministm_fragment_layout layout: a close image, a RecyclerView and a message text view
 * under a LinearLayout root that also serves as reportLayout. Inflating builds the tree and passes
 * the root to bind. bind finds three children by id and throws, naming the first missing one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class MinistmFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final RecyclerView productListview;

  /**
   * Same object as the root; bind assigns it by casting rather than by lookup.
   */
  @NonNull
  public final LinearLayout reportLayout;

  @NonNull
  public final TextView tvMsg;

  private MinistmFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageClose, @NonNull RecyclerView productListview,
      @NonNull LinearLayout reportLayout, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.imageClose = imageClose;
    this.productListview = productListview;
    this.reportLayout = reportLayout;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinistmFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinistmFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. The addView below attaches the view, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ministm_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinistmFragmentLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.image_close;
      ImageView imageClose = rootView.findViewById(id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.product_listview;
      RecyclerView productListview = rootView.findViewById(id);
      if (productListview == null) {
        break missingId;
      }

      // No id is set for this step because the root itself is the view, so a later failure at
      // tv_msg still reports tv_msg. A root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout reportLayout = (LinearLayout) rootView;

      id = R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      return new MinistmFragmentLayoutBinding((LinearLayout) rootView, imageClose, productListview,
          reportLayout, tvMsg);
    }
    // Builds the readable resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
