/*
 * Gives typed access to the views of the activity_pupgactivity layout: an amount field, two
 * buttons, two lists, a review-order container and nine SwitchCompat toggles under a LinearLayout
 * root. Both inflate overloads create the view tree and hand it to bind. bind finds every child by
 * id in a fixed order. It builds the holder only when all of them are found, and otherwise throws
 * with the name of the first missing one. The fields are final and set once in the private
 * constructor, so a binding always refers to the same views it was built with.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityPupgactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText amountEt;

  @NonNull
  public final Button btnAddItem;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final RecyclerView listChargedetails;

  @NonNull
  public final Button payNowButton;

  @NonNull
  public final RelativeLayout rlReviewOrder;

  @NonNull
  public final RecyclerView rvReviewOrder;

  /**
   * This and the following SwitchCompat fields are only references. This class neither reads nor
   * changes their checked state; whoever holds the binding does that.
   */
  @NonNull
  public final SwitchCompat switchAutoApprove;

  @NonNull
  public final SwitchCompat switchAutoSelectOtp;

  @NonNull
  public final SwitchCompat switchDiableCBDialog;

  @NonNull
  public final SwitchCompat switchDiableUiDialog;

  @NonNull
  public final SwitchCompat switchEnableReviewOrder;

  @NonNull
  public final SwitchCompat switchHideCbToolBar;

  @NonNull
  public final SwitchCompat switchShowGooglePay;

  @NonNull
  public final SwitchCompat switchShowPaytm;

  @NonNull
  public final SwitchCompat switchShowPhonePe;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityPupgactivityBinding(@NonNull LinearLayout rootView, @NonNull EditText amountEt,
      @NonNull Button btnAddItem, @NonNull LinearLayout layoutDetail,
      @NonNull RecyclerView listChargedetails, @NonNull Button payNowButton,
      @NonNull RelativeLayout rlReviewOrder, @NonNull RecyclerView rvReviewOrder,
      @NonNull SwitchCompat switchAutoApprove, @NonNull SwitchCompat switchAutoSelectOtp,
      @NonNull SwitchCompat switchDiableCBDialog, @NonNull SwitchCompat switchDiableUiDialog,
      @NonNull SwitchCompat switchEnableReviewOrder, @NonNull SwitchCompat switchHideCbToolBar,
      @NonNull SwitchCompat switchShowGooglePay, @NonNull SwitchCompat switchShowPaytm,
      @NonNull SwitchCompat switchShowPhonePe) {
    this.rootView = rootView;
    this.amountEt = amountEt;
    this.btnAddItem = btnAddItem;
    this.layoutDetail = layoutDetail;
    this.listChargedetails = listChargedetails;
    this.payNowButton = payNowButton;
    this.rlReviewOrder = rlReviewOrder;
    this.rvReviewOrder = rvReviewOrder;
    this.switchAutoApprove = switchAutoApprove;
    this.switchAutoSelectOtp = switchAutoSelectOtp;
    this.switchDiableCBDialog = switchDiableCBDialog;
    this.switchDiableUiDialog = switchDiableUiDialog;
    this.switchEnableReviewOrder = switchEnableReviewOrder;
    this.switchHideCbToolBar = switchHideCbToolBar;
    this.switchShowGooglePay = switchShowGooglePay;
    this.switchShowPaytm = switchShowPaytm;
    this.switchShowPhonePe = switchShowPhonePe;
  }

  /**
   * Returns the LinearLayout the layout was inflated into. When inflate ran without attaching, the
   * caller passes this to setContentView or adds it to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPupgactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is attached nowhere,
    // so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPupgactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only so the inflater can build matching layout params.
    // Attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_pupgactivity, parent, false);
    // Attaching here instead of inside the inflater keeps one path: the root is always inflated
    // detached and is added to parent only on request.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPupgactivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each step stores its id before the lookup, so after a break the id still names the view that
    // failed.
    missingId: {
      // The resource names use underscores, while the Java fields use camel case. For example,
      // amount_et becomes amountEt, so search the layout by the id, not the field name.
      id = R.id.amount_et;
      EditText amountEt = rootView.findViewById(id);
      if (amountEt == null) {
        break missingId;
      }

      id = R.id.btnAddItem;
      Button btnAddItem = rootView.findViewById(id);
      if (btnAddItem == null) {
        break missingId;
      }

      id = R.id.layout_detail;
      LinearLayout layoutDetail = rootView.findViewById(id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.list_chargedetails;
      RecyclerView listChargedetails = rootView.findViewById(id);
      if (listChargedetails == null) {
        break missingId;
      }

      id = R.id.pay_now_button;
      Button payNowButton = rootView.findViewById(id);
      if (payNowButton == null) {
        break missingId;
      }

      id = R.id.rlReviewOrder;
      RelativeLayout rlReviewOrder = rootView.findViewById(id);
      if (rlReviewOrder == null) {
        break missingId;
      }

      id = R.id.rvReviewOrder;
      RecyclerView rvReviewOrder = rootView.findViewById(id);
      if (rvReviewOrder == null) {
        break missingId;
      }

      id = R.id.switchAutoApprove;
      SwitchCompat switchAutoApprove = rootView.findViewById(id);
      if (switchAutoApprove == null) {
        break missingId;
      }

      id = R.id.switchAutoSelectOtp;
      SwitchCompat switchAutoSelectOtp = rootView.findViewById(id);
      if (switchAutoSelectOtp == null) {
        break missingId;
      }

      id = R.id.switchDiableCBDialog;
      SwitchCompat switchDiableCBDialog = rootView.findViewById(id);
      if (switchDiableCBDialog == null) {
        break missingId;
      }

      id = R.id.switchDiableUiDialog;
      SwitchCompat switchDiableUiDialog = rootView.findViewById(id);
      if (switchDiableUiDialog == null) {
        break missingId;
      }

      id = R.id.switchEnableReviewOrder;
      SwitchCompat switchEnableReviewOrder = rootView.findViewById(id);
      if (switchEnableReviewOrder == null) {
        break missingId;
      }

      id = R.id.switchHideCbToolBar;
      SwitchCompat switchHideCbToolBar = rootView.findViewById(id);
      if (switchHideCbToolBar == null) {
        break missingId;
      }

      id = R.id.switchShowGooglePay;
      SwitchCompat switchShowGooglePay = rootView.findViewById(id);
      if (switchShowGooglePay == null) {
        break missingId;
      }

      id = R.id.switchShowPaytm;
      SwitchCompat switchShowPaytm = rootView.findViewById(id);
      if (switchShowPaytm == null) {
        break missingId;
      }

      id = R.id.switchShowPhonePe;
      SwitchCompat switchShowPhonePe = rootView.findViewById(id);
      if (switchShowPhonePe == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout. A different root type ends
      // in ClassCastException rather than in the missing-view error below.
      return new ActivityPupgactivityBinding((LinearLayout) rootView, amountEt, btnAddItem,
          layoutDetail, listChargedetails, payNowButton, rlReviewOrder, rvReviewOrder,
          switchAutoApprove, switchAutoSelectOtp, switchDiableCBDialog, switchDiableUiDialog,
          switchEnableReviewOrder, switchHideCbToolBar, switchShowGooglePay, switchShowPaytm,
          switchShowPhonePe);
    }
    // The resolved name replaces the raw integer, so a missing switch is reported by its layout
    // id, such as switchShowPaytm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
