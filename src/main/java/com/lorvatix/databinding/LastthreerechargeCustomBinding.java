/*
 * Binds the lastthreerecharge_custom layout: a LinearLayout root with a TableLayout, an ImageView
 * and four TextViews. bind looks them up in field order and returns an instance only when all six
 * are present. The inflate overloads create the tree and defer to bind, so every instance passes
 * through the same checks.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/** The generated class for the lastthreerecharge_custom layout file. */
public final class LastthreerechargeCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView mobNo;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView trnamount;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView trnstatus;

  /**
   * Private, so bind is the only caller, and every argument has already been checked for null.
   */
  private LastthreerechargeCustomBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout cardTable2, @NonNull TextView mobNo, @NonNull ImageView oprImage,
      @NonNull TextView trnamount, @NonNull TextView trndate, @NonNull TextView trnstatus) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.mobNo = mobNo;
    this.oprImage = oprImage;
    this.trnamount = trnamount;
    this.trndate = trndate;
    this.trnstatus = trnstatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastthreerechargeCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastthreerechargeCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root, so the parent only shapes its layout params.
    // attachToParent then decides whether addView runs, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.lastthreerecharge_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastthreerechargeCustomBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends up in the error below.
    int id;
    // Each break leaves id naming the lookup that failed. For example, a root lacking opr_image
    // stops after cardTable2 and mobNo succeed, so id holds R.id.opr_image when the error path
    // runs.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.mobNo;
      TextView mobNo = rootView.findViewById(id);
      if (mobNo == null) {
        break missingId;
      }

      id = R.id.opr_image;
      ImageView oprImage = rootView.findViewById(id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.trnamount;
      TextView trnamount = rootView.findViewById(id);
      if (trnamount == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = rootView.findViewById(id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.trnstatus;
      TextView trnstatus = rootView.findViewById(id);
      if (trnstatus == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type, even
      // if all six children were found.
      return new LastthreerechargeCustomBinding((LinearLayout) rootView, cardTable2, mobNo,
          oprImage, trnamount, trndate, trnstatus);
    }
    // getResourceName turns the failing integer into a package:type/entry string, so the exception
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
