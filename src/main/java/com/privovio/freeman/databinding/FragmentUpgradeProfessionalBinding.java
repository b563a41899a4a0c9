/*
 * Gives typed, final references to the required views of the fragment_upgrade_professional layout:
 * buttons, images, text, guidelines, a scroll view and several ConstraintLayout sections. As with
 * FragmentOtherBinding, the inflate methods create the layout and call bind. bind searches
 * rootView for each id in turn and either builds the object or throws NullPointerException naming
 * the first id not found. No nested binding classes are involved here; every field holds a plain
 * view.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

/**
 * Fields are public and final, and the constructor is private. bind is therefore the only way an
 * instance is made, and it supplies every field.
 */
public final class FragmentUpgradeProfessionalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArea;

  @NonNull
  public final Guideline bottomBtnTopGuide;

  @NonNull
  public final Button copyrightBtn;

  /**
   * This field and the upgradeBottom, upgradeBtn, upgradeHeader and upgradePageBody fields are
   * typed ConstraintLayout. If the layout declares another class for any of those ids, the
   * assignment from findViewById fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout hasBeenProfessionalLayout;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final Button privacyBtn;

  @NonNull
  public final TextView purchaseInfoTextView;

  @NonNull
  public final Guideline recoverBottomGuide;

  @NonNull
  public final Guideline recoverLeftGuide;

  @NonNull
  public final Guideline recoverRightGuide;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final Button serviceBtn;

  @NonNull
  public final ImageView subscribeInfoImageView;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final ConstraintLayout upgradeBottom;

  /**
   * Declared as a ConstraintLayout, not a Button, with upgradeBtnTextView kept as a separate
   * field.
   */
  @NonNull
  public final ConstraintLayout upgradeBtn;

  @NonNull
  public final TextView upgradeBtnTextView;

  @NonNull
  public final ConstraintLayout upgradeHeader;

  @NonNull
  public final ConstraintLayout upgradePageBody;

  @NonNull
  public final Button upgradeRecoverBtn;

  @NonNull
  public final Guideline upgradeTrialBtnEndGuide;

  @NonNull
  public final Guideline upgradeTrialBtnStartGuide;

  /**
   * Only stores its 25 arguments in field order; every existence check has already happened in
   * bind.
   */
  private FragmentUpgradeProfessionalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backArea, @NonNull Guideline bottomBtnTopGuide,
      @NonNull Button copyrightBtn, @NonNull ConstraintLayout hasBeenProfessionalLayout,
      @NonNull ImageView imageView6, @NonNull ImageView imageView7,
      @NonNull ConstraintLayout linearLayout3, @NonNull Button privacyBtn,
      @NonNull TextView purchaseInfoTextView, @NonNull Guideline recoverBottomGuide,
      @NonNull Guideline recoverLeftGuide, @NonNull Guideline recoverRightGuide,
      @NonNull ScrollView scrollView2, @NonNull Button serviceBtn,
      @NonNull ImageView subscribeInfoImageView, @NonNull TextView textView9,
      @NonNull ConstraintLayout upgradeBottom, @NonNull ConstraintLayout upgradeBtn,
      @NonNull TextView upgradeBtnTextView, @NonNull ConstraintLayout upgradeHeader,
      @NonNull ConstraintLayout upgradePageBody, @NonNull Button upgradeRecoverBtn,
      @NonNull Guideline upgradeTrialBtnEndGuide, @NonNull Guideline upgradeTrialBtnStartGuide) {
    this.rootView = rootView;
    this.backArea = backArea;
    this.bottomBtnTopGuide = bottomBtnTopGuide;
    this.copyrightBtn = copyrightBtn;
    this.hasBeenProfessionalLayout = hasBeenProfessionalLayout;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.linearLayout3 = linearLayout3;
    this.privacyBtn = privacyBtn;
    this.purchaseInfoTextView = purchaseInfoTextView;
    this.recoverBottomGuide = recoverBottomGuide;
    this.recoverLeftGuide = recoverLeftGuide;
    this.recoverRightGuide = recoverRightGuide;
    this.scrollView2 = scrollView2;
    this.serviceBtn = serviceBtn;
    this.subscribeInfoImageView = subscribeInfoImageView;
    this.textView9 = textView9;
    this.upgradeBottom = upgradeBottom;
    this.upgradeBtn = upgradeBtn;
    this.upgradeBtnTextView = upgradeBtnTextView;
    this.upgradeHeader = upgradeHeader;
    this.upgradePageBody = upgradePageBody;
    this.upgradeRecoverBtn = upgradeRecoverBtn;
    this.upgradeTrialBtnEndGuide = upgradeTrialBtnEndGuide;
    this.upgradeTrialBtnStartGuide = upgradeTrialBtnStartGuide;
  }

  /**
   * Returns the view bind received, cast to ConstraintLayout; this is the outermost view, not any
   * of the named ConstraintLayout sections.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without parent-specific layout parameters; the caller must place
   * getRoot() in a hierarchy.
   */
  @NonNull
  public static FragmentUpgradeProfessionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeProfessionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to LayoutInflater only to generate layout parameters, and attaching is done
    // afterwards by addView so the method can return the layout root. A true attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_upgrade_professional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks 24 ids in a fixed order and stops at the first absent one. The cast of rootView to
   * ConstraintLayout happens only after every lookup has passed, so a wrong root type shows up as
   * ClassCastException rather than the missing-id error.
   */
  @NonNull
  public static FragmentUpgradeProfessionalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id assignment comes before its lookup, so a break leaves id holding the view that was
    // not found. For example, with backArea present but bottomBtn_topGuide absent, the block exits
    // with id equal to R.id.bottomBtn_topGuide, and no later id is searched.
    missingId: {
      // This one id is read from com.privovio.Freeman.R, while the rest use the imported R. It must
      // therefore exist under that class for this to compile.
      id = com.privovio.Freeman.R.id.backArea;
      ImageView backArea = rootView.findViewById(id);
      if (backArea == null) {
        break missingId;
      }

      id = R.id.bottomBtn_topGuide;
      Guideline bottomBtnTopGuide = rootView.findViewById(id);
      if (bottomBtnTopGuide == null) {
        break missingId;
      }

      id = R.id.copyright_btn;
      Button copyrightBtn = rootView.findViewById(id);
      if (copyrightBtn == null) {
        break missingId;
      }

      id = R.id.hasBeenProfessionalLayout;
      ConstraintLayout hasBeenProfessionalLayout = rootView.findViewById(id);
      if (hasBeenProfessionalLayout == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      ConstraintLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.privacy_btn;
      Button privacyBtn = rootView.findViewById(id);
      if (privacyBtn == null) {
        break missingId;
      }

      id = R.id.purchase_info_textView;
      TextView purchaseInfoTextView = rootView.findViewById(id);
      if (purchaseInfoTextView == null) {
        break missingId;
      }

      id = R.id.recover_bottomGuide;
      Guideline recoverBottomGuide = rootView.findViewById(id);
      if (recoverBottomGuide == null) {
        break missingId;
      }

      id = R.id.recover_leftGuide;
      Guideline recoverLeftGuide = rootView.findViewById(id);
      if (recoverLeftGuide == null) {
        break missingId;
      }

      id = R.id.recover_rightGuide;
      Guideline recoverRightGuide = rootView.findViewById(id);
      if (recoverRightGuide == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = rootView.findViewById(id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.service_btn;
      Button serviceBtn = rootView.findViewById(id);
      if (serviceBtn == null) {
        break missingId;
      }

      id = R.id.subscribeInfo_imageView;
      ImageView subscribeInfoImageView = rootView.findViewById(id);
      if (subscribeInfoImageView == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.upgrade_bottom;
      ConstraintLayout upgradeBottom = rootView.findViewById(id);
      if (upgradeBottom == null) {
        break missingId;
      }

      id = R.id.upgradeBtn;
      ConstraintLayout upgradeBtn = rootView.findViewById(id);
      if (upgradeBtn == null) {
        break missingId;
      }

      id = R.id.upgrade_btnTextView;
      TextView upgradeBtnTextView = rootView.findViewById(id);
      if (upgradeBtnTextView == null) {
        break missingId;
      }

      id = R.id.upgrade_header;
      ConstraintLayout upgradeHeader = rootView.findViewById(id);
      if (upgradeHeader == null) {
        break missingId;
      }

      id = R.id.upgrade_page_body;
      ConstraintLayout upgradePageBody = rootView.findViewById(id);
      if (upgradePageBody == null) {
        break missingId;
      }

      id = R.id.upgrade_recoverBtn;
      Button upgradeRecoverBtn = rootView.findViewById(id);
      if (upgradeRecoverBtn == null) {
        break missingId;
      }

      id = R.id.upgrade_trialBtn_endGuide;
      Guideline upgradeTrialBtnEndGuide = rootView.findViewById(id);
      if (upgradeTrialBtnEndGuide == null) {
        break missingId;
      }

      id = R.id.upgrade_trialBtn_startGuide;
      Guideline upgradeTrialBtnStartGuide = rootView.findViewById(id);
      if (upgradeTrialBtnStartGuide == null) {
        break missingId;
      }

      // Reached only if all 24 lookups returned non-null views. The argument order must match the
      // constructor's parameter order: several parameters share a type, such as the recover
      // guidelines, so a swap would still compile.
      return new FragmentUpgradeProfessionalBinding((ConstraintLayout) rootView, backArea,
          bottomBtnTopGuide, copyrightBtn, hasBeenProfessionalLayout, imageView6, imageView7,
          linearLayout3, privacyBtn, purchaseInfoTextView, recoverBottomGuide, recoverLeftGuide,
          recoverRightGuide, scrollView2, serviceBtn, subscribeInfoImageView, textView9,
          upgradeBottom, upgradeBtn, upgradeBtnTextView, upgradeHeader, upgradePageBody,
          upgradeRecoverBtn, upgradeTrialBtnEndGuide, upgradeTrialBtnStartGuide);
    }
    // Reached only by a break; getResourceName converts the saved numeric id into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a returned binding always holds every view, as
    // its @NonNull result promises.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
