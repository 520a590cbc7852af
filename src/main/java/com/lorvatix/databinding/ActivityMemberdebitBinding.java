/*
 * Gives typed access to the twelve child views of the activity_memberdebit layout, whose root is a
 * ScrollView: an AutoCompleteTextView, a Button, three EditTexts (reason, smspin, topupAmnt), a
 * LinearLayout and six TextViews. inflate produces the view tree, and bind resolves the children
 * from it by id. bind either returns a binding with every field set or throws on the first child
 * it cannot find. The fields are final, so a binding keeps pointing at the views it was built
 * with.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityMemberdebitBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView1;

  @NonNull
  public final Button memberdebitButton;

  @NonNull
  public final EditText reason;

  @NonNull
  public final EditText smspin;

  @NonNull
  public final EditText topupAmnt;

  @NonNull
  public final TextView topupBal1;

  @NonNull
  public final LinearLayout topupLayout2;

  @NonNull
  public final TextView topupMcode;

  @NonNull
  public final TextView topupMob;

  @NonNull
  public final TextView topupName;

  @NonNull
  public final TextView topupOutstanding;

  @NonNull
  public final TextView txtBal;

  private ActivityMemberdebitBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView1, @NonNull Button memberdebitButton,
      @NonNull EditText reason, @NonNull EditText smspin, @NonNull EditText topupAmnt,
      @NonNull TextView topupBal1, @NonNull LinearLayout topupLayout2,
      @NonNull TextView topupMcode, @NonNull TextView topupMob, @NonNull TextView topupName,
      @NonNull TextView topupOutstanding, @NonNull TextView txtBal) {
    this.rootView = rootView;
    this.autoCompleteTextView1 = autoCompleteTextView1;
    this.memberdebitButton = memberdebitButton;
    this.reason = reason;
    this.smspin = smspin;
    this.topupAmnt = topupAmnt;
    this.topupBal1 = topupBal1;
    this.topupLayout2 = topupLayout2;
    this.topupMcode = topupMcode;
    this.topupMob = topupMob;
    this.topupName = topupName;
    this.topupOutstanding = topupOutstanding;
    this.txtBal = txtBal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberdebitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberdebitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent contribute layout params without
    // attaching, and the returned view is the layout's own root, which bind expects. A null parent
    // is fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.activity_memberdebit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberdebitBinding bind(@NonNull View rootView) {
    int id;
    // All twelve lookups are sequential and share one id variable, and a break leaves id at the
    // first view that was not found. If, say, smspin is missing after autoCompleteTextView1,
    // memberdebit_button and reason were found, the error names smspin and the later lookups never
    // run.
    missingId: {
      id = R.id.autoCompleteTextView1;
      AutoCompleteTextView autoCompleteTextView1 = (AutoCompleteTextView) rootView.findViewById(id);
      if (autoCompleteTextView1 == null) {
        break missingId;
      }

      id = R.id.memberdebit_button;
      Button memberdebitButton = (Button) rootView.findViewById(id);
      if (memberdebitButton == null) {
        break missingId;
      }

      id = R.id.reason;
      EditText reason = (EditText) rootView.findViewById(id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.smspin;
      EditText smspin = (EditText) rootView.findViewById(id);
      if (smspin == null) {
        break missingId;
      }

      id = R.id.topup_amnt;
      EditText topupAmnt = (EditText) rootView.findViewById(id);
      if (topupAmnt == null) {
        break missingId;
      }

      id = R.id.topup_bal1;
      TextView topupBal1 = (TextView) rootView.findViewById(id);
      if (topupBal1 == null) {
        break missingId;
      }

      // findViewById searches the whole tree under the root, not just direct children, so
      // topup_layout2 and the views checked after it may sit at any depth.
      id = R.id.topup_layout2;
      LinearLayout topupLayout2 = (LinearLayout) rootView.findViewById(id);
      if (topupLayout2 == null) {
        break missingId;
      }

      id = R.id.topup_mcode;
      TextView topupMcode = (TextView) rootView.findViewById(id);
      if (topupMcode == null) {
        break missingId;
      }

      id = R.id.topup_mob;
      TextView topupMob = (TextView) rootView.findViewById(id);
      if (topupMob == null) {
        break missingId;
      }

      id = R.id.topup_name;
      TextView topupName = (TextView) rootView.findViewById(id);
      if (topupName == null) {
        break missingId;
      }

      id = R.id.topup_outstanding;
      TextView topupOutstanding = (TextView) rootView.findViewById(id);
      if (topupOutstanding == null) {
        break missingId;
      }

      id = R.id.txt_bal;
      TextView txtBal = (TextView) rootView.findViewById(id);
      if (txtBal == null) {
        break missingId;
      }

      // The ScrollView cast applies to the root passed in; a root of another type raises
      // ClassCastException here even when every child was found.
      return new ActivityMemberdebitBinding((ScrollView) rootView, autoCompleteTextView1,
          memberdebitButton, reason, smspin, topupAmnt, topupBal1, topupLayout2, topupMcode,
          topupMob, topupName, topupOutstanding, txtBal);
    }
    // The name comes from the root view's resources, which resolve the id to its full
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
