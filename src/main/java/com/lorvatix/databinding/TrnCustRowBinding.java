/*
 * Supplies typed references to the trn_cust_row layout: a table layout, two image views and ten
 * text views under a LinearLayout root. Both inflate overloads end in bind, which looks the
 * thirteen children up by id in field order and calls the private constructor only when none is
 * missing. A binding can also be made from an existing tree by calling bind directly, and its
 * final fields stay tied to that tree.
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

public final class TrnCustRowBinding implements ViewBinding {
  /**
   * Private root, cast from the view given to bind and handed out by getRoot with its LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TableLayout, so the view with id cardTable2 must be a TableLayout or a subclass,
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final TextView mobNo;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView oprid;

  @NonNull
  public final TextView trnNo;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView trnstatus;

  @NonNull
  public final TextView tvMnpServiceName;

  @NonNull
  public final TextView txtCompiant;

  @NonNull
  public final TextView txtDiscountP;

  @NonNull
  public final TextView txtDiscountR;

  @NonNull
  public final TextView txtRs;

  /**
   * Only bind creates instances, after thirteen successful null checks, so code using a binding
   * need not test any field for null.
   */
  private TrnCustRowBinding(@NonNull LinearLayout rootView, @NonNull TableLayout cardTable2,
      @NonNull ImageView imgDownload, @NonNull TextView mobNo, @NonNull ImageView oprImage,
      @NonNull TextView oprid, @NonNull TextView trnNo, @NonNull TextView trndate,
      @NonNull TextView trnstatus, @NonNull TextView tvMnpServiceName, @NonNull TextView txtCompiant,
      @NonNull TextView txtDiscountP, @NonNull TextView txtDiscountR, @NonNull TextView txtRs) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.imgDownload = imgDownload;
    this.mobNo = mobNo;
    this.oprImage = oprImage;
    this.oprid = oprid;
    this.trnNo = trnNo;
    this.trndate = trndate;
    this.trnstatus = trnstatus;
    this.tvMnpServiceName = tvMnpServiceName;
    this.txtCompiant = txtCompiant;
    this.txtDiscountP = txtDiscountP;
    this.txtDiscountR = txtDiscountR;
    this.txtRs = txtRs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrnCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root free to be added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrnCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the row root itself; a parent, if any, only
    // sets its layout params, and addView runs below when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.trn_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrnCustRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that failed.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = (TableLayout) rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.img_download;
      ImageView imgDownload = (ImageView) rootView.findViewById(id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.mobNo;
      TextView mobNo = (TextView) rootView.findViewById(id);
      if (mobNo == null) {
        break missingId;
      }

      id = R.id.opr_image;
      ImageView oprImage = (ImageView) rootView.findViewById(id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.oprid;
      TextView oprid = (TextView) rootView.findViewById(id);
      if (oprid == null) {
        break missingId;
      }

      id = R.id.trnNo;
      TextView trnNo = (TextView) rootView.findViewById(id);
      if (trnNo == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = (TextView) rootView.findViewById(id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.trnstatus;
      TextView trnstatus = (TextView) rootView.findViewById(id);
      if (trnstatus == null) {
        break missingId;
      }

      id = R.id.tv_mnp_service_name;
      TextView tvMnpServiceName = (TextView) rootView.findViewById(id);
      if (tvMnpServiceName == null) {
        break missingId;
      }

      id = R.id.txt_compiant;
      TextView txtCompiant = (TextView) rootView.findViewById(id);
      if (txtCompiant == null) {
        break missingId;
      }

      id = R.id.txt_discountP;
      TextView txtDiscountP = (TextView) rootView.findViewById(id);
      if (txtDiscountP == null) {
        break missingId;
      }

      id = R.id.txt_discountR;
      TextView txtDiscountR = (TextView) rootView.findViewById(id);
      if (txtDiscountR == null) {
        break missingId;
      }

      id = R.id.txt_rs;
      TextView txtRs = (TextView) rootView.findViewById(id);
      if (txtRs == null) {
        break missingId;
      }

      // All thirteen lookups passed; the root must itself be a LinearLayout for this cast to
      // succeed.
      return new TrnCustRowBinding((LinearLayout) rootView, cardTable2, imgDownload, mobNo,
          oprImage, oprid, trnNo, trndate, trnstatus, tvMnpServiceName, txtCompiant, txtDiscountP,
          txtDiscountR, txtRs);
    }
    // For example, if only txt_rs is absent, twelve checks pass, the last breaks out, and the
    // message ends with the full resource name of txt_rs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
