/*
 * Exposes the nine views of the atfragment layout as public final fields. inflate inflates the
 * layout, optionally attaches it to a parent, and passes the root to bind. bind looks each view up
 * by id and constructs the binding only when all are present. Otherwise it throws with the first
 * missing id.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class AtfragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgComentry;

  @NonNull
  public final LinearLayout layoutCms;

  @NonNull
  public final LinearLayout llAepssattelment;

  @NonNull
  public final LinearLayout llPsaepssattelment;

  @NonNull
  public final LinearLayout lldmrBal;

  /**
   * A TextView, not a button, bound from R.id.refreshbal.
   */
  @NonNull
  public final TextView refreshbal;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtDmrbal;

  @NonNull
  public final TextView txtOs;

  /**
   * Private; bind is the only caller and supplies the nine views already checked for null.
   */
  private AtfragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgComentry,
      @NonNull LinearLayout layoutCms, @NonNull LinearLayout llAepssattelment,
      @NonNull LinearLayout llPsaepssattelment, @NonNull LinearLayout lldmrBal,
      @NonNull TextView refreshbal, @NonNull TextView txtBalance, @NonNull TextView txtDmrbal,
      @NonNull TextView txtOs) {
    this.rootView = rootView;
    this.imgComentry = imgComentry;
    this.layoutCms = layoutCms;
    this.llAepssattelment = llAepssattelment;
    this.llPsaepssattelment = llPsaepssattelment;
    this.lldmrBal = lldmrBal;
    this.refreshbal = refreshbal;
    this.txtBalance = txtBalance;
    this.txtDmrbal = txtDmrbal;
    this.txtOs = txtOs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No container, so the root is neither attached nor given layout params from its attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root is returned; the parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.atfragment, parent, false);
    // With a true flag, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtfragmentBinding bind(@NonNull View rootView) {
    // Remembers the last id searched, which the throw reports when the block exits early.
    int id;
    // Any null lookup breaks here, and later lookups are skipped.
    missingId: {
      id = R.id.img_comentry;
      ImageView imgComentry = rootView.findViewById(id);
      if (imgComentry == null) {
        break missingId;
      }

      id = R.id.layout_cms;
      LinearLayout layoutCms = rootView.findViewById(id);
      if (layoutCms == null) {
        break missingId;
      }

      id = R.id.ll_aepssattelment;
      LinearLayout llAepssattelment = rootView.findViewById(id);
      if (llAepssattelment == null) {
        break missingId;
      }

      id = R.id.ll_psaepssattelment;
      LinearLayout llPsaepssattelment = rootView.findViewById(id);
      if (llPsaepssattelment == null) {
        break missingId;
      }

      id = R.id.lldmr_bal;
      LinearLayout lldmrBal = rootView.findViewById(id);
      if (lldmrBal == null) {
        break missingId;
      }

      id = R.id.refreshbal;
      TextView refreshbal = rootView.findViewById(id);
      if (refreshbal == null) {
        break missingId;
      }

      id = R.id.txt_balance;
      TextView txtBalance = rootView.findViewById(id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.txt_dmrbal;
      TextView txtDmrbal = rootView.findViewById(id);
      if (txtDmrbal == null) {
        break missingId;
      }

      id = R.id.txt_os;
      TextView txtOs = rootView.findViewById(id);
      if (txtOs == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded. The cast requires the root given to bind to be
      // a LinearLayout.
      return new AtfragmentBinding((LinearLayout) rootView, imgComentry, layoutCms,
          llAepssattelment, llPsaepssattelment, lldmrBal, refreshbal, txtBalance, txtDmrbal, txtOs);
    }
    // The resource name, e.g. "com.lorvatix:id/txt_os", identifies the view that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast, so no binding with an absent view is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
