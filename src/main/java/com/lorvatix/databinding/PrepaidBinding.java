/*
 * Inflates the prepaid layout and keeps typed references to seventeen of its views, among them a
 * RecyclerView, a RadioGroup, two RadioButtons and a SlideToActView. Both inflate overloads end in
 * bind, which can also be called on a view inflated elsewhere. bind resolves each id under the
 * root in a fixed order and constructs the binding only when none is missing. The root must be a
 * LinearLayout, and getRoot returns that same instance.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvalia.slidetoact.SlideToActView;
import com.lorvatix.R;

/**
 * The private constructor is reached only from bind, so each public field is non-null once an
 * instance exists, and because the fields are final each keeps the same view for the binding's
 * lifetime.
 */
public final class PrepaidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRoffer;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView note;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView oprName;

  /**
   * Declared as a TextView here, so the view under p_customermobile in this layout may be any
   * TextView subclass, unlike the EditText field with the same id in the postpaid binding.
   */
  @NonNull
  public final TextView pCustomermobile;

  @NonNull
  public final EditText pPin;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton rdScheme;

  @NonNull
  public final RadioButton rdTopup;

  @NonNull
  public final RelativeLayout rlROffer;

  @NonNull
  public final RecyclerView rvPlans;

  @NonNull
  public final SlideToActView swipeSubmit;

  /**
   * Bound from the id tvChangMob, whose spelling differs from the field name; renaming either side
   * means updating the lookup in bind.
   */
  @NonNull
  public final TextView tvChangeMob;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView txtRemarks;

  @NonNull
  public final Button viewSimplePlans;

  private PrepaidBinding(@NonNull LinearLayout rootView, @NonNull Button btnRoffer,
      @NonNull EditText etSearch, @NonNull TextView note, @NonNull ImageView oprImage,
      @NonNull TextView oprName, @NonNull TextView pCustomermobile, @NonNull EditText pPin,
      @NonNull RadioGroup radioGroup1, @NonNull RadioButton rdScheme, @NonNull RadioButton rdTopup,
      @NonNull RelativeLayout rlROffer, @NonNull RecyclerView rvPlans,
      @NonNull SlideToActView swipeSubmit, @NonNull TextView tvChangeMob, @NonNull TextView tvNoData,
      @NonNull TextView txtRemarks, @NonNull Button viewSimplePlans) {
    this.rootView = rootView;
    this.btnRoffer = btnRoffer;
    this.etSearch = etSearch;
    this.note = note;
    this.oprImage = oprImage;
    this.oprName = oprName;
    this.pCustomermobile = pCustomermobile;
    this.pPin = pPin;
    this.radioGroup1 = radioGroup1;
    this.rdScheme = rdScheme;
    this.rdTopup = rdTopup;
    this.rlROffer = rlROffer;
    this.rvPlans = rvPlans;
    this.swipeSubmit = swipeSubmit;
    this.tvChangeMob = tvChangeMob;
    this.tvNoData = tvNoData;
    this.txtRemarks = txtRemarks;
    this.viewSimplePlans = viewSimplePlans;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrepaidBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false; the caller then owns
    // adding getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrepaidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout root itself, which bind
    // needs. When attaching is wanted, the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.prepaid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrepaidBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.btn_roffer;
      // findViewById checks rootView and its descendants, and the result is cast to the declared
      // type. A view with this id but an unrelated class therefore throws ClassCastException
      // instead of reaching the null check.
      Button btnRoffer = rootView.findViewById(id);
      if (btnRoffer == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = rootView.findViewById(id);
      if (note == null) {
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

      id = R.id.p_customermobile;
      TextView pCustomermobile = rootView.findViewById(id);
      if (pCustomermobile == null) {
        break missingId;
      }

      id = R.id.p_pin;
      EditText pPin = rootView.findViewById(id);
      if (pPin == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = rootView.findViewById(id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.rd_scheme;
      RadioButton rdScheme = rootView.findViewById(id);
      if (rdScheme == null) {
        break missingId;
      }

      id = R.id.rd_topup;
      RadioButton rdTopup = rootView.findViewById(id);
      if (rdTopup == null) {
        break missingId;
      }

      id = R.id.rl_rOffer;
      RelativeLayout rlROffer = rootView.findViewById(id);
      if (rlROffer == null) {
        break missingId;
      }

      id = R.id.rv_plans;
      RecyclerView rvPlans = rootView.findViewById(id);
      if (rvPlans == null) {
        break missingId;
      }

      id = R.id.swipe_submit;
      SlideToActView swipeSubmit = rootView.findViewById(id);
      if (swipeSubmit == null) {
        break missingId;
      }

      id = R.id.tvChangMob;
      TextView tvChangeMob = rootView.findViewById(id);
      if (tvChangeMob == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.txt_remarks;
      TextView txtRemarks = rootView.findViewById(id);
      if (txtRemarks == null) {
        break missingId;
      }

      id = R.id.view_simple_plans;
      Button viewSimplePlans = rootView.findViewById(id);
      if (viewSimplePlans == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. The argument order must match
      // the constructor's parameter list, because several neighbouring parameters share the
      // TextView type and a swap would still compile.
      return new PrepaidBinding((LinearLayout) rootView, btnRoffer, etSearch, note, oprImage,
          oprName, pCustomermobile, pPin, radioGroup1, rdScheme, rdTopup, rlROffer, rvPlans,
          swipeSubmit, tvChangeMob, tvNoData, txtRemarks, viewSimplePlans);
    }
    // id holds the first id that was not found, because the block is left at the first failure.
    // Later views are not checked, so fixing one missing id can reveal the next one on the
    // following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
