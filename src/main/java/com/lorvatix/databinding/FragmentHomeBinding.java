/*
 * Gives typed, non-null access to the twenty-five child views of the fragment_home layout under a
 * RelativeLayout root: three cards, five RecyclerViews, two ViewPagers, two DotsIndicators, a
 * floating action button, an image, two LinearLayouts and text labels. Both inflate methods
 * inflate the layout and pass its root to bind, and bind also accepts a root inflated elsewhere.
 * bind finds every child by id in alphabetical order, throws for the first one absent, and
 * otherwise passes them all to the private constructor. The fields are final, so a binding always
 * refers to the views of one inflation and must be rebuilt if the layout is inflated again.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvatix.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * viewBinding class for R.layout.fragment_home
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The RelativeLayout root. The cast in bind happens after all children are found, so a wrong
   * root type surfaces only then.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardDigital;

  @NonNull
  public final CardView cardPaybill;

  @NonNull
  public final CardView cardRecharge;

  /**
   * Two separate indicator fields, bound to ids dots_indicator and dots_indicator2. bind requires
   * both, so a layout with only one indicator cannot be bound.
   */
  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final DotsIndicator dotsIndicator2;

  @NonNull
  public final FloatingActionButton fabWhatsapp;

  @NonNull
  public final TextView homeFoter;

  @NonNull
  public final ImageView imgNotification;

  @NonNull
  public final LinearLayout llAddMoney;

  @NonNull
  public final LinearLayout llHomeFooter;

  /**
   * The five RecyclerView fields are only located here. This binding sets no adapter or layout
   * manager on them, so callers must set both before any items appear.
   */
  @NonNull
  public final RecyclerView rvBooking;

  @NonNull
  public final RecyclerView rvOtherutility;

  @NonNull
  public final RecyclerView rvPaybill;

  @NonNull
  public final RecyclerView rvRecharge;

  @NonNull
  public final RecyclerView rvTransfermoney;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtBooking;

  @NonNull
  public final TextView txtDeigitalBanking;

  @NonNull
  public final TextView txtFirmname;

  @NonNull
  public final TextView txtOs;

  @NonNull
  public final TextView txtOtheruti;

  @NonNull
  public final TextView txtPaybill;

  @NonNull
  public final TextView txtRecharge;

  /**
   * Both ViewPager fields get no adapter from this binding, so they show no pages until a caller
   * sets one.
   */
  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final ViewPager viewpagerSecondBanner;

  /**
   * Parameters follow the alphabetical lookup order in bind. Many share a type, so swapping two
   * TextViews or RecyclerViews would compile and quietly bind the wrong view to a field.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardDigital,
      @NonNull CardView cardPaybill, @NonNull CardView cardRecharge,
      @NonNull DotsIndicator dotsIndicator, @NonNull DotsIndicator dotsIndicator2,
      @NonNull FloatingActionButton fabWhatsapp, @NonNull TextView homeFoter,
      @NonNull ImageView imgNotification, @NonNull LinearLayout llAddMoney,
      @NonNull LinearLayout llHomeFooter, @NonNull RecyclerView rvBooking,
      @NonNull RecyclerView rvOtherutility, @NonNull RecyclerView rvPaybill,
      @NonNull RecyclerView rvRecharge, @NonNull RecyclerView rvTransfermoney,
      @NonNull TextView txtBalance, @NonNull TextView txtBooking,
      @NonNull TextView txtDeigitalBanking, @NonNull TextView txtFirmname, @NonNull TextView txtOs,
      @NonNull TextView txtOtheruti, @NonNull TextView txtPaybill, @NonNull TextView txtRecharge,
      @NonNull ViewPager viewpager, @NonNull ViewPager viewpagerSecondBanner) {
    this.rootView = rootView;
    this.cardDigital = cardDigital;
    this.cardPaybill = cardPaybill;
    this.cardRecharge = cardRecharge;
    this.dotsIndicator = dotsIndicator;
    this.dotsIndicator2 = dotsIndicator2;
    this.fabWhatsapp = fabWhatsapp;
    this.homeFoter = homeFoter;
    this.imgNotification = imgNotification;
    this.llAddMoney = llAddMoney;
    this.llHomeFooter = llHomeFooter;
    this.rvBooking = rvBooking;
    this.rvOtherutility = rvOtherutility;
    this.rvPaybill = rvPaybill;
    this.rvRecharge = rvRecharge;
    this.rvTransfermoney = rvTransfermoney;
    this.txtBalance = txtBalance;
    this.txtBooking = txtBooking;
    this.txtDeigitalBanking = txtDeigitalBanking;
    this.txtFirmname = txtFirmname;
    this.txtOs = txtOs;
    this.txtOtheruti = txtOtheruti;
    this.txtPaybill = txtPaybill;
    this.txtRecharge = txtRecharge;
    this.viewpager = viewpager;
    this.viewpagerSecondBanner = viewpagerSecondBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, which is the view a caller displays or
    // attaches.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the root's layout_* attributes have no
    // container to apply to until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root and not parent,
    // which bind needs for its RelativeLayout cast.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each search, so a break leaves it naming the missing view. The order
    // decides what is reported: if txt_os and viewpager are both absent, the block stops at txt_os
    // and viewpager is never checked.
    missingId: {
      id = R.id.card_digital;
      CardView cardDigital = rootView.findViewById(id);
      if (cardDigital == null) {
        break missingId;
      }

      id = R.id.card_paybill;
      CardView cardPaybill = rootView.findViewById(id);
      if (cardPaybill == null) {
        break missingId;
      }

      id = R.id.card_recharge;
      CardView cardRecharge = rootView.findViewById(id);
      if (cardRecharge == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = rootView.findViewById(id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.dots_indicator2;
      DotsIndicator dotsIndicator2 = rootView.findViewById(id);
      if (dotsIndicator2 == null) {
        break missingId;
      }

      // A view found under fab_whatsapp must be a FloatingActionButton. A view of another class
      // fails at this assignment with ClassCastException, not with the missing-view message.
      id = R.id.fab_whatsapp;
      FloatingActionButton fabWhatsapp = rootView.findViewById(id);
      if (fabWhatsapp == null) {
        break missingId;
      }

      id = R.id.home_foter;
      TextView homeFoter = rootView.findViewById(id);
      if (homeFoter == null) {
        break missingId;
      }

      id = R.id.img_notification;
      ImageView imgNotification = rootView.findViewById(id);
      if (imgNotification == null) {
        break missingId;
      }

      id = R.id.ll_add_money;
      LinearLayout llAddMoney = rootView.findViewById(id);
      if (llAddMoney == null) {
        break missingId;
      }

      id = R.id.ll_home_footer;
      LinearLayout llHomeFooter = rootView.findViewById(id);
      if (llHomeFooter == null) {
        break missingId;
      }

      id = R.id.rv_booking;
      RecyclerView rvBooking = rootView.findViewById(id);
      if (rvBooking == null) {
        break missingId;
      }

      id = R.id.rv_otherutility;
      RecyclerView rvOtherutility = rootView.findViewById(id);
      if (rvOtherutility == null) {
        break missingId;
      }

      id = R.id.rv_paybill;
      RecyclerView rvPaybill = rootView.findViewById(id);
      if (rvPaybill == null) {
        break missingId;
      }

      id = R.id.rv_recharge;
      RecyclerView rvRecharge = rootView.findViewById(id);
      if (rvRecharge == null) {
        break missingId;
      }

      id = R.id.rv_transfermoney;
      RecyclerView rvTransfermoney = rootView.findViewById(id);
      if (rvTransfermoney == null) {
        break missingId;
      }

      id = R.id.txt_balance;
      TextView txtBalance = rootView.findViewById(id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.txt_booking;
      TextView txtBooking = rootView.findViewById(id);
      if (txtBooking == null) {
        break missingId;
      }

      // Ids are matched exactly as written, here txt_deigital_banking and earlier home_foter.
      // Renaming either one only in the layout makes bind throw at that step.
      id = R.id.txt_deigital_banking;
      TextView txtDeigitalBanking = rootView.findViewById(id);
      if (txtDeigitalBanking == null) {
        break missingId;
      }

      id = R.id.txt_firmname;
      TextView txtFirmname = rootView.findViewById(id);
      if (txtFirmname == null) {
        break missingId;
      }

      id = R.id.txt_os;
      TextView txtOs = rootView.findViewById(id);
      if (txtOs == null) {
        break missingId;
      }

      id = R.id.txt_otheruti;
      TextView txtOtheruti = rootView.findViewById(id);
      if (txtOtheruti == null) {
        break missingId;
      }

      id = R.id.txt_paybill;
      TextView txtPaybill = rootView.findViewById(id);
      if (txtPaybill == null) {
        break missingId;
      }

      id = R.id.txt_recharge;
      TextView txtRecharge = rootView.findViewById(id);
      if (txtRecharge == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.viewpager_second_banner;
      ViewPager viewpagerSecondBanner = rootView.findViewById(id);
      if (viewpagerSecondBanner == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed. The cast of the root to RelativeLayout
      // comes last, so a wrong root type throws only when every child exists.
      return new FragmentHomeBinding((RelativeLayout) rootView, cardDigital, cardPaybill,
          cardRecharge, dotsIndicator, dotsIndicator2, fabWhatsapp, homeFoter, imgNotification,
          llAddMoney, llHomeFooter, rvBooking, rvOtherutility, rvPaybill, rvRecharge,
          rvTransfermoney, txtBalance, txtBooking, txtDeigitalBanking, txtFirmname, txtOs,
          txtOtheruti, txtPaybill, txtRecharge, viewpager, viewpagerSecondBanner);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing rv_booking ends the
    // message with id/rv_booking.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout without a required view fails here and never yields a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
