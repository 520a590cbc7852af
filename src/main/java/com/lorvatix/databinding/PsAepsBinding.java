/*
 * Gives typed access to the views of the ps_aeps layout, whose root must be a ScrollView. Either
 * inflate overload builds the tree from R.layout.ps_aeps and hands it to bind. bind looks up all
 * seventeen child views by id and passes them, with the root, to the private constructor. Callers
 * that already hold an inflated tree can call bind directly. The object keeps only these final
 * references, so each call returns a new binding over whatever tree it was given.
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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/**
 * Each public field is one child view of the layout and is non-null once an instance exists,
 * because bind never constructs the object when a lookup fails.
 */
public final class PsAepsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button aepsaddmoneyBtn;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final LinearLayout llbank;

  @NonNull
  public final LinearLayout llcapturebutton;

  @NonNull
  public final EditText psetMobile;

  @NonNull
  public final EditText psetRemarks;

  @NonNull
  public final EditText psetUid;

  @NonNull
  public final EditText psetWalletamount;

  @NonNull
  public final Spinner psserviceOption;

  @NonNull
  public final Spinner spTrntype;

  @NonNull
  public final TableRow trbankdetails;

  @NonNull
  public final TextView tvcustcap;

  @NonNull
  public final TextView tvmemberonboard;

  @NonNull
  public final TextView txnaction;

  @NonNull
  public final TextView txnbank;

  /**
   * Private, so bind is the only route to an instance, and bind passes only references it has
   * checked for null.
   */
  private PsAepsBinding(@NonNull ScrollView rootView, @NonNull Button aepsaddmoneyBtn,
      @NonNull AutoCompleteTextView bankList, @NonNull Button buttonConfirm,
      @NonNull TableLayout cardTable2, @NonNull LinearLayout llbank,
      @NonNull LinearLayout llcapturebutton, @NonNull EditText psetMobile,
      @NonNull EditText psetRemarks, @NonNull EditText psetUid, @NonNull EditText psetWalletamount,
      @NonNull Spinner psserviceOption, @NonNull Spinner spTrntype,
      @NonNull TableRow trbankdetails, @NonNull TextView tvcustcap,
      @NonNull TextView tvmemberonboard, @NonNull TextView txnaction, @NonNull TextView txnbank) {
    this.rootView = rootView;
    this.aepsaddmoneyBtn = aepsaddmoneyBtn;
    this.bankList = bankList;
    this.buttonConfirm = buttonConfirm;
    this.cardTable2 = cardTable2;
    this.llbank = llbank;
    this.llcapturebutton = llcapturebutton;
    this.psetMobile = psetMobile;
    this.psetRemarks = psetRemarks;
    this.psetUid = psetUid;
    this.psetWalletamount = psetWalletamount;
    this.psserviceOption = psserviceOption;
    this.spTrntype = spTrntype;
    this.trbankdetails = trbankdetails;
    this.tvcustcap = tvcustcap;
    this.tvmemberonboard = tvmemberonboard;
    this.txnaction = txnaction;
    this.txnbank = txnbank;
  }

  /**
   * Returns the same ScrollView that bind received; unless inflate attached it, adding it to a
   * parent or window is left to the caller.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PsAepsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsAepsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params for the root without attaching it,
    // and makes inflate return the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.ps_aeps, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a tree with a missing view has already been added to the
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Checks children in a fixed order and stops at the first absent one, so only that id is
   * reported even if several are missing. findViewById searches the root and all its descendants,
   * so a matching id anywhere in the tree passes the check.
   */
  @NonNull
  public static PsAepsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.aepsaddmoney_btn;
      Button aepsaddmoneyBtn = rootView.findViewById(id);
      if (aepsaddmoneyBtn == null) {
        break missingId;
      }

      id = R.id.bankList;
      AutoCompleteTextView bankList = rootView.findViewById(id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.cardTable2;
      TableLayout cardTable2 = rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.llbank;
      LinearLayout llbank = rootView.findViewById(id);
      if (llbank == null) {
        break missingId;
      }

      id = R.id.llcapturebutton;
      LinearLayout llcapturebutton = rootView.findViewById(id);
      if (llcapturebutton == null) {
        break missingId;
      }

      id = R.id.pset_mobile;
      EditText psetMobile = rootView.findViewById(id);
      if (psetMobile == null) {
        break missingId;
      }

      id = R.id.pset_remarks;
      EditText psetRemarks = rootView.findViewById(id);
      if (psetRemarks == null) {
        break missingId;
      }

      id = R.id.pset_uid;
      EditText psetUid = rootView.findViewById(id);
      if (psetUid == null) {
        break missingId;
      }

      id = R.id.pset_walletamount;
      EditText psetWalletamount = rootView.findViewById(id);
      if (psetWalletamount == null) {
        break missingId;
      }

      id = R.id.psserviceOption;
      Spinner psserviceOption = rootView.findViewById(id);
      if (psserviceOption == null) {
        break missingId;
      }

      id = R.id.sp_trntype;
      Spinner spTrntype = rootView.findViewById(id);
      if (spTrntype == null) {
        break missingId;
      }

      id = R.id.trbankdetails;
      TableRow trbankdetails = rootView.findViewById(id);
      if (trbankdetails == null) {
        break missingId;
      }

      id = R.id.tvcustcap;
      TextView tvcustcap = rootView.findViewById(id);
      if (tvcustcap == null) {
        break missingId;
      }

      id = R.id.tvmemberonboard;
      TextView tvmemberonboard = rootView.findViewById(id);
      if (tvmemberonboard == null) {
        break missingId;
      }

      id = R.id.txnaction;
      TextView txnaction = rootView.findViewById(id);
      if (txnaction == null) {
        break missingId;
      }

      id = R.id.txnbank;
      TextView txnbank = rootView.findViewById(id);
      if (txnbank == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast still throws
      // ClassCastException if the root of the given tree is not a ScrollView.
      return new PsAepsBinding((ScrollView) rootView, aepsaddmoneyBtn, bankList, buttonConfirm,
          cardTable2, llbank, llcapturebutton, psetMobile, psetRemarks, psetUid, psetWalletamount,
          psserviceOption, spTrntype, trbankdetails, tvcustcap, tvmemberonboard, txnaction,
          txnbank);
    }
    // Turns the numeric id into its full resource name, in the form package:type/entry, so a tree
    // lacking txnbank gives a message ending in id/txnbank.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is created; the caller gets this exception instead of an object with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
