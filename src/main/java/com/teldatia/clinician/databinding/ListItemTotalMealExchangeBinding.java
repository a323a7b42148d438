/*
 * Declares the data-binding contract for the list_item_total_meal_exchange layout: a string
 * helper, a list of exchanges and a range flag, each supplied through an abstract setter.
 */
package com.teldatia.clinician.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.teldatia.clinician.jsonmapped.ModelExchange;
import com.teldatia.clinician.screens.patient.exchangetargets.ExchangeStringUtil;

import java.util.List;

/**
 * Data-binding class of layout list_item_total_meal_exchange.
 */
public abstract class ListItemTotalMealExchangeBinding extends ViewDataBinding {
  @Bindable
  protected ExchangeStringUtil mStringUtil;

  @Bindable
  protected List<ModelExchange> mExchangeList;

  /**
   * A boxed Boolean, so it can be null as well as true or false, and it stays null until
   * setUseRange runs; code that reads it must handle null rather than unboxing it directly.
   */
  @Bindable
  protected Boolean mUseRange;

  protected ListItemTotalMealExchangeBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setStringUtil(@Nullable ExchangeStringUtil stringUtil);

  public abstract void setExchangeList(@Nullable List<ModelExchange> exchangeList);

  public abstract void setUseRange(@Nullable Boolean useRange);
}
