/*
 * Holds typed references to every required view of the fragment_other layout, so callers read
 * fields instead of searching the view tree themselves. Either inflate method creates the layout
 * and hands its root to bind. bind looks up each id in a fixed order and builds the object only
 * when all of them are found; otherwise it throws NullPointerException naming the first id that
 * was absent. The top bar and the nine table cells are not kept as plain views: each is passed
 * through its own binding class, and those nested bindings are stored instead. All references are
 * final and set once in the private constructor, so a binding never changes after bind returns.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot. Instances come
 * only from the static methods, because the constructor is private.
 */
public final class FragmentOtherBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind fills it by
   * casting the view it receives to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountTextView;

  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final TextView authorityTextView;

  @NonNull
  public final CardView circleMask;

  /**
   * A ConstraintLayout nested inside the root and distinct from rootView; bind finds it by
   * R.id.constraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds a TopBarLayoutBinding built from the view with id custom_fragment_top_layout, not that
   * view itself, so the top bar's children are reached through this binding.
   */
  @NonNull
  public final TopBarLayoutBinding customFragmentTopLayout;

  @NonNull
  public final TextView deadLineTextView;

  @NonNull
  public final Guideline featuresBottomGuideline;

  @NonNull
  public final TextView loginoutButton;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView logoLeftTextView;

  @NonNull
  public final TextView logoRightTextView;

  @NonNull
  public final Guideline logoutButtonGuideline;

  @NonNull
  public final Guideline personInfoBottomGuideline;

  @NonNull
  public final Guideline personInfoLeftGuideline;

  @NonNull
  public final Guideline personInfoTopGuideline;

  @NonNull
  public final TextView privateTextView;

  @NonNull
  public final TextView serviceTextView;

  /**
   * First of nine OtherTableCellBinding fields that form a three-by-three grid, named by row and
   * then column. Each is built from its own view id in bind, so a cell's children are reached
   * through its binding.
   */
  @NonNull
  public final OtherTableCellBinding tableRowFirstColumnFirst;

  @NonNull
  public final OtherTableCellBinding tableRowFirstColumnSecond;

  @NonNull
  public final OtherTableCellBinding tableRowFirstColumnThird;

  @NonNull
  public final OtherTableCellBinding tableRowSecondColumnFirst;

  @NonNull
  public final OtherTableCellBinding tableRowSecondColumnSecond;

  @NonNull
  public final OtherTableCellBinding tableRowSecondColumnThird;

  @NonNull
  public final OtherTableCellBinding tableRowThirdColumnFirst;

  @NonNull
  public final OtherTableCellBinding tableRowThirdColumnSecond;

  @NonNull
  public final OtherTableCellBinding tableRowThirdColumnThird;

  @NonNull
  public final ImageView userHeadCircleImageView;

  @NonNull
  public final TextView versionTextView;

  /**
   * Takes one argument per field, in field order, and only stores them; every check that the views
   * exist happens in bind before this runs.
   */
  private FragmentOtherBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accountTextView,
      @NonNull TextView authorTextView, @NonNull TextView authorityTextView,
      @NonNull CardView circleMask, @NonNull ConstraintLayout constraintLayout,
      @NonNull TopBarLayoutBinding customFragmentTopLayout, @NonNull TextView deadLineTextView,
      @NonNull Guideline featuresBottomGuideline, @NonNull TextView loginoutButton,
      @NonNull ImageView logoImageView, @NonNull TextView logoLeftTextView,
      @NonNull TextView logoRightTextView, @NonNull Guideline logoutButtonGuideline,
      @NonNull Guideline personInfoBottomGuideline, @NonNull Guideline personInfoLeftGuideline,
      @NonNull Guideline personInfoTopGuideline, @NonNull TextView privateTextView,
      @NonNull TextView serviceTextView, @NonNull OtherTableCellBinding tableRowFirstColumnFirst,
      @NonNull OtherTableCellBinding tableRowFirstColumnSecond,
      @NonNull OtherTableCellBinding tableRowFirstColumnThird,
      @NonNull OtherTableCellBinding tableRowSecondColumnFirst,
      @NonNull OtherTableCellBinding tableRowSecondColumnSecond,
      @NonNull OtherTableCellBinding tableRowSecondColumnThird,
      @NonNull OtherTableCellBinding tableRowThirdColumnFirst,
      @NonNull OtherTableCellBinding tableRowThirdColumnSecond,
      @NonNull OtherTableCellBinding tableRowThirdColumnThird,
      @NonNull ImageView userHeadCircleImageView, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.accountTextView = accountTextView;
    this.authorTextView = authorTextView;
    this.authorityTextView = authorityTextView;
    this.circleMask = circleMask;
    this.constraintLayout = constraintLayout;
    this.customFragmentTopLayout = customFragmentTopLayout;
    this.deadLineTextView = deadLineTextView;
    this.featuresBottomGuideline = featuresBottomGuideline;
    this.loginoutButton = loginoutButton;
    this.logoImageView = logoImageView;
    this.logoLeftTextView = logoLeftTextView;
    this.logoRightTextView = logoRightTextView;
    this.logoutButtonGuideline = logoutButtonGuideline;
    this.personInfoBottomGuideline = personInfoBottomGuideline;
    this.personInfoLeftGuideline = personInfoLeftGuideline;
    this.personInfoTopGuideline = personInfoTopGuideline;
    this.privateTextView = privateTextView;
    this.serviceTextView = serviceTextView;
    this.tableRowFirstColumnFirst = tableRowFirstColumnFirst;
    this.tableRowFirstColumnSecond = tableRowFirstColumnSecond;
    this.tableRowFirstColumnThird = tableRowFirstColumnThird;
    this.tableRowSecondColumnFirst = tableRowSecondColumnFirst;
    this.tableRowSecondColumnSecond = tableRowSecondColumnSecond;
    this.tableRowSecondColumnThird = tableRowSecondColumnThird;
    this.tableRowThirdColumnFirst = tableRowThirdColumnFirst;
    this.tableRowThirdColumnSecond = tableRowThirdColumnSecond;
    this.tableRowThirdColumnThird = tableRowThirdColumnThird;
    this.userHeadCircleImageView = userHeadCircleImageView;
    this.versionTextView = versionTextView;
  }

  /**
   * Returns the same view that was passed to bind, which is the layout's outermost
   * ConstraintLayout, not the nested constraintLayout field.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attachment. Without a parent, LayoutInflater gives the root no
   * layout parameters from a container, and the caller must place getRoot() in a hierarchy.
   */
  @NonNull
  public static FragmentOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater only so the root gets layout parameters that fit that parent,
   * always with attachToRoot false. The root is then added by hand when asked, so the method still
   * returns the layout root rather than the parent.
   */
  @NonNull
  public static FragmentOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_other, parent, false);
    // A true attachToParent with a null parent makes parent.addView throw NullPointerException
    // before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Fails on the first id in the sequence below that has no matching view, and later ids are never
   * searched. Any view is accepted, but after all lookups succeed rootView is cast to
   * ConstraintLayout, so a different root type throws ClassCastException.
   */
  @NonNull
  public static FragmentOtherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with one break. Before
    // each findViewById, id is set to the id about to be searched, so after a break it still holds
    // the one that was missing. For example, if account_textView is found but author_textView is
    // not, the second break leaves id at author_textView and the message names it.
    missingId: {
      // Ids in this method come from two R classes, com.privovio.Freeman.R and the imported
      // com.privovio.freeman.R. Each lookup uses whatever value its class defines, and
      // findViewById searches rootView and all of its descendants.
      id = com.privovio.Freeman.R.id.account_textView;
      TextView accountTextView = rootView.findViewById(id);
      if (accountTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.author_textView;
      TextView authorTextView = rootView.findViewById(id);
      if (authorTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.authority_textView;
      TextView authorityTextView = rootView.findViewById(id);
      if (authorityTextView == null) {
        break missingId;
      }

      id = R.id.circle_mask;
      CardView circleMask = rootView.findViewById(id);
      if (circleMask == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      // For the included top bar, only the container view is looked up here.
      // TopBarLayoutBinding.bind is called just after the null check, so it never receives null.
      id = com.privovio.Freeman.R.id.custom_fragment_top_layout;
      View customFragmentTopLayout = rootView.findViewById(id);
      if (customFragmentTopLayout == null) {
        break missingId;
      }
      TopBarLayoutBinding binding_customFragmentTopLayout = TopBarLayoutBinding.bind(customFragmentTopLayout);

      id = com.privovio.Freeman.R.id.dead_line_textView;
      TextView deadLineTextView = rootView.findViewById(id);
      if (deadLineTextView == null) {
        break missingId;
      }

      id = R.id.features_bottom_guideline;
      Guideline featuresBottomGuideline = rootView.findViewById(id);
      if (featuresBottomGuideline == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.loginout_button;
      TextView loginoutButton = rootView.findViewById(id);
      if (loginoutButton == null) {
        break missingId;
      }

      id = R.id.logo_imageView;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.logo_left_textView;
      TextView logoLeftTextView = rootView.findViewById(id);
      if (logoLeftTextView == null) {
        break missingId;
      }

      id = R.id.logo_right_textView;
      TextView logoRightTextView = rootView.findViewById(id);
      if (logoRightTextView == null) {
        break missingId;
      }

      id = R.id.logout_button_guideline;
      Guideline logoutButtonGuideline = rootView.findViewById(id);
      if (logoutButtonGuideline == null) {
        break missingId;
      }

      id = R.id.person_info_bottom_guideline;
      Guideline personInfoBottomGuideline = rootView.findViewById(id);
      if (personInfoBottomGuideline == null) {
        break missingId;
      }

      id = R.id.person_info_left_guideline;
      Guideline personInfoLeftGuideline = rootView.findViewById(id);
      if (personInfoLeftGuideline == null) {
        break missingId;
      }

      id = R.id.person_info_top_guideline;
      Guideline personInfoTopGuideline = rootView.findViewById(id);
      if (personInfoTopGuideline == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.private_textView;
      TextView privateTextView = rootView.findViewById(id);
      if (privateTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.service_textView;
      TextView serviceTextView = rootView.findViewById(id);
      if (serviceTextView == null) {
        break missingId;
      }

      // The nine table cells follow the same pattern as the top bar: find the view, check it for
      // null, then pass it to OtherTableCellBinding.bind. They go row by row, and column by column
      // within a row.
      id = com.privovio.Freeman.R.id.table_row_first_column_first;
      View tableRowFirstColumnFirst = rootView.findViewById(id);
      if (tableRowFirstColumnFirst == null) {
        break missingId;
      }
      OtherTableCellBinding binding_tableRowFirstColumnFirst = OtherTableCellBinding.bind(tableRowFirstColumnFirst);

      id = com.privovio.Freeman.R.id.table_row_first_column_second;
      View tableRowFirstColumnSecond = rootView.findViewById(id);
      if (tableRowFirstColumnSecond == null) {
        break missingId;
      }
      OtherTableCellBinding binding_tableRowFirstColumnSecond = OtherTableCellBinding.bind(tableRowFirstColumnSecond);

      id = com.privovio.Freeman.R.id.table_row_first_column_third;
      View tableRowFirstColumnThird = rootView.findViewById(id);
      if (tableRowFirstColumnThird == null) {
        break missingId;
      }
      OtherTableCellBinding binding_tableRowFirstColumnThird = OtherTableCellBinding.bind(tableRowFirstColumnThird);

      id = com.privovio.Freeman.R.id.table_row_second_column_first;
      View tableRowSecondColumnFirst = rootView.findViewById(id);
      if (tableRowSecondColumnFirst == null) {
        break missingId;
      }
      OtherTableCellBinding binding_tableRowSecondColumnFirst = OtherTableCellBinding.bind(tableRowSecondColumnFirst);

      id = com.privovio.Freeman.R.id.table_row_second_column_second;
      View tableRowSecondColumnSecond = rootView.findViewById(id);
      if (tableRowSecondColumnSecond == null) {
        break missingId;
      }
      OtherTableCellBinding binding_tableRowSecondColumnSecond = OtherTableCellBinding.bind(tableRowSecondColumnSecond);

      id = com.privovio.Freeman.R.id.table_row_second_column_third;
      View tableRowSecondColumnThird = rootView.findViewById(id);
      if (tableRowSecondColumnThird == null) {
        break missingId;
      }
      OtherTableCellBinding binding_tableRowSecondColumnThird = OtherTableCellBinding.bind(tableRowSecondColumnThird);

      id = com.privovio.Freeman.R.id.table_row_third_column_first;
      View tableRowThirdColumnFirst = rootView.findViewById(id);
      if (tableRowThirdColumnFirst == null) {
        break missingId;
      }
      OtherTableCellBinding binding_tableRowThirdColumnFirst = OtherTableCellBinding.bind(tableRowThirdColumnFirst);

      id = com.privovio.Freeman.R.id.table_row_third_column_second;
      View tableRowThirdColumnSecond = rootView.findViewById(id);
      if (tableRowThirdColumnSecond == null) {
        break missingId;
      }
      OtherTableCellBinding binding_tableRowThirdColumnSecond = OtherTableCellBinding.bind(tableRowThirdColumnSecond);

      id = com.privovio.Freeman.R.id.table_row_third_column_third;
      View tableRowThirdColumnThird = rootView.findViewById(id);
      if (tableRowThirdColumnThird == null) {
        break missingId;
      }
      OtherTableCellBinding binding_tableRowThirdColumnThird = OtherTableCellBinding.bind(tableRowThirdColumnThird);

      id = com.privovio.Freeman.R.id.user_head_circleImageView;
      ImageView userHeadCircleImageView = rootView.findViewById(id);
      if (userHeadCircleImageView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.version_textView;
      TextView versionTextView = rootView.findViewById(id);
      if (versionTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments follow the constructor's order,
      // with the ten nested bindings passed in place of the views they were built from.
      return new FragmentOtherBinding((ConstraintLayout) rootView, accountTextView, authorTextView,
          authorityTextView, circleMask, constraintLayout, binding_customFragmentTopLayout,
          deadLineTextView, featuresBottomGuideline, loginoutButton, logoImageView, logoLeftTextView,
          logoRightTextView, logoutButtonGuideline, personInfoBottomGuideline,
          personInfoLeftGuideline, personInfoTopGuideline, privateTextView, serviceTextView,
          binding_tableRowFirstColumnFirst, binding_tableRowFirstColumnSecond,
          binding_tableRowFirstColumnThird, binding_tableRowSecondColumnFirst,
          binding_tableRowSecondColumnSecond, binding_tableRowSecondColumnThird,
          binding_tableRowThirdColumnFirst, binding_tableRowThirdColumnSecond,
          binding_tableRowThirdColumnThird, userHeadCircleImageView, versionTextView);
    }
    // Reached only through a break, so id names the first required view that was absent;
    // getResourceName turns that numeric id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads "Missing required view with ID: " followed by that resource name. Because
    // the failure is a NullPointerException, handlers for other exception types will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
