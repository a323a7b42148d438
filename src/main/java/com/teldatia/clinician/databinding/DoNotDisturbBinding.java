/*
 * Holds typed references to a LinearLayout do-not-disturb settings screen. It covers an on/off
 * SegmentedGroup with two radio buttons, a content container, a top paragraph and an included
 * toolbar. It also covers a weekday range slider with its label, one range slider per day of the
 * week, labels for Monday to Friday, and two further buttons. The inflate overloads create the
 * layout and hand its root to bind. bind resolves all twenty-two children in a fixed order and
 * either returns a holder with every field set or throws on the first missing id.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;

import info.hoang8f.android.segmented.SegmentedGroup;
import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Holds the views of layout do_not_disturb.
 */
public final class DoNotDisturbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * enabledContent is found on its own like every other child; bind does not check which views it
   * contains.
   */
  @NonNull
  public final LinearLayout enabledContent;

  /**
   * enabledSwitchOff and enabledSwitchOn are looked up separately from the root, so bind does not
   * check that they sit inside this group.
   */
  @NonNull
  public final SegmentedGroup enabledSwitch;

  @NonNull
  public final RadioButton enabledSwitchOff;

  @NonNull
  public final RadioButton enabledSwitchOn;

  @NonNull
  public final TextView fridayLabel;

  @NonNull
  public final RangeSeekBar fridaySlider;

  @NonNull
  public final Button groupWeekdayTimesButton;

  @NonNull
  public final TextView mondayLabel;

  @NonNull
  public final RangeSeekBar mondaySlider;

  /**
   * Saturday and Sunday have sliders but no label fields, while Monday to Friday each have both.
   */
  @NonNull
  public final RangeSeekBar saturdaySlider;

  @NonNull
  public final Button setEachWeekdayIndividuallyButton;

  @NonNull
  public final RangeSeekBar sundaySlider;

  @NonNull
  public final TextView thursdayLabel;

  @NonNull
  public final RangeSeekBar thursdaySlider;

  /**
   * A nested binding for the included toolbar, not a view; its own fields give the toolbar's
   * children.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView topPara;

  @NonNull
  public final TextView tuesdayLabel;

  @NonNull
  public final RangeSeekBar tuesdaySlider;

  @NonNull
  public final TextView wednesdayLabel;

  @NonNull
  public final RangeSeekBar wednesdaySlider;

  @NonNull
  public final TextView weekdayLabel;

  @NonNull
  public final RangeSeekBar weekdaySlider;

  /**
   * Eight RangeSeekBar and seven TextView parameters share types, so swapping two in the call from
   * bind would compile and bind the wrong day. Both lists run in the same alphabetical order of id
   * name.
   */
  private DoNotDisturbBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout enabledContent,
      @NonNull SegmentedGroup enabledSwitch, @NonNull RadioButton enabledSwitchOff,
      @NonNull RadioButton enabledSwitchOn, @NonNull TextView fridayLabel,
      @NonNull RangeSeekBar fridaySlider, @NonNull Button groupWeekdayTimesButton,
      @NonNull TextView mondayLabel, @NonNull RangeSeekBar mondaySlider,
      @NonNull RangeSeekBar saturdaySlider, @NonNull Button setEachWeekdayIndividuallyButton,
      @NonNull RangeSeekBar sundaySlider, @NonNull TextView thursdayLabel,
      @NonNull RangeSeekBar thursdaySlider, @NonNull ToolbarBinding toolbarLayout,
      @NonNull TextView topPara, @NonNull TextView tuesdayLabel,
      @NonNull RangeSeekBar tuesdaySlider, @NonNull TextView wednesdayLabel,
      @NonNull RangeSeekBar wednesdaySlider, @NonNull TextView weekdayLabel,
      @NonNull RangeSeekBar weekdaySlider) {
    // Every reference is stored as passed, and the constructor does no lookup or null check, so
    // the checks in bind are the only guard on these fields.
    this.rootView = rootView;
    this.enabledContent = enabledContent;
    this.enabledSwitch = enabledSwitch;
    this.enabledSwitchOff = enabledSwitchOff;
    this.enabledSwitchOn = enabledSwitchOn;
    this.fridayLabel = fridayLabel;
    this.fridaySlider = fridaySlider;
    this.groupWeekdayTimesButton = groupWeekdayTimesButton;
    this.mondayLabel = mondayLabel;
    this.mondaySlider = mondaySlider;
    this.saturdaySlider = saturdaySlider;
    this.setEachWeekdayIndividuallyButton = setEachWeekdayIndividuallyButton;
    this.sundaySlider = sundaySlider;
    this.thursdayLabel = thursdayLabel;
    this.thursdaySlider = thursdaySlider;
    this.toolbarLayout = toolbarLayout;
    this.topPara = topPara;
    this.tuesdayLabel = tuesdayLabel;
    this.tuesdaySlider = tuesdaySlider;
    this.wednesdayLabel = wednesdayLabel;
    this.wednesdaySlider = wednesdaySlider;
    this.weekdayLabel = weekdayLabel;
    this.weekdaySlider = weekdaySlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoNotDisturbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoNotDisturbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is done below, and attachToParent true
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.do_not_disturb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoNotDisturbBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id name, not screen order, and id is set before each
    // one. If sundaySlider and mondayLabel are both missing, the break happens at mondayLabel, so
    // only it is reported.
    missingId: {
      id = R.id.enabledContent;
      LinearLayout enabledContent = ViewBindings.findChildViewById(rootView, id);
      if (enabledContent == null) {
        break missingId;
      }

      id = R.id.enabledSwitch;
      // The lookup casts to SegmentedGroup on assignment, so a view of another class with this id
      // throws ClassCastException instead of the missing-view error.
      SegmentedGroup enabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitch == null) {
        break missingId;
      }

      id = R.id.enabledSwitchOff;
      RadioButton enabledSwitchOff = ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitchOff == null) {
        break missingId;
      }

      id = R.id.enabledSwitchOn;
      RadioButton enabledSwitchOn = ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitchOn == null) {
        break missingId;
      }

      id = R.id.fridayLabel;
      TextView fridayLabel = ViewBindings.findChildViewById(rootView, id);
      if (fridayLabel == null) {
        break missingId;
      }

      id = R.id.fridaySlider;
      RangeSeekBar fridaySlider = ViewBindings.findChildViewById(rootView, id);
      if (fridaySlider == null) {
        break missingId;
      }

      id = R.id.groupWeekdayTimesButton;
      Button groupWeekdayTimesButton = ViewBindings.findChildViewById(rootView, id);
      if (groupWeekdayTimesButton == null) {
        break missingId;
      }

      id = R.id.mondayLabel;
      TextView mondayLabel = ViewBindings.findChildViewById(rootView, id);
      if (mondayLabel == null) {
        break missingId;
      }

      id = R.id.mondaySlider;
      RangeSeekBar mondaySlider = ViewBindings.findChildViewById(rootView, id);
      if (mondaySlider == null) {
        break missingId;
      }

      id = R.id.saturdaySlider;
      RangeSeekBar saturdaySlider = ViewBindings.findChildViewById(rootView, id);
      if (saturdaySlider == null) {
        break missingId;
      }

      id = R.id.setEachWeekdayIndividuallyButton;
      Button setEachWeekdayIndividuallyButton = ViewBindings.findChildViewById(rootView, id);
      if (setEachWeekdayIndividuallyButton == null) {
        break missingId;
      }

      id = R.id.sundaySlider;
      RangeSeekBar sundaySlider = ViewBindings.findChildViewById(rootView, id);
      if (sundaySlider == null) {
        break missingId;
      }

      id = R.id.thursdayLabel;
      TextView thursdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (thursdayLabel == null) {
        break missingId;
      }

      id = R.id.thursdaySlider;
      RangeSeekBar thursdaySlider = ViewBindings.findChildViewById(rootView, id);
      if (thursdaySlider == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar include is found as a plain View by its include id, then ToolbarBinding binds
      // its contents and can throw for a view missing inside it.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.topPara;
      TextView topPara = ViewBindings.findChildViewById(rootView, id);
      if (topPara == null) {
        break missingId;
      }

      id = R.id.tuesdayLabel;
      TextView tuesdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayLabel == null) {
        break missingId;
      }

      id = R.id.tuesdaySlider;
      RangeSeekBar tuesdaySlider = ViewBindings.findChildViewById(rootView, id);
      if (tuesdaySlider == null) {
        break missingId;
      }

      id = R.id.wednesdayLabel;
      TextView wednesdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayLabel == null) {
        break missingId;
      }

      id = R.id.wednesdaySlider;
      RangeSeekBar wednesdaySlider = ViewBindings.findChildViewById(rootView, id);
      if (wednesdaySlider == null) {
        break missingId;
      }

      id = R.id.weekdayLabel;
      TextView weekdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (weekdayLabel == null) {
        break missingId;
      }

      // weekdaySlider is the last lookup, so its absence is reported only when every other view is
      // present.
      id = R.id.weekdaySlider;
      RangeSeekBar weekdaySlider = ViewBindings.findChildViewById(rootView, id);
      if (weekdaySlider == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all twenty-two lookups pass; any other root type
      // throws ClassCastException.
      return new DoNotDisturbBinding((LinearLayout) rootView, enabledContent, enabledSwitch,
          enabledSwitchOff, enabledSwitchOn, fridayLabel, fridaySlider, groupWeekdayTimesButton,
          mondayLabel, mondaySlider, saturdaySlider, setEachWeekdayIndividuallyButton, sundaySlider,
          thursdayLabel, thursdaySlider, binding_toolbarLayout, topPara, tuesdayLabel,
          tuesdaySlider, wednesdayLabel, wednesdaySlider, weekdayLabel, weekdaySlider);
    }
    // getResourceName maps the saved id to its full resource name; a missing topPara gives a
    // message ending in id/topPara.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
