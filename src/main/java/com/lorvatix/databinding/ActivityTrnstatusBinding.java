/*
 * Keeps typed handles to five views of the activity_trnstatus layout, whose root must be a
 * RelativeLayout. A caller either inflates the layout through an inflate overload, which passes
 * the new tree to bind, or hands an already inflated tree to bind directly. bind looks the views
 * up by id in a fixed order and builds the object only when all five are found. Otherwise it
 * throws, naming the first id it could not find.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/**
 * The constructor is private, so an instance can only come out of bind, and by then every field
 * has been checked as non-null.
 */
public final class ActivityTrnstatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTrnstatus;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final EditText trnCustMob;

  @NonNull
  public final EditText trnSmspin;

  @NonNull
  public final EditText trnno;

  private ActivityTrnstatusBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTrnstatus,
      @NonNull LinearLayout container1, @NonNull EditText trnCustMob, @NonNull EditText trnSmspin,
      @NonNull EditText trnno) {
    this.rootView = rootView;
    this.btnTrnstatus = btnTrnstatus;
    this.container1 = container1;
    this.trnCustMob = trnCustMob;
    this.trnSmspin = trnSmspin;
    this.trnno = trnno;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind was given, not a copy, so a caller passing it to
    // setContentView shows this same tree.
    return rootView;
  }

  @NonNull
  public static ActivityTrnstatusBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater gives the root no parent layout params and leaves it
    // detached; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrnstatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // instead of the new root, and bind needs the root; parent still supplies layout params. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_trnstatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrnstatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_trnstatus;
      Button btnTrnstatus = rootView.findViewById(id);
      if (btnTrnstatus == null) {
        break missingId;
      }

      id = R.id.container1;
      LinearLayout container1 = rootView.findViewById(id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.trn_custMob;
      EditText trnCustMob = rootView.findViewById(id);
      if (trnCustMob == null) {
        break missingId;
      }

      id = R.id.trn_smspin;
      EditText trnSmspin = rootView.findViewById(id);
      if (trnSmspin == null) {
        break missingId;
      }

      id = R.id.trnno;
      EditText trnno = rootView.findViewById(id);
      if (trnno == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the tree's root is not a RelativeLayout, even if
      // all five views were found.
      return new ActivityTrnstatusBinding((RelativeLayout) rootView, btnTrnstatus, container1,
          trnCustMob, trnSmspin, trnno);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
