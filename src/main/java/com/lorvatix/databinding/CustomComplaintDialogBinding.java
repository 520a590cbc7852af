/*
 * Binds the custom_complaint_dialog tree to typed fields: a button, two text views, a
 * CustomSpinner, and the root LinearLayout itself exposed as customdialog. inflate creates the
 * tree and calls bind. bind looks up the four child ids in order and throws, naming the first one
 * that is absent.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.Adapter.CustomSpinner;
import com.lorvatix.R;

public final class CustomComplaintDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * This is the same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout customdialog;

  @NonNull
  public final TextView mobileno;

  @NonNull
  public final CustomSpinner numberSpinner;

  @NonNull
  public final TextView trnno;

  private CustomComplaintDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull LinearLayout customdialog, @NonNull TextView mobileno,
      @NonNull CustomSpinner numberSpinner, @NonNull TextView trnno) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.customdialog = customdialog;
    this.mobileno = mobileno;
    this.numberSpinner = numberSpinner;
    this.trnno = trnno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomComplaintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller places getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomComplaintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's root. When
    // attachToParent is true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.custom_complaint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomComplaintDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // This is taken from the root without an id lookup, so it cannot be missing. The cast throws
      // ClassCastException here, before the later lookups run, if the root is not a LinearLayout.
      LinearLayout customdialog = (LinearLayout) rootView;

      id = R.id.mobileno;
      TextView mobileno = rootView.findViewById(id);
      if (mobileno == null) {
        break missingId;
      }

      id = R.id.number_spinner;
      // The generic findViewById casts to CustomSpinner on assignment, so a view with this id of
      // another class throws ClassCastException.
      CustomSpinner numberSpinner = rootView.findViewById(id);
      if (numberSpinner == null) {
        break missingId;
      }

      id = R.id.trnno;
      TextView trnno = rootView.findViewById(id);
      if (trnno == null) {
        break missingId;
      }

      return new CustomComplaintDialogBinding((LinearLayout) rootView, btnSubmit, customdialog,
          mobileno, numberSpinner, trnno);
    }
    // id holds the last id tried. customdialog never sets it, so only the four child ids can
    // appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
