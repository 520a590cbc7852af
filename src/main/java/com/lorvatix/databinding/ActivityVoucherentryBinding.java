/*
 * Keeps typed handles to fourteen views of the activity_voucherentry layout, whose root must be a
 * ScrollView. The inflate overloads build the tree and pass it to bind. bind can also be called on
 * its own with a tree that was inflated elsewhere. It resolves every id in a fixed order, stops at
 * the first one that is absent, and reports that id by its resource name. Only after all fourteen
 * lookups succeed does it cast the root and call the private constructor, so any instance holds a
 * complete set of non-null views.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/**
 * Each public field refers to a view inside the tree held by rootView; the object adds no state of
 * its own beyond these references.
 */
public final class ActivityVoucherentryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as AutoCompleteTextView, so the view with this id must be that class or a subclass; a
   * plain EditText there makes bind throw ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView autoCompleteTextView1;

  @NonNull
  public final EditText refno;

  @NonNull
  public final TextView removeVoucher;

  @NonNull
  public final TextView setVoucherdate;

  @NonNull
  public final TextView topupBal1;

  /**
   * The one container among the fields; every other handle is a text, edit or button view.
   */
  @NonNull
  public final LinearLayout topupLayout2;

  @NonNull
  public final TextView topupMcode;

  @NonNull
  public final TextView topupMob;

  @NonNull
  public final TextView topupName;

  @NonNull
  public final TextView topupOutstanding;

  @NonNull
  public final TextView txtBal;

  @NonNull
  public final EditText voucherAmount;

  @NonNull
  public final Button voucherButton;

  @NonNull
  public final EditText voucherRemarks;

  /**
   * Fourteen views follow the root in the same order as the fields; the call in bind must keep
   * that order because many neighbours share the TextView or EditText type.
   */
  private ActivityVoucherentryBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView1, @NonNull EditText refno,
      @NonNull TextView removeVoucher, @NonNull TextView setVoucherdate, @NonNull TextView topupBal1,
      @NonNull LinearLayout topupLayout2, @NonNull TextView topupMcode, @NonNull TextView topupMob,
      @NonNull TextView topupName, @NonNull TextView topupOutstanding, @NonNull TextView txtBal,
      @NonNull EditText voucherAmount, @NonNull Button voucherButton,
      @NonNull EditText voucherRemarks) {
    this.rootView = rootView;
    this.autoCompleteTextView1 = autoCompleteTextView1;
    this.refno = refno;
    this.removeVoucher = removeVoucher;
    this.setVoucherdate = setVoucherdate;
    this.topupBal1 = topupBal1;
    this.topupLayout2 = topupLayout2;
    this.topupMcode = topupMcode;
    this.topupMob = topupMob;
    this.topupName = topupName;
    this.topupOutstanding = topupOutstanding;
    this.txtBal = txtBal;
    this.voucherAmount = voucherAmount;
    this.voucherButton = voucherButton;
    this.voucherRemarks = voucherRemarks;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // getRoot returns the ScrollView itself, and all fourteen fields are found somewhere beneath
    // it.
    return rootView;
  }

  @NonNull
  public static ActivityVoucherentryBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and false, so it never touches a parent and
    // returns a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses false for attaching, so the returned view is the layout root and not
    // parent. Adding it to parent afterwards, when asked, keeps that root for bind; asking with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_voucherentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherentryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // findViewById also matches rootView itself, so a required id would be found even if it sat on
    // the ScrollView root.
    missingId: {
      id = R.id.autoCompleteTextView1;
      AutoCompleteTextView autoCompleteTextView1 = rootView.findViewById(id);
      if (autoCompleteTextView1 == null) {
        break missingId;
      }

      id = R.id.refno;
      EditText refno = rootView.findViewById(id);
      if (refno == null) {
        break missingId;
      }

      id = R.id.removeVoucher;
      TextView removeVoucher = rootView.findViewById(id);
      if (removeVoucher == null) {
        break missingId;
      }

      id = R.id.setVoucherdate;
      TextView setVoucherdate = rootView.findViewById(id);
      if (setVoucherdate == null) {
        break missingId;
      }

      id = R.id.topup_bal1;
      TextView topupBal1 = rootView.findViewById(id);
      if (topupBal1 == null) {
        break missingId;
      }

      id = R.id.topup_layout2;
      // This is the only lookup that expects a LinearLayout, so a view of another type under
      // topup_layout2 fails here with ClassCastException instead of reaching the missing-id path.
      LinearLayout topupLayout2 = rootView.findViewById(id);
      if (topupLayout2 == null) {
        break missingId;
      }

      id = R.id.topup_mcode;
      TextView topupMcode = rootView.findViewById(id);
      if (topupMcode == null) {
        break missingId;
      }

      id = R.id.topup_mob;
      TextView topupMob = rootView.findViewById(id);
      if (topupMob == null) {
        break missingId;
      }

      id = R.id.topup_name;
      TextView topupName = rootView.findViewById(id);
      if (topupName == null) {
        break missingId;
      }

      id = R.id.topup_outstanding;
      TextView topupOutstanding = rootView.findViewById(id);
      if (topupOutstanding == null) {
        break missingId;
      }

      id = R.id.txt_bal;
      TextView txtBal = rootView.findViewById(id);
      if (txtBal == null) {
        break missingId;
      }

      id = R.id.voucher_amount;
      EditText voucherAmount = rootView.findViewById(id);
      if (voucherAmount == null) {
        break missingId;
      }

      id = R.id.voucher_button;
      // The button is looked up near the end, so if an earlier id is also absent, that earlier id
      // is the one reported.
      Button voucherButton = rootView.findViewById(id);
      if (voucherButton == null) {
        break missingId;
      }

      id = R.id.voucher_remarks;
      EditText voucherRemarks = rootView.findViewById(id);
      if (voucherRemarks == null) {
        break missingId;
      }

      // The ScrollView cast comes only after all fourteen lookups, so a tree with a wrong root
      // type and a missing view reports the missing view first.
      return new ActivityVoucherentryBinding((ScrollView) rootView, autoCompleteTextView1, refno,
          removeVoucher, setVoucherdate, topupBal1, topupLayout2, topupMcode, topupMob, topupName,
          topupOutstanding, txtBal, voucherAmount, voucherButton, voucherRemarks);
    }
    // Only reached through a break, so id is the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
