/*
 * Gives typed access to the views of the activity_paysprint layout under a LinearLayout root: the
 * btnSubmint Button, three EditTexts (edtAmt, edtMob, edtRemarks), a RadioGroup, and two
 * RadioButtons, rbBal and rbCash. inflate creates the tree and passes its root to bind. bind
 * resolves all seven children by id and either returns a fully populated binding or throws, naming
 * the first missing view.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityPaysprintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmint;

  @NonNull
  public final EditText edtAmt;

  @NonNull
  public final EditText edtMob;

  @NonNull
  public final EditText edtRemarks;

  @NonNull
  public final RadioGroup radiogroup;

  @NonNull
  public final RadioButton rbBal;

  @NonNull
  public final RadioButton rbCash;

  private ActivityPaysprintBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmint,
      @NonNull EditText edtAmt, @NonNull EditText edtMob, @NonNull EditText edtRemarks,
      @NonNull RadioGroup radiogroup, @NonNull RadioButton rbBal, @NonNull RadioButton rbCash) {
    this.rootView = rootView;
    this.btnSubmint = btnSubmint;
    this.edtAmt = edtAmt;
    this.edtMob = edtMob;
    this.edtRemarks = edtRemarks;
    this.radiogroup = radiogroup;
    this.rbBal = rbBal;
    this.rbCash = rbCash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaysprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaysprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which bind needs, and uses the
    // parent only for layout params; addView below attaches it when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_paysprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaysprintBinding bind(@NonNull View rootView) {
    int id;
    // The block is left either by the return at its end or by a break on the first null lookup,
    // which leaves id set to that view's id.
    missingId: {
      id = R.id.btn_submint;
      Button btnSubmint = (Button) rootView.findViewById(id);
      if (btnSubmint == null) {
        break missingId;
      }

      id = R.id.edt_amt;
      EditText edtAmt = (EditText) rootView.findViewById(id);
      if (edtAmt == null) {
        break missingId;
      }

      id = R.id.edt_mob;
      EditText edtMob = (EditText) rootView.findViewById(id);
      if (edtMob == null) {
        break missingId;
      }

      id = R.id.edt_remarks;
      EditText edtRemarks = (EditText) rootView.findViewById(id);
      if (edtRemarks == null) {
        break missingId;
      }

      id = R.id.radiogroup;
      RadioGroup radiogroup = (RadioGroup) rootView.findViewById(id);
      if (radiogroup == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so rb_bal and rb_cash are found whether or not
      // they sit inside the RadioGroup.
      id = R.id.rb_bal;
      RadioButton rbBal = (RadioButton) rootView.findViewById(id);
      if (rbBal == null) {
        break missingId;
      }

      id = R.id.rb_cash;
      RadioButton rbCash = (RadioButton) rootView.findViewById(id);
      if (rbCash == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found, so a root of the wrong
      // type surfaces as ClassCastException here rather than as a missing-view error.
      return new ActivityPaysprintBinding((LinearLayout) rootView, btnSubmint, edtAmt, edtMob,
          edtRemarks, radiogroup, rbBal, rbCash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
