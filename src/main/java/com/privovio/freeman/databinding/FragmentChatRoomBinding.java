/*
 * Binds the fragment_chat_room layout to one field per named view, including the root itself and a
 * nested top bar that is wrapped in its own binding. inflate builds the tree and passes the root
 * to bind, which looks up every view by id in a fixed order and stops at the first one that is
 * absent. The result holds either all the views or none. Fields are final and set once by the
 * private constructor, so a binding never changes which views it refers to.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

/**
 * Each public field points into the tree under rootView; the object adds no state beyond these
 * references.
 */
public final class FragmentChatRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bulletinConstraintLayout;

  @NonNull
  public final TextView bulletinTextView;

  @NonNull
  public final FragmentContainerView chatRoomFragmentContainerView;

  @NonNull
  public final TextView chatRoomMemberNumberTextView;

  /**
   * Is the same object as rootView: bind passes the root into both constructor slots rather than
   * looking it up by id.
   */
  @NonNull
  public final ConstraintLayout chatRoomRootLayout;

  /**
   * A nested binding rather than a view, so its views are reached through it. It is built by
   * TopBarLayoutBinding.bind over the view with id chat_room_top_layout.
   */
  @NonNull
  public final TopBarLayoutBinding chatRoomTopLayout;

  @NonNull
  public final ConstraintLayout costPrFlashContainer;

  @NonNull
  public final TextView costPrFlashYellow;

  @NonNull
  public final TextView costPriceInfoTextView;

  @NonNull
  public final Guideline dealPriceGuideline;

  @NonNull
  public final TextView divideLine;

  @NonNull
  public final ImageView expendImageView;

  @NonNull
  public final ImageView imgUpDown;

  @NonNull
  public final ImageView labaImageView;

  @NonNull
  public final Guideline quoteGuideline;

  @NonNull
  public final ConstraintLayout salePrFlashContainer;

  @NonNull
  public final TextView salePrFlashGreen;

  @NonNull
  public final TextView salePrFlashRed;

  @NonNull
  public final TextView salePrInfoTextView;

  @NonNull
  public final Guideline seperateGuideline;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final TextView txvDealPr;

  @NonNull
  public final TextView txvTopCostPr;

  @NonNull
  public final TextView txvUpDown;

  /**
   * Arguments are positional and many share a type, so swapping two TextView, ConstraintLayout or
   * Guideline parameters would still compile while binding the wrong view. Keep this order matched
   * to the call in bind.
   */
  private FragmentChatRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bulletinConstraintLayout, @NonNull TextView bulletinTextView,
      @NonNull FragmentContainerView chatRoomFragmentContainerView,
      @NonNull TextView chatRoomMemberNumberTextView,
      @NonNull ConstraintLayout chatRoomRootLayout, @NonNull TopBarLayoutBinding chatRoomTopLayout,
      @NonNull ConstraintLayout costPrFlashContainer, @NonNull TextView costPrFlashYellow,
      @NonNull TextView costPriceInfoTextView, @NonNull Guideline dealPriceGuideline,
      @NonNull TextView divideLine, @NonNull ImageView expendImageView,
      @NonNull ImageView imgUpDown, @NonNull ImageView labaImageView,
      @NonNull Guideline quoteGuideline, @NonNull ConstraintLayout salePrFlashContainer,
      @NonNull TextView salePrFlashGreen, @NonNull TextView salePrFlashRed,
      @NonNull TextView salePrInfoTextView, @NonNull Guideline seperateGuideline,
      @NonNull ConstraintLayout topView, @NonNull TextView txvDealPr, @NonNull TextView txvTopCostPr,
      @NonNull TextView txvUpDown) {
    this.rootView = rootView;
    this.bulletinConstraintLayout = bulletinConstraintLayout;
    this.bulletinTextView = bulletinTextView;
    this.chatRoomFragmentContainerView = chatRoomFragmentContainerView;
    this.chatRoomMemberNumberTextView = chatRoomMemberNumberTextView;
    this.chatRoomRootLayout = chatRoomRootLayout;
    this.chatRoomTopLayout = chatRoomTopLayout;
    this.costPrFlashContainer = costPrFlashContainer;
    this.costPrFlashYellow = costPrFlashYellow;
    this.costPriceInfoTextView = costPriceInfoTextView;
    this.dealPriceGuideline = dealPriceGuideline;
    this.divideLine = divideLine;
    this.expendImageView = expendImageView;
    this.imgUpDown = imgUpDown;
    this.labaImageView = labaImageView;
    this.quoteGuideline = quoteGuideline;
    this.salePrFlashContainer = salePrFlashContainer;
    this.salePrFlashGreen = salePrFlashGreen;
    this.salePrFlashRed = salePrFlashRed;
    this.salePrInfoTextView = salePrInfoTextView;
    this.seperateGuideline = seperateGuideline;
    this.topView = topView;
    this.txvDealPr = txvDealPr;
    this.txvTopCostPr = txvTopCostPr;
    this.txvUpDown = txvUpDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is neither attached nor given
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from the parent while still
    // returning the inflated root itself. Attaching is done afterwards by addView only when asked;
    // with attachToParent true, a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_chat_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, root is still added to parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentChatRoomBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // id is reassigned before each lookup, so when a check breaks out of this block it still holds
    // the id that failed. On success the block returns and the code after it is never reached.
    missingId: {
      id = com.privovio.Freeman.R.id.bulletin_ConstraintLayout;
      ConstraintLayout bulletinConstraintLayout = rootView.findViewById(id);
      if (bulletinConstraintLayout == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.bulletin_textView;
      TextView bulletinTextView = rootView.findViewById(id);
      if (bulletinTextView == null) {
        break missingId;
      }

      id = R.id.chat_room_fragmentContainerView;
      FragmentContainerView chatRoomFragmentContainerView = rootView.findViewById(id);
      if (chatRoomFragmentContainerView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.chat_room_member_number_textView;
      TextView chatRoomMemberNumberTextView = rootView.findViewById(id);
      if (chatRoomMemberNumberTextView == null) {
        break missingId;
      }

      // The root needs no lookup: it is cast directly, which throws ClassCastException if the
      // layout's root is not a ConstraintLayout. The cast comes after four lookups, so a missing
      // view among those is reported before a wrong root type.
      ConstraintLayout chatRoomRootLayout = (ConstraintLayout) rootView;

      id = com.privovio.Freeman.R.id.chat_room_top_layout;
      // Found as a plain View because only that layout's root is needed here; its inner views are
      // resolved by TopBarLayoutBinding.bind on the next line.
      View chatRoomTopLayout = rootView.findViewById(id);
      if (chatRoomTopLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so TopBarLayoutBinding.bind always gets a non-null view.
      // Any exception it throws propagates from this method unchanged.
      TopBarLayoutBinding binding_chatRoomTopLayout = TopBarLayoutBinding.bind(chatRoomTopLayout);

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

      id = R.id.deal_price_guideline;
      Guideline dealPriceGuideline = rootView.findViewById(id);
      if (dealPriceGuideline == null) {
        break missingId;
      }

      id = R.id.divideLine;
      TextView divideLine = rootView.findViewById(id);
      if (divideLine == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.expend_imageView;
      ImageView expendImageView = rootView.findViewById(id);
      if (expendImageView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.imgUpDown;
      ImageView imgUpDown = rootView.findViewById(id);
      if (imgUpDown == null) {
        break missingId;
      }

      id = R.id.laba_imageView;
      ImageView labaImageView = rootView.findViewById(id);
      if (labaImageView == null) {
        break missingId;
      }

      id = R.id.quote_guideline;
      Guideline quoteGuideline = rootView.findViewById(id);
      if (quoteGuideline == null) {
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

      id = R.id.seperate_guideline;
      Guideline seperateGuideline = rootView.findViewById(id);
      if (seperateGuideline == null) {
        break missingId;
      }

      id = R.id.topView;
      ConstraintLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvDealPr;
      TextView txvDealPr = rootView.findViewById(id);
      if (txvDealPr == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvTopCostPr;
      TextView txvTopCostPr = rootView.findViewById(id);
      if (txvTopCostPr == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvUpDown;
      TextView txvUpDown = rootView.findViewById(id);
      if (txvUpDown == null) {
        break missingId;
      }

      // chatRoomRootLayout is passed twice, as rootView and as the chatRoomRootLayout field, so
      // getRoot() and that field return the same object. The remaining arguments follow the
      // constructor's parameter order.
      return new FragmentChatRoomBinding(chatRoomRootLayout, bulletinConstraintLayout,
          bulletinTextView, chatRoomFragmentContainerView, chatRoomMemberNumberTextView,
          chatRoomRootLayout, binding_chatRoomTopLayout, costPrFlashContainer, costPrFlashYellow,
          costPriceInfoTextView, dealPriceGuideline, divideLine, expendImageView, imgUpDown,
          labaImageView, quoteGuideline, salePrFlashContainer, salePrFlashGreen, salePrFlashRed,
          salePrInfoTextView, seperateGuideline, topView, txvDealPr, txvTopCostPr, txvUpDown);
    }
    // getResourceName turns the failing id into its package:type/entry form for the message. If
    // several views are missing, only the first in lookup order is named, since the block exits at
    // the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
