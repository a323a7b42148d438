/*
 * Holds typed references to a RelativeLayout confirmation screen: a details text view, next and
 * not-correct buttons, and included patient-bar and throbber layouts, with no toolbar. The inflate
 * overloads build the layout and pass its root to bind. bind finds each child in a fixed order and
 * throws, naming the first one missing.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

/**
 * Holds the views of layout activity_united_healthcare_member_confirm.
 */
public final class ActivityUnitedHealthcareMemberConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView detailsTextView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button notCorrectButton;

  /**
   * Typed as PatientBarNotAutoBinding rather than the PatientBarBinding used on other screens, so
   * the include must hold the views that binding requires.
   */
  @NonNull
  public final PatientBarNotAutoBinding patientBarLayout;

  @NonNull
  public final ThrobberBinding throbberLayout;

  private ActivityUnitedHealthcareMemberConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView detailsTextView, @NonNull Button nextButton,
      @NonNull Button notCorrectButton, @NonNull PatientBarNotAutoBinding patientBarLayout,
      @NonNull ThrobberBinding throbberLayout) {
    this.rootView = rootView;
    this.detailsTextView = detailsTextView;
    this.nextButton = nextButton;
    this.notCorrectButton = notCorrectButton;
    this.patientBarLayout = patientBarLayout;
    this.throbberLayout = throbberLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitedHealthcareMemberConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnitedHealthcareMemberConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attachment happens below when requested, and
    // then the parent must not be null.
    View root = inflater.inflate(R.layout.activity_united_healthcare_member_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnitedHealthcareMemberConfirmBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out leaves it on the first missing view. For
    // example, with only notCorrectButton absent, detailsTextView and nextButton are found and id
    // ends on notCorrectButton.
    missingId: {
      id = R.id.detailsTextView;
      TextView detailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailsTextView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.notCorrectButton;
      Button notCorrectButton = ViewBindings.findChildViewById(rootView, id);
      if (notCorrectButton == null) {
        break missingId;
      }

      id = R.id.patient_bar_layout;
      View patientBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (patientBarLayout == null) {
        break missingId;
      }
      // The include is located by its include id and bound by PatientBarNotAutoBinding, which can
      // throw if a view it needs is missing inside.
      PatientBarNotAutoBinding binding_patientBarLayout = PatientBarNotAutoBinding.bind(patientBarLayout);

      id = R.id.throbber_layout;
      View throbberLayout = ViewBindings.findChildViewById(rootView, id);
      if (throbberLayout == null) {
        break missingId;
      }
      ThrobberBinding binding_throbberLayout = ThrobberBinding.bind(throbberLayout);

      // The RelativeLayout cast comes after all lookups, so a root of another type throws
      // ClassCastException instead.
      return new ActivityUnitedHealthcareMemberConfirmBinding((RelativeLayout) rootView,
          detailsTextView, nextButton, notCorrectButton, binding_patientBarLayout,
          binding_throbberLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
