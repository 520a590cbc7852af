/*
 * Provides typed references to the views of the trl_customdialoglayout layout, a LinearLayout
 * holding two buttons, an edit text, four text views and two nested linear layouts. inflate
 * produces the tree and passes its root to bind, which resolves the children by id and builds the
 * binding through the private constructor. One field, customdialog, is taken from the root itself
 * rather than looked up, so it and getRoot return the same view.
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

public final class TrlCustomdialoglayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout amntLayout;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final LinearLayout customdialog;

  @NonNull
  public final TextView dialogOid;

  @NonNull
  public final LinearLayout idLayout;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final TextView topupAmnt;

  @NonNull
  public final TextView tryAmnt;

  @NonNull
  public final TextView tryId;

  private TrlCustomdialoglayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout amntLayout, @NonNull Button btnAccept, @NonNull Button btnReject,
      @NonNull LinearLayout customdialog, @NonNull TextView dialogOid,
      @NonNull LinearLayout idLayout, @NonNull EditText remarks, @NonNull TextView topupAmnt,
      @NonNull TextView tryAmnt, @NonNull TextView tryId) {
    this.rootView = rootView;
    this.amntLayout = amntLayout;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.customdialog = customdialog;
    this.dialogOid = dialogOid;
    this.idLayout = idLayout;
    this.remarks = remarks;
    this.topupAmnt = topupAmnt;
    this.tryAmnt = tryAmnt;
    this.tryId = tryId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrlCustomdialoglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrlCustomdialoglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params; attachToRoot stays false so the
    // returned view is the dialog root, which is then added by hand if asked, and that requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.trl_customdialoglayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrlCustomdialoglayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error.
    int id;
    // id is overwritten before each lookup, so after a break it holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.amntLayout;
      LinearLayout amntLayout = (LinearLayout) rootView.findViewById(id);
      if (amntLayout == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      Button btnAccept = (Button) rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = (Button) rootView.findViewById(id);
      if (btnReject == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself serves as customdialog, and this cast throws
      // ClassCastException if the root is not a LinearLayout, before any of the later lookups run.
      LinearLayout customdialog = (LinearLayout) rootView;

      id = R.id.dialog_oid;
      TextView dialogOid = (TextView) rootView.findViewById(id);
      if (dialogOid == null) {
        break missingId;
      }

      id = R.id.idLayout;
      LinearLayout idLayout = (LinearLayout) rootView.findViewById(id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = (EditText) rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.topup_amnt;
      TextView topupAmnt = (TextView) rootView.findViewById(id);
      if (topupAmnt == null) {
        break missingId;
      }

      id = R.id.try_amnt;
      TextView tryAmnt = (TextView) rootView.findViewById(id);
      if (tryAmnt == null) {
        break missingId;
      }

      id = R.id.try_id;
      TextView tryId = (TextView) rootView.findViewById(id);
      if (tryId == null) {
        break missingId;
      }

      // The root argument and customdialog refer to the same LinearLayout.
      return new TrlCustomdialoglayoutBinding((LinearLayout) rootView, amntLayout, btnAccept,
          btnReject, customdialog, dialogOid, idLayout, remarks, topupAmnt, tryAmnt, tryId);
    }
    // For example, if dialog_oid is absent, id still equals it when the block exits, and the
    // exception message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
