/*
 * Binds the main page layout and exposes its loading progress bar, function tab strip and fragment
 * container as final fields built once per view tree. inflate produces the tree and delegates to
 * bind. bind looks up the three children in a fixed order, then passes them with the root into the
 * private constructor. A missing child stops construction with a NullPointerException that names
 * its resource.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMainPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TabLayout mainFunctionLayout;

  @NonNull
  public final FrameLayout replaceFragmentLayout;

  private ActivityMainPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingProgressBar, @NonNull TabLayout mainFunctionLayout,
      @NonNull FrameLayout replaceFragmentLayout) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
    this.mainFunctionLayout = mainFunctionLayout;
    this.replaceFragmentLayout = replaceFragmentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, and attaching is done separately.
    // attachToParent set to true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainPageBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // Lookups run in a fixed order: progress bar, tab strip, then frame. When several children are
    // absent, only the first one in this order is reported.
    missingId: {
      id = com.privovio.Freeman.R.id.loading_progressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.main_function_layout;
      TabLayout mainFunctionLayout = rootView.findViewById(id);
      if (mainFunctionLayout == null) {
        break missingId;
      }

      id = R.id.replace_fragment_layout;
      FrameLayout replaceFragmentLayout = rootView.findViewById(id);
      if (replaceFragmentLayout == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // after all lookups have passed.
      return new ActivityMainPageBinding((ConstraintLayout) rootView, loadingProgressBar,
          mainFunctionLayout, replaceFragmentLayout);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
