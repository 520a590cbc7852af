/*
 * Holds typed references to the views of the selfbank layout: five EditText inputs, an
 * AutoCompleteTextView and a Button under a ConstraintLayout root. Both inflate overloads create
 * the layout and pass its root to bind, which looks up every child by ID and builds the immutable
 * holder through the private constructor. bind either returns a binding with every field set or
 * throws, so callers never get a partly filled one.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class SelfbankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText accType;

  @NonNull
  public final EditText accnm;

  @NonNull
  public final EditText accno;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final EditText branch;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final EditText ifsc;

  private SelfbankBinding(@NonNull ConstraintLayout rootView, @NonNull EditText accType,
      @NonNull EditText accnm, @NonNull EditText accno, @NonNull AutoCompleteTextView bankList,
      @NonNull EditText branch, @NonNull Button btnSumbit, @NonNull EditText ifsc) {
    this.rootView = rootView;
    this.accType = accType;
    this.accnm = accnm;
    this.accno = accno;
    this.bankList = bankList;
    this.branch = branch;
    this.btnSumbit = btnSumbit;
    this.ifsc = ifsc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfbankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfbankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params while
    // the call still returns the layout's own root; attaching then happens separately and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.selfbank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfbankBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // id is set before each lookup, so a null result breaks out with id still naming that view;
    // for example, a missing accno exits with id equal to R.id.accno.
    missingId: {
      id = R.id.accType;
      EditText accType = rootView.findViewById(id);
      if (accType == null) {
        break missingId;
      }

      id = R.id.accnm;
      EditText accnm = rootView.findViewById(id);
      if (accnm == null) {
        break missingId;
      }

      id = R.id.accno;
      EditText accno = rootView.findViewById(id);
      if (accno == null) {
        break missingId;
      }

      id = R.id.bank_list;
      AutoCompleteTextView bankList = rootView.findViewById(id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.branch;
      EditText branch = rootView.findViewById(id);
      if (branch == null) {
        break missingId;
      }

      id = R.id.btn_sumbit;
      Button btnSumbit = rootView.findViewById(id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.ifsc;
      EditText ifsc = rootView.findViewById(id);
      if (ifsc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view is not a ConstraintLayout, and it runs only
      // after all seven children were found.
      return new SelfbankBinding((ConstraintLayout) rootView, accType, accnm, accno, bankList,
          branch, btnSumbit, ifsc);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
