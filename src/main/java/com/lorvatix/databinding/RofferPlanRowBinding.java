/*
 * Wraps the roffer_plan_row layout, whose root must be a LinearLayout, exposing its amount and
 * description text views. inflate builds the tree from R.layout.roffer_plan_row and then calls
 * bind. bind looks up the two text views by id but takes oferLayout from the root itself rather
 * than from a lookup.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class RofferPlanRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView description;

  /**
   * Holds the same object as rootView, so oferLayout and getRoot refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout oferLayout;

  private RofferPlanRowBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView description, @NonNull LinearLayout oferLayout) {
    this.rootView = rootView;
    this.amount = amount;
    this.description = description;
    this.oferLayout = oferLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached row with no parent-supplied layout params.
   */
  @NonNull
  public static RofferPlanRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RofferPlanRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the row's root, which bind expects, with any parent used only for
    // layout params.
    View root = inflater.inflate(R.layout.roffer_plan_row, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * amount is checked before description, so it is the one named when both are missing.
   */
  @NonNull
  public static RofferPlanRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      // No lookup is needed for the root, so it cannot trigger the missing-view path; the cast
      // fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout oferLayout = (LinearLayout) rootView;

      return new RofferPlanRowBinding((LinearLayout) rootView, amount, description, oferLayout);
    }
    // Resolves the integer id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
