/*
 * Binds the fragment_support layout. The inflate methods create the view tree and pass its root to
 * bind, which finds ten child views by id and wraps them, with the LinearLayout root, in an object
 * whose public final fields the caller then uses. If any view is absent, bind throws instead of
 * returning a partly filled object.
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

/**
 * Built only through bind, so a caller holding an instance can rely on all ten view fields being
 * non-null.
 */
public final class FragmentSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cuAddress;

  @NonNull
  public final TextView cumob;

  @NonNull
  public final TextView gmail;

  @NonNull
  public final ImageView imgBank;

  @NonNull
  public final ImageView imgComentry;

  @NonNull
  public final ImageView imgComstatus;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final LinearLayout llBankdetail;

  @NonNull
  public final LinearLayout llCompentry;

  @NonNull
  public final LinearLayout llCompstatus;

  /**
   * Assigns the views in the order bind passes them. Swapping two arguments of the same type, such
   * as two of the three LinearLayouts, would still compile but bind the wrong views.
   */
  private FragmentSupportBinding(@NonNull LinearLayout rootView, @NonNull TextView cuAddress,
      @NonNull TextView cumob, @NonNull TextView gmail, @NonNull ImageView imgBank,
      @NonNull ImageView imgComentry, @NonNull ImageView imgComstatus, @NonNull TextView itemText,
      @NonNull LinearLayout llBankdetail, @NonNull LinearLayout llCompentry,
      @NonNull LinearLayout llCompstatus) {
    this.rootView = rootView;
    this.cuAddress = cuAddress;
    this.cumob = cumob;
    this.gmail = gmail;
    this.imgBank = imgBank;
    this.imgComentry = imgComentry;
    this.imgComstatus = imgComstatus;
    this.itemText = itemText;
    this.llBankdetail = llBankdetail;
    this.llCompentry = llCompentry;
    this.llCompstatus = llCompstatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater read the root's layout parameters from the
    // parent without adding the root; the add happens next, and only on request.
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten ids in field order, then casts rootView to LinearLayout. A root of any other
   * type throws ClassCastException even when all the children are present.
   */
  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break carries control past the return to the exception below, with id left at the lookup
    // that failed. For example, if img_bank is absent, img_comentry and the ids after it are not
    // searched.
    missingId: {
      id = R.id.cu_address;
      TextView cuAddress = rootView.findViewById(id);
      if (cuAddress == null) {
        break missingId;
      }

      id = R.id.cumob;
      TextView cumob = rootView.findViewById(id);
      if (cumob == null) {
        break missingId;
      }

      id = R.id.gmail;
      TextView gmail = rootView.findViewById(id);
      if (gmail == null) {
        break missingId;
      }

      id = R.id.img_bank;
      ImageView imgBank = rootView.findViewById(id);
      if (imgBank == null) {
        break missingId;
      }

      id = R.id.img_comentry;
      ImageView imgComentry = rootView.findViewById(id);
      if (imgComentry == null) {
        break missingId;
      }

      id = R.id.img_comstatus;
      ImageView imgComstatus = rootView.findViewById(id);
      if (imgComstatus == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = rootView.findViewById(id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.ll_bankdetail;
      LinearLayout llBankdetail = rootView.findViewById(id);
      if (llBankdetail == null) {
        break missingId;
      }

      id = R.id.ll_compentry;
      LinearLayout llCompentry = rootView.findViewById(id);
      if (llCompentry == null) {
        break missingId;
      }

      id = R.id.ll_compstatus;
      LinearLayout llCompstatus = rootView.findViewById(id);
      if (llCompstatus == null) {
        break missingId;
      }

      return new FragmentSupportBinding((LinearLayout) rootView, cuAddress, cumob, gmail, imgBank,
          imgComentry, imgComstatus, itemText, llBankdetail, llCompentry, llCompstatus);
    }
    // getResourceName yields the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
