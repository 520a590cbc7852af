/*
 * Binds the ledger_custom_row layout to six typed text views under a LinearLayout root. The
 * inflate overloads create the tree and delegate to bind, which looks each view up once by id in a
 * fixed order. The instance is built only after all six are found, so no field is ever null.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class LedgerCustomRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView credit;

  @NonNull
  public final TextView debit;

  @NonNull
  public final TextView particulars;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView txtcredit;

  @NonNull
  public final TextView txtdebit;

  private LedgerCustomRowBinding(@NonNull LinearLayout rootView, @NonNull TextView credit,
      @NonNull TextView debit, @NonNull TextView particulars, @NonNull TextView trndate,
      @NonNull TextView txtcredit, @NonNull TextView txtdebit) {
    this.rootView = rootView;
    this.credit = credit;
    this.debit = debit;
    this.particulars = particulars;
    this.trndate = trndate;
    this.txtcredit = txtcredit;
    this.txtdebit = txtdebit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LedgerCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LedgerCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is left to the explicit addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ledger_custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LedgerCustomRowBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with its id, which is reported below.
    int id;
    // findViewById searches the root and all its descendants, so the views may sit at any depth.
    // The first lookup to fail ends the search, for example debit when credit exists.
    missingId: {
      id = R.id.credit;
      TextView credit = rootView.findViewById(id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.debit;
      TextView debit = rootView.findViewById(id);
      if (debit == null) {
        break missingId;
      }

      id = R.id.particulars;
      TextView particulars = rootView.findViewById(id);
      if (particulars == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = rootView.findViewById(id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.txtcredit;
      TextView txtcredit = rootView.findViewById(id);
      if (txtcredit == null) {
        break missingId;
      }

      id = R.id.txtdebit;
      TextView txtdebit = rootView.findViewById(id);
      if (txtdebit == null) {
        break missingId;
      }

      return new LedgerCustomRowBinding((LinearLayout) rootView, credit, debit, particulars, trndate,
          txtcredit, txtdebit);
    }
    // Builds the message from the resource name of the missing id; NullPointerException is the
    // type callers see for any absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
