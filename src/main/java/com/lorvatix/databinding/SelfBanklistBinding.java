/*
 * Inflates or wraps the self_banklist layout and exposes its CardView root, a TableLayout and
 * eight text views as final fields. bind finds each child in a fixed order and builds the holder
 * only when all are present. Otherwise it throws NullPointerException with the resource name of
 * the first one missing. cardView is not looked up: it is the root itself, so cardView and the
 * private rootView field refer to the same card.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class SelfBanklistBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView txtAccNo;

  @NonNull
  public final TextView txtAccType;

  @NonNull
  public final TextView txtAccountHolderName;

  @NonNull
  public final TextView txtBankName;

  @NonNull
  public final TextView txtBranchName;

  @NonNull
  public final TextView txtIFSCCode;

  @NonNull
  public final TextView txtUPI;

  /**
   * Only bind calls this, and it passes the one cast root twice, as rootView and as cardView.
   */
  private SelfBanklistBinding(@NonNull CardView rootView, @NonNull TableLayout cardTable2,
      @NonNull CardView cardView, @NonNull TextView edit, @NonNull TextView txtAccNo,
      @NonNull TextView txtAccType, @NonNull TextView txtAccountHolderName,
      @NonNull TextView txtBankName, @NonNull TextView txtBranchName, @NonNull TextView txtIFSCCode,
      @NonNull TextView txtUPI) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.cardView = cardView;
    this.edit = edit;
    this.txtAccNo = txtAccNo;
    this.txtAccType = txtAccType;
    this.txtAccountHolderName = txtAccountHolderName;
    this.txtBankName = txtBankName;
    this.txtBranchName = txtBranchName;
    this.txtIFSCCode = txtIFSCCode;
    this.txtUPI = txtUPI;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfBanklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfBanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so bind gets the CardView root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.self_banklist, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfBanklistBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    missingId: {
      // cardTable2 is checked before the root cast, so a root missing this table reports the
      // missing id even when the root is not a CardView.
      id = R.id.cardTable2;
      TableLayout cardTable2 = rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      // A root that has cardTable2 but is not a CardView fails here with ClassCastException,
      // before the remaining eight lookups.
      CardView cardView = (CardView) rootView;

      id = R.id.edit;
      TextView edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.txtAccNo;
      TextView txtAccNo = rootView.findViewById(id);
      if (txtAccNo == null) {
        break missingId;
      }

      id = R.id.txtAccType;
      TextView txtAccType = rootView.findViewById(id);
      if (txtAccType == null) {
        break missingId;
      }

      id = R.id.txtAccountHolderName;
      TextView txtAccountHolderName = rootView.findViewById(id);
      if (txtAccountHolderName == null) {
        break missingId;
      }

      id = R.id.txtBankName;
      TextView txtBankName = rootView.findViewById(id);
      if (txtBankName == null) {
        break missingId;
      }

      id = R.id.txtBranchName;
      TextView txtBranchName = rootView.findViewById(id);
      if (txtBranchName == null) {
        break missingId;
      }

      id = R.id.txtIFSCCode;
      TextView txtIFSCCode = rootView.findViewById(id);
      if (txtIFSCCode == null) {
        break missingId;
      }

      id = R.id.txtUPI;
      TextView txtUPI = rootView.findViewById(id);
      if (txtUPI == null) {
        break missingId;
      }

      return new SelfBanklistBinding((CardView) rootView, cardTable2, cardView, edit, txtAccNo,
          txtAccType, txtAccountHolderName, txtBankName, txtBranchName, txtIFSCCode, txtUPI);
    }
    // For example, with cardTable2 and edit present but txtAccNo absent, id holds R.id.txtAccNo,
    // and the message names txtAccNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
