/*
 * Binds the about_us layout: inflate builds the view tree, and bind looks up each required view by
 * id and wraps the included throbber and toolbar in their own bindings before it constructs the
 * object. A binding is never made with a view missing, so every public field holds a view for the
 * life of the object.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;
import com.teldatia.clinician.nav.BarMenu;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Holds the views of layout about_us.
 */
public final class AboutUsBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; the views below are all its descendants.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout aboutUsContainer;

  /**
   * Declared as a plain View, so callers get no more specific type for it.
   */
  @NonNull
  public final View devSettingsEeBox;

  @NonNull
  public final LinearLayout helpUsContainer;

  @NonNull
  public final BarMenu navBarMenu;

  @NonNull
  public final LinearLayout noticesAndVersionContainer;

  @NonNull
  public final Button noticesButton;

  @NonNull
  public final WebView privacyPolicyWebView;

  @NonNull
  public final Button ratingButton;

  @NonNull
  public final SegmentedGroup selector;

  @NonNull
  public final RadioButton selectorAboutUs;

  @NonNull
  public final RadioButton selectorPrivacyPolicy;

  @NonNull
  public final RadioButton selectorTerms;

  @NonNull
  public final TextView signatureHash;

  /**
   * An included layout held as its nested binding, so the throbber's own views are reached through
   * it.
   */
  @NonNull
  public final ThrobberBinding throbberLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView versionAndBuildTextView;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private AboutUsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout aboutUsContainer,
      @NonNull View devSettingsEeBox, @NonNull LinearLayout helpUsContainer,
      @NonNull BarMenu navBarMenu, @NonNull LinearLayout noticesAndVersionContainer,
      @NonNull Button noticesButton, @NonNull WebView privacyPolicyWebView,
      @NonNull Button ratingButton, @NonNull SegmentedGroup selector,
      @NonNull RadioButton selectorAboutUs, @NonNull RadioButton selectorPrivacyPolicy,
      @NonNull RadioButton selectorTerms, @NonNull TextView signatureHash,
      @NonNull ThrobberBinding throbberLayout, @NonNull ToolbarBinding toolbarLayout,
      @NonNull TextView versionAndBuildTextView) {
    this.rootView = rootView;
    this.aboutUsContainer = aboutUsContainer;
    this.devSettingsEeBox = devSettingsEeBox;
    this.helpUsContainer = helpUsContainer;
    this.navBarMenu = navBarMenu;
    this.noticesAndVersionContainer = noticesAndVersionContainer;
    this.noticesButton = noticesButton;
    this.privacyPolicyWebView = privacyPolicyWebView;
    this.ratingButton = ratingButton;
    this.selector = selector;
    this.selectorAboutUs = selectorAboutUs;
    this.selectorPrivacyPolicy = selectorPrivacyPolicy;
    this.selectorTerms = selectorTerms;
    this.signatureHash = signatureHash;
    this.throbberLayout = throbberLayout;
    this.toolbarLayout = toolbarLayout;
    this.versionAndBuildTextView = versionAndBuildTextView;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower FrameLayout type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply the root's layout params.
    // The view is then added by hand when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutUsBinding bind(@NonNull View rootView) {
    // Holds the id being looked for, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labelled block at the first missing view, skipping the
    // constructor and falling to the throw below.
    missingId: {
      id = R.id.aboutUsContainer;
      // ViewBindings.findChildViewById looks among the descendants of rootView, not at rootView
      // itself. The result is cast to the declared type, so a view of another class with this id
      // throws ClassCastException.
      LinearLayout aboutUsContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsContainer == null) {
        break missingId;
      }

      id = R.id.devSettingsEeBox;
      View devSettingsEeBox = ViewBindings.findChildViewById(rootView, id);
      if (devSettingsEeBox == null) {
        break missingId;
      }

      id = R.id.helpUsContainer;
      LinearLayout helpUsContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpUsContainer == null) {
        break missingId;
      }

      id = R.id.nav_bar_menu;
      BarMenu navBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (navBarMenu == null) {
        break missingId;
      }

      id = R.id.noticesAndVersionContainer;
      LinearLayout noticesAndVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (noticesAndVersionContainer == null) {
        break missingId;
      }

      id = R.id.noticesButton;
      Button noticesButton = ViewBindings.findChildViewById(rootView, id);
      if (noticesButton == null) {
        break missingId;
      }

      id = R.id.privacyPolicyWebView;
      WebView privacyPolicyWebView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyWebView == null) {
        break missingId;
      }

      id = R.id.ratingButton;
      Button ratingButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingButton == null) {
        break missingId;
      }

      id = R.id.selector;
      SegmentedGroup selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.selector_about_us;
      RadioButton selectorAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (selectorAboutUs == null) {
        break missingId;
      }

      id = R.id.selector_privacy_policy;
      RadioButton selectorPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (selectorPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.selector_terms;
      RadioButton selectorTerms = ViewBindings.findChildViewById(rootView, id);
      if (selectorTerms == null) {
        break missingId;
      }

      id = R.id.signatureHash;
      TextView signatureHash = ViewBindings.findChildViewById(rootView, id);
      if (signatureHash == null) {
        break missingId;
      }

      // For an include, the id is that of the include tag, which becomes the included root's id;
      // that root is then handed to ThrobberBinding.bind.
      id = R.id.throbber_layout;
      View throbberLayout = ViewBindings.findChildViewById(rootView, id);
      if (throbberLayout == null) {
        break missingId;
      }
      ThrobberBinding binding_throbberLayout = ThrobberBinding.bind(throbberLayout);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.versionAndBuildTextView;
      TextView versionAndBuildTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionAndBuildTextView == null) {
        break missingId;
      }

      // The order of the checks above decides which id a layout with several missing views
      // reports: if ratingButton and selector were both absent, the message names ratingButton.
      // The cast also requires the layout's root to be a FrameLayout.
      return new AboutUsBinding((FrameLayout) rootView, aboutUsContainer, devSettingsEeBox,
          helpUsContainer, navBarMenu, noticesAndVersionContainer, noticesButton,
          privacyPolicyWebView, ratingButton, selector, selectorAboutUs, selectorPrivacyPolicy,
          selectorTerms, signatureHash, binding_throbberLayout, binding_toolbarLayout,
          versionAndBuildTextView);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
