/*
 * Binds the views of the help_and_support layout to typed final fields covering the help search,
 * support message form, selector, navigation bar, throbber and toolbar. Both inflate overloads
 * inflate the layout resource and pass its root to bind. bind looks up sixteen children by id in a
 * fixed order and builds an instance only when every one is present; otherwise it throws naming
 * the first missing id. The throbber and toolbar children are wrapped in their own binding
 * objects. All fields are set once by the private constructor and never change afterwards.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;
import com.teldatia.clinician.nav.BarMenu;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Holds the views of layout help_and_support.
 */
public final class HelpAndSupportBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final LinearLayout helpContainer;

  @NonNull
  public final ListView helpSearchResultsList;

  @NonNull
  public final TextView helpSearchResultsNoResults;

  @NonNull
  public final SearchView helpSearchView;

  @NonNull
  public final Button helpViewKnowledgeBaseButton;

  @NonNull
  public final EditText messageEdit;

  @NonNull
  public final BarMenu navBarMenu;

  @NonNull
  public final SegmentedGroup selector;

  @NonNull
  public final RadioButton selectorFaq;

  @NonNull
  public final RadioButton selectorSupport;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout supportContainer;

  /**
   * Holds a ThrobberBinding built from the included throbber_layout view during bind, not the raw
   * View; toolbarLayout below is wrapped the same way in a ToolbarBinding.
   */
  @NonNull
  public final ThrobberBinding throbberLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Only bind calls this, after every lookup succeeded, so no field is ever null on a constructed
   * instance.
   */
  private HelpAndSupportBinding(@NonNull FrameLayout rootView, @NonNull EditText emailEdit,
      @NonNull LinearLayout helpContainer, @NonNull ListView helpSearchResultsList,
      @NonNull TextView helpSearchResultsNoResults, @NonNull SearchView helpSearchView,
      @NonNull Button helpViewKnowledgeBaseButton, @NonNull EditText messageEdit,
      @NonNull BarMenu navBarMenu, @NonNull SegmentedGroup selector,
      @NonNull RadioButton selectorFaq, @NonNull RadioButton selectorSupport,
      @NonNull Button submitButton, @NonNull LinearLayout supportContainer,
      @NonNull ThrobberBinding throbberLayout, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.emailEdit = emailEdit;
    this.helpContainer = helpContainer;
    this.helpSearchResultsList = helpSearchResultsList;
    this.helpSearchResultsNoResults = helpSearchResultsNoResults;
    this.helpSearchView = helpSearchView;
    this.helpViewKnowledgeBaseButton = helpViewKnowledgeBaseButton;
    this.messageEdit = messageEdit;
    this.navBarMenu = navBarMenu;
    this.selector = selector;
    this.selectorFaq = selectorFaq;
    this.selectorSupport = selectorSupport;
    this.submitButton = submitButton;
    this.supportContainer = supportContainer;
    this.throbberLayout = throbberLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpAndSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpAndSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated root itself; with true it
    // would return the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.help_and_support, parent, false);
    // Attaching is done here instead, which requires a non-null parent whenever attachToParent is
    // true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpAndSupportBinding bind(@NonNull View rootView) {
    // id records the last id looked up, so after a break it still identifies the view that was not
    // found.
    int id;
    // Leaving this labelled block early means a required view is missing; falling through to the
    // return means all sixteen were found. The order of lookups decides which id is reported when
    // several are missing.
    missingId: {
      id = R.id.emailEdit;
      // findChildViewById searches only the descendants of rootView and returns null when no
      // descendant has the id.
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.helpContainer;
      LinearLayout helpContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpContainer == null) {
        break missingId;
      }

      id = R.id.helpSearchResultsList;
      ListView helpSearchResultsList = ViewBindings.findChildViewById(rootView, id);
      if (helpSearchResultsList == null) {
        break missingId;
      }

      id = R.id.helpSearchResultsNoResults;
      TextView helpSearchResultsNoResults = ViewBindings.findChildViewById(rootView, id);
      if (helpSearchResultsNoResults == null) {
        break missingId;
      }

      id = R.id.helpSearchView;
      // The lookup is generic, so if the view with this id is not the appcompat SearchView, the
      // implicit cast throws a ClassCastException instead of taking the missing-view path.
      SearchView helpSearchView = ViewBindings.findChildViewById(rootView, id);
      if (helpSearchView == null) {
        break missingId;
      }

      id = R.id.helpViewKnowledgeBaseButton;
      Button helpViewKnowledgeBaseButton = ViewBindings.findChildViewById(rootView, id);
      if (helpViewKnowledgeBaseButton == null) {
        break missingId;
      }

      id = R.id.messageEdit;
      EditText messageEdit = ViewBindings.findChildViewById(rootView, id);
      if (messageEdit == null) {
        break missingId;
      }

      id = R.id.nav_bar_menu;
      BarMenu navBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (navBarMenu == null) {
        break missingId;
      }

      id = R.id.selector;
      SegmentedGroup selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.selector_faq;
      RadioButton selectorFaq = ViewBindings.findChildViewById(rootView, id);
      if (selectorFaq == null) {
        break missingId;
      }

      id = R.id.selector_support;
      RadioButton selectorSupport = ViewBindings.findChildViewById(rootView, id);
      if (selectorSupport == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.supportContainer;
      LinearLayout supportContainer = ViewBindings.findChildViewById(rootView, id);
      if (supportContainer == null) {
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
      return new HelpAndSupportBinding((FrameLayout) rootView, emailEdit, helpContainer,
          helpSearchResultsList, helpSearchResultsNoResults, helpSearchView,
          helpViewKnowledgeBaseButton, messageEdit, navBarMenu, selector, selectorFaq,
          selectorSupport, submitButton, supportContainer, binding_throbberLayout,
          binding_toolbarLayout);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/name, so the
    // exception message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view always ends in this exception; bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
