/*
 * Gives typed access to the views of the ps_kyc_upload layout, whose root must be a
 * RelativeLayout. The inflate overloads create the tree from R.layout.ps_kyc_upload, optionally
 * attach it, and then call bind. bind resolves eleven child views by id, in declaration order, and
 * constructs the binding only when every one is found. No other state is held, so each binding is
 * tied to the single view tree it was built from.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/**
 * The radio buttons, image views and layouts are held as separate fields. Any relation between
 * them, such as which group owns which button, is defined in the layout and is not enforced here.
 */
public final class PsKycUploadBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final LinearLayout layoutAdharcard;

  @NonNull
  public final LinearLayout pancardLayout;

  @NonNull
  public final ImageView proofAadhaarcardImage;

  @NonNull
  public final ImageView proofAadhaarcardbackImage;

  @NonNull
  public final ImageView proofPancardImage;

  @NonNull
  public final ImageView proofPassbookImage;

  @NonNull
  public final RadioButton radioAdhar;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton radioPan;

  /**
   * Only bind calls this, after confirming every argument is non-null.
   */
  private PsKycUploadBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonSubmit,
      @NonNull LinearLayout container1, @NonNull LinearLayout layoutAdharcard,
      @NonNull LinearLayout pancardLayout, @NonNull ImageView proofAadhaarcardImage,
      @NonNull ImageView proofAadhaarcardbackImage, @NonNull ImageView proofPancardImage,
      @NonNull ImageView proofPassbookImage, @NonNull RadioButton radioAdhar,
      @NonNull RadioGroup radioGroup1, @NonNull RadioButton radioPan) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.container1 = container1;
    this.layoutAdharcard = layoutAdharcard;
    this.pancardLayout = pancardLayout;
    this.proofAadhaarcardImage = proofAadhaarcardImage;
    this.proofAadhaarcardbackImage = proofAadhaarcardbackImage;
    this.proofPancardImage = proofPancardImage;
    this.proofPassbookImage = proofPassbookImage;
    this.radioAdhar = radioAdhar;
    this.radioGroup1 = radioGroup1;
    this.radioPan = radioPan;
  }

  /**
   * Returns the very RelativeLayout that bind received, not a copy or a wrapper.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsKycUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root has no
    // container-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsKycUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded here; with false, inflate returns the layout's
    // root, which bind needs, instead of the parent.
    View root = inflater.inflate(R.layout.ps_kyc_upload, parent, false);
    // A true flag with a null parent fails inside addView, so callers must pair attachment with a
    // real container.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attachment, so an exception from bind leaves the root already inside the
    // parent.
    return bind(root);
  }

  /**
   * Stops at the first absent id, in the order of the checks below. For example, if both
   * buttonSubmit and radio_pan are missing, only buttonSubmit is named.
   */
  @NonNull
  public static PsKycUploadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.buttonSubmit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.container1;
      LinearLayout container1 = rootView.findViewById(id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.layout_adharcard;
      LinearLayout layoutAdharcard = rootView.findViewById(id);
      if (layoutAdharcard == null) {
        break missingId;
      }

      id = R.id.pancard_layout;
      LinearLayout pancardLayout = rootView.findViewById(id);
      if (pancardLayout == null) {
        break missingId;
      }

      id = R.id.proof_aadhaarcard_image;
      ImageView proofAadhaarcardImage = rootView.findViewById(id);
      if (proofAadhaarcardImage == null) {
        break missingId;
      }

      id = R.id.proof_aadhaarcardback_image;
      ImageView proofAadhaarcardbackImage = rootView.findViewById(id);
      if (proofAadhaarcardbackImage == null) {
        break missingId;
      }

      id = R.id.proof_pancard_image;
      ImageView proofPancardImage = rootView.findViewById(id);
      if (proofPancardImage == null) {
        break missingId;
      }

      id = R.id.proof_passbook_image;
      ImageView proofPassbookImage = rootView.findViewById(id);
      if (proofPassbookImage == null) {
        break missingId;
      }

      id = R.id.radio_adhar;
      RadioButton radioAdhar = rootView.findViewById(id);
      if (radioAdhar == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = rootView.findViewById(id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.radio_pan;
      RadioButton radioPan = rootView.findViewById(id);
      if (radioPan == null) {
        break missingId;
      }

      // The RelativeLayout cast is checked only here, after all child lookups, so a wrong root
      // type surfaces as ClassCastException rather than the missing-view message.
      return new PsKycUploadBinding((RelativeLayout) rootView, buttonSubmit, container1,
          layoutAdharcard, pancardLayout, proofAadhaarcardImage, proofAadhaarcardbackImage,
          proofPancardImage, proofPassbookImage, radioAdhar, radioGroup1, radioPan);
    }
    // getResourceName reports the id as package:type/entry, which is more useful in the message
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
