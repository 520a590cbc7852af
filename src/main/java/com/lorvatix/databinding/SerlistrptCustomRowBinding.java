/*
 * Holds typed references to the views of the serlistrpt_custom_row layout: seven TextViews and a
 * TableLayout under a RelativeLayout root. The inflate overloads create the layout and pass its
 * root to bind, which looks up each child by ID in a fixed order and builds the immutable holder.
 * bind can also wrap a row view inflated elsewhere. A missing child makes bind throw instead of
 * returning a partial binding.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class SerlistrptCustomRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cId;

  @NonNull
  public final TextView cType;

  @NonNull
  public final TableLayout cardTable2;

  @NonNull
  public final TextView cdate;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView txttrnNo;

  private SerlistrptCustomRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView cId,
      @NonNull TextView cType, @NonNull TableLayout cardTable2, @NonNull TextView cdate,
      @NonNull TextView description, @NonNull TextView reply, @NonNull TextView status,
      @NonNull TextView txttrnNo) {
    this.rootView = rootView;
    this.cId = cId;
    this.cType = cType;
    this.cardTable2 = cardTable2;
    this.cdate = cdate;
    this.description = description;
    this.reply = reply;
    this.status = status;
    this.txttrnNo = txttrnNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SerlistrptCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SerlistrptCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here. Attachment is a separate addView call,
    // so the returned root is the row itself, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.serlistrpt_custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SerlistrptCustomRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // Lookups run in field order and stop at the first null. id then still holds that view's ID,
    // for example R.id.cardTable2 when the table is absent, and later children are not searched.
    missingId: {
      id = R.id.c_id;
      TextView cId = rootView.findViewById(id);
      if (cId == null) {
        break missingId;
      }

      id = R.id.c_type;
      TextView cType = rootView.findViewById(id);
      if (cType == null) {
        break missingId;
      }

      id = R.id.cardTable2;
      // The generic result of findViewById is cast by this assignment, so a view with this ID that
      // is not a TableLayout raises ClassCastException rather than the missing-view error.
      TableLayout cardTable2 = rootView.findViewById(id);
      if (cardTable2 == null) {
        break missingId;
      }

      id = R.id.cdate;
      TextView cdate = rootView.findViewById(id);
      if (cdate == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = rootView.findViewById(id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.txttrnNo;
      TextView txttrnNo = rootView.findViewById(id);
      if (txttrnNo == null) {
        break missingId;
      }

      // The RelativeLayout cast happens last and throws ClassCastException for any other root
      // type.
      return new SerlistrptCustomRowBinding((RelativeLayout) rootView, cId, cType, cardTable2,
          cdate, description, reply, status, txttrnNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
