/*
 * Abstract data-binding holder for the toolbar layout, keeping its androidx Toolbar as a final
 * field.
 */
package com.teldatia.clinician.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class of layout binding_toolbar. Layout toolbar holds the same views for
 * plain includes (ToolbarBinding).
 */
public abstract class BindingToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  /**
   * Forwards the first three arguments to ViewDataBinding and stores the Toolbar as given.
   */
  protected BindingToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
