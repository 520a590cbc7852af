/*
 * Wraps the changepwd layout, a ScrollView root with a Button, a TextView and four EditTexts, in
 * an object with one typed field per view. The inflate overloads read the layout and pass its root
 * to bind, which checks the six ids in a fixed order and throws NullPointerException on the first
 * missing one, naming its resource.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ChangepwdBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnPwd;

  @NonNull
  public final TextView chngpassnoteTxt;

  @NonNull
  public final EditText newpwd;

  @NonNull
  public final EditText oldpwd;

  @NonNull
  public final EditText pPin;

  @NonNull
  public final EditText txtRenewpwd;

  private ChangepwdBinding(@NonNull ScrollView rootView, @NonNull Button btnPwd,
      @NonNull TextView chngpassnoteTxt, @NonNull EditText newpwd, @NonNull EditText oldpwd,
      @NonNull EditText pPin, @NonNull EditText txtRenewpwd) {
    this.rootView = rootView;
    this.btnPwd = btnPwd;
    this.chngpassnoteTxt = chngpassnoteTxt;
    this.newpwd = newpwd;
    this.oldpwd = oldpwd;
    this.pPin = pPin;
    this.txtRenewpwd = txtRenewpwd;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangepwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangepwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here means the parent, if any, only supplies layout parameters; attachment happens
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.changepwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangepwdBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on breaking out it holds the id of the view that
    // was not found.
    missingId: {
      id = R.id.btnPwd;
      Button btnPwd = rootView.findViewById(id);
      if (btnPwd == null) {
        break missingId;
      }

      // The resource id is chngpassnote_txt, which the binding exposes as the field
      // chngpassnoteTxt.
      id = R.id.chngpassnote_txt;
      TextView chngpassnoteTxt = rootView.findViewById(id);
      if (chngpassnoteTxt == null) {
        break missingId;
      }

      id = R.id.newpwd;
      EditText newpwd = rootView.findViewById(id);
      if (newpwd == null) {
        break missingId;
      }

      id = R.id.oldpwd;
      EditText oldpwd = rootView.findViewById(id);
      if (oldpwd == null) {
        break missingId;
      }

      id = R.id.pPin;
      EditText pPin = rootView.findViewById(id);
      if (pPin == null) {
        break missingId;
      }

      id = R.id.txtRenewpwd;
      EditText txtRenewpwd = rootView.findViewById(id);
      if (txtRenewpwd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new ChangepwdBinding((ScrollView) rootView, btnPwd, chngpassnoteTxt, newpwd, oldpwd,
          pPin, txtRenewpwd);
    }
    // For example, with oldpwd absent, lookups stop at oldpwd and the message names its resource,
    // leaving pPin and txtRenewpwd unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
