/*
 * Binds the fund_aeps_settelment layout, whose root is a ScrollView. inflate builds the tree, and
 * bind resolves fourteen child views by id and stores them in public final fields. The views
 * include four EditTexts, two Spinners, a RadioGroup, three RadioButtons and a submit Button. bind
 * returns a holder only when all of them exist; otherwise it throws, naming the first missing id.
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

/**
 * No public constructor exists, so each instance has passed bind's null checks.
 */
public final class FundAepsSettelmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText acno;

  @NonNull
  public final EditText avamount;

  @NonNull
  public final LinearLayout bankLayout;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final Spinner paymentmode;

  /**
   * This field is typed LinearLayout, not RadioGroup. The RadioGroup view is radioGroup1, so code
   * that needs the checked button must use that field.
   */
  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdBank;

  @NonNull
  public final RadioButton rdParent;

  @NonNull
  public final RadioButton rdWallet;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final EditText samount;

  @NonNull
  public final TextView selfbank;

  @NonNull
  public final Spinner spBankOption;

  /**
   * Stores the arguments by position. Several share a type (four EditTexts, two Spinners, three
   * RadioButtons), so reordering them would compile and silently mix up the fields.
   */
  private FundAepsSettelmentBinding(@NonNull ScrollView rootView, @NonNull EditText acno,
      @NonNull EditText avamount, @NonNull LinearLayout bankLayout, @NonNull Button buttonSubmit,
      @NonNull Spinner paymentmode, @NonNull LinearLayout radioGroup,
      @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdBank, @NonNull RadioButton rdParent,
      @NonNull RadioButton rdWallet, @NonNull EditText remarks, @NonNull EditText samount,
      @NonNull TextView selfbank, @NonNull Spinner spBankOption) {
    this.rootView = rootView;
    this.acno = acno;
    this.avamount = avamount;
    this.bankLayout = bankLayout;
    this.buttonSubmit = buttonSubmit;
    this.paymentmode = paymentmode;
    this.radioGroup = radioGroup;
    this.radioGroup1 = radioGroup1;
    this.rdBank = rdBank;
    this.rdParent = rdParent;
    this.rdWallet = rdWallet;
    this.remarks = remarks;
    this.samount = samount;
    this.selfbank = selfbank;
    this.spBankOption = spBankOption;
  }

  /**
   * Returns the ScrollView that bind cast from its argument.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for a tree that is not attached to any container.
   */
  @NonNull
  public static FundAepsSettelmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundAepsSettelmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters only; attaching, if asked for, is the explicit
    // addView below.
    View root = inflater.inflate(R.layout.fund_aeps_settelment, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the fourteen ids in declaration order, then casts rootView to ScrollView, throwing
   * ClassCastException if the root is any other view type.
   */
  @NonNull
  public static FundAepsSettelmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block with id naming the failed view. For example, a
    // layout lacking rd_parent stops here after rd_bank succeeds, never searches rd_wallet or the
    // ids after it, and reports rd_parent.
    missingId: {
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

      id = R.id.button_submit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.paymentmode;
      Spinner paymentmode = rootView.findViewById(id);
      if (paymentmode == null) {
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

      id = R.id.rd_parent;
      RadioButton rdParent = rootView.findViewById(id);
      if (rdParent == null) {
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

      id = R.id.sp_bankOption;
      Spinner spBankOption = rootView.findViewById(id);
      if (spBankOption == null) {
        break missingId;
      }

      return new FundAepsSettelmentBinding((ScrollView) rootView, acno, avamount, bankLayout,
          buttonSubmit, paymentmode, radioGroup, radioGroup1, rdBank, rdParent, rdWallet, remarks,
          samount, selfbank, spBankOption);
    }
    // Turns the id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
