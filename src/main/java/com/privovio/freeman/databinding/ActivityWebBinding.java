/*
 * Binds the web screen's layout: a WebView and an included top bar, which is exposed as its own
 * nested binding rather than as a raw view. inflate turns the layout into a tree and calls bind.
 * bind finds the WebView, then finds the top bar's root and wraps it with TopBarLayoutBinding.bind
 * before constructing this object. Callers reach the bar's children through webTopBarLayout.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webActivityWebView;

  @NonNull
  public final TopBarLayoutBinding webTopBarLayout;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webActivityWebView,
      @NonNull TopBarLayoutBinding webTopBarLayout) {
    this.rootView = rootView;
    this.webActivityWebView = webActivityWebView;
    this.webTopBarLayout = webTopBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done afterwards and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = com.privovio.Freeman.R.id.web_activity_webView;
      WebView webActivityWebView = rootView.findViewById(id);
      if (webActivityWebView == null) {
        break missingId;
      }

      id = R.id.web_top_bar_layout;
      // The included bar is found as a plain View, because its children are resolved by its own
      // binding rather than here.
      View webTopBarLayout = rootView.findViewById(id);
      if (webTopBarLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the bar's root has been found, so a missing bar is
      // reported by this method under web_top_bar_layout.
      TopBarLayoutBinding binding_webTopBarLayout = TopBarLayoutBinding.bind(webTopBarLayout);

      return new ActivityWebBinding((ConstraintLayout) rootView, webActivityWebView,
          binding_webTopBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
