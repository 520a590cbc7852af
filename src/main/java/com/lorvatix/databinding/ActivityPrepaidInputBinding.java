/*
 * Binds the views of the activity_prepaid_input layout to typed, final fields so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up the seven child IDs in a fixed order and stops at the first one that is missing,
 * throwing a NullPointerException that names that ID. Otherwise it returns an instance whose
 * fields are all set. The root must be a LinearLayout, because bind casts it without a check.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvatix.R;

public final class ActivityPrepaidInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMobileNo;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final LottieAnimationView lottieProgress;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root itself rather
   * than by a child lookup.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView note;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdScheme;

  @NonNull
  public final RadioButton rdTopup;

  private ActivityPrepaidInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etMobileNo,
      @NonNull LinearLayout llSubmit, @NonNull LottieAnimationView lottieProgress,
      @NonNull LinearLayout main, @NonNull TextView note, @NonNull RadioGroup radioGroup1,
      @NonNull RadioButton rdScheme, @NonNull RadioButton rdTopup) {
    this.rootView = rootView;
    this.etMobileNo = etMobileNo;
    this.llSubmit = llSubmit;
    this.lottieProgress = lottieProgress;
    this.main = main;
    this.note = note;
    this.radioGroup1 = radioGroup1;
    this.rdScheme = rdScheme;
    this.rdTopup = rdTopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrepaidInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned view is unattached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrepaidInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards. This makes inflate
    // return the layout's own root, not the parent, so bind receives the right view. A non-null
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_prepaid_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrepaidInputBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID of the
    // view that was not found and can be reported.
    int id;
    missingId: {
      id = R.id.et_mobile_no;
      EditText etMobileNo = rootView.findViewById(id);
      if (etMobileNo == null) {
        break missingId;
      }

      id = R.id.ll_submit;
      LinearLayout llSubmit = rootView.findViewById(id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.lottieProgress;
      LottieAnimationView lottieProgress = rootView.findViewById(id);
      if (lottieProgress == null) {
        break missingId;
      }

      LinearLayout main = (LinearLayout) rootView;

      id = R.id.note;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = rootView.findViewById(id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.rd_scheme;
      RadioButton rdScheme = rootView.findViewById(id);
      if (rdScheme == null) {
        break missingId;
      }

      id = R.id.rd_topup;
      RadioButton rdTopup = rootView.findViewById(id);
      if (rdTopup == null) {
        break missingId;
      }

      return new ActivityPrepaidInputBinding((LinearLayout) rootView, etMobileNo, llSubmit,
          lottieProgress, main, note, radioGroup1, rdScheme, rdTopup);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, so a
    // missing note view is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
