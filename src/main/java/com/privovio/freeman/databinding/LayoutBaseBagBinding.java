/*
 * Binds the layout_base_bag tree: a ConstraintLayout root holding a center view, five plain views
 * paired with five text views by position name (down, home run, left, right, top), and four
 * guidelines. The inflate overloads build the tree and delegate to bind. bind resolves all fifteen
 * children one after another and passes them to the private constructor, which stores them in
 * final fields. If any child is missing, bind throws a NullPointerException naming the first one
 * absent in lookup order.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class LayoutBaseBagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so no particular widget class is required for center_View.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final View downAnimView;

  @NonNull
  public final TextView downTextView;

  @NonNull
  public final View homeRunAnimView;

  @NonNull
  public final TextView homeRunTextView;

  /**
   * The four guidelines are bound like any other child. If one is absent from the layout, binding
   * fails just as it does for a missing text view.
   */
  @NonNull
  public final Guideline horizontalBottomGuideline;

  @NonNull
  public final Guideline horizontalTopGuideline;

  @NonNull
  public final View leftAnimView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final View rightAnimView;

  @NonNull
  public final TextView rightTextView;

  @NonNull
  public final View topAnimView;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final Guideline verticalBottomGuideline;

  @NonNull
  public final Guideline verticalLeftGuideline;

  /**
   * Arguments follow the same alphabetical order as the lookups in bind. Keep the two in step if a
   * view is added or removed.
   */
  private LayoutBaseBagBinding(@NonNull ConstraintLayout rootView, @NonNull View centerView,
      @NonNull View downAnimView, @NonNull TextView downTextView, @NonNull View homeRunAnimView,
      @NonNull TextView homeRunTextView, @NonNull Guideline horizontalBottomGuideline,
      @NonNull Guideline horizontalTopGuideline, @NonNull View leftAnimView,
      @NonNull TextView leftTextView, @NonNull View rightAnimView, @NonNull TextView rightTextView,
      @NonNull View topAnimView, @NonNull TextView topTextView,
      @NonNull Guideline verticalBottomGuideline, @NonNull Guideline verticalLeftGuideline) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.downAnimView = downAnimView;
    this.downTextView = downTextView;
    this.homeRunAnimView = homeRunAnimView;
    this.homeRunTextView = homeRunTextView;
    this.horizontalBottomGuideline = horizontalBottomGuideline;
    this.horizontalTopGuideline = horizontalTopGuideline;
    this.leftAnimView = leftAnimView;
    this.leftTextView = leftTextView;
    this.rightAnimView = rightAnimView;
    this.rightTextView = rightTextView;
    this.topAnimView = topAnimView;
    this.topTextView = topTextView;
    this.verticalBottomGuideline = verticalBottomGuideline;
    this.verticalLeftGuideline = verticalLeftGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBaseBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent. The addView below then attaches it only on request, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.layout_base_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaseBagBinding bind(@NonNull View rootView) {
    // id is rewritten before every lookup, so once a check breaks out it names exactly that view.
    int id;
    // The fifteen lookups run in alphabetical order of id. When several views are missing, the one
    // earliest in this order is reported; for example, a tree lacking both down_textView and
    // top_textView reports down_textView.
    missingId: {
      id = R.id.center_View;
      View centerView = rootView.findViewById(id);
      if (centerView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.down_anim_View;
      View downAnimView = rootView.findViewById(id);
      if (downAnimView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.down_textView;
      // The generic findViewById assigns into the declared type. A view with this id that is not a
      // TextView throws ClassCastException instead of reaching the missing-id message.
      TextView downTextView = rootView.findViewById(id);
      if (downTextView == null) {
        break missingId;
      }

      id = R.id.home_run_anim_View;
      View homeRunAnimView = rootView.findViewById(id);
      if (homeRunAnimView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.home_run_textView;
      TextView homeRunTextView = rootView.findViewById(id);
      if (homeRunTextView == null) {
        break missingId;
      }

      id = R.id.horizontal_bottom_guideline;
      // Guideline lookups work the same way: the id must belong to a Guideline in the inflated
      // tree, or the assignment fails.
      Guideline horizontalBottomGuideline = rootView.findViewById(id);
      if (horizontalBottomGuideline == null) {
        break missingId;
      }

      id = R.id.horizontal_top_guideline;
      Guideline horizontalTopGuideline = rootView.findViewById(id);
      if (horizontalTopGuideline == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.left_anim_View;
      View leftAnimView = rootView.findViewById(id);
      if (leftAnimView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.left_textView;
      TextView leftTextView = rootView.findViewById(id);
      if (leftTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.right_anim_View;
      View rightAnimView = rootView.findViewById(id);
      if (rightAnimView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.right_textView;
      TextView rightTextView = rootView.findViewById(id);
      if (rightTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.top_anim_View;
      View topAnimView = rootView.findViewById(id);
      if (topAnimView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.top_textView;
      TextView topTextView = rootView.findViewById(id);
      if (topTextView == null) {
        break missingId;
      }

      id = R.id.vertical_bottom_guideline;
      Guideline verticalBottomGuideline = rootView.findViewById(id);
      if (verticalBottomGuideline == null) {
        break missingId;
      }

      id = R.id.vertical_left_guideline;
      Guideline verticalLeftGuideline = rootView.findViewById(id);
      if (verticalLeftGuideline == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all fifteen children are found, so a
      // wrongly typed root surfaces as ClassCastException here.
      return new LayoutBaseBagBinding((ConstraintLayout) rootView, centerView, downAnimView,
          downTextView, homeRunAnimView, homeRunTextView, horizontalBottomGuideline,
          horizontalTopGuideline, leftAnimView, leftTextView, rightAnimView, rightTextView,
          topAnimView, topTextView, verticalBottomGuideline, verticalLeftGuideline);
    }
    // getResourceName maps the failing id back to its resource name, so the message is readable
    // without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
