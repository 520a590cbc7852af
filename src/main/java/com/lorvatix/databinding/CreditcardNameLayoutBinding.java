/*
 * Binds the creditcard_name_layout tree, whose top view is a RelativeLayout, to typed fields for
 * one image and three LinearLayout containers. inflate creates the tree and hands it to bind. bind
 * resolves all four ids in order and throws if any is absent, so a returned binding always has
 * every field set.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class CreditcardNameLayoutBinding implements ViewBinding {
  /**
   * This is typed as RelativeLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout ipcredit;

  @NonNull
  public final LinearLayout llcreditcard;

  @NonNull
  public final LinearLayout pscreditcard;

  private CreditcardNameLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgClose, @NonNull LinearLayout ipcredit,
      @NonNull LinearLayout llcreditcard, @NonNull LinearLayout pscreditcard) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.ipcredit = ipcredit;
    this.llcreditcard = llcreditcard;
    this.pscreditcard = pscreditcard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditcardNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied, and getRoot() must be added
    // to a container afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditcardNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached so the returned view is the layout's own root. A non-null
    // parent only supplies layout params, and attachToParent true requires one.
    View root = inflater.inflate(R.layout.creditcard_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditcardNameLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ipcredit;
      LinearLayout ipcredit = rootView.findViewById(id);
      if (ipcredit == null) {
        break missingId;
      }

      id = R.id.llcreditcard;
      LinearLayout llcreditcard = rootView.findViewById(id);
      if (llcreditcard == null) {
        break missingId;
      }

      id = R.id.pscreditcard;
      LinearLayout pscreditcard = rootView.findViewById(id);
      if (pscreditcard == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, after the four lookups, and throws ClassCastException
      // if the root is another type.
      return new CreditcardNameLayoutBinding((RelativeLayout) rootView, imgClose, ipcredit,
          llcreditcard, pscreditcard);
    }
    // This reports the id of the failed lookup. For example, it gives R.id.llcreditcard when
    // img_close and ipcredit were found but llcreditcard was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
