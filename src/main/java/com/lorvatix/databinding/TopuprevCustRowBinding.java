/*
 * Holds typed references to the views of the topuprev_cust_row layout, so callers can use them
 * without their own lookups or casts. The three-argument inflate builds the tree, optionally
 * attaches it, and hands the root to bind; the one-argument inflate delegates to it with no
 * parent. bind checks twelve child views by id and only then calls the private constructor, so
 * every binding comes with all of them present. Callers that already hold an inflated tree call
 * bind directly.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class TopuprevCustRowBinding implements ViewBinding {
  /**
   * Root of the inflated tree, private and exposed only through getRoot; bind fills it by casting
   * the view it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReverse;

  @NonNull
  public final EditText edtRemarks;

  @NonNull
  public final LinearLayout layoutReverse;

  @NonNull
  public final TextView ordamt;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final TextView topupamt;

  @NonNull
  public final TextView topupby;

  @NonNull
  public final TextView topupdate;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView trnstatus;

  @NonNull
  public final TextView txtMode;

  @NonNull
  public final TextView txtWallet;

  /**
   * Private so that instances come only from bind, after every argument has passed its null check;
   * the final fields then stay tied to that one tree.
   */
  private TopuprevCustRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnReverse,
      @NonNull EditText edtRemarks, @NonNull LinearLayout layoutReverse, @NonNull TextView ordamt,
      @NonNull TextView remarks, @NonNull TextView topupamt, @NonNull TextView topupby,
      @NonNull TextView topupdate, @NonNull TextView trndate, @NonNull TextView trnstatus,
      @NonNull TextView txtMode, @NonNull TextView txtWallet) {
    this.rootView = rootView;
    this.btnReverse = btnReverse;
    this.edtRemarks = edtRemarks;
    this.layoutReverse = layoutReverse;
    this.ordamt = ordamt;
    this.remarks = remarks;
    this.topupamt = topupamt;
    this.topupby = topupby;
    this.topupdate = topupdate;
    this.trndate = trndate;
    this.trnstatus = trnstatus;
    this.txtMode = txtMode;
    this.txtWallet = txtWallet;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the row's root without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopuprevCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopuprevCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, with attachToRoot fixed at false, so the
    // inflater returns the layout's own root rather than the parent; attaching is done by hand
    // below, and bind always receives the row root.
    View root = inflater.inflate(R.layout.topuprev_cust_row, parent, false);
    // Calling with attachToParent true requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopuprevCustRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error.
    int id;
    // After a failed lookup, id still holds the id that was not found, which the lines after this
    // block use to name the missing view.
    missingId: {
      id = R.id.btnReverse;
      Button btnReverse = (Button) rootView.findViewById(id);
      if (btnReverse == null) {
        break missingId;
      }

      id = R.id.edtRemarks;
      EditText edtRemarks = (EditText) rootView.findViewById(id);
      if (edtRemarks == null) {
        break missingId;
      }

      id = R.id.layout_reverse;
      LinearLayout layoutReverse = (LinearLayout) rootView.findViewById(id);
      if (layoutReverse == null) {
        break missingId;
      }

      id = R.id.ordamt;
      TextView ordamt = (TextView) rootView.findViewById(id);
      if (ordamt == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = (TextView) rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.topupamt;
      TextView topupamt = (TextView) rootView.findViewById(id);
      if (topupamt == null) {
        break missingId;
      }

      id = R.id.topupby;
      TextView topupby = (TextView) rootView.findViewById(id);
      if (topupby == null) {
        break missingId;
      }

      id = R.id.topupdate;
      TextView topupdate = (TextView) rootView.findViewById(id);
      if (topupdate == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = (TextView) rootView.findViewById(id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.trnstatus;
      TextView trnstatus = (TextView) rootView.findViewById(id);
      if (trnstatus == null) {
        break missingId;
      }

      id = R.id.txt_mode;
      TextView txtMode = (TextView) rootView.findViewById(id);
      if (txtMode == null) {
        break missingId;
      }

      id = R.id.txt_wallet;
      TextView txtWallet = (TextView) rootView.findViewById(id);
      if (txtWallet == null) {
        break missingId;
      }

      return new TopuprevCustRowBinding((LinearLayout) rootView, btnReverse, edtRemarks,
          layoutReverse, ordamt, remarks, topupamt, topupby, topupdate, trndate, trnstatus, txtMode,
          txtWallet);
    }
    // For example, if the row has btnReverse but no view with id edtRemarks, the second check
    // breaks out and getResourceName turns that id into its full package:id/entry name, which ends
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
