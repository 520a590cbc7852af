/*
 * Binds the ledger_cust_row layout to typed fields: a table and five text views under a
 * LinearLayout root. Either inflate variant builds the view tree and passes its root to bind. bind
 * resolves each child by id once and throws on the first it cannot find, so a constructed binding
 * always holds all six views.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class LedgerCustRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView perticular;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtCr;

  @NonNull
  public final TextView txtDr;

  private LedgerCustRowBinding(@NonNull LinearLayout rootView, @NonNull TableLayout cardTable2,
      @NonNull TextView perticular, @NonNull TextView trndate, @NonNull TextView txtBalance,
      @NonNull TextView txtCr, @NonNull TextView txtDr) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.perticular = perticular;
    this.trndate = trndate;
    this.txtBalance = txtBalance;
    this.txtCr = txtCr;
    this.txtDr = txtDr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LedgerCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LedgerCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only lets the inflater derive layout parameters from it; attaching
    // happens below. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.ledger_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LedgerCustRowBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with its id, which is reported below.
    int id;
    // Lookups run in field order, so if both cardTable2 and trndate are absent the message names
    // cardTable2.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.perticular;
      TextView perticular = rootView.findViewById(id);
      if (perticular == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = rootView.findViewById(id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.txtBalance;
      TextView txtBalance = rootView.findViewById(id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.txt_cr;
      TextView txtCr = rootView.findViewById(id);
      if (txtCr == null) {
        break missingId;
      }

      id = R.id.txt_dr;
      TextView txtDr = rootView.findViewById(id);
      if (txtDr == null) {
        break missingId;
      }

      return new LedgerCustRowBinding((LinearLayout) rootView, cardTable2, perticular, trndate,
          txtBalance, txtCr, txtDr);
    }
    // getResourceName turns the integer id into its full resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
