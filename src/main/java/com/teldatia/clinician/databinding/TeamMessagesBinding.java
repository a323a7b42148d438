/*
 * Binds the team_messages layout: a message list with swipe-to-refresh, a send bar with text
 * entry, emoji and affirmation buttons, an edit-comment bar, reply radio buttons, header and
 * patient-bar views, a navigation menu, and included throbber and toolbar layouts. inflate builds
 * the tree and calls bind, which looks up twenty-five required children by id in name order, wraps
 * the two included layouts in nested bindings and returns one holder of final references. The
 * first id that is not found ends the search and is named in a NullPointerException, so every
 * field of a returned holder is non-null.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;
import com.teldatia.clinician.nav.BarMenu;
import com.teldatia.clinician.util.SoftKeyboardHandledLinearLayout;

/**
 * Holds the views of layout team_messages.
 */
public final class TeamMessagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button affirmationButton;

  @NonNull
  public final TextView allowMessageLabel;

  @NonNull
  public final AutoCompleteTextView autotext;

  @NonNull
  public final RadioGroup canReply;

  @NonNull
  public final RadioButton canReplyNo;

  @NonNull
  public final RadioButton canReplyYes;

  @NonNull
  public final Button cancelEditCommentButton;

  @NonNull
  public final LinearLayout editCommentBar;

  @NonNull
  public final EditText editCommentText;

  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final FrameLayout emojicons;

  /**
   * Typed as plain View, so any view class with id headerLine1 is accepted, unlike headerLine2,
   * which must be a TextView.
   */
  @NonNull
  public final View headerLine1;

  @NonNull
  public final TextView headerLine2;

  @NonNull
  public final ListView listView;

  /**
   * Custom SoftKeyboardHandledLinearLayout found at id mainView; the assignment in bind casts, so
   * the view there must be of this class.
   */
  @NonNull
  public final SoftKeyboardHandledLinearLayout mainView;

  @NonNull
  public final BarMenu navBarMenu;

  /**
   * patientBarColorBar and patientBarPatientName are looked up directly in this tree rather than
   * through a PatientBarBinding, so only these two ids are required here; if an id occurs more
   * than once, the first match in child order is taken.
   */
  @NonNull
  public final LinearLayout patientBarColorBar;

  @NonNull
  public final TextView patientBarPatientName;

  @NonNull
  public final Button saveEditCommentButton;

  @NonNull
  public final LinearLayout sendBar;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final EditText sendText;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Nested bindings built from the views at throbber_layout and toolbar_layout; their own view
   * fields are reached through them.
   */
  @NonNull
  public final ThrobberBinding throbberLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Called only by bind after every lookup succeeds; the argument order there must match these
   * parameters, because several share a type such as Button.
   */
  private TeamMessagesBinding(@NonNull FrameLayout rootView, @NonNull Button affirmationButton,
      @NonNull TextView allowMessageLabel, @NonNull AutoCompleteTextView autotext,
      @NonNull RadioGroup canReply, @NonNull RadioButton canReplyNo,
      @NonNull RadioButton canReplyYes, @NonNull Button cancelEditCommentButton,
      @NonNull LinearLayout editCommentBar, @NonNull EditText editCommentText,
      @NonNull ImageButton emojiButton, @NonNull FrameLayout emojicons, @NonNull View headerLine1,
      @NonNull TextView headerLine2, @NonNull ListView listView,
      @NonNull SoftKeyboardHandledLinearLayout mainView, @NonNull BarMenu navBarMenu,
      @NonNull LinearLayout patientBarColorBar, @NonNull TextView patientBarPatientName,
      @NonNull Button saveEditCommentButton, @NonNull LinearLayout sendBar,
      @NonNull Button sendButton, @NonNull EditText sendText,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ThrobberBinding throbberLayout,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.affirmationButton = affirmationButton;
    this.allowMessageLabel = allowMessageLabel;
    this.autotext = autotext;
    this.canReply = canReply;
    this.canReplyNo = canReplyNo;
    this.canReplyYes = canReplyYes;
    this.cancelEditCommentButton = cancelEditCommentButton;
    this.editCommentBar = editCommentBar;
    this.editCommentText = editCommentText;
    this.emojiButton = emojiButton;
    this.emojicons = emojicons;
    this.headerLine1 = headerLine1;
    this.headerLine2 = headerLine2;
    this.listView = listView;
    this.mainView = mainView;
    this.navBarMenu = navBarMenu;
    this.patientBarColorBar = patientBarColorBar;
    this.patientBarPatientName = patientBarPatientName;
    this.saveEditCommentButton = saveEditCommentButton;
    this.sendBar = sendBar;
    this.sendButton = sendButton;
    this.sendText = sendText;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.throbberLayout = throbberLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the team_messages root itself; attaching, when requested,
    // is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.team_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamMessagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a failed lookup breaks out with id still naming the
      // missing view.
      id = R.id.affirmationButton;
      Button affirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (affirmationButton == null) {
        break missingId;
      }

      id = R.id.allowMessageLabel;
      TextView allowMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (allowMessageLabel == null) {
        break missingId;
      }

      id = R.id.autotext;
      // Cast on assignment: a view with this id that is not an AutoCompleteTextView throws
      // ClassCastException rather than reporting a missing id.
      AutoCompleteTextView autotext = ViewBindings.findChildViewById(rootView, id);
      if (autotext == null) {
        break missingId;
      }

      id = R.id.canReply;
      // The group and its two radio buttons are each found by id across the whole tree, so bind
      // does not require the buttons to be inside the group.
      RadioGroup canReply = ViewBindings.findChildViewById(rootView, id);
      if (canReply == null) {
        break missingId;
      }

      id = R.id.canReply_no;
      RadioButton canReplyNo = ViewBindings.findChildViewById(rootView, id);
      if (canReplyNo == null) {
        break missingId;
      }

      id = R.id.canReply_yes;
      RadioButton canReplyYes = ViewBindings.findChildViewById(rootView, id);
      if (canReplyYes == null) {
        break missingId;
      }

      id = R.id.cancelEditCommentButton;
      Button cancelEditCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelEditCommentButton == null) {
        break missingId;
      }

      id = R.id.editCommentBar;
      LinearLayout editCommentBar = ViewBindings.findChildViewById(rootView, id);
      if (editCommentBar == null) {
        break missingId;
      }

      id = R.id.editCommentText;
      EditText editCommentText = ViewBindings.findChildViewById(rootView, id);
      if (editCommentText == null) {
        break missingId;
      }

      id = R.id.emojiButton;
      ImageButton emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.emojicons;
      FrameLayout emojicons = ViewBindings.findChildViewById(rootView, id);
      if (emojicons == null) {
        break missingId;
      }

      id = R.id.headerLine1;
      // findChildViewById returns null only when no descendant has the id; the root itself is
      // never matched.
      View headerLine1 = ViewBindings.findChildViewById(rootView, id);
      if (headerLine1 == null) {
        break missingId;
      }

      id = R.id.headerLine2;
      TextView headerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (headerLine2 == null) {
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
      // BarMenu is an app class; a view with id nav_bar_menu of any other class fails the cast
      // here.
      BarMenu navBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (navBarMenu == null) {
        break missingId;
      }

      id = R.id.patient_bar_color_bar;
      LinearLayout patientBarColorBar = ViewBindings.findChildViewById(rootView, id);
      if (patientBarColorBar == null) {
        break missingId;
      }

      id = R.id.patient_bar_patient_name;
      TextView patientBarPatientName = ViewBindings.findChildViewById(rootView, id);
      if (patientBarPatientName == null) {
        break missingId;
      }

      id = R.id.saveEditCommentButton;
      Button saveEditCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (saveEditCommentButton == null) {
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

      id = R.id.sendText;
      EditText sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.throbber_layout;
      // Taken as a plain View because ThrobberBinding.bind receives the included layout's root,
      // which it wraps in the nested binding at the next step.
      View throbberLayout = ViewBindings.findChildViewById(rootView, id);
      if (throbberLayout == null) {
        break missingId;
      }
      ThrobberBinding binding_throbberLayout = ThrobberBinding.bind(throbberLayout);

      id = R.id.toolbar_layout;
      // Checked after the throbber, so if both included layouts are absent, the error names
      // throbber_layout.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // All twenty-five children and nested bindings pass to the constructor after the root is
      // cast to FrameLayout; a root of another type throws ClassCastException here.
      return new TeamMessagesBinding((FrameLayout) rootView, affirmationButton, allowMessageLabel,
          autotext, canReply, canReplyNo, canReplyYes, cancelEditCommentButton, editCommentBar,
          editCommentText, emojiButton, emojicons, headerLine1, headerLine2, listView, mainView,
          navBarMenu, patientBarColorBar, patientBarPatientName, saveEditCommentButton, sendBar,
          sendButton, sendText, swipeRefreshLayout, binding_throbberLayout, binding_toolbarLayout);
    }
    // Reached only by break; for example, a layout without sendText throws with a message ending
    // in id/sendText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
