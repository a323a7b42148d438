/*
 * Binds the upgrade-info-after-lockout screen: a LinearLayout with an included toolbar, a
 * TextView, a Button and a WebView. bind() checks each required child by id in turn, wraps the
 * included toolbar with ToolbarBinding.bind, and returns the holder only if every view is present;
 * otherwise it throws naming the first missing id. Both inflate overloads inflate the layout and
 * end in that same bind().
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

/**
 * Holds the views of layout upgrade_info_after_lockout.
 */
public final class UpgradeInfoAfterLockoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView topPara;

  @NonNull
  public final Button viewUpgradeOptionsButton;

  @NonNull
  public final WebView webView;

  private UpgradeInfoAfterLockoutBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbarLayout, @NonNull TextView topPara,
      @NonNull Button viewUpgradeOptionsButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.topPara = topPara;
    this.viewUpgradeOptionsButton = viewUpgradeOptionsButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeInfoAfterLockoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeInfoAfterLockoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; if attachToParent is true the root is added to parent afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.upgrade_info_after_lockout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeInfoAfterLockoutBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so a break out of the block leaves id on the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.topPara;
      TextView topPara = ViewBindings.findChildViewById(rootView, id);
      if (topPara == null) {
        break missingId;
      }

      id = R.id.viewUpgradeOptionsButton;
      // findChildViewById is generic, so its result takes the declared type; a view with this id
      // but of another class fails with ClassCastException.
      Button viewUpgradeOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewUpgradeOptionsButton == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast assumes the layout's root is a
      // LinearLayout.
      return new UpgradeInfoAfterLockoutBinding((LinearLayout) rootView, binding_toolbarLayout,
          topPara, viewUpgradeOptionsButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
