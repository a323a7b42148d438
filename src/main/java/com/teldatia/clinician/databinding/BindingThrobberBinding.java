/*
 * Abstract data-binding holder for the throbber layout, keeping its LinearLayout as a final field.
 */
package com.teldatia.clinician.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class of layout binding_throbber. Layout throbber holds the same views for
 * plain includes (ThrobberBinding).
 */
public abstract class BindingThrobberBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout throbber;

  /**
   * Forwards the first three arguments to ViewDataBinding and stores the throbber view as given.
   */
  protected BindingThrobberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout throbber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.throbber = throbber;
  }
}
