/*
 * Declares the data-binding contract for the fragment_view_safety_plan layout: two nested bindings
 * for the included throbber and toolbar, plus a bindable event listener and view model whose
 * setters a concrete subclass implements.
 */
package com.teldatia.clinician.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.teldatia.clinician.screens.patient.homework.safetyplan.SafetyPlanEventListener;
import com.teldatia.clinician.screens.patient.homework.safetyplan.SafetyPlanViewModel;

/**
 * Data-binding class of layout fragment_view_safety_plan.
 */
public abstract class FragmentViewSafetyPlanBinding extends ViewDataBinding {
  /**
   * Marked nullable, unlike toolbarLayout, so callers must null-check it before touching the
   * throbber.
   */
  @Nullable
  public final ThrobberBinding throbber;

  @NonNull
  public final BindingToolbarBinding toolbarLayout;

  @Bindable
  protected SafetyPlanEventListener mEventListener;

  @Bindable
  protected SafetyPlanViewModel mViewModel;

  /**
   * Passes the binding component, root and count of observed local fields to ViewDataBinding, then
   * stores the two nested bindings.
   */
  protected FragmentViewSafetyPlanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ThrobberBinding throbber, BindingToolbarBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
  }

  public abstract void setEventListener(@Nullable SafetyPlanEventListener eventListener);

  public abstract void setViewModel(@Nullable SafetyPlanViewModel viewModel);
}
