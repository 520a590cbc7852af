/*
 * Wraps the billavnue_layout layout, whose root is a CardView, in an object with typed fields for
 * its seven TextViews, two EditTexts, a Button and a RecyclerView. The inflate overloads read the
 * layout and pass its root to bind, which finds each child by id in declaration order and throws
 * on the first one absent. The cardView field is the root itself rather than a looked-up child, so
 * it and getRoot() return the same object.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class BillavnueLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView billdate;

  @NonNull
  public final TextView billername;

  @NonNull
  public final TextView billnumber;

  @NonNull
  public final TextView billperiod;

  @NonNull
  public final Button button4;

  /**
   * Holds the same object as rootView; bind assigns the root here instead of searching for a
   * child.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView customername;

  @NonNull
  public final TextView duedate;

  @NonNull
  public final EditText etamountccf;

  @NonNull
  public final RecyclerView rvchekbox;

  @NonNull
  public final TextView tvamountafterccf;

  @NonNull
  public final EditText tvtotalamount;

  private BillavnueLayoutBinding(@NonNull CardView rootView, @NonNull TextView billdate,
      @NonNull TextView billername, @NonNull TextView billnumber, @NonNull TextView billperiod,
      @NonNull Button button4, @NonNull CardView cardView, @NonNull TextView customername,
      @NonNull TextView duedate, @NonNull EditText etamountccf, @NonNull RecyclerView rvchekbox,
      @NonNull TextView tvamountafterccf, @NonNull EditText tvtotalamount) {
    this.rootView = rootView;
    this.billdate = billdate;
    this.billername = billername;
    this.billnumber = billnumber;
    this.billperiod = billperiod;
    this.button4 = button4;
    this.cardView = cardView;
    this.customername = customername;
    this.duedate = duedate;
    this.etamountccf = etamountccf;
    this.rvchekbox = rvchekbox;
    this.tvamountafterccf = tvamountafterccf;
    this.tvtotalamount = tvtotalamount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BillavnueLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillavnueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a supplied parent only contributes layout parameters;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.billavnue_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillavnueLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this labelled block, and since id is reassigned
    // before each lookup it names the failing view when the error path runs.
    missingId: {
      id = R.id.billdate;
      TextView billdate = rootView.findViewById(id);
      if (billdate == null) {
        break missingId;
      }

      id = R.id.billername;
      TextView billername = rootView.findViewById(id);
      if (billername == null) {
        break missingId;
      }

      id = R.id.billnumber;
      TextView billnumber = rootView.findViewById(id);
      if (billnumber == null) {
        break missingId;
      }

      id = R.id.billperiod;
      TextView billperiod = rootView.findViewById(id);
      if (billperiod == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a CardView throws ClassCastException
      // before customername and the later ids are checked.
      CardView cardView = (CardView) rootView;

      id = R.id.customername;
      TextView customername = rootView.findViewById(id);
      if (customername == null) {
        break missingId;
      }

      id = R.id.duedate;
      TextView duedate = rootView.findViewById(id);
      if (duedate == null) {
        break missingId;
      }

      id = R.id.etamountccf;
      EditText etamountccf = rootView.findViewById(id);
      if (etamountccf == null) {
        break missingId;
      }

      id = R.id.rvchekbox;
      RecyclerView rvchekbox = rootView.findViewById(id);
      if (rvchekbox == null) {
        break missingId;
      }

      id = R.id.tvamountafterccf;
      TextView tvamountafterccf = rootView.findViewById(id);
      if (tvamountafterccf == null) {
        break missingId;
      }

      id = R.id.tvtotalamount;
      EditText tvtotalamount = rootView.findViewById(id);
      if (tvtotalamount == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as cardView.
      return new BillavnueLayoutBinding((CardView) rootView, billdate, billername, billnumber,
          billperiod, button4, cardView, customername, duedate, etamountccf, rvchekbox,
          tvamountafterccf, tvtotalamount);
    }
    // For example, if billdate through duedate are found but etamountccf is absent, id equals
    // R.id.etamountccf and the NullPointerException names that resource in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
