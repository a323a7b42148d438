/*
 * Wraps the views of the patient_bar_not_auto layout. inflate builds the tree, and bind checks the
 * two text children by id and returns a holder of final references, or throws naming the first id
 * it cannot find. The colour bar field is the root view itself.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

/**
 * Holds the views of layout patient_bar_not_auto.
 */
public final class PatientBarNotAutoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view, not to a child: bind assigns the cast root to it.
   */
  @NonNull
  public final LinearLayout xPatientBarColorBar;

  @NonNull
  public final TextView xPatientBarPatientEmail;

  @NonNull
  public final TextView xPatientBarPatientName;

  private PatientBarNotAutoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout xPatientBarColorBar, @NonNull TextView xPatientBarPatientEmail,
      @NonNull TextView xPatientBarPatientName) {
    this.rootView = rootView;
    this.xPatientBarColorBar = xPatientBarColorBar;
    this.xPatientBarPatientEmail = xPatientBarPatientEmail;
    this.xPatientBarPatientName = xPatientBarPatientName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatientBarNotAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatientBarNotAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root; attaching is done separately, so bind
    // always receives that root and never the parent.
    View root = inflater.inflate(R.layout.patient_bar_not_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientBarNotAutoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by cast rather than by lookup, because the lookups below skip the root; a root that
      // is not a LinearLayout throws ClassCastException.
      LinearLayout xPatientBarColorBar = (LinearLayout) rootView;

      // Lookups run in this order, so when both text views are absent, the email id is the one
      // reported.
      id = R.id.x_patient_bar_patient_email;
      TextView xPatientBarPatientEmail = ViewBindings.findChildViewById(rootView, id);
      if (xPatientBarPatientEmail == null) {
        break missingId;
      }

      id = R.id.x_patient_bar_patient_name;
      TextView xPatientBarPatientName = ViewBindings.findChildViewById(rootView, id);
      if (xPatientBarPatientName == null) {
        break missingId;
      }

      return new PatientBarNotAutoBinding((LinearLayout) rootView, xPatientBarColorBar,
          xPatientBarPatientEmail, xPatientBarPatientName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
