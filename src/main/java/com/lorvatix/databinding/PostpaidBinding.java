/*
 * Inflates the postpaid layout and keeps typed references to nine of its views, so callers can
 * reach them without repeated lookups. Both inflate overloads end in bind, which can also be
 * called on a view inflated elsewhere. bind looks each id up under the root and builds an instance
 * only once all nine are found. The root must be a ScrollView, and getRoot returns that same view.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

/**
 * Instances are made only by bind through the private constructor, so each field refers to a view
 * that was present in the bound hierarchy.
 */
public final class PostpaidBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRoffer;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView oprName;

  @NonNull
  public final EditText pAmount;

  @NonNull
  public final EditText pCustomermobile;

  @NonNull
  public final EditText pPin;

  @NonNull
  public final LinearLayout rtypeRadio;

  @NonNull
  public final TextView txtRemarks;

  private PostpaidBinding(@NonNull ScrollView rootView, @NonNull Button btnRoffer,
      @NonNull Button btnSumbit, @NonNull ImageView oprImage, @NonNull TextView oprName,
      @NonNull EditText pAmount, @NonNull EditText pCustomermobile, @NonNull EditText pPin,
      @NonNull LinearLayout rtypeRadio, @NonNull TextView txtRemarks) {
    this.rootView = rootView;
    this.btnRoffer = btnRoffer;
    this.btnSumbit = btnSumbit;
    this.oprImage = oprImage;
    this.oprName = oprName;
    this.pAmount = pAmount;
    this.pCustomermobile = pCustomermobile;
    this.pPin = pPin;
    this.rtypeRadio = rtypeRadio;
    this.txtRemarks = txtRemarks;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PostpaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostpaidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, so the call returns the layout's own root rather
    // than the parent, and that root is what bind needs. A non-null parent still lets the inflater
    // build matching layout parameters for the root.
    View root = inflater.inflate(R.layout.postpaid, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostpaidBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.btn_roffer;
      Button btnRoffer = rootView.findViewById(id);
      if (btnRoffer == null) {
        break missingId;
      }

      id = R.id.btn_sumbit;
      Button btnSumbit = rootView.findViewById(id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.opr_image;
      ImageView oprImage = rootView.findViewById(id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.opr_name;
      TextView oprName = rootView.findViewById(id);
      if (oprName == null) {
        break missingId;
      }

      id = R.id.p_amount;
      EditText pAmount = rootView.findViewById(id);
      if (pAmount == null) {
        break missingId;
      }

      id = R.id.p_customermobile;
      EditText pCustomermobile = rootView.findViewById(id);
      if (pCustomermobile == null) {
        break missingId;
      }

      id = R.id.p_pin;
      EditText pPin = rootView.findViewById(id);
      if (pPin == null) {
        break missingId;
      }

      id = R.id.rtypeRadio;
      LinearLayout rtypeRadio = rootView.findViewById(id);
      if (rtypeRadio == null) {
        break missingId;
      }

      id = R.id.txt_remarks;
      TextView txtRemarks = rootView.findViewById(id);
      if (txtRemarks == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root class throws
      // ClassCastException here.
      return new PostpaidBinding((ScrollView) rootView, btnRoffer, btnSumbit, oprImage, oprName,
          pAmount, pCustomermobile, pPin, rtypeRadio, txtRemarks);
    }
    // id still holds the first id that was not found, so the message names that view. For example,
    // if both btn_roffer and p_pin are absent, only btn_roffer is reported, because the lookups
    // stop at the first gap. getResourceName gives the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
