/*
 * Binds the mycommission layout: a CoordinatorLayout root, also exposed as coordinatorLayout,
 * holding a TableFixHeaders table, a search image and two text views. Inflating creates the tree
 * and calls bind, which fetches the four children by id in order. The binding is built only when
 * all four are found; otherwise bind throws with the first missing id's name.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.lorvatix.R;

public final class MycommissionBinding implements ViewBinding {
  /**
   * The same object as coordinatorLayout. bind casts the incoming view, so the layout root must be
   * a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TableFixHeaders discountTable;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  private MycommissionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TableFixHeaders discountTable,
      @NonNull ImageView imgsearch, @NonNull TextView setTrnFromdate,
      @NonNull TextView setTrnTodate) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.discountTable = discountTable;
    this.imgsearch = imgsearch;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MycommissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent and no attaching, so the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MycommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here leaves attaching to the addView below. The parent only provides layout parameters
    // and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mycommission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MycommissionBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Taken from the root by cast, so no id lookup can fail for it; a different root type throws
      // ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.discount_table;
      TableFixHeaders discountTable = rootView.findViewById(id);
      if (discountTable == null) {
        break missingId;
      }

      id = R.id.imgsearch;
      ImageView imgsearch = rootView.findViewById(id);
      if (imgsearch == null) {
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

      return new MycommissionBinding((CoordinatorLayout) rootView, coordinatorLayout, discountTable,
          imgsearch, setTrnFromdate, setTrnTodate);
    }
    // Maps the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
