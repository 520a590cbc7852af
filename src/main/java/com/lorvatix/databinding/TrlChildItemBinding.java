/*
 * Gives typed access to the views of the trl_child_item layout: two buttons and eleven text views
 * under a LinearLayout root. A caller either inflates the layout through one of the inflate
 * overloads, which end in bind, or passes an existing tree straight to bind. bind resolves all
 * thirteen children by id before the private constructor runs, so a built binding never holds a
 * missing view, and its final fields keep it tied to that one tree.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class TrlChildItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btntopup;

  @NonNull
  public final Button downloadReceipt;

  @NonNull
  public final TextView trlAmount;

  @NonNull
  public final TextView trlBankValue;

  @NonNull
  public final TextView trlDate;

  @NonNull
  public final TextView trlDiscper;

  @NonNull
  public final TextView trlDiscrs;

  @NonNull
  public final TextView trlMcode;

  @NonNull
  public final TextView trlOid;

  @NonNull
  public final TextView trlPmode;

  @NonNull
  public final TextView trlRefno;

  @NonNull
  public final TextView trlTopup;

  @NonNull
  public final TextView trlWallet;

  private TrlChildItemBinding(@NonNull LinearLayout rootView, @NonNull Button btntopup,
      @NonNull Button downloadReceipt, @NonNull TextView trlAmount, @NonNull TextView trlBankValue,
      @NonNull TextView trlDate, @NonNull TextView trlDiscper, @NonNull TextView trlDiscrs,
      @NonNull TextView trlMcode, @NonNull TextView trlOid, @NonNull TextView trlPmode,
      @NonNull TextView trlRefno, @NonNull TextView trlTopup, @NonNull TextView trlWallet) {
    this.rootView = rootView;
    this.btntopup = btntopup;
    this.downloadReceipt = downloadReceipt;
    this.trlAmount = trlAmount;
    this.trlBankValue = trlBankValue;
    this.trlDate = trlDate;
    this.trlDiscper = trlDiscper;
    this.trlDiscrs = trlDiscrs;
    this.trlMcode = trlMcode;
    this.trlOid = trlOid;
    this.trlPmode = trlPmode;
    this.trlRefno = trlRefno;
    this.trlTopup = trlTopup;
    this.trlWallet = trlWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrlChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrlChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false even when a parent is given, so the inflater returns the layout's
    // own root instead of the parent, and the parent only shapes the layout params.
    View root = inflater.inflate(R.layout.trl_child_item, parent, false);
    // A true flag needs a non-null parent, because the root is then added to it with addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrlChildItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error.
    int id;
    // Whichever lookup fails leaves its id in the variable declared above, so the code after the
    // block reports exactly that view.
    missingId: {
      id = R.id.btntopup;
      Button btntopup = (Button) rootView.findViewById(id);
      if (btntopup == null) {
        break missingId;
      }

      id = R.id.download_receipt;
      Button downloadReceipt = (Button) rootView.findViewById(id);
      if (downloadReceipt == null) {
        break missingId;
      }

      id = R.id.trl_amount;
      TextView trlAmount = (TextView) rootView.findViewById(id);
      if (trlAmount == null) {
        break missingId;
      }

      id = R.id.trl_bankValue;
      TextView trlBankValue = (TextView) rootView.findViewById(id);
      if (trlBankValue == null) {
        break missingId;
      }

      id = R.id.trl_date;
      TextView trlDate = (TextView) rootView.findViewById(id);
      if (trlDate == null) {
        break missingId;
      }

      id = R.id.trl_discper;
      TextView trlDiscper = (TextView) rootView.findViewById(id);
      if (trlDiscper == null) {
        break missingId;
      }

      id = R.id.trl_discrs;
      TextView trlDiscrs = (TextView) rootView.findViewById(id);
      if (trlDiscrs == null) {
        break missingId;
      }

      id = R.id.trl_mcode;
      TextView trlMcode = (TextView) rootView.findViewById(id);
      if (trlMcode == null) {
        break missingId;
      }

      id = R.id.trl_oid;
      TextView trlOid = (TextView) rootView.findViewById(id);
      if (trlOid == null) {
        break missingId;
      }

      id = R.id.trl_pmode;
      TextView trlPmode = (TextView) rootView.findViewById(id);
      if (trlPmode == null) {
        break missingId;
      }

      id = R.id.trl_refno;
      TextView trlRefno = (TextView) rootView.findViewById(id);
      if (trlRefno == null) {
        break missingId;
      }

      id = R.id.trl_topup;
      TextView trlTopup = (TextView) rootView.findViewById(id);
      if (trlTopup == null) {
        break missingId;
      }

      id = R.id.trl_wallet;
      TextView trlWallet = (TextView) rootView.findViewById(id);
      if (trlWallet == null) {
        break missingId;
      }

      // Runs only when no check broke out; a root that is not a LinearLayout fails this cast with
      // a ClassCastException.
      return new TrlChildItemBinding((LinearLayout) rootView, btntopup, downloadReceipt, trlAmount,
          trlBankValue, trlDate, trlDiscper, trlDiscrs, trlMcode, trlOid, trlPmode, trlRefno,
          trlTopup, trlWallet);
    }
    // For example, with btntopup, download_receipt and trl_amount present but trl_bankValue
    // absent, the fourth check breaks out, and the message names trl_bankValue through its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
