/*
 * Holds typed references to the fifteen views of the layout_new_kycupload form under a
 * ConstraintLayout root. These are four EditText fields, an AutoCompleteTextView, a LinearLayout,
 * five ImageViews, a RadioGroup with two RadioButtons, and a Button. inflate builds the tree and
 * passes it to bind, which can also be called directly on an existing view. bind resolves each ID
 * in field order and builds the binding only after all fifteen lookups succeed, otherwise it
 * throws naming the first absent view.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/** The generated class for the layout_new_kycupload layout file. */
public final class LayoutNewKycuploadBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. Its ConstraintLayout type comes from the cast bind
   * applies to the supplied root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText aadharno;

  @NonNull
  public final AutoCompleteTextView autoCompleteMember;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final EditText electionCard;

  @NonNull
  public final EditText gstCard;

  @NonNull
  public final LinearLayout memberLayou;

  @NonNull
  public final EditText pancard;

  @NonNull
  public final ImageView proofAadhaarcardImage;

  @NonNull
  public final ImageView proofAadhaarcardbackImage;

  @NonNull
  public final ImageView proofElectionImage;

  @NonNull
  public final ImageView proofGstImage;

  @NonNull
  public final ImageView proofPancardImage;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rdbRTL;

  @NonNull
  public final RadioButton rdbSelf;

  /**
   * Only bind calls this constructor, passing views already confirmed non-null in the order the
   * fields are declared.
   */
  private LayoutNewKycuploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText aadharno, @NonNull AutoCompleteTextView autoCompleteMember,
      @NonNull Button btnSumbit, @NonNull EditText electionCard, @NonNull EditText gstCard,
      @NonNull LinearLayout memberLayou, @NonNull EditText pancard,
      @NonNull ImageView proofAadhaarcardImage, @NonNull ImageView proofAadhaarcardbackImage,
      @NonNull ImageView proofElectionImage, @NonNull ImageView proofGstImage,
      @NonNull ImageView proofPancardImage, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rdbRTL, @NonNull RadioButton rdbSelf) {
    this.rootView = rootView;
    this.aadharno = aadharno;
    this.autoCompleteMember = autoCompleteMember;
    this.btnSumbit = btnSumbit;
    this.electionCard = electionCard;
    this.gstCard = gstCard;
    this.memberLayou = memberLayou;
    this.pancard = pancard;
    this.proofAadhaarcardImage = proofAadhaarcardImage;
    this.proofAadhaarcardbackImage = proofAadhaarcardbackImage;
    this.proofElectionImage = proofElectionImage;
    this.proofGstImage = proofGstImage;
    this.proofPancardImage = proofPancardImage;
    this.radioGroup = radioGroup;
    this.rdbRTL = rdbRTL;
    this.rdbSelf = rdbSelf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewKycuploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is returned
    // without being attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewKycuploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the parent only contributes layout params. The
    // attachToParent flag then decides the addView call, which throws if parent is null.
    View root = inflater.inflate(R.layout.layout_new_kycupload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewKycuploadBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends up in the error below.
    int id;
    // Breaking out of this labeled block skips the return and leaves id as the last ID tried. For
    // example, if rdbSelf is absent, all fourteen earlier lookups succeed and id equals
    // R.id.rdbSelf on the error path.
    missingId: {
      // This constant comes from another package's R class rather than com.lorvatix.R, and the
      // lookup searches this root by that integer.
      id = com.somesh.permissionmadeeasy.R.id.aadharno;
      EditText aadharno = rootView.findViewById(id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.autoCompleteMember;
      AutoCompleteTextView autoCompleteMember = rootView.findViewById(id);
      if (autoCompleteMember == null) {
        break missingId;
      }

      id = R.id.btnSumbit;
      Button btnSumbit = rootView.findViewById(id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.electionCard;
      EditText electionCard = rootView.findViewById(id);
      if (electionCard == null) {
        break missingId;
      }

      id = R.id.gstCard;
      EditText gstCard = rootView.findViewById(id);
      if (gstCard == null) {
        break missingId;
      }

      id = R.id.memberLayou;
      LinearLayout memberLayou = rootView.findViewById(id);
      if (memberLayou == null) {
        break missingId;
      }

      id = R.id.pancard;
      EditText pancard = rootView.findViewById(id);
      if (pancard == null) {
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

      id = R.id.proof_election_image;
      ImageView proofElectionImage = rootView.findViewById(id);
      if (proofElectionImage == null) {
        break missingId;
      }

      id = R.id.proof_gst_image;
      ImageView proofGstImage = rootView.findViewById(id);
      if (proofGstImage == null) {
        break missingId;
      }

      id = R.id.proof_pancard_image;
      ImageView proofPancardImage = rootView.findViewById(id);
      if (proofPancardImage == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rdbRTL;
      RadioButton rdbRTL = rootView.findViewById(id);
      if (rdbRTL == null) {
        break missingId;
      }

      // This is the final lookup, and the binding is constructed only after it succeeds.
      id = R.id.rdbSelf;
      RadioButton rdbSelf = rootView.findViewById(id);
      if (rdbSelf == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type,
      // even if every child was found.
      return new LayoutNewKycuploadBinding((ConstraintLayout) rootView, aadharno,
          autoCompleteMember, btnSumbit, electionCard, gstCard, memberLayou, pancard,
          proofAadhaarcardImage, proofAadhaarcardbackImage, proofElectionImage, proofGstImage,
          proofPancardImage, radioGroup, rdbRTL, rdbSelf);
    }
    // Reached only by a break, so id always holds the failed lookup. getResourceName renders it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
