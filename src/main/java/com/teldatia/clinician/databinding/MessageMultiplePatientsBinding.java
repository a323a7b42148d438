/*
 * Binds the views of the message_multiple_patients layout to typed final fields covering the
 * patient list, the empty-state info, the send bar with its text and image options, the emoji
 * controls, the navigation bar, the throbber and the toolbar. Both inflate overloads inflate the
 * layout resource and pass its root to bind. bind looks up seventeen children by id in a fixed
 * order and builds an instance only when all are present; otherwise it throws naming the first
 * missing id. The throbber and toolbar children are wrapped in their own bindings, and all fields
 * are set once by the private constructor.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;
import com.teldatia.clinician.nav.BarMenu;
import com.teldatia.clinician.util.SoftKeyboardHandledLinearLayout;

/**
 * Holds the views of layout message_multiple_patients.
 */
public final class MessageMultiplePatientsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final FrameLayout emojicons;

  @NonNull
  public final ListView listView;

  /**
   * Typed as the custom SoftKeyboardHandledLinearLayout, so the view with this id must be that
   * class or the lookup's implicit cast fails.
   */
  @NonNull
  public final SoftKeyboardHandledLinearLayout mainView;

  @NonNull
  public final BarMenu navBarMenu;

  @NonNull
  public final LinearLayout noPatientsInfo;

  @NonNull
  public final TextView noPatientsInfoText;

  @NonNull
  public final LinearLayout sendBar;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final Button sendImageMessage;

  @NonNull
  public final LinearLayout sendOptionsContainer;

  @NonNull
  public final EditText sendText;

  @NonNull
  public final Button sendTextMessage;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View spacer;

  /**
   * Holds a ThrobberBinding built from the included throbber_layout view during bind;
   * toolbarLayout below is a ToolbarBinding built the same way.
   */
  @NonNull
  public final ThrobberBinding throbberLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Only bind calls this, after every lookup succeeded, so none of the fields is ever null on a
   * constructed instance.
   */
  private MessageMultiplePatientsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton emojiButton, @NonNull FrameLayout emojicons, @NonNull ListView listView,
      @NonNull SoftKeyboardHandledLinearLayout mainView, @NonNull BarMenu navBarMenu,
      @NonNull LinearLayout noPatientsInfo, @NonNull TextView noPatientsInfoText,
      @NonNull LinearLayout sendBar, @NonNull Button sendButton, @NonNull Button sendImageMessage,
      @NonNull LinearLayout sendOptionsContainer, @NonNull EditText sendText,
      @NonNull Button sendTextMessage, @NonNull View spacer,
      @NonNull ThrobberBinding throbberLayout, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.emojiButton = emojiButton;
    this.emojicons = emojicons;
    this.listView = listView;
    this.mainView = mainView;
    this.navBarMenu = navBarMenu;
    this.noPatientsInfo = noPatientsInfo;
    this.noPatientsInfoText = noPatientsInfoText;
    this.sendBar = sendBar;
    this.sendButton = sendButton;
    this.sendImageMessage = sendImageMessage;
    this.sendOptionsContainer = sendOptionsContainer;
    this.sendText = sendText;
    this.sendTextMessage = sendTextMessage;
    this.spacer = spacer;
    this.throbberLayout = throbberLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageMultiplePatientsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageMultiplePatientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated root itself; with true it
    // would return the parent, and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.message_multiple_patients, parent, false);
    if (attachToParent) {
      // This explicit attach requires a non-null parent whenever attachToParent is true, since
      // addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageMultiplePatientsBinding bind(@NonNull View rootView) {
    // id records the last id looked up, so after a break it still names the view that was not
    // found.
    int id;
    // A null from any lookup leaves this labelled block at once, skipping the remaining lookups;
    // only a full pass reaches the return. With both emojiButton and sendText missing, for
    // example, only emojiButton is reported.
    missingId: {
      id = R.id.emojiButton;
      // findChildViewById searches only the descendants of rootView and returns null when no
      // descendant has the id.
      ImageButton emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.emojicons;
      FrameLayout emojicons = ViewBindings.findChildViewById(rootView, id);
      if (emojicons == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.mainView;
      SoftKeyboardHandledLinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.nav_bar_menu;
      BarMenu navBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (navBarMenu == null) {
        break missingId;
      }

      id = R.id.noPatientsInfo;
      LinearLayout noPatientsInfo = ViewBindings.findChildViewById(rootView, id);
      if (noPatientsInfo == null) {
        break missingId;
      }

      id = R.id.noPatientsInfoText;
      TextView noPatientsInfoText = ViewBindings.findChildViewById(rootView, id);
      if (noPatientsInfoText == null) {
        break missingId;
      }

      id = R.id.sendBar;
      LinearLayout sendBar = ViewBindings.findChildViewById(rootView, id);
      if (sendBar == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendImageMessage;
      Button sendImageMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendImageMessage == null) {
        break missingId;
      }

      id = R.id.sendOptionsContainer;
      LinearLayout sendOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendOptionsContainer == null) {
        break missingId;
      }

      id = R.id.sendText;
      EditText sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.sendTextMessage;
      Button sendTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendTextMessage == null) {
        break missingId;
      }

      id = R.id.spacer;
      // Looked up and checked like the others even though it is a plain View, so a layout without
      // this id still fails bind.
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.throbber_layout;
      View throbberLayout = ViewBindings.findChildViewById(rootView, id);
      if (throbberLayout == null) {
        break missingId;
      }
      // The included throbber view is found as a plain View, then ThrobberBinding.bind resolves
      // its own children.
      ThrobberBinding binding_throbberLayout = ThrobberBinding.bind(throbberLayout);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ToolbarBinding.bind does the same for the included toolbar view.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException.
      return new MessageMultiplePatientsBinding((FrameLayout) rootView, emojiButton, emojicons,
          listView, mainView, navBarMenu, noPatientsInfo, noPatientsInfoText, sendBar, sendButton,
          sendImageMessage, sendOptionsContainer, sendText, sendTextMessage, spacer,
          binding_throbberLayout, binding_toolbarLayout);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/name, so the
    // message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view always ends in this exception; bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
