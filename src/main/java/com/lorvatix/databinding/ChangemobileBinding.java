/*
 * Wraps the changemobile layout, a ScrollView root holding a Button and three EditTexts, in an
 * object with one typed field per view. The inflate overloads read the layout and pass its root to
 * bind, which looks up btnSumbit, newmobile, oldmobile and pPin in that order and throws on the
 * first one missing.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ChangemobileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final EditText newmobile;

  @NonNull
  public final EditText oldmobile;

  @NonNull
  public final EditText pPin;

  private ChangemobileBinding(@NonNull ScrollView rootView, @NonNull Button btnSumbit,
      @NonNull EditText newmobile, @NonNull EditText oldmobile, @NonNull EditText pPin) {
    this.rootView = rootView;
    this.btnSumbit = btnSumbit;
    this.newmobile = newmobile;
    this.oldmobile = oldmobile;
    this.pPin = pPin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangemobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangemobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.changemobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangemobileBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id still set to that view's id, which the error path
    // turns into a resource name.
    missingId: {
      id = R.id.btnSumbit;
      Button btnSumbit = rootView.findViewById(id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.newmobile;
      EditText newmobile = rootView.findViewById(id);
      if (newmobile == null) {
        break missingId;
      }

      id = R.id.oldmobile;
      EditText oldmobile = rootView.findViewById(id);
      if (oldmobile == null) {
        break missingId;
      }

      id = R.id.pPin;
      EditText pPin = rootView.findViewById(id);
      if (pPin == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ScrollView, even when all four
      // views were found.
      return new ChangemobileBinding((ScrollView) rootView, btnSumbit, newmobile, oldmobile, pPin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
