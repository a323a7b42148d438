/*
 * Declares the data-binding contract for the list_item_add_custom_exchange layout, whose only
 * variable is a CustomExchangeHandler supplied through the abstract setter.
 */
package com.teldatia.clinician.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.teldatia.clinician.screens.patient.exchangetargets.CustomExchangeHandler;

/**
 * Data-binding class of layout list_item_add_custom_exchange.
 */
public abstract class ListItemAddCustomExchangeBinding extends ViewDataBinding {
  /**
   * Starts null and changes only through setCustomHandler, which also accepts null.
   */
  @Bindable
  protected CustomExchangeHandler mCustomHandler;

  protected ListItemAddCustomExchangeBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCustomHandler(@Nullable CustomExchangeHandler customHandler);
}
