/*
 * Binds the top-up transfer layout to typed fields. inflate builds
 * R.layout.activity_topup_transfer under an optional parent and passes the resulting root to bind.
 * bind finds thirteen required children by id: three text inputs, an auto-complete field, a
 * checkbox, a button, a nested LinearLayout and six text views. It stores them with the ScrollView
 * root. A returned binding therefore always has every field set. If a child is absent, bind throws
 * instead, naming the first absent id in its lookup order.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityTopupTransferBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to ScrollView; getRoot returns it unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView1;

  @NonNull
  public final EditText edtRemarks;

  /**
   * Declared as AppCompatCheckBox, so the view with id generate_voucher must be that class or a
   * subclass. Any other type fails with ClassCastException at its assignment in bind.
   */
  @NonNull
  public final AppCompatCheckBox generateVoucher;

  @NonNull
  public final EditText smspin;

  @NonNull
  public final EditText topupAmnt;

  @NonNull
  public final TextView topupBal1;

  @NonNull
  public final Button topupButton;

  /**
   * Exposed as a container, so callers can reach it directly without a second lookup.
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

  /**
   * Private; instances come only from bind, after every required view was found.
   */
  private ActivityTopupTransferBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView1, @NonNull EditText edtRemarks,
      @NonNull AppCompatCheckBox generateVoucher, @NonNull EditText smspin,
      @NonNull EditText topupAmnt, @NonNull TextView topupBal1, @NonNull Button topupButton,
      @NonNull LinearLayout topupLayout2, @NonNull TextView topupMcode, @NonNull TextView topupMob,
      @NonNull TextView topupName, @NonNull TextView topupOutstanding, @NonNull TextView txtBal) {
    this.rootView = rootView;
    this.autoCompleteTextView1 = autoCompleteTextView1;
    this.edtRemarks = edtRemarks;
    this.generateVoucher = generateVoucher;
    this.smspin = smspin;
    this.topupAmnt = topupAmnt;
    this.topupBal1 = topupBal1;
    this.topupButton = topupButton;
    this.topupLayout2 = topupLayout2;
    this.topupMcode = topupMcode;
    this.topupMob = topupMob;
    this.topupName = topupName;
    this.topupOutstanding = topupOutstanding;
    this.txtBal = txtBal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopupTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopupTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root, while parent, when given, still supplies
    // layout params. Attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_topup_transfer, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopupTransferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each lookup so the exception below can name the view that was not found.
    missingId: {
      id = R.id.autoCompleteTextView1;
      AutoCompleteTextView autoCompleteTextView1 = rootView.findViewById(id);
      if (autoCompleteTextView1 == null) {
        break missingId;
      }

      id = R.id.edtRemarks;
      EditText edtRemarks = rootView.findViewById(id);
      if (edtRemarks == null) {
        break missingId;
      }

      // For example, if autoCompleteTextView1 and edtRemarks are found but generate_voucher is
      // absent, the break leaves id equal to R.id.generate_voucher. The message names it, and
      // smspin and the later views are never searched.
      id = R.id.generate_voucher;
      AppCompatCheckBox generateVoucher = rootView.findViewById(id);
      if (generateVoucher == null) {
        break missingId;
      }

      id = R.id.smspin;
      EditText smspin = rootView.findViewById(id);
      if (smspin == null) {
        break missingId;
      }

      id = R.id.topup_amnt;
      EditText topupAmnt = rootView.findViewById(id);
      if (topupAmnt == null) {
        break missingId;
      }

      id = R.id.topup_bal1;
      TextView topupBal1 = rootView.findViewById(id);
      if (topupBal1 == null) {
        break missingId;
      }

      id = R.id.topup_button;
      Button topupButton = rootView.findViewById(id);
      if (topupButton == null) {
        break missingId;
      }

      id = R.id.topup_layout2;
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

      // Reached only after all thirteen lookups succeeded. The root must be a ScrollView, or the
      // cast throws ClassCastException.
      return new ActivityTopupTransferBinding((ScrollView) rootView, autoCompleteTextView1,
          edtRemarks, generateVoucher, smspin, topupAmnt, topupBal1, topupButton, topupLayout2,
          topupMcode, topupMob, topupName, topupOutstanding, txtBal);
    }
    // Converts the numeric id to its "package:id/name" form for the message.
    // Resources.NotFoundException results if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
