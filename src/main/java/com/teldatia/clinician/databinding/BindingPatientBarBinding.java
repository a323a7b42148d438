/*
 * Abstract data-binding holder for the patient bar. The constructor stores a LinearLayout bar, a
 * colour-bar LinearLayout and two text views as final fields.
 */
package com.teldatia.clinician.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class of layout binding_patient_bar. Layout patient_bar holds the same views for
 * plain includes (PatientBarBinding).
 */
public abstract class BindingPatientBarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout patientBar;

  @NonNull
  public final LinearLayout patientBarColorBar;

  @NonNull
  public final TextView patientBarPatientApp;

  @NonNull
  public final TextView patientBarPatientName;

  /**
   * The first three arguments go unchanged to ViewDataBinding. The four view references are stored
   * exactly as given, and this constructor makes no null check of its own.
   */
  protected BindingPatientBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout patientBar, LinearLayout patientBarColorBar, TextView patientBarPatientApp,
      TextView patientBarPatientName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.patientBar = patientBar;
    this.patientBarColorBar = patientBarColorBar;
    this.patientBarPatientApp = patientBarPatientApp;
    this.patientBarPatientName = patientBarPatientName;
  }
}
