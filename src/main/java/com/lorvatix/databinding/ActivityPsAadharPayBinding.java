/*
 * Exposes typed fields for the activity_ps_aadhar_pay layout, whose root is a ScrollView. Either
 * inflate overload creates the layout and hands its root to bind, and bind can also take a root
 * that was inflated elsewhere. bind checks twelve child IDs one after another and throws a
 * NullPointerException naming the first absent one, so any returned instance has every field set.
 * The root is cast to ScrollView without a check and is stored twice, as rootView and as Scroll.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityPsAadharPayBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The same ScrollView that getRoot returns; bind assigns it from the root itself rather than by
   * looking up an ID.
   */
  @NonNull
  public final ScrollView Scroll;

  @NonNull
  public final EditText aadharno;

  @NonNull
  public final EditText amount;

  @NonNull
  public final AutoCompleteTextView bankList;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final LinearLayout llbank;

  @NonNull
  public final EditText mobileno;

  @NonNull
  public final Spinner serviceOption;

  @NonNull
  public final TextView tvmemonboard;

  @NonNull
  public final TextView txnaction;

  @NonNull
  public final TextView txnbank;

  /**
   * Private, so the only way to get an instance is through bind, which passes the constructor
   * non-null views only.
   */
  private ActivityPsAadharPayBinding(@NonNull ScrollView rootView, @NonNull ScrollView Scroll,
      @NonNull EditText aadharno, @NonNull EditText amount, @NonNull AutoCompleteTextView bankList,
      @NonNull Button buttonConfirm, @NonNull Button buttonSubmit, @NonNull TableLayout cardTable2,
      @NonNull LinearLayout llbank, @NonNull EditText mobileno, @NonNull Spinner serviceOption,
      @NonNull TextView tvmemonboard, @NonNull TextView txnaction, @NonNull TextView txnbank) {
    this.rootView = rootView;
    this.Scroll = Scroll;
    this.aadharno = aadharno;
    this.amount = amount;
    this.bankList = bankList;
    this.buttonConfirm = buttonConfirm;
    this.buttonSubmit = buttonSubmit;
    this.cardTable2 = cardTable2;
    this.llbank = llbank;
    this.mobileno = mobileno;
    this.serviceOption = serviceOption;
    this.tvmemonboard = tvmemonboard;
    this.txnaction = txnaction;
    this.txnbank = txnbank;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPsAadharPayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root has no parent layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPsAadharPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the ScrollView root that bind expects,
    // not the parent.
    View root = inflater.inflate(R.layout.activity_ps_aadhar_pay, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent. The view is appended after the parent's existing
      // children and keeps the layout params built during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPsAadharPayBinding bind(@NonNull View rootView) {
    // Lives outside the labelled block so that a break leaves the ID of the failed lookup
    // available for the exception message.
    int id;
    missingId: {
      // Cast before any lookup, so a non-ScrollView root fails at once with a ClassCastException.
      ScrollView Scroll = (ScrollView) rootView;

      id = R.id.aadharno;
      EditText aadharno = rootView.findViewById(id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.amount;
      EditText amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.bank_list;
      // Typed as AutoCompleteTextView; a view of another class under bank_list raises a
      // ClassCastException here instead of the missing-view error.
      AutoCompleteTextView bankList = rootView.findViewById(id);
      if (bankList == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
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

      id = R.id.mobileno;
      EditText mobileno = rootView.findViewById(id);
      if (mobileno == null) {
        break missingId;
      }

      id = R.id.serviceOption;
      Spinner serviceOption = rootView.findViewById(id);
      if (serviceOption == null) {
        break missingId;
      }

      id = R.id.tvmemonboard;
      TextView tvmemonboard = rootView.findViewById(id);
      if (tvmemonboard == null) {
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

      return new ActivityPsAadharPayBinding((ScrollView) rootView, Scroll, aadharno, amount,
          bankList, buttonConfirm, buttonSubmit, cardTable2, llbank, mobileno, serviceOption,
          tvmemonboard, txnaction, txnbank);
    }
    // Only a break from the block reaches this line. The resource name turns the stored ID into
    // readable text, for example package:id/txnbank.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
