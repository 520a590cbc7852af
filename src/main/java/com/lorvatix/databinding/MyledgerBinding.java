/*
 * Binds the views of the myledger layout to typed fields so callers can reach them without looking
 * each one up themselves. Either inflate method builds the view tree and passes its root to bind,
 * or a caller hands bind a tree it already has. bind checks that a view exists for each of twelve
 * ids, in a fixed order, and throws on the first one absent. The constructor is private, so bind
 * is the only way to get an instance, and every field it sets is final and non-null.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class MyledgerBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; bind sets it to the same object as
   * coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not found by id: bind casts the root view itself to this type, so this field and rootView
   * refer to one view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final LinearLayout layoutdate;

  @NonNull
  public final AutoCompleteTextView memberAutocomplete;

  @NonNull
  public final LinearLayout outstandinglayout;

  @NonNull
  public final RadioButton rDMR;

  @NonNull
  public final RadioButton rRegular;

  @NonNull
  public final RecyclerView rvRpt;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  @NonNull
  public final TextView tvnoserlist;

  @NonNull
  public final TextView txtTtloutstanding;

  @NonNull
  public final RadioGroup walletGroup;

  private MyledgerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imgsearch,
      @NonNull LinearLayout layoutdate, @NonNull AutoCompleteTextView memberAutocomplete,
      @NonNull LinearLayout outstandinglayout, @NonNull RadioButton rDMR,
      @NonNull RadioButton rRegular, @NonNull RecyclerView rvRpt, @NonNull TextView setTrnFromdate,
      @NonNull TextView setTrnTodate, @NonNull TextView tvnoserlist,
      @NonNull TextView txtTtloutstanding, @NonNull RadioGroup walletGroup) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.imgsearch = imgsearch;
    this.layoutdate = layoutdate;
    this.memberAutocomplete = memberAutocomplete;
    this.outstandinglayout = outstandinglayout;
    this.rDMR = rDMR;
    this.rRegular = rRegular;
    this.rvRpt = rvRpt;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
    this.tvnoserlist = tvnoserlist;
    this.txtTtloutstanding = txtTtloutstanding;
    this.walletGroup = walletGroup;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyledgerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyledgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the parent supply the root's layout params;
    // attaching is done as a separate step below. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.myledger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyledgerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails here with
      // ClassCastException, not with the missing-view message.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.imgsearch;
      // findViewById searches the root and its descendants. A view that has this id but is not an
      // ImageView causes a ClassCastException on assignment, not a null.
      ImageView imgsearch = rootView.findViewById(id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.layoutdate;
      LinearLayout layoutdate = rootView.findViewById(id);
      if (layoutdate == null) {
        break missingId;
      }

      id = R.id.memberAutocomplete;
      AutoCompleteTextView memberAutocomplete = rootView.findViewById(id);
      if (memberAutocomplete == null) {
        break missingId;
      }

      id = R.id.outstandinglayout;
      LinearLayout outstandinglayout = rootView.findViewById(id);
      if (outstandinglayout == null) {
        break missingId;
      }

      id = R.id.rDMR;
      RadioButton rDMR = rootView.findViewById(id);
      if (rDMR == null) {
        break missingId;
      }

      id = R.id.rRegular;
      RadioButton rRegular = rootView.findViewById(id);
      if (rRegular == null) {
        break missingId;
      }

      id = R.id.rvRpt;
      RecyclerView rvRpt = rootView.findViewById(id);
      if (rvRpt == null) {
        break missingId;
      }

      id = R.id.setTrnFromdate;
      TextView setTrnFromdate = rootView.findViewById(id);
      if (setTrnFromdate == null) {
        break missingId;
      }

      id = R.id.setTrnTodate;
      TextView setTrnTodate = rootView.findViewById(id);
      if (setTrnTodate == null) {
        break missingId;
      }

      id = R.id.tvnoserlist;
      TextView tvnoserlist = rootView.findViewById(id);
      if (tvnoserlist == null) {
        break missingId;
      }

      id = R.id.txtTtloutstanding;
      TextView txtTtloutstanding = rootView.findViewById(id);
      if (txtTtloutstanding == null) {
        break missingId;
      }

      // The resource id is wallet_group while the field is walletGroup, so a search for the field
      // name will not find the id.
      id = R.id.wallet_group;
      RadioGroup walletGroup = rootView.findViewById(id);
      if (walletGroup == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as coordinatorLayout.
      return new MyledgerBinding((CoordinatorLayout) rootView, coordinatorLayout, imgsearch,
          layoutdate, memberAutocomplete, outstandinglayout, rDMR, rRegular, rvRpt, setTrnFromdate,
          setTrnTodate, tvnoserlist, txtTtloutstanding, walletGroup);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // layoutdate is absent, id is R.id.layoutdate and the message ends with that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
