/*
 * Gives typed access to the activity_ccavenue layout, whose root is a LinearLayout: three buttons,
 * an image view, an entry field and the root itself exposed as main. inflate creates the tree and
 * passes its root to bind, which looks up the children by id in order and throws, naming the first
 * absent id. When all are found the root and references are stored in final fields.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityCcavenueBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores the same object in main.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btndownload;

  @NonNull
  public final Button btnshare;

  @NonNull
  public final Button btnupi;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * Filled by casting the root rather than by an id lookup, so it is identical to getRoot.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final EditText pAmount;

  private ActivityCcavenueBinding(@NonNull LinearLayout rootView, @NonNull Button btndownload,
      @NonNull Button btnshare, @NonNull Button btnupi, @NonNull ImageView ivQrcode,
      @NonNull LinearLayout main, @NonNull EditText pAmount) {
    this.rootView = rootView;
    this.btndownload = btndownload;
    this.btnshare = btnshare;
    this.btnupi = btnupi;
    this.ivQrcode = ivQrcode;
    this.main = main;
    this.pAmount = pAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCcavenueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCcavenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root itself; attaching, when requested, is
    // done next.
    View root = inflater.inflate(R.layout.activity_ccavenue, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCcavenueBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the lookup in progress, so a break reports the first view that was not
    // found.
    missingId: {
      id = R.id.btndownload;
      Button btndownload = rootView.findViewById(id);
      if (btndownload == null) {
        break missingId;
      }

      id = R.id.btnshare;
      Button btnshare = rootView.findViewById(id);
      if (btnshare == null) {
        break missingId;
      }

      id = R.id.btnupi;
      Button btnupi = rootView.findViewById(id);
      if (btnupi == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = rootView.findViewById(id);
      if (ivQrcode == null) {
        break missingId;
      }

      // The root cast sits between lookups: a non-LinearLayout root throws ClassCastException only
      // after btndownload, btnshare, btnupi and iv_qrcode are found, and before pAmount is
      // searched.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.pAmount;
      EditText pAmount = rootView.findViewById(id);
      if (pAmount == null) {
        break missingId;
      }

      return new ActivityCcavenueBinding((LinearLayout) rootView, btndownload, btnshare, btnupi,
          ivQrcode, main, pAmount);
    }
    // Example: if pAmount is absent, the four earlier lookups and the root cast succeed, id stays
    // at R.id.pAmount, and the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
