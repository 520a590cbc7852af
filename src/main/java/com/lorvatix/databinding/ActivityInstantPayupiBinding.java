/*
 * Ties the activity_instant_payupi layout to typed fields: a LinearLayout root with two buttons,
 * name and UPI text fields, a SurfaceView and a TextView for a barcode value. The inflate
 * overloads build the tree and end in bind. bind checks six ids in order and throws on the first
 * one absent, so any binding object it returns has all its fields filled.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityInstantPayupiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etUpi;

  /**
   * The SurfaceView comes straight from the layout, and this binding does nothing more with it
   * than the lookup.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView txtBarcodeValue;

  private ActivityInstantPayupiBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull Button btnSubmit, @NonNull EditText etName, @NonNull EditText etUpi,
      @NonNull SurfaceView surfaceView, @NonNull TextView txtBarcodeValue) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnSubmit = btnSubmit;
    this.etName = etName;
    this.etUpi = etUpi;
    this.surfaceView = surfaceView;
    this.txtBarcodeValue = txtBarcodeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstantPayupiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: no parent, no layout params from a container, and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstantPayupiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater, which only uses the parent for the root's
    // layout params. The view is added by hand below, so a true flag with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.activity_instant_payupi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstantPayupiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup. When one returns null, the break carries that id out
    // of the block to name the missing view.
    missingId: {
      id = R.id.btnAction;
      Button btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_upi;
      EditText etUpi = rootView.findViewById(id);
      if (etUpi == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.txtBarcodeValue;
      TextView txtBarcodeValue = rootView.findViewById(id);
      if (txtBarcodeValue == null) {
        break missingId;
      }

      // Reached only when all six lookups return a view. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityInstantPayupiBinding((LinearLayout) rootView, btnAction, btnSubmit, etName,
          etUpi, surfaceView, txtBarcodeValue);
    }
    // Only the first missing view is reported. If both et_name and et_upi are absent, the message
    // names et_name, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
