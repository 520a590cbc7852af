/*
 * Binds the utility_details layout, whose root is a ScrollView, to typed fields for two image
 * views, a linear layout, two text views and two buttons. inflate creates the tree and passes it
 * to bind, which resolves all seven children by id before the private constructor runs. Callers
 * with an existing tree can call bind directly.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class UtilityDetailsBinding implements ViewBinding {
  /**
   * Typed as ScrollView rather than LinearLayout, so getRoot returns a ScrollView and bind casts
   * the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView bbpslogo;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView oprName;

  @NonNull
  public final Button rechargeBtn;

  @NonNull
  public final TextView txtRemarks;

  @NonNull
  public final Button verifyBtn;

  private UtilityDetailsBinding(@NonNull ScrollView rootView, @NonNull ImageView bbpslogo,
      @NonNull LinearLayout detailContainer, @NonNull ImageView oprImage, @NonNull TextView oprName,
      @NonNull Button rechargeBtn, @NonNull TextView txtRemarks, @NonNull Button verifyBtn) {
    this.rootView = rootView;
    this.bbpslogo = bbpslogo;
    this.detailContainer = detailContainer;
    this.oprImage = oprImage;
    this.oprName = oprName;
    this.rechargeBtn = rechargeBtn;
    this.txtRemarks = txtRemarks;
    this.verifyBtn = verifyBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UtilityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UtilityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the scroll view itself is returned; the parent only provides
    // layout params, and attaching requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.utility_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UtilityDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error.
    int id;
    // findViewById searches the whole subtree, so these views are found even when nested inside
    // the scroll view's content.
    missingId: {
      id = R.id.bbpslogo;
      ImageView bbpslogo = (ImageView) rootView.findViewById(id);
      if (bbpslogo == null) {
        break missingId;
      }

      id = R.id.detailContainer;
      LinearLayout detailContainer = (LinearLayout) rootView.findViewById(id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.opr_image;
      ImageView oprImage = (ImageView) rootView.findViewById(id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.opr_name;
      TextView oprName = (TextView) rootView.findViewById(id);
      if (oprName == null) {
        break missingId;
      }

      id = R.id.recharge_btn;
      Button rechargeBtn = (Button) rootView.findViewById(id);
      if (rechargeBtn == null) {
        break missingId;
      }

      id = R.id.txt_remarks;
      TextView txtRemarks = (TextView) rootView.findViewById(id);
      if (txtRemarks == null) {
        break missingId;
      }

      id = R.id.verify_btn;
      Button verifyBtn = (Button) rootView.findViewById(id);
      if (verifyBtn == null) {
        break missingId;
      }

      // Reached only with all seven views present; a root that is not a ScrollView makes this cast
      // throw ClassCastException.
      return new UtilityDetailsBinding((ScrollView) rootView, bbpslogo, detailContainer, oprImage,
          oprName, rechargeBtn, txtRemarks, verifyBtn);
    }
    // For example, a missing verify_btn passes six checks, breaks at the seventh, and is named in
    // the message by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
