/*
 * Binds the memberout_cust_row layout: a table and six text views under a LinearLayout root.
 * Inflation delegates to bind, which finds the seven children by id in declaration order. The
 * binding is constructed only after all seven lookups succeed, and the first failure raises a
 * NullPointerException naming that view.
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

public final class MemberoutCustRowBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the incoming view to LinearLayout, so that must be the
   * layout root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView debitvalue;

  @NonNull
  public final TextView firm;

  @NonNull
  public final TextView mcode;

  @NonNull
  public final TextView outstandingValue;

  @NonNull
  public final TextView receivedValue;

  @NonNull
  public final TextView refillValue;

  private MemberoutCustRowBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout cardTable2, @NonNull TextView debitvalue, @NonNull TextView firm,
      @NonNull TextView mcode, @NonNull TextView outstandingValue,
      @NonNull TextView receivedValue, @NonNull TextView refillValue) {
    this.rootView = rootView;
    this.cardTable2 = cardTable2;
    this.debitvalue = debitvalue;
    this.firm = firm;
    this.mcode = mcode;
    this.outstandingValue = outstandingValue;
    this.receivedValue = receivedValue;
    this.refillValue = refillValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberoutCustRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no container and no layout
    // parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberoutCustRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does, and only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.memberout_cust_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberoutCustRowBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with its id, which is reported below.
    int id;
    // Each lookup searches the whole subtree of rootView, so the views may be nested at any depth
    // below the root.
    missingId: {
      id = R.id.cardTable2;
      TableLayout cardTable2 = rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.debitvalue;
      TextView debitvalue = rootView.findViewById(id);
      if (debitvalue == null) {
        break missingId;
      }

      id = R.id.firm;
      TextView firm = rootView.findViewById(id);
      if (firm == null) {
        break missingId;
      }

      id = R.id.mcode;
      TextView mcode = rootView.findViewById(id);
      if (mcode == null) {
        break missingId;
      }

      id = R.id.outstandingValue;
      TextView outstandingValue = rootView.findViewById(id);
      if (outstandingValue == null) {
        break missingId;
      }

      id = R.id.receivedValue;
      TextView receivedValue = rootView.findViewById(id);
      if (receivedValue == null) {
        break missingId;
      }

      id = R.id.refillValue;
      TextView refillValue = rootView.findViewById(id);
      if (refillValue == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned a view. The root is cast here, so a root
      // that is not a LinearLayout fails with ClassCastException.
      return new MemberoutCustRowBinding((LinearLayout) rootView, cardTable2, debitvalue, firm,
          mcode, outstandingValue, receivedValue, refillValue);
    }
    // Turns the id kept from the failed step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
