/*
 * Binds the three TextViews of the autocompletetextview_layout layout. inflate hands the inflated
 * root to bind. bind finds each view by id and builds the binding around the root cast to
 * LinearLayout, or throws on the first missing id.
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

public final class AutocompletetextviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aFirm;

  @NonNull
  public final TextView aMcode;

  @NonNull
  public final TextView aMobno;

  private AutocompletetextviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView aFirm,
      @NonNull TextView aMcode, @NonNull TextView aMobno) {
    this.rootView = rootView;
    this.aFirm = aFirm;
    this.aMcode = aMcode;
    this.aMobno = aMobno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompletetextviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and with no parent; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompletetextviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself; attaching, if asked, happens next and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.autocompletetextview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompletetextviewLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break leaves it on the missing one.
    int id;
    missingId: {
      id = R.id.a_firm;
      TextView aFirm = rootView.findViewById(id);
      if (aFirm == null) {
        break missingId;
      }

      id = R.id.a_mcode;
      TextView aMcode = rootView.findViewById(id);
      if (aMcode == null) {
        break missingId;
      }

      id = R.id.a_mobno;
      TextView aMobno = rootView.findViewById(id);
      if (aMobno == null) {
        break missingId;
      }

      // Reached only with all three views found. A root that is not a LinearLayout fails the cast.
      return new AutocompletetextviewLayoutBinding((LinearLayout) rootView, aFirm, aMcode, aMobno);
    }
    // Builds a message such as "Missing required view with ID: com.lorvatix:id/a_mcode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
