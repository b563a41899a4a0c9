/*
 * Holds typed references to the views of the fragment_dailyamplitude_waverank layout, so callers
 * reach them without their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each id in a fixed order under that root, stops at the first
 * required view that is absent, and otherwise passes every reference to the private constructor.
 * The result never changes: every field is final and set once, and getRoot returns the same root
 * that bind received.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDailyamplitudeWaverankBinding implements ViewBinding {
  /**
   * Set once from the view given to bind, after bind has cast that view to LinearLayout; getRoot
   * is the only way to read it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout amplitudeRecyclerViewHeaderContainer;

  @NonNull
  public final TabLayout amplitudeTypeTabLayout;

  @NonNull
  public final Button autoLevelButton;

  @NonNull
  public final ConstraintLayout btnGotoUpgrade;

  @NonNull
  public final TextView clickToUnlockTextView;

  @NonNull
  public final ConstraintLayout dailyAmplitudeLayout;

  @NonNull
  public final ConstraintLayout dailyAmplitudePageHeaderContainer;

  @NonNull
  public final RecyclerView dailyAmplitudeRecyclerView;

  @NonNull
  public final TextView dayMarketTextView;

  @Nullable
  public final TabItem dayTabItem;

  @NonNull
  public final Button downLevelButton;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final TextView levelHeaderInfoTextView;

  @NonNull
  public final ConstraintLayout nearWeekConstraintLayout;

  @NonNull
  public final TextView nearWeekTextView;

  @NonNull
  public final TextView nearWeekTitleTextView;

  @NonNull
  public final TextView nightMarketTextView;

  @NonNull
  public final Guideline noAuthBottomGuideline;

  @NonNull
  public final TextView todayAmplitudeInfoTextView;

  @NonNull
  public final TextView todayAmplitudeTextView;

  @NonNull
  public final ConstraintLayout todayPriceConstraint;

  @NonNull
  public final TextView todayPriceRangeInfoTextView;

  @NonNull
  public final TextView todayPriceRangeTextView;

  @NonNull
  public final ConstraintLayout todayWaveConstraint;

  @NonNull
  public final ConstraintLayout todayWavePriceLayout;

  @NonNull
  public final TextView unlockContentTextView;

  @NonNull
  public final Button upLevelButton;

  @NonNull
  public final RecyclerView waveRankRecyclerView;

  /**
   * Like dayTabItem, this is stored unchecked and may be null, so any code that reads it needs its
   * own null guard.
   */
  @Nullable
  public final TabItem weekTabItem;

  /**
   * Only bind calls this, so the non-null promises on the fields rest on bind's checks, not on
   * anything done here. Parameters follow the field order, and bind passes its locals in that same
   * order; a view added to the layout needs a field, a parameter, an assignment and a lookup kept
   * in step.
   */
  private FragmentDailyamplitudeWaverankBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout amplitudeRecyclerViewHeaderContainer,
      @NonNull TabLayout amplitudeTypeTabLayout, @NonNull Button autoLevelButton,
      @NonNull ConstraintLayout btnGotoUpgrade, @NonNull TextView clickToUnlockTextView,
      @NonNull ConstraintLayout dailyAmplitudeLayout,
      @NonNull ConstraintLayout dailyAmplitudePageHeaderContainer,
      @NonNull RecyclerView dailyAmplitudeRecyclerView, @NonNull TextView dayMarketTextView,
      @Nullable TabItem dayTabItem, @NonNull Button downLevelButton, @NonNull Guideline guideline2,
      @NonNull ImageView imgLock, @NonNull TextView levelHeaderInfoTextView,
      @NonNull ConstraintLayout nearWeekConstraintLayout, @NonNull TextView nearWeekTextView,
      @NonNull TextView nearWeekTitleTextView, @NonNull TextView nightMarketTextView,
      @NonNull Guideline noAuthBottomGuideline, @NonNull TextView todayAmplitudeInfoTextView,
      @NonNull TextView todayAmplitudeTextView, @NonNull ConstraintLayout todayPriceConstraint,
      @NonNull TextView todayPriceRangeInfoTextView, @NonNull TextView todayPriceRangeTextView,
      @NonNull ConstraintLayout todayWaveConstraint,
      @NonNull ConstraintLayout todayWavePriceLayout, @NonNull TextView unlockContentTextView,
      @NonNull Button upLevelButton, @NonNull RecyclerView waveRankRecyclerView,
      @Nullable TabItem weekTabItem) {
    this.rootView = rootView;
    this.amplitudeRecyclerViewHeaderContainer = amplitudeRecyclerViewHeaderContainer;
    this.amplitudeTypeTabLayout = amplitudeTypeTabLayout;
    this.autoLevelButton = autoLevelButton;
    this.btnGotoUpgrade = btnGotoUpgrade;
    this.clickToUnlockTextView = clickToUnlockTextView;
    this.dailyAmplitudeLayout = dailyAmplitudeLayout;
    this.dailyAmplitudePageHeaderContainer = dailyAmplitudePageHeaderContainer;
    this.dailyAmplitudeRecyclerView = dailyAmplitudeRecyclerView;
    this.dayMarketTextView = dayMarketTextView;
    this.dayTabItem = dayTabItem;
    this.downLevelButton = downLevelButton;
    this.guideline2 = guideline2;
    this.imgLock = imgLock;
    this.levelHeaderInfoTextView = levelHeaderInfoTextView;
    this.nearWeekConstraintLayout = nearWeekConstraintLayout;
    this.nearWeekTextView = nearWeekTextView;
    this.nearWeekTitleTextView = nearWeekTitleTextView;
    this.nightMarketTextView = nightMarketTextView;
    this.noAuthBottomGuideline = noAuthBottomGuideline;
    this.todayAmplitudeInfoTextView = todayAmplitudeInfoTextView;
    this.todayAmplitudeTextView = todayAmplitudeTextView;
    this.todayPriceConstraint = todayPriceConstraint;
    this.todayPriceRangeInfoTextView = todayPriceRangeInfoTextView;
    this.todayPriceRangeTextView = todayPriceRangeTextView;
    this.todayWaveConstraint = todayWaveConstraint;
    this.todayWavePriceLayout = todayWavePriceLayout;
    this.unlockContentTextView = unlockContentTextView;
    this.upLevelButton = upLevelButton;
    this.waveRankRecyclerView = waveRankRecyclerView;
    this.weekTabItem = weekTabItem;
  }

  /**
   * Returns the stored reference itself, the very view that was inflated or handed to bind, typed
   * as LinearLayout to match the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root's layout attributes from XML are not
   * resolved against any container, and the caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static FragmentDailyamplitudeWaverankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the parent still supplies
   * layout params for the root while inflate returns the layout's own root rather than the parent,
   * which is what bind expects.
   */
  @NonNull
  public static FragmentDailyamplitudeWaverankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dailyamplitude_waverank, parent, false);
    // Attaching is done by hand after inflation; passing true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, not only a freshly inflated one, because
   * findViewById searches rootView itself and all its descendants. The lookups run top to bottom
   * in the order below, and that order decides which id is reported when more than one is missing.
   */
  @NonNull
  public static FragmentDailyamplitudeWaverankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if imgLock and upLevelButton are both absent, the break happens at imgLock, id
    // keeps that value, and the exception names only imgLock; once imgLock exists, the next bind
    // would report upLevelButton.
    missingId: {
      id = R.id.amplitudeRecyclerView_header_container;
      ConstraintLayout amplitudeRecyclerViewHeaderContainer = rootView.findViewById(id);
      if (amplitudeRecyclerViewHeaderContainer == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.amplitude_type_tabLayout;
      TabLayout amplitudeTypeTabLayout = rootView.findViewById(id);
      if (amplitudeTypeTabLayout == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.auto_level_button;
      Button autoLevelButton = rootView.findViewById(id);
      if (autoLevelButton == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.btnGotoUpgrade;
      ConstraintLayout btnGotoUpgrade = rootView.findViewById(id);
      if (btnGotoUpgrade == null) {
        break missingId;
      }

      id = R.id.click_to_unlock_textView;
      TextView clickToUnlockTextView = rootView.findViewById(id);
      if (clickToUnlockTextView == null) {
        break missingId;
      }

      id = R.id.dailyAmplitude_layout;
      ConstraintLayout dailyAmplitudeLayout = rootView.findViewById(id);
      if (dailyAmplitudeLayout == null) {
        break missingId;
      }

      id = R.id.dailyAmplitudePage_header_container;
      ConstraintLayout dailyAmplitudePageHeaderContainer = rootView.findViewById(id);
      if (dailyAmplitudePageHeaderContainer == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.dailyAmplitude_recyclerView;
      RecyclerView dailyAmplitudeRecyclerView = rootView.findViewById(id);
      if (dailyAmplitudeRecyclerView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.day_market_textView;
      TextView dayMarketTextView = rootView.findViewById(id);
      if (dayMarketTextView == null) {
        break missingId;
      }

      // This lookup has no break, so id is simply overwritten by the next assignment and this id
      // can never be the one reported as missing.
      id = R.id.day_tabItem;
      // A TabLayout turns its TabItems into tabs and keeps no such child, so this is null.
      TabItem dayTabItem = rootView.findViewById(id);

      id = com.privovio.Freeman.R.id.down_level_button;
      Button downLevelButton = rootView.findViewById(id);
      if (downLevelButton == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.imgLock;
      ImageView imgLock = rootView.findViewById(id);
      if (imgLock == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.level_headerInfo_textView;
      TextView levelHeaderInfoTextView = rootView.findViewById(id);
      if (levelHeaderInfoTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.near_week_constraintLayout;
      ConstraintLayout nearWeekConstraintLayout = rootView.findViewById(id);
      if (nearWeekConstraintLayout == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.near_week_textView;
      TextView nearWeekTextView = rootView.findViewById(id);
      if (nearWeekTextView == null) {
        break missingId;
      }

      id = R.id.near_week_title_textView;
      TextView nearWeekTitleTextView = rootView.findViewById(id);
      if (nearWeekTitleTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.night_market_textView;
      TextView nightMarketTextView = rootView.findViewById(id);
      if (nightMarketTextView == null) {
        break missingId;
      }

      id = R.id.noAuth_bottom_guideline;
      Guideline noAuthBottomGuideline = rootView.findViewById(id);
      if (noAuthBottomGuideline == null) {
        break missingId;
      }

      id = R.id.today_amplitude_info_textView;
      TextView todayAmplitudeInfoTextView = rootView.findViewById(id);
      if (todayAmplitudeInfoTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.today_amplitude_textView;
      TextView todayAmplitudeTextView = rootView.findViewById(id);
      if (todayAmplitudeTextView == null) {
        break missingId;
      }

      id = R.id.today_Price_constraint;
      ConstraintLayout todayPriceConstraint = rootView.findViewById(id);
      if (todayPriceConstraint == null) {
        break missingId;
      }

      id = R.id.today_priceRange_info_textView;
      TextView todayPriceRangeInfoTextView = rootView.findViewById(id);
      if (todayPriceRangeInfoTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.today_priceRange_textView;
      TextView todayPriceRangeTextView = rootView.findViewById(id);
      if (todayPriceRangeTextView == null) {
        break missingId;
      }

      id = R.id.today_wave_constraint;
      ConstraintLayout todayWaveConstraint = rootView.findViewById(id);
      if (todayWaveConstraint == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.today_wavePrice_layout;
      ConstraintLayout todayWavePriceLayout = rootView.findViewById(id);
      if (todayWavePriceLayout == null) {
        break missingId;
      }

      id = R.id.unlock_content_textView;
      TextView unlockContentTextView = rootView.findViewById(id);
      if (unlockContentTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.up_level_button;
      Button upLevelButton = rootView.findViewById(id);
      if (upLevelButton == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.waveRank_recyclerView;
      RecyclerView waveRankRecyclerView = rootView.findViewById(id);
      if (waveRankRecyclerView == null) {
        break missingId;
      }

      // Also unchecked, and it is the last lookup, so reaching the return below depends only on
      // the required views checked before it.
      id = R.id.week_tabItem;
      // A TabLayout turns its TabItems into tabs and keeps no such child, so this is null.
      TabItem weekTabItem = rootView.findViewById(id);

      // Reached only when no break ran, so every checked reference is non-null here; the cast is
      // unchecked and throws ClassCastException if the view given to bind is not a LinearLayout.
      return new FragmentDailyamplitudeWaverankBinding((LinearLayout) rootView,
          amplitudeRecyclerViewHeaderContainer, amplitudeTypeTabLayout, autoLevelButton,
          btnGotoUpgrade, clickToUnlockTextView, dailyAmplitudeLayout,
          dailyAmplitudePageHeaderContainer, dailyAmplitudeRecyclerView, dayMarketTextView,
          dayTabItem, downLevelButton, guideline2, imgLock, levelHeaderInfoTextView,
          nearWeekConstraintLayout, nearWeekTextView, nearWeekTitleTextView, nightMarketTextView,
          noAuthBottomGuideline, todayAmplitudeInfoTextView, todayAmplitudeTextView,
          todayPriceConstraint, todayPriceRangeInfoTextView, todayPriceRangeTextView,
          todayWaveConstraint, todayWavePriceLayout, unlockContentTextView, upLevelButton,
          waveRankRecyclerView, weekTabItem);
    }
    // Only reached through a break, so id holds the first missing view's id; getResourceName turns
    // it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception, so it propagates out of bind and out of either inflate
    // overload to their caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
