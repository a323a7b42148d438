/*
 * Declares the data-binding contract for the list_item_exchange_target layout: an exchange plus a
 * fluid change amount, a half-increment flag and fluid units, each supplied through its abstract
 * setter.
 */
package com.teldatia.clinician.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.teldatia.clinician.jsonmapped.ModelExchange;

/**
 * Data-binding class of layout list_item_exchange_target.
 */
public abstract class ListItemExchangeTargetBinding extends ViewDataBinding {
  @Bindable
  protected ModelExchange mExchange;

  /**
   * A primitive, so it reads 0 until setFluidChange runs, whereas the reference fields start null.
   */
  @Bindable
  protected int mFluidChange;

  @Bindable
  protected boolean mAllowHalfIncrements;

  @Bindable
  protected String mFluidUnits;

  protected ListItemExchangeTargetBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setExchange(@Nullable ModelExchange exchange);

  public abstract void setFluidChange(int fluidChange);

  public abstract void setAllowHalfIncrements(boolean allowHalfIncrements);

  public abstract void setFluidUnits(@Nullable String fluidUnits);
}
