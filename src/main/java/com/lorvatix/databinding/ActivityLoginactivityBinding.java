/*
 * Gives typed access to the views of the activity_loginactivity layout under a LinearLayout root:
 * a Button, an AppCompatCheckBox, username and password EditTexts, and the TextViews btnSignup,
 * footerLogin and forgotPassword. inflate creates the view tree and passes it to bind. bind finds
 * all seven children by id and either builds the binding or throws, naming the first view it could
 * not find.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityLoginactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnSignup;

  @NonNull
  public final AppCompatCheckBox chkRem;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtUsername;

  @NonNull
  public final TextView footerLogin;

  @NonNull
  public final TextView forgotPassword;

  private ActivityLoginactivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull TextView btnSignup, @NonNull AppCompatCheckBox chkRem,
      @NonNull EditText edtPassword, @NonNull EditText edtUsername,
      @NonNull TextView footerLogin, @NonNull TextView forgotPassword) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSignup = btnSignup;
    this.chkRem = chkRem;
    this.edtPassword = edtPassword;
    this.edtUsername = edtUsername;
    this.footerLogin = footerLogin;
    this.forgotPassword = forgotPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView makes inflate return the layout's
    // own root rather than the parent, which is what bind needs; when attachToParent is true the
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_loginactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginactivityBinding bind(@NonNull View rootView) {
    int id;
    // Each child is looked up in turn; the first null lookup breaks out of the labeled block with
    // id still set to that child's id, skipping construction entirely.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = (Button) rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_signup;
      TextView btnSignup = (TextView) rootView.findViewById(id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.chk_rem;
      AppCompatCheckBox chkRem = (AppCompatCheckBox) rootView.findViewById(id);
      if (chkRem == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = (EditText) rootView.findViewById(id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_username;
      EditText edtUsername = (EditText) rootView.findViewById(id);
      if (edtUsername == null) {
        break missingId;
      }

      id = R.id.footer_login;
      TextView footerLogin = (TextView) rootView.findViewById(id);
      if (footerLogin == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = (TextView) rootView.findViewById(id);
      if (forgotPassword == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups succeeded; the root itself is only cast, not
      // searched for, so it is never reported as missing.
      return new ActivityLoginactivityBinding((LinearLayout) rootView, btnLogin, btnSignup,
          chkRem, edtPassword, edtUsername, footerLogin, forgotPassword);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
