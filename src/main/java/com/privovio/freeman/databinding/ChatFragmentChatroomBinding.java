/*
 * Binds the chat room fragment's layout and exposes twenty views as final fields. These include
 * the message list, the input row, the sticker panel with its tabs and pager, the network error
 * panel and the status text views. inflate produces the tree and calls bind. bind performs
 * nineteen lookups in a fixed order and passes the results, plus the root, to the private
 * constructor. The root appears twice in the result: as the private rootView returned by getRoot,
 * and as the public chatRoomConstraintLayout. Any absent child stops construction with a
 * NullPointerException that names it.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.privovio.freeman.R;
import com.google.android.material.tabs.TabLayout;

public final class ChatFragmentChatroomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatEditConstraintLayout;

  @NonNull
  public final FrameLayout chatLoadingFrameLayout;

  /**
   * This field is not looked up. It holds the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout chatRoomConstraintLayout;

  @NonNull
  public final RecyclerView chatRoomMessageRecyclerView;

  @NonNull
  public final Guideline editTextRightGuideline;

  @NonNull
  public final ImageView gallaryImageView;

  @NonNull
  public final ImageView inputMessageImageView;

  @NonNull
  public final Space invisibleSpace;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final ConstraintLayout networkErrorConstraintLayout;

  @NonNull
  public final ImageView networkErrorImageView;

  @NonNull
  public final TextView networkErrorTextView;

  @NonNull
  public final TextView onlinePeopleTextView;

  @NonNull
  public final Button reloadMessageButton;

  @NonNull
  public final ConstraintLayout stickerConstrainLayout;

  @NonNull
  public final ImageView stickerImageView;

  @NonNull
  public final TabLayout stickerTabLayout;

  /**
   * The sticker pager is the androidx.viewpager ViewPager, not ViewPager2, so code that sets its
   * adapter must use that widget's adapter type.
   */
  @NonNull
  public final ViewPager stickerViewPager;

  @NonNull
  public final TextView toBottomTextView;

  @NonNull
  public final TextView topMessageTimeTextView;

  /**
   * The constructor only stores the references it is given. All checking happens in bind, which is
   * the only caller.
   */
  private ChatFragmentChatroomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatEditConstraintLayout,
      @NonNull FrameLayout chatLoadingFrameLayout,
      @NonNull ConstraintLayout chatRoomConstraintLayout,
      @NonNull RecyclerView chatRoomMessageRecyclerView,
      @NonNull Guideline editTextRightGuideline, @NonNull ImageView gallaryImageView,
      @NonNull ImageView inputMessageImageView, @NonNull Space invisibleSpace,
      @NonNull EditText messageEditText, @NonNull ConstraintLayout networkErrorConstraintLayout,
      @NonNull ImageView networkErrorImageView, @NonNull TextView networkErrorTextView,
      @NonNull TextView onlinePeopleTextView, @NonNull Button reloadMessageButton,
      @NonNull ConstraintLayout stickerConstrainLayout, @NonNull ImageView stickerImageView,
      @NonNull TabLayout stickerTabLayout, @NonNull ViewPager stickerViewPager,
      @NonNull TextView toBottomTextView, @NonNull TextView topMessageTimeTextView) {
    this.rootView = rootView;
    this.chatEditConstraintLayout = chatEditConstraintLayout;
    this.chatLoadingFrameLayout = chatLoadingFrameLayout;
    this.chatRoomConstraintLayout = chatRoomConstraintLayout;
    this.chatRoomMessageRecyclerView = chatRoomMessageRecyclerView;
    this.editTextRightGuideline = editTextRightGuideline;
    this.gallaryImageView = gallaryImageView;
    this.inputMessageImageView = inputMessageImageView;
    this.invisibleSpace = invisibleSpace;
    this.messageEditText = messageEditText;
    this.networkErrorConstraintLayout = networkErrorConstraintLayout;
    this.networkErrorImageView = networkErrorImageView;
    this.networkErrorTextView = networkErrorTextView;
    this.onlinePeopleTextView = onlinePeopleTextView;
    this.reloadMessageButton = reloadMessageButton;
    this.stickerConstrainLayout = stickerConstrainLayout;
    this.stickerImageView = stickerImageView;
    this.stickerTabLayout = stickerTabLayout;
    this.stickerViewPager = stickerViewPager;
    this.toBottomTextView = toBottomTextView;
    this.topMessageTimeTextView = topMessageTimeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentChatroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used just for the root's layout params. Attaching happens below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_fragment_chatroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentChatroomBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // Each id assignment comes before its lookup, so a break carries the failing id to the error
    // message. For example, if everything up to the message EditText is present but the network
    // error layout is absent, the exception names network_error_constraintLayout.
    missingId: {
      id = R.id.chat_edit_constraintLayout;
      ConstraintLayout chatEditConstraintLayout = rootView.findViewById(id);
      if (chatEditConstraintLayout == null) {
        break missingId;
      }

      id = R.id.chat_loading_frameLayout;
      FrameLayout chatLoadingFrameLayout = rootView.findViewById(id);
      if (chatLoadingFrameLayout == null) {
        break missingId;
      }

      // The root fills this slot by a cast instead of a lookup, so this view can never be reported
      // missing and id is left unchanged. The cast runs here, before the later lookups. A root
      // that is not a ConstraintLayout therefore throws ClassCastException at this point, even
      // when a later child is also missing.
      ConstraintLayout chatRoomConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.chat_room_message_recyclerView;
      RecyclerView chatRoomMessageRecyclerView = rootView.findViewById(id);
      if (chatRoomMessageRecyclerView == null) {
        break missingId;
      }

      id = R.id.edit_text_right_guideline;
      Guideline editTextRightGuideline = rootView.findViewById(id);
      if (editTextRightGuideline == null) {
        break missingId;
      }

      id = R.id.gallary_imageView;
      ImageView gallaryImageView = rootView.findViewById(id);
      if (gallaryImageView == null) {
        break missingId;
      }

      id = R.id.input_message_imageView;
      ImageView inputMessageImageView = rootView.findViewById(id);
      if (inputMessageImageView == null) {
        break missingId;
      }

      id = R.id.invisible_space;
      Space invisibleSpace = rootView.findViewById(id);
      if (invisibleSpace == null) {
        break missingId;
      }

      id = R.id.message_editText;
      EditText messageEditText = rootView.findViewById(id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.network_error_constraintLayout;
      ConstraintLayout networkErrorConstraintLayout = rootView.findViewById(id);
      if (networkErrorConstraintLayout == null) {
        break missingId;
      }

      id = R.id.network_error_imageView;
      ImageView networkErrorImageView = rootView.findViewById(id);
      if (networkErrorImageView == null) {
        break missingId;
      }

      id = R.id.network_error_textView;
      TextView networkErrorTextView = rootView.findViewById(id);
      if (networkErrorTextView == null) {
        break missingId;
      }

      id = R.id.online_people_textView;
      TextView onlinePeopleTextView = rootView.findViewById(id);
      if (onlinePeopleTextView == null) {
        break missingId;
      }

      id = R.id.reload_message_button;
      Button reloadMessageButton = rootView.findViewById(id);
      if (reloadMessageButton == null) {
        break missingId;
      }

      id = R.id.sticker_constrainLayout;
      ConstraintLayout stickerConstrainLayout = rootView.findViewById(id);
      if (stickerConstrainLayout == null) {
        break missingId;
      }

      id = R.id.sticker_imageView;
      ImageView stickerImageView = rootView.findViewById(id);
      if (stickerImageView == null) {
        break missingId;
      }

      id = R.id.sticker_tabLayout;
      TabLayout stickerTabLayout = rootView.findViewById(id);
      if (stickerTabLayout == null) {
        break missingId;
      }

      id = R.id.sticker_viewPager;
      ViewPager stickerViewPager = rootView.findViewById(id);
      if (stickerViewPager == null) {
        break missingId;
      }

      id = R.id.to_bottom_textView;
      TextView toBottomTextView = rootView.findViewById(id);
      if (toBottomTextView == null) {
        break missingId;
      }

      id = R.id.top_message_time_textView;
      TextView topMessageTimeTextView = rootView.findViewById(id);
      if (topMessageTimeTextView == null) {
        break missingId;
      }

      // rootView is cast again and passed as the first argument, so rootView and
      // chatRoomConstraintLayout end up referring to the same view.
      return new ChatFragmentChatroomBinding((ConstraintLayout) rootView,
          chatEditConstraintLayout, chatLoadingFrameLayout, chatRoomConstraintLayout,
          chatRoomMessageRecyclerView, editTextRightGuideline, gallaryImageView,
          inputMessageImageView, invisibleSpace, messageEditText, networkErrorConstraintLayout,
          networkErrorImageView, networkErrorTextView, onlinePeopleTextView, reloadMessageButton,
          stickerConstrainLayout, stickerImageView, stickerTabLayout, stickerViewPager,
          toBottomTextView, topMessageTimeTextView);
    }
    // This line is reached only when a lookup returned null. The message carries the full resource
    // name from getResourceName, not the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
