/*
 * Wraps the guide screen's layout and keeps direct, final references to its check button, page
 * pager, guideline and tab strip, so callers can reach them without repeated lookups. Both inflate
 * overloads turn the layout resource into a view tree and pass it to bind. bind resolves each
 * child once and builds the instance through the private constructor. bind can also be called
 * directly on a tree that was inflated elsewhere. Each instance stays tied to the single tree it
 * was built from.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.privovio.freeman.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button checkButton;

  @NonNull
  public final ViewPager2 guideViewPager;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final TabLayout pagerViewerTabLayout;

  private ActivityGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Button checkButton,
      @NonNull ViewPager2 guideViewPager, @NonNull Guideline guideline1,
      @NonNull TabLayout pagerViewerTabLayout) {
    this.rootView = rootView;
    this.checkButton = checkButton;
    this.guideViewPager = guideViewPager;
    this.guideline1 = guideline1;
    this.pagerViewerTabLayout = pagerViewerTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no container-specific layout
    // params until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout params are generated for it, but attach is
    // always false here. That way the returned view is the layout's own root rather than the
    // parent, and bind receives that root. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // id is assigned before every lookup, so a break leaves it holding the id that was not found.
    // For example, if the button is present but the pager is absent, the message names the pager's
    // id.
    missingId: {
      id = com.privovio.Freeman.R.id.checkButton;
      Button checkButton = rootView.findViewById(id);
      if (checkButton == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.guideViewPager;
      ViewPager2 guideViewPager = rootView.findViewById(id);
      if (guideViewPager == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.pager_viewer_tabLayout;
      TabLayout pagerViewerTabLayout = rootView.findViewById(id);
      if (pagerViewerTabLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given view is not a ConstraintLayout, even if
      // every child lookup succeeded.
      return new ActivityGuideBinding((ConstraintLayout) rootView, checkButton, guideViewPager,
          guideline1, pagerViewerTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
