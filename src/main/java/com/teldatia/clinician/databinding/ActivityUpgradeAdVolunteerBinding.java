/*
 * Holds typed references to a LinearLayout screen with a send-email button under an included
 * toolbar. The inflate overloads build the layout and pass its root to bind. bind needs both views
 * and throws a NullPointerException naming the first one absent.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

/**
 * Holds the views of layout activity_upgrade_ad_volunteer.
 */
public final class ActivityUpgradeAdVolunteerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSendEmail;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityUpgradeAdVolunteerBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSendEmail, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.buttonSendEmail = buttonSendEmail;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeAdVolunteerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeAdVolunteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upgrade_ad_volunteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeAdVolunteerBinding bind(@NonNull View rootView) {
    int id;
    // buttonSendEmail is checked first and id is set before each lookup, so if both views are
    // absent the message names buttonSendEmail.
    missingId: {
      id = R.id.buttonSendEmail;
      Button buttonSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendEmail == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ToolbarBinding binds the include's contents and can throw on its own for a view missing
      // inside it.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast runs only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ActivityUpgradeAdVolunteerBinding((LinearLayout) rootView, buttonSendEmail,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
