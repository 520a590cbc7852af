/*
 * Holds typed references to the fifteen child views of the topuprequest layout under a ScrollView
 * root: four EditTexts, two Spinners, a Button, three LinearLayouts, a RadioGroup with two
 * RadioButtons, an ImageView and a TextView. Both inflate overloads create the layout and pass the
 * root to bind, which looks each child up by ID in field order and builds the immutable holder
 * through the private constructor. bind throws at the first missing child, so a returned binding
 * has every field set.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class TopuprequestBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText RefNo;

  @NonNull
  public final EditText amount;

  @NonNull
  public final Spinner bankOption;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final EditText etSmspin;

  @NonNull
  public final LinearLayout llbankoption;

  @NonNull
  public final Spinner paymentOption;

  /**
   * Typed as LinearLayout and found by R.id.radio_group; the RadioGroup view of the layout is
   * radioGroup1.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdAdmin;

  @NonNull
  public final RadioButton rdParent;

  @NonNull
  public final ImageView receiptImage;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final TextView txtbankOption;

  @NonNull
  public final LinearLayout uploadLayout;

  private TopuprequestBinding(@NonNull ScrollView rootView, @NonNull EditText RefNo,
      @NonNull EditText amount, @NonNull Spinner bankOption, @NonNull Button buttonSubmit,
      @NonNull EditText etSmspin, @NonNull LinearLayout llbankoption, @NonNull Spinner paymentOption,
      @NonNull LinearLayout radioGroup, @NonNull RadioGroup radioGroup1,
      @NonNull RadioButton rdAdmin, @NonNull RadioButton rdParent, @NonNull ImageView receiptImage,
      @NonNull EditText remarks, @NonNull TextView txtbankOption,
      @NonNull LinearLayout uploadLayout) {
    this.rootView = rootView;
    this.RefNo = RefNo;
    this.amount = amount;
    this.bankOption = bankOption;
    this.buttonSubmit = buttonSubmit;
    this.etSmspin = etSmspin;
    this.llbankoption = llbankoption;
    this.paymentOption = paymentOption;
    this.radioGroup = radioGroup;
    this.radioGroup1 = radioGroup1;
    this.rdAdmin = rdAdmin;
    this.rdParent = rdParent;
    this.receiptImage = receiptImage;
    this.remarks = remarks;
    this.txtbankOption = txtbankOption;
    this.uploadLayout = uploadLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TopuprequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopuprequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the ScrollView root rather than the
    // parent. Attaching through addView follows and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.topuprequest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopuprequestBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // Each lookup writes its ID to id first, and the first null result breaks out with id still
    // set. For example, a missing amount field is reported as R.id.amount and the thirteen later
    // lookups are skipped.
    missingId: {
      id = R.id.RefNo;
      EditText RefNo = rootView.findViewById(id);
      if (RefNo == null) {
        break missingId;
      }

      id = R.id.amount;
      EditText amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.bank_option;
      Spinner bankOption = rootView.findViewById(id);
      if (bankOption == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.et_smspin;
      EditText etSmspin = rootView.findViewById(id);
      if (etSmspin == null) {
        break missingId;
      }

      id = R.id.llbankoption;
      LinearLayout llbankoption = rootView.findViewById(id);
      if (llbankoption == null) {
        break missingId;
      }

      id = R.id.payment_option;
      Spinner paymentOption = rootView.findViewById(id);
      if (paymentOption == null) {
        break missingId;
      }

      id = R.id.radio_group;
      // The assignment casts the found view to LinearLayout, so a view with this ID of another
      // type raises ClassCastException rather than the missing-view error.
      LinearLayout radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_group1;
      // The RadioGroup and the RadioButtons rdAdmin and rdParent are each found by their own ID;
      // bind does not check that the buttons sit inside this group.
      RadioGroup radioGroup1 = rootView.findViewById(id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.rdAdmin;
      RadioButton rdAdmin = rootView.findViewById(id);
      if (rdAdmin == null) {
        break missingId;
      }

      id = R.id.rdParent;
      RadioButton rdParent = rootView.findViewById(id);
      if (rdParent == null) {
        break missingId;
      }

      id = R.id.receiptImage;
      ImageView receiptImage = rootView.findViewById(id);
      if (receiptImage == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.txtbank_option;
      TextView txtbankOption = rootView.findViewById(id);
      if (txtbankOption == null) {
        break missingId;
      }

      id = R.id.upload_layout;
      LinearLayout uploadLayout = rootView.findViewById(id);
      if (uploadLayout == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all fifteen lookups succeed and throws
      // ClassCastException for any other root type.
      return new TopuprequestBinding((ScrollView) rootView, RefNo, amount, bankOption, buttonSubmit,
          etSmspin, llbankoption, paymentOption, radioGroup, radioGroup1, rdAdmin, rdParent,
          receiptImage, remarks, txtbankOption, uploadLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, giving a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
