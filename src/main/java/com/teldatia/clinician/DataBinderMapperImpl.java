/*
 * Turns a layout resource id plus an inflated root into the matching generated binding.
 * getDataBinder first maps the resource id to a local constant, then checks that the root's tag
 * names the same layout before it constructs the binding. getLayoutId and convertBrIdToString are
 * the reverse lookups, by tag and by BR id. The three tables must list the same seven layouts, and
 * collectDependencies adds the library's base-adapter mapper to the same lookup chain.
 */
package com.teldatia.clinician;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldatia.clinician.databinding.BindingPatientBarBindingImpl;
import com.teldatia.clinician.databinding.BindingThrobberBindingImpl;
import com.teldatia.clinician.databinding.BindingToolbarBindingImpl;
import com.teldatia.clinician.databinding.FragmentViewSafetyPlanBindingImpl;
import com.teldatia.clinician.databinding.ListItemAddCustomExchangeBindingImpl;
import com.teldatia.clinician.databinding.ListItemExchangeTargetBindingImpl;
import com.teldatia.clinician.databinding.ListItemTotalMealExchangeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the binding class of a data-binding layout from its id and the layout tag on its root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because 0 is what SparseIntArray.get returns for a missing key, and
   * getDataBinder reads 0 as not one of these layouts.
   */
  private static final int LAYOUT_BINDINGPATIENTBAR = 1;

  private static final int LAYOUT_BINDINGTHROBBER = 2;

  private static final int LAYOUT_BINDINGTOOLBAR = 3;

  private static final int LAYOUT_FRAGMENTVIEWSAFETYPLAN = 4;

  private static final int LAYOUT_LISTITEMADDCUSTOMEXCHANGE = 5;

  private static final int LAYOUT_LISTITEMEXCHANGETARGET = 6;

  private static final int LAYOUT_LISTITEMTOTALMEALEXCHANGE = 7;

  /**
   * Sized for the seven layouts put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binding_patient_bar, LAYOUT_BINDINGPATIENTBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binding_throbber, LAYOUT_BINDINGTHROBBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binding_toolbar, LAYOUT_BINDINGTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_safety_plan, LAYOUT_FRAGMENTVIEWSAFETYPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_add_custom_exchange, LAYOUT_LISTITEMADDCUSTOMEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_exchange_target, LAYOUT_LISTITEMEXCHANGETARGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_total_meal_exchange, LAYOUT_LISTITEMTOTALMEALEXCHANGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.binding_toolbar gives 3, so the switch builds a
    // BindingToolbarBindingImpl when the root's tag is layout/binding_toolbar_0. A layout not in
    // the table gives 0 and the method returns null, so another mapper can answer.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout of this mapper whose root has no tag is an error, not a miss, so it throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BINDINGPATIENTBAR: {
          // The tag must match exactly; a wrong tag throws IllegalArgumentException naming the
          // layout and the tag received, rather than falling through to null.
          if ("layout/binding_patient_bar_0".equals(tag)) {
            return new BindingPatientBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_patient_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDINGTHROBBER: {
          if ("layout/binding_throbber_0".equals(tag)) {
            return new BindingThrobberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_throbber is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDINGTOOLBAR: {
          if ("layout/binding_toolbar_0".equals(tag)) {
            return new BindingToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWSAFETYPLAN: {
          if ("layout/fragment_view_safety_plan_0".equals(tag)) {
            return new FragmentViewSafetyPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_safety_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMADDCUSTOMEXCHANGE: {
          if ("layout/list_item_add_custom_exchange_0".equals(tag)) {
            return new ListItemAddCustomExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_add_custom_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMEXCHANGETARGET: {
          if ("layout/list_item_exchange_target_0".equals(tag)) {
            return new ListItemExchangeTargetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_exchange_target is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTOTALMEALEXCHANGE: {
          if ("layout/list_item_total_meal_exchange_0".equals(tag)) {
            return new ListItemTotalMealExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_total_meal_exchange is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root, so none is bound from several views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, which Android never uses as a resource id.
    if (tag == null) {
      return 0;
    }
    // For example, layout/binding_throbber_0 gives R.layout.binding_throbber; this is the inverse
    // of the tag checks in getDataBinder.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id with no entry, such as 2, 3 or 4, which fall in the
    // gaps of BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returning the library's base-adapter mapper makes the merged mapper consult it as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so this table is built only when convertBrIdToString first reads it,
   * not when the mapper itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 14 equals the number of BR constants put below; a new BR id needs an entry here
     * too.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.allowHalfIncrements, "allowHalfIncrements");
      sKeys.put(BR.customHandler, "customHandler");
      sKeys.put(BR.enabled, "enabled");
      sKeys.put(BR.eventListener, "eventListener");
      sKeys.put(BR.exchange, "exchange");
      sKeys.put(BR.exchangeList, "exchangeList");
      sKeys.put(BR.fluidChange, "fluidChange");
      sKeys.put(BR.fluidUnits, "fluidUnits");
      sKeys.put(BR.name, "name");
      sKeys.put(BR.stringUtil, "stringUtil");
      sKeys.put(BR.target, "target");
      sKeys.put(BR.useRange, "useRange");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Built on first use of getLayoutId, like InnerBrLookup. Its keys are the same tag strings that
   * getDataBinder compares, so a layout added to one table needs the same tag in the others.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/binding_patient_bar_0", R.layout.binding_patient_bar);
      sKeys.put("layout/binding_throbber_0", R.layout.binding_throbber);
      sKeys.put("layout/binding_toolbar_0", R.layout.binding_toolbar);
      sKeys.put("layout/fragment_view_safety_plan_0", R.layout.fragment_view_safety_plan);
      sKeys.put("layout/list_item_add_custom_exchange_0", R.layout.list_item_add_custom_exchange);
      sKeys.put("layout/list_item_exchange_target_0", R.layout.list_item_exchange_target);
      sKeys.put("layout/list_item_total_meal_exchange_0", R.layout.list_item_total_meal_exchange);
    }
  }
}
