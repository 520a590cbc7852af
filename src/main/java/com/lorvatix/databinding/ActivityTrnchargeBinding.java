/*
 * Binds the transaction charge layout to typed fields. inflate builds R.layout.activity_trncharge
 * and passes the root to bind, which searches the tree for eleven required views: two buttons, a
 * table, a table row, one text input and six text views. bind stores them with the LinearLayout
 * root. Any absent view stops binding with an exception naming the first one not found in lookup
 * order, so a returned binding always has all eleven set.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityTrnchargeBinding implements ViewBinding {
  /**
   * Same object passed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancleBtn;

  @NonNull
  public final TableLayout cardTable2;

  /**
   * bind finds this row by searching the whole tree from the root, so the lookup does not depend
   * on it being a child of cardTable2.
   */
  @NonNull
  public final TableRow dmrRow;

  @NonNull
  public final Button downlaodBtn;

  @NonNull
  public final EditText etAmt;

  @NonNull
  public final TextView txtamt;

  @NonNull
  public final TextView txtcid;

  @NonNull
  public final TextView txtsername;

  @NonNull
  public final TextView txtstatus;

  @NonNull
  public final TextView txttrndate;

  @NonNull
  public final TextView txttrnid;

  /**
   * Private; bind calls it only after all eleven lookups returned a view.
   */
  private ActivityTrnchargeBinding(@NonNull LinearLayout rootView, @NonNull Button cancleBtn,
      @NonNull TableLayout cardTable2, @NonNull TableRow dmrRow, @NonNull Button downlaodBtn,
      @NonNull EditText etAmt, @NonNull TextView txtamt, @NonNull TextView txtcid,
      @NonNull TextView txtsername, @NonNull TextView txtstatus, @NonNull TextView txttrndate,
      @NonNull TextView txttrnid) {
    this.rootView = rootView;
    this.cancleBtn = cancleBtn;
    this.cardTable2 = cardTable2;
    this.dmrRow = dmrRow;
    this.downlaodBtn = downlaodBtn;
    this.etAmt = etAmt;
    this.txtamt = txtamt;
    this.txtcid = txtcid;
    this.txtsername = txtsername;
    this.txtstatus = txtstatus;
    this.txttrndate = txttrndate;
    this.txttrnid = txttrnid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrnchargeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrnchargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root even when parent is given. Attaching with
    // true would return parent, and bind would then cast and search parent instead.
    View root = inflater.inflate(R.layout.activity_trncharge, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrnchargeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is assigned before each lookup, so whichever lookup returns null leaves its own id behind
    // for the message.
    missingId: {
      id = R.id.cancle_btn;
      Button cancleBtn = rootView.findViewById(id);
      if (cancleBtn == null) {
        break missingId;
      }

      id = R.id.cardTable2;
      TableLayout cardTable2 = rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.dmr_row;
      TableRow dmrRow = rootView.findViewById(id);
      if (dmrRow == null) {
        break missingId;
      }

      // For example, if cancle_btn, cardTable2 and dmr_row are found but downlaod_btn is not, the
      // break leaves id equal to R.id.downlaod_btn. The later views, et_amt onward, are never
      // searched.
      id = R.id.downlaod_btn;
      Button downlaodBtn = rootView.findViewById(id);
      if (downlaodBtn == null) {
        break missingId;
      }

      // Declared EditText, so a view of another type under et_amt fails with ClassCastException at
      // this assignment rather than through the absent-view branch.
      id = R.id.et_amt;
      EditText etAmt = rootView.findViewById(id);
      if (etAmt == null) {
        break missingId;
      }

      id = R.id.txtamt;
      TextView txtamt = rootView.findViewById(id);
      if (txtamt == null) {
        break missingId;
      }

      id = R.id.txtcid;
      TextView txtcid = rootView.findViewById(id);
      if (txtcid == null) {
        break missingId;
      }

      id = R.id.txtsername;
      TextView txtsername = rootView.findViewById(id);
      if (txtsername == null) {
        break missingId;
      }

      id = R.id.txtstatus;
      TextView txtstatus = rootView.findViewById(id);
      if (txtstatus == null) {
        break missingId;
      }

      id = R.id.txttrndate;
      TextView txttrndate = rootView.findViewById(id);
      if (txttrndate == null) {
        break missingId;
      }

      id = R.id.txttrnid;
      TextView txttrnid = rootView.findViewById(id);
      if (txttrnid == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityTrnchargeBinding((LinearLayout) rootView, cancleBtn, cardTable2, dmrRow,
          downlaodBtn, etAmt, txtamt, txtcid, txtsername, txtstatus, txttrndate, txttrnid);
    }
    // getResourceName yields the "package:id/name" form used in the message, or throws
    // Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
