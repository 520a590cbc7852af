/*
 * Wraps the trl_default_item layout, a LinearLayout with an image view and two text views, in a
 * typed binding. inflate builds the tree and calls bind, which looks up the three children by id
 * and returns a binding only when all of them are found.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class TrlDefaultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDownArrow;

  @NonNull
  public final TextView trlAmount;

  @NonNull
  public final TextView trlFirm;

  private TrlDefaultItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDownArrow,
      @NonNull TextView trlAmount, @NonNull TextView trlFirm) {
    this.rootView = rootView;
    this.ivDownArrow = ivDownArrow;
    this.trlAmount = trlAmount;
    this.trlFirm = trlFirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrlDefaultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrlDefaultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the item root, not the parent; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.trl_default_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrlDefaultItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error.
    int id;
    missingId: {
      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = (ImageView) rootView.findViewById(id);
      if (ivDownArrow == null) {
        break missingId;
      }

      id = R.id.trl_amount;
      TextView trlAmount = (TextView) rootView.findViewById(id);
      if (trlAmount == null) {
        break missingId;
      }

      id = R.id.trl_firm;
      TextView trlFirm = (TextView) rootView.findViewById(id);
      if (trlFirm == null) {
        break missingId;
      }

      // The trl_amount id is also looked up by the child-item binding, but each search runs only
      // within the tree passed to bind, so the two never mix.
      return new TrlDefaultItemBinding((LinearLayout) rootView, ivDownArrow, trlAmount, trlFirm);
    }
    // If, say, trl_firm is missing, the third check breaks out and its full resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
