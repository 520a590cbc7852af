/*
 * Binds the fragment_profile layout: a ScrollView root holding one ImageView and six LinearLayout
 * rows, each found by id in bind. Both inflate methods end in bind, which stops at the first
 * missing id and otherwise builds an instance whose final fields keep those views.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Uses the same id name, img_notification, as FragmentHomeBinding. Each bind searches only its
   * own root, so each field holds the view from its own inflated layout.
   */
  @NonNull
  public final ImageView imgNotification;

  /**
   * The six LinearLayout fields are plain references; this binding attaches no listeners, so
   * clicks do nothing until a caller sets them.
   */
  @NonNull
  public final LinearLayout llChangePass;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llMyProfile;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llRefundPolicy;

  @NonNull
  public final LinearLayout llSmsPass;

  /**
   * Arguments follow the lookup order in bind. The six LinearLayouts share a type, so swapping two
   * would compile but attach each row's behaviour to the wrong view.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imgNotification, @NonNull LinearLayout llChangePass,
      @NonNull LinearLayout llLogout, @NonNull LinearLayout llMyProfile,
      @NonNull LinearLayout llPrivacy, @NonNull LinearLayout llRefundPolicy,
      @NonNull LinearLayout llSmsPass) {
    this.rootView = rootView;
    this.imgNotification = imgNotification;
    this.llChangePass = llChangePass;
    this.llLogout = llLogout;
    this.llMyProfile = llMyProfile;
    this.llPrivacy = llPrivacy;
    this.llRefundPolicy = llRefundPolicy;
    this.llSmsPass = llSmsPass;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and attaches nothing; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the ScrollView root itself. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so if ll_privacy and ll_sms_pass are both absent, the break
    // happens at ll_privacy and only that id is reported.
    missingId: {
      id = R.id.img_notification;
      ImageView imgNotification = rootView.findViewById(id);
      if (imgNotification == null) {
        break missingId;
      }

      id = R.id.ll_change_pass;
      LinearLayout llChangePass = rootView.findViewById(id);
      if (llChangePass == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = rootView.findViewById(id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_my_profile;
      LinearLayout llMyProfile = rootView.findViewById(id);
      if (llMyProfile == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = rootView.findViewById(id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_refund_policy;
      LinearLayout llRefundPolicy = rootView.findViewById(id);
      if (llRefundPolicy == null) {
        break missingId;
      }

      id = R.id.ll_sms_pass;
      LinearLayout llSmsPass = rootView.findViewById(id);
      if (llSmsPass == null) {
        break missingId;
      }

      // Reached only when all seven children were found. The ScrollView cast comes last and throws
      // ClassCastException for any other root type.
      return new FragmentProfileBinding((ScrollView) rootView, imgNotification, llChangePass,
          llLogout, llMyProfile, llPrivacy, llRefundPolicy, llSmsPass);
    }
    // getResourceName gives a name like package:id/ll_logout, so the message names the layout
    // entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
