/*
 * Provides typed references to the activity_selfbankmaster form, which has account name, number
 * and type, bank picker, branch, IFSC field, UPI checkbox and UPI input wrapper, all under a
 * ScrollView root. Callers get an instance from inflate, which creates the view tree, or from
 * bind, which accepts an existing root. bind looks up each child in order and builds the holder
 * only if every one is present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.lorvatix.R;

public final class ActivitySelfbankmasterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText AccountName;

  @NonNull
  public final EditText AccountNo;

  @NonNull
  public final EditText accType;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final EditText branchName;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText ifscCode;

  /**
   * upichk is the checkbox, and upiid is the TextInputLayout wrapper rather than the inner field.
   * The typed UPI text is reached through upiid.getEditText().
   */
  @NonNull
  public final AppCompatCheckBox upichk;

  @NonNull
  public final TextInputLayout upiid;

  private ActivitySelfbankmasterBinding(@NonNull ScrollView rootView,
      @NonNull EditText AccountName, @NonNull EditText AccountNo, @NonNull EditText accType,
      @NonNull AutoCompleteTextView bankList, @NonNull EditText branchName,
      @NonNull Button btnSubmit, @NonNull EditText ifscCode, @NonNull AppCompatCheckBox upichk,
      @NonNull TextInputLayout upiid) {
    this.rootView = rootView;
    this.AccountName = AccountName;
    this.AccountNo = AccountNo;
    this.accType = accType;
    this.bankList = bankList;
    this.branchName = branchName;
    this.btnSubmit = btnSubmit;
    this.ifscCode = ifscCode;
    this.upichk = upichk;
    this.upiid = upiid;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfbankmasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfbankmasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends its layout params to the root during inflation. The inflater does not attach
    // the root; the branch below adds it when asked.
    View root = inflater.inflate(R.layout.activity_selfbankmaster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfbankmasterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // The order of the steps decides which id is reported. If accType and upiid were both absent,
    // only accType would appear in the error.
    missingId: {
      id = R.id.AccountName;
      EditText AccountName = rootView.findViewById(id);
      if (AccountName == null) {
        break missingId;
      }

      id = R.id.AccountNo;
      EditText AccountNo = rootView.findViewById(id);
      if (AccountNo == null) {
        break missingId;
      }

      id = R.id.accType;
      EditText accType = rootView.findViewById(id);
      if (accType == null) {
        break missingId;
      }

      id = R.id.bankList;
      AutoCompleteTextView bankList = rootView.findViewById(id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.branchName;
      EditText branchName = rootView.findViewById(id);
      if (branchName == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ifscCode;
      EditText ifscCode = rootView.findViewById(id);
      if (ifscCode == null) {
        break missingId;
      }

      id = R.id.upichk;
      AppCompatCheckBox upichk = rootView.findViewById(id);
      if (upichk == null) {
        break missingId;
      }

      // The lookup is typed as TextInputLayout, so the layout must give this id to the wrapper
      // view, not to the text field inside it.
      id = R.id.upiid;
      TextInputLayout upiid = rootView.findViewById(id);
      if (upiid == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView. Any other root type throws
      // ClassCastException before any binding is returned.
      return new ActivitySelfbankmasterBinding((ScrollView) rootView, AccountName, AccountNo,
          accType, bankList, branchName, btnSubmit, ifscCode, upichk, upiid);
    }
    // getResourceName turns the failing integer into its readable resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
