/*
 * Wraps the changesmspin layout, a ScrollView root holding a Button and three EditTexts, in an
 * object with one typed field per view. The inflate overloads read the layout and pass its root to
 * bind, which looks up btnSumbit, newsmspin, oldsmspin and txtReentersmspin in that order,
 * throwing on the first one absent.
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

public final class ChangesmspinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSumbit;

  @NonNull
  public final EditText newsmspin;

  @NonNull
  public final EditText oldsmspin;

  @NonNull
  public final EditText txtReentersmspin;

  private ChangesmspinBinding(@NonNull ScrollView rootView, @NonNull Button btnSumbit,
      @NonNull EditText newsmspin, @NonNull EditText oldsmspin,
      @NonNull EditText txtReentersmspin) {
    this.rootView = rootView;
    this.btnSumbit = btnSumbit;
    this.newsmspin = newsmspin;
    this.oldsmspin = oldsmspin;
    this.txtReentersmspin = txtReentersmspin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangesmspinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangesmspinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation lets a parent supply layout parameters; a true attachToParent
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.changesmspin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangesmspinBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves the labelled block with id naming the missing view.
    missingId: {
      id = R.id.btnSumbit;
      Button btnSumbit = rootView.findViewById(id);
      if (btnSumbit == null) {
        break missingId;
      }

      id = R.id.newsmspin;
      EditText newsmspin = rootView.findViewById(id);
      if (newsmspin == null) {
        break missingId;
      }

      id = R.id.oldsmspin;
      EditText oldsmspin = rootView.findViewById(id);
      if (oldsmspin == null) {
        break missingId;
      }

      id = R.id.txtReentersmspin;
      EditText txtReentersmspin = rootView.findViewById(id);
      if (txtReentersmspin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new ChangesmspinBinding((ScrollView) rootView, btnSumbit, newsmspin, oldsmspin,
          txtReentersmspin);
    }
    // If only txtReentersmspin is missing, the three earlier views are found and the message gives
    // txtReentersmspin's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
