/*
 * Binds the item_banner layout, a FrameLayout root with one ImageView, so callers can reach that
 * image through the sliderimage field.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ItemBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView sliderimage;

  /**
   * Reached only from bind, once sliderimage has been found.
   */
  private ItemBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView sliderimage) {
    this.rootView = rootView;
    this.sliderimage = sliderimage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters only. Attaching is done below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds sliderimage under rootView. If it is absent the method throws NullPointerException with
   * the resource name, and a root that is not a FrameLayout throws ClassCastException at the cast.
   */
  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sliderimage;
      ImageView sliderimage = rootView.findViewById(id);
      if (sliderimage == null) {
        break missingId;
      }

      return new ItemBannerBinding((FrameLayout) rootView, sliderimage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
