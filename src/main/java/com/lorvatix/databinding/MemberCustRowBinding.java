/*
 * Binds the member_cust_row layout: a table, a Button named topuptrans and eight text views inside
 * a LinearLayout root. The inflate overloads produce the view tree and call bind, which fetches
 * all ten children by id in declaration order. bind builds the binding only if every child is
 * present; otherwise it throws, naming the first missing id.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class MemberCustRowBinding implements ViewBinding {
  /**
   * Returned by getRoot and cast from the view given to bind, so the layout root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView firm;

  @NonNull
  public final TextView memName;

  @NonNull
  public final TextView mobileno;

  @NonNull
  public final TextView rdmrbal;

  @NonNull
  public final TextView topupMcode;

  @NonNull
  public final Button topuptrans;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtComission;

  @NonNull
  public final TextView txtKycmsg;

  private MemberCustRowBinding(@NonNull LinearLayout rootView, @NonNull TableLayout cardTable2,
      @NonNull TextView firm, @NonNull TextView memName, @NonNull TextView mobileno,
      @NonNull TextView rdmrbal, @NonNull TextView topupMcode, @NonNull Button topuptrans,
      @NonNull TextView txtBalance, @NonNull TextView txtComission, @NonNull TextView txtKycmsg) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.firm = firm;
    this.memName = memName;
    this.mobileno = mobileno;
    this.rdmrbal = rdmrbal;
    this.topupMcode = topupMcode;
    this.topuptrans = topuptrans;
    this.txtBalance = txtBalance;
    this.txtComission = txtComission;
    this.txtKycmsg = txtKycmsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, if any, only shapes layout parameters.
    // The addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.member_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberCustRowBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with its id, which is reported below.
    int id;
    // Ten lookups run in order from cardTable2 to txtKycmsg. If both firm and rdmrbal are absent,
    // only firm is reported, because the block is left at the first miss.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.firm;
      TextView firm = rootView.findViewById(id);
      if (firm == null) {
        break missingId;
      }

      id = R.id.memName;
      TextView memName = rootView.findViewById(id);
      if (memName == null) {
        break missingId;
      }

      id = R.id.mobileno;
      TextView mobileno = rootView.findViewById(id);
      if (mobileno == null) {
        break missingId;
      }

      id = R.id.rdmrbal;
      TextView rdmrbal = rootView.findViewById(id);
      if (rdmrbal == null) {
        break missingId;
      }

      id = R.id.topup_mcode;
      TextView topupMcode = rootView.findViewById(id);
      if (topupMcode == null) {
        break missingId;
      }

      id = R.id.topuptrans;
      // The assignment casts the found view to Button, so another widget type under this id throws
      // ClassCastException instead of breaking out.
      Button topuptrans = rootView.findViewById(id);
      if (topuptrans == null) {
        break missingId;
      }

      id = R.id.txtBalance;
      TextView txtBalance = rootView.findViewById(id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.txt_comission;
      TextView txtComission = rootView.findViewById(id);
      if (txtComission == null) {
        break missingId;
      }

      id = R.id.txt_kycmsg;
      TextView txtKycmsg = rootView.findViewById(id);
      if (txtKycmsg == null) {
        break missingId;
      }

      return new MemberCustRowBinding((LinearLayout) rootView, cardTable2, firm, memName, mobileno,
          rdmrbal, topupMcode, topuptrans, txtBalance, txtComission, txtKycmsg);
    }
    // Converts the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
