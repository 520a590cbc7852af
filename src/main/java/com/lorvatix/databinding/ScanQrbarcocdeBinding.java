/*
 * Inflates or wraps the scan_qrbarcocde layout and exposes its LinearLayout root plus fourteen
 * child views as final fields. The children are two buttons, five edit texts, an image, two nested
 * LinearLayouts, a RecyclerView, a SurfaceView and two text views. The inflate overloads produce
 * the view tree and hand it to bind. bind checks each id in turn and either builds the holder or
 * throws, naming the first id absent. The root is held only in a private field and reached through
 * getRoot.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ScanQrbarcocdeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etUpi;

  @NonNull
  public final ImageView imgclose;

  @NonNull
  public final LinearLayout layoutScandata;

  @NonNull
  public final LinearLayout layoutScantext;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final EditText senderMobile;

  @NonNull
  public final EditText senderName;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvVerify;

  @NonNull
  public final TextView txtBarcodeValue;

  /**
   * Only bind calls this, after all fourteen lookups have succeeded, so every field is non-null
   * for the life of the holder.
   */
  private ScanQrbarcocdeBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull Button btnSubmit, @NonNull EditText etAmount, @NonNull EditText etName,
      @NonNull EditText etUpi, @NonNull ImageView imgclose, @NonNull LinearLayout layoutScandata,
      @NonNull LinearLayout layoutScantext, @NonNull RecyclerView recyclerview,
      @NonNull EditText senderMobile, @NonNull EditText senderName, @NonNull SurfaceView surfaceView,
      @NonNull TextView tvVerify, @NonNull TextView txtBarcodeValue) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnSubmit = btnSubmit;
    this.etAmount = etAmount;
    this.etName = etName;
    this.etUpi = etUpi;
    this.imgclose = imgclose;
    this.layoutScandata = layoutScandata;
    this.layoutScantext = layoutScantext;
    this.recyclerview = recyclerview;
    this.senderMobile = senderMobile;
    this.senderName = senderName;
    this.surfaceView = surfaceView;
    this.tvVerify = tvVerify;
    this.txtBarcodeValue = txtBarcodeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanQrbarcocdeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach: the root's layout params from the XML
    // are not applied, and the caller must place getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanQrbarcocdeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attaching is never left to the inflater, so
    // the returned view is always the LinearLayout root, and bind receives that root rather than
    // the parent.
    View root = inflater.inflate(R.layout.scan_qrbarcocde, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout. The cast happens only in the final constructor call, so a
   * root of another type passes every lookup and then fails with ClassCastException.
   */
  @NonNull
  public static ScanQrbarcocdeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    missingId: {
      // Each step stores the id first, so a break leaves id pointing at the view not found;
      // findViewById searches the root and all its descendants.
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

      id = R.id.et_amount;
      EditText etAmount = rootView.findViewById(id);
      if (etAmount == null) {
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

      id = R.id.imgclose;
      ImageView imgclose = rootView.findViewById(id);
      if (imgclose == null) {
        break missingId;
      }

      id = R.id.layout_scandata;
      LinearLayout layoutScandata = rootView.findViewById(id);
      if (layoutScandata == null) {
        break missingId;
      }

      id = R.id.layout_scantext;
      LinearLayout layoutScantext = rootView.findViewById(id);
      if (layoutScantext == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.sender_mobile;
      EditText senderMobile = rootView.findViewById(id);
      if (senderMobile == null) {
        break missingId;
      }

      id = R.id.sender_name;
      EditText senderName = rootView.findViewById(id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_verify;
      TextView tvVerify = rootView.findViewById(id);
      if (tvVerify == null) {
        break missingId;
      }

      id = R.id.txtBarcodeValue;
      TextView txtBarcodeValue = rootView.findViewById(id);
      if (txtBarcodeValue == null) {
        break missingId;
      }

      return new ScanQrbarcocdeBinding((LinearLayout) rootView, btnAction, btnSubmit, etAmount,
          etName, etUpi, imgclose, layoutScandata, layoutScantext, recyclerview, senderMobile,
          senderName, surfaceView, tvVerify, txtBarcodeValue);
    }
    // For example, if tv_verify is absent from the tree, lookups stop at that step, and the
    // exception names tv_verify even though the twelve views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
