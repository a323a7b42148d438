/*
 * Gives typed access to the views of the patient_bar layout: inflate creates the tree and hands it
 * to bind, which collects the required children by id and builds one holder of final references,
 * or throws if any child is absent. The outer bar is the root view itself, so bind takes it by
 * cast rather than by lookup.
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
 * Holds the views of layout patient_bar: those of binding_patient_bar
 * (BindingPatientBarBinding) without the data-binding tag, which a plain include must not carry.
 */
public final class PatientBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root view for both this field and the
   * root.
   */
  @NonNull
  public final LinearLayout patientBar;

  @NonNull
  public final LinearLayout patientBarColorBar;

  @NonNull
  public final TextView patientBarPatientApp;

  @NonNull
  public final TextView patientBarPatientName;

  private PatientBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout patientBar,
      @NonNull LinearLayout patientBarColorBar, @NonNull TextView patientBarPatientApp,
      @NonNull TextView patientBarPatientName) {
    this.rootView = rootView;
    this.patientBar = patientBar;
    this.patientBarColorBar = patientBarColorBar;
    this.patientBarPatientApp = patientBarPatientApp;
    this.patientBarPatientName = patientBarPatientName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatientBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatientBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching makes inflate return the layout's own root instead of the
    // parent, while a given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.patient_bar, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only below the view it is given and never matches that view
      // itself, so the root is cast here; a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout patientBar = (LinearLayout) rootView;

      id = R.id.patient_bar_color_bar;
      LinearLayout patientBarColorBar = ViewBindings.findChildViewById(rootView, id);
      if (patientBarColorBar == null) {
        break missingId;
      }

      id = R.id.patient_bar_patient_app;
      TextView patientBarPatientApp = ViewBindings.findChildViewById(rootView, id);
      if (patientBarPatientApp == null) {
        break missingId;
      }

      id = R.id.patient_bar_patient_name;
      TextView patientBarPatientName = ViewBindings.findChildViewById(rootView, id);
      if (patientBarPatientName == null) {
        break missingId;
      }

      return new PatientBarBinding((LinearLayout) rootView, patientBar, patientBarColorBar,
          patientBarPatientApp, patientBarPatientName);
    }
    // id still holds the last value tried, which is the missing one, so a layout without the name
    // view is reported with a resource name ending in id/patient_bar_patient_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
