/*
 * Holds direct references to the views of the fragment_tw_kstick layout, so callers do not repeat
 * findViewById lookups. Both inflate methods build the view tree with a LayoutInflater and pass
 * its root to bind. bind looks up each view by id, stops with a NullPointerException naming the
 * first required view it cannot find, and otherwise hands every reference to the private
 * constructor. Each reference is a final field set once, and getRoot returns the LinearLayout root
 * that a fragment or activity installs. Only the two TabItem fields may hold null.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;
import com.privovio.freeman.module.kchart.HighLightLineView;
import com.privovio.freeman.old.moduleview.BaseBagView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class FragmentTwKstickBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot; bind casts its argument to LinearLayout,
   * so the layout's top-level element must be a LinearLayout or binding ends in a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TopcenterLine;

  @NonNull
  public final CheckBox baseBagCheckBox;

  @NonNull
  public final TextView baseBagMessageTextView;

  /**
   * Typed as the project's own BaseBagView, so the lookup in bind succeeds only if the layout
   * places that class, or a subclass of it, under this id.
   */
  @NonNull
  public final BaseBagView baseBagView;

  @NonNull
  public final View baseView;

  @NonNull
  public final ConstraintLayout bodyView;

  @NonNull
  public final ConstraintLayout btnGotoMessage;

  @NonNull
  public final ImageView btnSetting;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing, yet bind still
   * requires it to be present, like the other guideline fields.
   */
  @NonNull
  public final Guideline centerGuideLine;

  @NonNull
  public final FrameLayout cleanPageFrameLayout;

  @NonNull
  public final ConstraintLayout constraintLayout12;

  @NonNull
  public final ConstraintLayout costPrFlashContainer;

  @NonNull
  public final TextView costPrFlashYellow;

  @NonNull
  public final TextView costPriceInfoTextView;

  /**
   * Nullable because bind does not check this lookup; callers must test for null before use and
   * should reach live tabs through switchMarketTabLayout instead.
   */
  @Nullable
  public final TabItem dayMarketTab;

  @NonNull
  public final TextView divideLine;

  @NonNull
  public final ConstraintLayout downBody;

  /**
   * CombinedChart comes from the MPAndroidChart library; upChart and downChart are separate
   * instances, so any data, zoom or highlight change made on one is not applied to the other
   * unless the caller does so.
   */
  @NonNull
  public final CombinedChart downChart;

  @NonNull
  public final CheckBox findPriceLineCheckBox;

  @NonNull
  public final ImageView freemanIcon;

  @NonNull
  public final Guideline guideline;

  /**
   * Custom view from the kchart module; like baseBagView, its lookup fails with a
   * ClassCastException rather than the missing-view error if a different view type carries this
   * id.
   */
  @NonNull
  public final HighLightLineView highLightLineView;

  @NonNull
  public final Guideline hightestTextTopGuideline;

  @NonNull
  public final ConstraintLayout imgFreeman;

  @NonNull
  public final ImageView imgFreeman2;

  @NonNull
  public final ImageView imgLaba;

  @NonNull
  public final ImageView imgUpDown;

  /**
   * Selection in a RadioGroup is read through getCheckedRadioButtonId, which returns -1 while
   * nothing is checked.
   */
  @NonNull
  public final RadioGroup kRangeRadioGroup;

  @NonNull
  public final ImageView labaBackground;

  @NonNull
  public final ConstraintLayout marketInfoConstraintLayout;

  @NonNull
  public final Guideline marketInfoGuideline;

  @NonNull
  public final ConstraintLayout messageView;

  @NonNull
  public final ConstraintLayout moveView;

  @NonNull
  public final ConstraintLayout neckView;

  /**
   * Nullable for the same reason as dayMarketTab: its lookup in bind is never checked against
   * null.
   */
  @Nullable
  public final TabItem nightMarketTab;

  @NonNull
  public final RadioButton oneMinuteRadioButton;

  @NonNull
  public final ConstraintLayout salePrFlashContainer;

  @NonNull
  public final TextView salePrFlashGreen;

  @NonNull
  public final TextView salePrFlashRed;

  @NonNull
  public final TextView salePrInfoTextView;

  /**
   * Required even though the two TabItem fields are not, so a layout without this TabLayout fails
   * binding.
   */
  @NonNull
  public final TabLayout switchMarketTabLayout;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textViewMA;

  @NonNull
  public final RadioButton thirtyMinuteRadioButton;

  @NonNull
  public final Guideline topCenterGuideline;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final TextView txvClosePr;

  @NonNull
  public final TextView txvDealPr;

  @NonNull
  public final TextView txvHighPr;

  @NonNull
  public final TextView txvKAmount;

  @NonNull
  public final TextView txvKAmountLabel;

  @NonNull
  public final TextView txvKRange;

  @NonNull
  public final TextView txvLowPr;

  @NonNull
  public final TextView txvMA;

  @NonNull
  public final TextView txvNeckCostPr;

  @NonNull
  public final TextView txvOpenPr;

  @NonNull
  public final TextView txvTopCostPr;

  @NonNull
  public final TextView txvUnreadMessage;

  @NonNull
  public final TextView txvUpDown;

  @NonNull
  public final ConstraintLayout upBody;

  @NonNull
  public final CombinedChart upChart;

  /**
   * Private, so bind is the only way to create an instance; it trusts that bind has already
   * checked every non-null argument and re-checks none of them.
   */
  private FragmentTwKstickBinding(@NonNull LinearLayout rootView,
      @NonNull TextView TopcenterLine, @NonNull CheckBox baseBagCheckBox,
      @NonNull TextView baseBagMessageTextView, @NonNull BaseBagView baseBagView,
      @NonNull View baseView, @NonNull ConstraintLayout bodyView,
      @NonNull ConstraintLayout btnGotoMessage, @NonNull ImageView btnSetting,
      @NonNull Guideline centerGuideLine, @NonNull FrameLayout cleanPageFrameLayout,
      @NonNull ConstraintLayout constraintLayout12, @NonNull ConstraintLayout costPrFlashContainer,
      @NonNull TextView costPrFlashYellow, @NonNull TextView costPriceInfoTextView,
      @Nullable TabItem dayMarketTab, @NonNull TextView divideLine,
      @NonNull ConstraintLayout downBody, @NonNull CombinedChart downChart,
      @NonNull CheckBox findPriceLineCheckBox, @NonNull ImageView freemanIcon,
      @NonNull Guideline guideline, @NonNull HighLightLineView highLightLineView,
      @NonNull Guideline hightestTextTopGuideline, @NonNull ConstraintLayout imgFreeman,
      @NonNull ImageView imgFreeman2, @NonNull ImageView imgLaba, @NonNull ImageView imgUpDown,
      @NonNull RadioGroup kRangeRadioGroup, @NonNull ImageView labaBackground,
      @NonNull ConstraintLayout marketInfoConstraintLayout, @NonNull Guideline marketInfoGuideline,
      @NonNull ConstraintLayout messageView, @NonNull ConstraintLayout moveView,
      @NonNull ConstraintLayout neckView, @Nullable TabItem nightMarketTab,
      @NonNull RadioButton oneMinuteRadioButton,
      @NonNull ConstraintLayout salePrFlashContainer, @NonNull TextView salePrFlashGreen,
      @NonNull TextView salePrFlashRed, @NonNull TextView salePrInfoTextView,
      @NonNull TabLayout switchMarketTabLayout, @NonNull TextView textView11,
      @NonNull TextView textView17, @NonNull TextView textView18, @NonNull TextView textView21,
      @NonNull TextView textView6, @NonNull TextView textView8, @NonNull TextView textViewMA,
      @NonNull RadioButton thirtyMinuteRadioButton, @NonNull Guideline topCenterGuideline,
      @NonNull ConstraintLayout topView, @NonNull TextView txvClosePr,
      @NonNull TextView txvDealPr, @NonNull TextView txvHighPr, @NonNull TextView txvKAmount,
      @NonNull TextView txvKAmountLabel, @NonNull TextView txvKRange, @NonNull TextView txvLowPr,
      @NonNull TextView txvMA, @NonNull TextView txvNeckCostPr, @NonNull TextView txvOpenPr,
      @NonNull TextView txvTopCostPr, @NonNull TextView txvUnreadMessage,
      @NonNull TextView txvUpDown, @NonNull ConstraintLayout upBody,
      @NonNull CombinedChart upChart) {
    this.rootView = rootView;
    this.TopcenterLine = TopcenterLine;
    this.baseBagCheckBox = baseBagCheckBox;
    this.baseBagMessageTextView = baseBagMessageTextView;
    this.baseBagView = baseBagView;
    this.baseView = baseView;
    this.bodyView = bodyView;
    this.btnGotoMessage = btnGotoMessage;
    this.btnSetting = btnSetting;
    this.centerGuideLine = centerGuideLine;
    this.cleanPageFrameLayout = cleanPageFrameLayout;
    this.constraintLayout12 = constraintLayout12;
    this.costPrFlashContainer = costPrFlashContainer;
    this.costPrFlashYellow = costPrFlashYellow;
    this.costPriceInfoTextView = costPriceInfoTextView;
    this.dayMarketTab = dayMarketTab;
    this.divideLine = divideLine;
    this.downBody = downBody;
    this.downChart = downChart;
    this.findPriceLineCheckBox = findPriceLineCheckBox;
    this.freemanIcon = freemanIcon;
    this.guideline = guideline;
    this.highLightLineView = highLightLineView;
    this.hightestTextTopGuideline = hightestTextTopGuideline;
    this.imgFreeman = imgFreeman;
    this.imgFreeman2 = imgFreeman2;
    this.imgLaba = imgLaba;
    this.imgUpDown = imgUpDown;
    this.kRangeRadioGroup = kRangeRadioGroup;
    this.labaBackground = labaBackground;
    this.marketInfoConstraintLayout = marketInfoConstraintLayout;
    this.marketInfoGuideline = marketInfoGuideline;
    this.messageView = messageView;
    this.moveView = moveView;
    this.neckView = neckView;
    this.nightMarketTab = nightMarketTab;
    this.oneMinuteRadioButton = oneMinuteRadioButton;
    this.salePrFlashContainer = salePrFlashContainer;
    this.salePrFlashGreen = salePrFlashGreen;
    this.salePrFlashRed = salePrFlashRed;
    this.salePrInfoTextView = salePrInfoTextView;
    this.switchMarketTabLayout = switchMarketTabLayout;
    this.textView11 = textView11;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView21 = textView21;
    this.textView6 = textView6;
    this.textView8 = textView8;
    this.textViewMA = textViewMA;
    this.thirtyMinuteRadioButton = thirtyMinuteRadioButton;
    this.topCenterGuideline = topCenterGuideline;
    this.topView = topView;
    this.txvClosePr = txvClosePr;
    this.txvDealPr = txvDealPr;
    this.txvHighPr = txvHighPr;
    this.txvKAmount = txvKAmount;
    this.txvKAmountLabel = txvKAmountLabel;
    this.txvKRange = txvKRange;
    this.txvLowPr = txvLowPr;
    this.txvMA = txvMA;
    this.txvNeckCostPr = txvNeckCostPr;
    this.txvOpenPr = txvOpenPr;
    this.txvTopCostPr = txvTopCostPr;
    this.txvUnreadMessage = txvUnreadMessage;
    this.txvUpDown = txvUpDown;
    this.upBody = upBody;
    this.upChart = upChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance on every call, never a copy or a new inflation.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into parent-specific
   * LayoutParams, and nothing is attached.
   */
  @NonNull
  public static FragmentTwKstickBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which keeps the null parent from ever
    // reaching parent.addView.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step; when attachToParent is true, parent must be
   * non-null.
   */
  @NonNull
  public static FragmentTwKstickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent, so LayoutParams are built from it, but passes false so attaching
    // stays under this method's control and the returned root is the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.fragment_tw_kstick, parent, false);
    // A true flag with a null parent raises a NullPointerException here, before any binding
    // happens.
    if (attachToParent) {
      // Attaches after inflation but before bind; binding on a detached root would find the same
      // views, since bind only searches this subtree.
      parent.addView(root);
    }
    // Any exception from bind propagates; when attachToParent was true, the root stays attached to
    // parent even if binding fails.
    return bind(root);
  }

  /**
   * Can be called on a view that was inflated elsewhere; lookups search rootView and its
   * descendants only, and return the first match depth-first when ids are duplicated.
   */
  @NonNull
  public static FragmentTwKstickBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report the id that was last looked up.
    int id;
    // Each lookup stores its id in id before searching, so on failure id names exactly the view
    // that failed; checks run in field order, so when several views are absent only the first of
    // them is reported.
    missingId: {
      id = R.id.TopcenterLine;
      // findViewById infers its return type from this assignment; if a view of another class has
      // this id, the cast fails with a ClassCastException, not the missing-view exception.
      TextView TopcenterLine = rootView.findViewById(id);
      if (TopcenterLine == null) {
        break missingId;
      }

      // Ids here are read from com.privovio.Freeman.R while others come from the imported R;
      // getResourceName at the end resolves whichever int was stored last.
      id = com.privovio.Freeman.R.id.base_bag_checkBox;
      CheckBox baseBagCheckBox = rootView.findViewById(id);
      if (baseBagCheckBox == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.base_bag_message_textView;
      TextView baseBagMessageTextView = rootView.findViewById(id);
      if (baseBagMessageTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.baseBagView;
      BaseBagView baseBagView = rootView.findViewById(id);
      if (baseBagView == null) {
        break missingId;
      }

      // Declared as plain View, so any view type with this id satisfies the check.
      id = R.id.base_View;
      View baseView = rootView.findViewById(id);
      if (baseView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.bodyView;
      ConstraintLayout bodyView = rootView.findViewById(id);
      if (bodyView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.btnGotoMessage;
      ConstraintLayout btnGotoMessage = rootView.findViewById(id);
      if (btnGotoMessage == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      ImageView btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      // Guidelines are checked the same way as visible views; removing one from the layout makes
      // bind throw.
      id = R.id.centerGuideLine;
      Guideline centerGuideLine = rootView.findViewById(id);
      if (centerGuideLine == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.clean_page_frameLayout;
      FrameLayout cleanPageFrameLayout = rootView.findViewById(id);
      if (cleanPageFrameLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout12;
      ConstraintLayout constraintLayout12 = rootView.findViewById(id);
      if (constraintLayout12 == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.costPr_flashContainer;
      ConstraintLayout costPrFlashContainer = rootView.findViewById(id);
      if (costPrFlashContainer == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.costPr_flash_yellow;
      TextView costPrFlashYellow = rootView.findViewById(id);
      if (costPrFlashYellow == null) {
        break missingId;
      }

      id = R.id.costPrice_info_textView;
      TextView costPriceInfoTextView = rootView.findViewById(id);
      if (costPriceInfoTextView == null) {
        break missingId;
      }

      // Unlike the required views, this result is kept even when null and never triggers the
      // break.
      id = R.id.day_market_tab;
      // A TabLayout turns its TabItems into tabs and keeps no such child, so this is null.
      TabItem dayMarketTab = rootView.findViewById(id);

      id = R.id.divideLine;
      TextView divideLine = rootView.findViewById(id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.downBody;
      ConstraintLayout downBody = rootView.findViewById(id);
      if (downBody == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.downChart;
      CombinedChart downChart = rootView.findViewById(id);
      if (downChart == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.find_price_line_checkBox;
      CheckBox findPriceLineCheckBox = rootView.findViewById(id);
      if (findPriceLineCheckBox == null) {
        break missingId;
      }

      id = R.id.freemanIcon;
      ImageView freemanIcon = rootView.findViewById(id);
      if (freemanIcon == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // Looked up before the views that follow it, so if this custom view and later ones are both
      // absent, this id is the one reported.
      id = com.privovio.Freeman.R.id.highLightLineView;
      HighLightLineView highLightLineView = rootView.findViewById(id);
      if (highLightLineView == null) {
        break missingId;
      }

      id = R.id.hightest_text_top_guideline;
      Guideline hightestTextTopGuideline = rootView.findViewById(id);
      if (hightestTextTopGuideline == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.imgFreeman;
      ConstraintLayout imgFreeman = rootView.findViewById(id);
      if (imgFreeman == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.imgFreeman2;
      ImageView imgFreeman2 = rootView.findViewById(id);
      if (imgFreeman2 == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.imgLaba;
      ImageView imgLaba = rootView.findViewById(id);
      if (imgLaba == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.imgUpDown;
      ImageView imgUpDown = rootView.findViewById(id);
      if (imgUpDown == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.k_range_radioGroup;
      RadioGroup kRangeRadioGroup = rootView.findViewById(id);
      if (kRangeRadioGroup == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.labaBackground;
      ImageView labaBackground = rootView.findViewById(id);
      if (labaBackground == null) {
        break missingId;
      }

      id = R.id.market_info_constraintLayout;
      ConstraintLayout marketInfoConstraintLayout = rootView.findViewById(id);
      if (marketInfoConstraintLayout == null) {
        break missingId;
      }

      id = R.id.market_info_guideline;
      Guideline marketInfoGuideline = rootView.findViewById(id);
      if (marketInfoGuideline == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.messageView;
      ConstraintLayout messageView = rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.moveView;
      ConstraintLayout moveView = rootView.findViewById(id);
      if (moveView == null) {
        break missingId;
      }

      id = R.id.neckView;
      ConstraintLayout neckView = rootView.findViewById(id);
      if (neckView == null) {
        break missingId;
      }

      // Skips the null check for the same reason as the day tab lookup, so the constructor may
      // receive null here as well.
      id = R.id.night_market_tab;
      // A TabLayout turns its TabItems into tabs and keeps no such child, so this is null.
      TabItem nightMarketTab = rootView.findViewById(id);

      id = com.privovio.Freeman.R.id.one_minute_radioButton;
      RadioButton oneMinuteRadioButton = rootView.findViewById(id);
      if (oneMinuteRadioButton == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.salePr_flashContainer;
      ConstraintLayout salePrFlashContainer = rootView.findViewById(id);
      if (salePrFlashContainer == null) {
        break missingId;
      }

      id = R.id.salePr_flash_green;
      TextView salePrFlashGreen = rootView.findViewById(id);
      if (salePrFlashGreen == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.salePr_flash_red;
      TextView salePrFlashRed = rootView.findViewById(id);
      if (salePrFlashRed == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.salePr_info_textView;
      TextView salePrInfoTextView = rootView.findViewById(id);
      if (salePrInfoTextView == null) {
        break missingId;
      }

      // The tabs of this TabLayout are reached at run time through its tab API, not through the
      // two TabItem lookups above.
      id = com.privovio.Freeman.R.id.switch_market_tabLayout;
      TabLayout switchMarketTabLayout = rootView.findViewById(id);
      if (switchMarketTabLayout == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = rootView.findViewById(id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.textViewMA;
      TextView textViewMA = rootView.findViewById(id);
      if (textViewMA == null) {
        break missingId;
      }

      id = R.id.thirty_minute_radioButton;
      RadioButton thirtyMinuteRadioButton = rootView.findViewById(id);
      if (thirtyMinuteRadioButton == null) {
        break missingId;
      }

      id = R.id.top_center_guideline;
      Guideline topCenterGuideline = rootView.findViewById(id);
      if (topCenterGuideline == null) {
        break missingId;
      }

      id = R.id.topView;
      ConstraintLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvClosePr;
      TextView txvClosePr = rootView.findViewById(id);
      if (txvClosePr == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvDealPr;
      TextView txvDealPr = rootView.findViewById(id);
      if (txvDealPr == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvHighPr;
      TextView txvHighPr = rootView.findViewById(id);
      if (txvHighPr == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvKAmount;
      TextView txvKAmount = rootView.findViewById(id);
      if (txvKAmount == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvKAmountLabel;
      TextView txvKAmountLabel = rootView.findViewById(id);
      if (txvKAmountLabel == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvKRange;
      TextView txvKRange = rootView.findViewById(id);
      if (txvKRange == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvLowPr;
      TextView txvLowPr = rootView.findViewById(id);
      if (txvLowPr == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvMA;
      TextView txvMA = rootView.findViewById(id);
      if (txvMA == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvNeckCostPr;
      TextView txvNeckCostPr = rootView.findViewById(id);
      if (txvNeckCostPr == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvOpenPr;
      TextView txvOpenPr = rootView.findViewById(id);
      if (txvOpenPr == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvTopCostPr;
      TextView txvTopCostPr = rootView.findViewById(id);
      if (txvTopCostPr == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvUnreadMessage;
      TextView txvUnreadMessage = rootView.findViewById(id);
      if (txvUnreadMessage == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvUpDown;
      TextView txvUpDown = rootView.findViewById(id);
      if (txvUpDown == null) {
        break missingId;
      }

      id = R.id.upBody;
      ConstraintLayout upBody = rootView.findViewById(id);
      if (upBody == null) {
        break missingId;
      }

      // The last required lookup; once it succeeds, every non-null field of the constructor has a
      // value.
      id = com.privovio.Freeman.R.id.upChart;
      CombinedChart upChart = rootView.findViewById(id);
      if (upChart == null) {
        break missingId;
      }

      // Reached only when no break fired; the cast to LinearLayout happens only after all lookups
      // succeed, so a root of the wrong type is reported as a ClassCastException, not a missing
      // view.
      return new FragmentTwKstickBinding((LinearLayout) rootView, TopcenterLine, baseBagCheckBox,
          baseBagMessageTextView, baseBagView, baseView, bodyView, btnGotoMessage, btnSetting,
          centerGuideLine, cleanPageFrameLayout, constraintLayout12, costPrFlashContainer,
          costPrFlashYellow, costPriceInfoTextView, dayMarketTab, divideLine, downBody, downChart,
          findPriceLineCheckBox, freemanIcon, guideline, highLightLineView, hightestTextTopGuideline,
          imgFreeman, imgFreeman2, imgLaba, imgUpDown, kRangeRadioGroup, labaBackground,
          marketInfoConstraintLayout, marketInfoGuideline, messageView, moveView, neckView,
          nightMarketTab, oneMinuteRadioButton, salePrFlashContainer, salePrFlashGreen,
          salePrFlashRed, salePrInfoTextView, switchMarketTabLayout, textView11, textView17,
          textView18, textView21, textView6, textView8, textViewMA, thirtyMinuteRadioButton,
          topCenterGuideline, topView, txvClosePr, txvDealPr, txvHighPr, txvKAmount, txvKAmountLabel,
          txvKRange, txvLowPr, txvMA, txvNeckCostPr, txvOpenPr, txvTopCostPr, txvUnreadMessage,
          txvUpDown, upBody, upChart);
    }
    // Reached only through a break; getResourceName turns the stored int into a package:type/entry
    // name for the message, so the id must exist in rootView's resources.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
