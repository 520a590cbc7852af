/*
 * Holds the views of the activity_iciciupi layout: a RelativeLayout root, five buttons, two image
 * views, an amount EditText and an inner LinearLayout. The inflate overloads create the view tree
 * and pass it to bind. bind first takes the root itself as the Scroll field and then looks up the
 * other nine views by id, stopping at the first one it cannot find. After that, callers reach
 * every view through the final fields.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityIciciupiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind fills it by casting the root, not through
   * findViewById.
   */
  @NonNull
  public final RelativeLayout Scroll;

  @NonNull
  public final Button btnOnlinetopup;

  @NonNull
  public final Button btnQrImage;

  @NonNull
  public final Button btnTopup;

  @NonNull
  public final Button btndownload;

  /**
   * Typed as ImageView, not Button, so click handling attaches to an image.
   */
  @NonNull
  public final ImageView btnshare;

  @NonNull
  public final Button btnupipayment;

  @NonNull
  public final EditText edtUpiamt;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final LinearLayout layout;

  private ActivityIciciupiBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout Scroll,
      @NonNull Button btnOnlinetopup, @NonNull Button btnQrImage, @NonNull Button btnTopup,
      @NonNull Button btndownload, @NonNull ImageView btnshare, @NonNull Button btnupipayment,
      @NonNull EditText edtUpiamt, @NonNull ImageView ivQrcode, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.Scroll = Scroll;
    this.btnOnlinetopup = btnOnlinetopup;
    this.btnQrImage = btnQrImage;
    this.btnTopup = btnTopup;
    this.btndownload = btndownload;
    this.btnshare = btnshare;
    this.btnupipayment = btnupipayment;
    this.edtUpiamt = edtUpiamt;
    this.ivQrcode = ivQrcode;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIciciupiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIciciupiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the inflater never attaches the root to it.
    // attachToParent true needs a non-null parent, or addView below throws.
    View root = inflater.inflate(R.layout.activity_iciciupi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIciciupiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    RelativeLayout Scroll = (RelativeLayout) rootView;

    // Scroll was cast from the root before this point. A root that is not a RelativeLayout
    // therefore throws ClassCastException before any id is checked.
    int id;
    // Each failed lookup breaks out with id set to the view just tried. The first missing view in
    // this order is the only one named in the exception.
    missingId: {
      id = R.id.btn_onlinetopup;
      Button btnOnlinetopup = rootView.findViewById(id);
      if (btnOnlinetopup == null) {
        break missingId;
      }

      id = R.id.btn_qr_image;
      Button btnQrImage = rootView.findViewById(id);
      if (btnQrImage == null) {
        break missingId;
      }

      id = R.id.btn_topup;
      Button btnTopup = rootView.findViewById(id);
      if (btnTopup == null) {
        break missingId;
      }

      id = R.id.btndownload;
      Button btndownload = rootView.findViewById(id);
      if (btndownload == null) {
        break missingId;
      }

      id = R.id.btnshare;
      ImageView btnshare = rootView.findViewById(id);
      if (btnshare == null) {
        break missingId;
      }

      id = R.id.btnupipayment;
      Button btnupipayment = rootView.findViewById(id);
      if (btnupipayment == null) {
        break missingId;
      }

      id = R.id.edt_upiamt;
      EditText edtUpiamt = rootView.findViewById(id);
      if (edtUpiamt == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = rootView.findViewById(id);
      if (ivQrcode == null) {
        break missingId;
      }

      // The id named layout must belong to a LinearLayout somewhere under the root. findViewById
      // also matches the root itself if the id is set there, but that root is a RelativeLayout.
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // rootView and Scroll are passed as the same object, cast twice.
      return new ActivityIciciupiBinding((RelativeLayout) rootView, Scroll, btnOnlinetopup,
          btnQrImage, btnTopup, btndownload, btnshare, btnupipayment, edtUpiamt, ivQrcode, layout);
    }
    // Runs only when the block is left by a break, so id always names a view that findViewById did
    // not return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
