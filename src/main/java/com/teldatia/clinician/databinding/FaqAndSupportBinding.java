/*
 * Binds the views of the faq_and_support layout to typed final fields, so callers reach them
 * without repeated lookups. Both inflate overloads inflate the layout resource and pass its root
 * to bind. bind looks up each required child by id in a fixed order and builds an instance only
 * when all of them are found. The included throbber and toolbar views are wrapped in their own
 * binding objects. Every field is set once by the private constructor, so an instance never
 * changes after bind returns.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;
import com.teldatia.clinician.nav.BarMenu;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Holds the views of layout faq_and_support.
 */
public final class FaqAndSupportBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot as the narrower
   * FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final WebView faqWebview;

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
   * Holds a ThrobberBinding built from the included throbber_layout view during bind, so its
   * children are reached through that object rather than a raw View.
   */
  @NonNull
  public final ThrobberBinding throbberLayout;

  /**
   * Likewise wraps the included toolbar_layout view in a ToolbarBinding.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  private FaqAndSupportBinding(@NonNull FrameLayout rootView, @NonNull EditText emailEdit,
      @NonNull WebView faqWebview, @NonNull EditText messageEdit, @NonNull BarMenu navBarMenu,
      @NonNull SegmentedGroup selector, @NonNull RadioButton selectorFaq,
      @NonNull RadioButton selectorSupport, @NonNull Button submitButton,
      @NonNull LinearLayout supportContainer, @NonNull ThrobberBinding throbberLayout,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.emailEdit = emailEdit;
    this.faqWebview = faqWebview;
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
  public static FaqAndSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqAndSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attachToRoot is
    // always false here; with true, inflate would return the parent rather than the inflated root
    // that bind needs.
    View root = inflater.inflate(R.layout.faq_and_support, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqAndSupportBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a failed lookup leaves the block it still
    // names the missing view for the error message.
    int id;
    // Each lookup breaks out of this labelled block on null, and reaching the return means every
    // required view was found; because the order is fixed, only the first missing view is
    // reported, e.g. emailEdit before faqWebview when both are absent.
    missingId: {
      id = R.id.emailEdit;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has the id.
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.faqWebview;
      WebView faqWebview = ViewBindings.findChildViewById(rootView, id);
      if (faqWebview == null) {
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
      // The included view is found first as a plain View, then ThrobberBinding.bind resolves its
      // own children.
      ThrobberBinding binding_throbberLayout = ThrobberBinding.bind(throbberLayout);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException.
      return new FaqAndSupportBinding((FrameLayout) rootView, emailEdit, faqWebview, messageEdit,
          navBarMenu, selector, selectorFaq, selectorSupport, submitButton, supportContainer,
          binding_throbberLayout, binding_toolbarLayout);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:id/name, so the failure says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is a hard failure: bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
