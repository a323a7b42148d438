/*
 * Holds typed references for the patient_onboarding_log_questions layout: a header, a list, a next
 * button and the included toolbar. inflate produces the tree and passes it to bind, which requires
 * every child to be present and returns one holder; otherwise it throws with the missing view's
 * resource name.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

/**
 * Holds the views of layout patient_onboarding_log_questions.
 */
public final class PatientOnboardingLogQuestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoHeader;

  @NonNull
  public final ListView listView;

  @NonNull
  public final Button nextButton;

  /**
   * Binding for the included toolbar, created in bind from the view with id toolbar_layout rather
   * than holding a view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  private PatientOnboardingLogQuestionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoHeader, @NonNull ListView listView, @NonNull Button nextButton,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.infoHeader = infoHeader;
    this.listView = listView;
    this.nextButton = nextButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatientOnboardingLogQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatientOnboardingLogQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.patient_onboarding_log_questions, parent, false);
    // When attachToParent is true, parent must be non-null; the root is added after inflation, so
    // bind receives the root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientOnboardingLogQuestionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the checks decides which id is reported: if both infoHeader and listView are
      // absent, infoHeader is named.
      id = R.id.infoHeader;
      TextView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      id = R.id.listView;
      // The assignment casts the found view, so a view of another type under this id throws
      // ClassCastException instead of taking the missing-id path.
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new PatientOnboardingLogQuestionsBinding((LinearLayout) rootView, infoHeader, listView,
          nextButton, binding_toolbarLayout);
    }
    // Reached only through break, where id holds the failed lookup; getResourceName turns that id
    // into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
