/*
 * Gives typed access to the twelve named child views of the activity_aeps_settelment layout, whose
 * root is a ScrollView. inflate builds the tree from the layout resource and hands its root to
 * bind, and bind may also be called on an existing tree. bind looks each child up by id from acno
 * through selfbank in that order, and the first one not found ends the search with a
 * NullPointerException naming its id. Only when all twelve are found is the root cast and the
 * instance built, so the fields are never left partly set.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityAepsSettelmentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; unlike the other fields it is not looked up but
   * taken from the view passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText acno;

  @NonNull
  public final EditText avamount;

  @NonNull
  public final LinearLayout bankLayout;

  @NonNull
  public final Spinner bankOption;

  @NonNull
  public final Button buttonSubmit;

  /**
   * Despite its name this is a LinearLayout; the RadioGroup holding rdBank and rdWallet candidates
   * is the separate radioGroup1 field.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdBank;

  @NonNull
  public final RadioButton rdWallet;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final EditText samount;

  @NonNull
  public final TextView selfbank;

  private ActivityAepsSettelmentBinding(@NonNull ScrollView rootView, @NonNull EditText acno,
      @NonNull EditText avamount, @NonNull LinearLayout bankLayout, @NonNull Spinner bankOption,
      @NonNull Button buttonSubmit, @NonNull LinearLayout radioGroup,
      @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdBank, @NonNull RadioButton rdWallet,
      @NonNull EditText remarks, @NonNull EditText samount, @NonNull TextView selfbank) {
    this.rootView = rootView;
    this.acno = acno;
    this.avamount = avamount;
    this.bankLayout = bankLayout;
    this.bankOption = bankOption;
    this.buttonSubmit = buttonSubmit;
    this.radioGroup = radioGroup;
    this.radioGroup1 = radioGroup1;
    this.rdBank = rdBank;
    this.rdWallet = rdWallet;
    this.remarks = remarks;
    this.samount = samount;
    this.selfbank = selfbank;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAepsSettelmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAepsSettelmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is not attached during inflation, so the view returned is the layout's own root;
    // the parent, if any, only shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_aeps_settelment, parent, false);
    // parent is dereferenced here, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAepsSettelmentBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it holds the id of the view that was
    // missing, and later ids are never searched.
    missingId: {
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth under the ScrollView.
      id = R.id.acno;
      EditText acno = rootView.findViewById(id);
      if (acno == null) {
        break missingId;
      }

      id = R.id.avamount;
      EditText avamount = rootView.findViewById(id);
      if (avamount == null) {
        break missingId;
      }

      id = R.id.bankLayout;
      LinearLayout bankLayout = rootView.findViewById(id);
      if (bankLayout == null) {
        break missingId;
      }

      id = R.id.bankOption;
      Spinner bankOption = rootView.findViewById(id);
      if (bankOption == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      LinearLayout radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = rootView.findViewById(id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.rd_bank;
      RadioButton rdBank = rootView.findViewById(id);
      if (rdBank == null) {
        break missingId;
      }

      id = R.id.rd_wallet;
      RadioButton rdWallet = rootView.findViewById(id);
      if (rdWallet == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.samount;
      EditText samount = rootView.findViewById(id);
      if (samount == null) {
        break missingId;
      }

      id = R.id.selfbank;
      TextView selfbank = rootView.findViewById(id);
      if (selfbank == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, after every lookup succeeds, so a root of the wrong
      // type surfaces as ClassCastException rather than as a missing-id error.
      return new ActivityAepsSettelmentBinding((ScrollView) rootView, acno, avamount, bankLayout,
          bankOption, buttonSubmit, radioGroup, radioGroup1, rdBank, rdWallet, remarks, samount,
          selfbank);
    }
    // Example: if bankOption is absent, acno, avamount and bankLayout are found first, id stays at
    // R.id.bankOption, and the thrown message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
