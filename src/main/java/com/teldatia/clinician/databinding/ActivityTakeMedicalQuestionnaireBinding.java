/*
 * Holds typed references to a LinearLayout questionnaire screen: an info container with a text
 * view and done button, a list, a FrameLayout survey container and an included toolbar. Both
 * inflate overloads end in bind. bind finds each required child in order and either returns a
 * fully filled holder or throws on the first missing id.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

/**
 * Holds the views of layout activity_take_medical_questionnaire.
 */
public final class ActivityTakeMedicalQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * infoContainer, infoTextView and infoDoneButton are each looked up from the root, so this
   * binding does not require the text and button to be inside the container.
   */
  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final Button infoDoneButton;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout surveyContainer;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityTakeMedicalQuestionnaireBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoContainer, @NonNull Button infoDoneButton,
      @NonNull TextView infoTextView, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout surveyContainer, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.infoDoneButton = infoDoneButton;
    this.infoTextView = infoTextView;
    this.recyclerView = recyclerView;
    this.surveyContainer = surveyContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakeMedicalQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakeMedicalQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_take_medical_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakeMedicalQuestionnaireBinding bind(@NonNull View rootView) {
    int id;
    // The order here is alphabetical by id name, and id is updated before each lookup. If
    // infoTextView and surveyContainer are both missing, the break leaves id on infoTextView,
    // which is the one reported.
    missingId: {
      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.infoDoneButton;
      Button infoDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (infoDoneButton == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.surveyContainer;
      FrameLayout surveyContainer = ViewBindings.findChildViewById(rootView, id);
      if (surveyContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar include is found as a plain View by its include id and handed to
      // ToolbarBinding, which can throw for a view missing inside it.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast to LinearLayout runs only after every lookup passes; another root type throws
      // ClassCastException.
      return new ActivityTakeMedicalQuestionnaireBinding((LinearLayout) rootView, infoContainer,
          infoDoneButton, infoTextView, recyclerView, surveyContainer, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
