/*
 * Lets the user edit a weekly do-not-disturb schedule: an on/off switch plus one half-hour range
 * slider per day. The configuration arrives as a JSON extra, is parsed in onCreate into
 * afterHoursConfig, and its disturbOkayTimes entries seed the sliders, Monday at index 0 through
 * Sunday at index 6. Every switch or slider change calls save(), which copies all slider positions
 * back into afterHoursConfig and posts the whole config to the server. Monday to Friday use either
 * one shared slider or five separate ones, chosen by doNotDisturbIndividualWeekdays; the grouping
 * methods switch modes and copy values between them. Pressing back returns the edited config as
 * JSON to the caller.
 */
package com.teldatia.clinician.screens.afterhours;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.databinding.DoNotDisturbBinding;
import com.teldatia.clinician.helpers.StringHelper;
import com.teldatia.clinician.jsonmapped.AfterHoursConfig;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.HourRange;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRNoDrawActivity;
import com.teldatia.clinician.util.OnSingleClickListener;
import com.teldatia.clinician.util.analytics.RRAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Relies on RRNoDrawActivity for setupClinicianNoDrawerActivity, screenName, safeShowDialog and
 * the app field used when saving.
 */
public class DoNotDisturb extends RRNoDrawActivity {

    /**
     * Working copy of the schedule. It is parsed in onCreate, rewritten by save() and the grouping
     * methods, and serialised in onBackPressed. No method checks it for null, so onCreate must
     * have set it first.
     */
    protected AfterHoursConfig afterHoursConfig;

    /**
     * Required extra holding the configuration JSON that onCreate parses.
     */
    @InjectExtra("afterHoursConfigJSON")
    protected String afterHoursConfigJSON;
    /**
     * Optional extra declared as Boolean, so it is null when the caller omits it; both uses test
     * for null before unboxing.
     */
    @InjectExtra(value = "forceEnable", optional = true)
    protected Boolean forceEnable;

    private DoNotDisturbBinding binding;

    /**
     * Builds the two end labels for a slider whose steps are half hours from 0 to 48. Equal ends
     * mean an empty span and get one whole-day label, and the full span 0 to 48 gets the other.
     * Otherwise each end is formatted separately, e.g. 18 and 34 give "9:00am" and "5:00pm".
     */
    private Pair<String,String> timeValuesToPair (int minValue,
                                                 int maxValue) {
        // This test runs first, so 0..0 and 48..48 get the "Do not disturb" label.
        if (minValue == maxValue) {
            return new Pair<>("Do not disturb all day", "");
        }

        if (minValue == 0 && maxValue == 48) {
            return new Pair<>("Available all day", "");
        }

        return new Pair<>(toTimeOfDay(minValue),
                          toTimeOfDay(maxValue));
    }

    /**
     * Turns a half-hour step into a 12-hour clock label. The three exact matches cover both ends
     * and the middle of the scale, so the formatting below never prints an hour of 0 or 12 for a
     * whole hour.
     */
    private String toTimeOfDay (int time) {
        if (time == 0) {
            return "Midnight";
        }

        if (time == 24) {
            return "Noon";
        }

        if (time == 48) {
            return "Midnight";
        }

        // val is the whole hour and an odd step adds thirty minutes; e.g. step 19 gives val 9 and
        // half past, so "9:30am".
        int val = time / 2;

        boolean needsHalfPast = time % 2 == 1;

        if (time < 24) {
            if (needsHalfPast) {
                // Step 1 has val 0, which would print "0:30am", so it is written out as 12:30am.
                if (val == 0) {
                    return "12:30am";
                }
                return String.format(Locale.US, "%d:30am", val);
            }
            return String.format(Locale.US, "%d:00am", val);
        } else {
            if (needsHalfPast) {
                // Step 25 has val 12, and subtracting 12 would print "0:30pm", so it is written
                // out as 12:30pm.
                if (val == 12) {
                    return "12:30pm";
                }
                // Afternoon hours are shifted down by 12: step 31 has val 15 and prints "3:30pm".
                return String.format(Locale.US, "%d:30pm", val-12);
            }
            return String.format(Locale.US, "%d:00pm", val-12);
        }
    }

    /**
     * Converts the end of a range to half-hour steps (odd numbers being the hour + 30 minutes)
     */
    private Integer toHalfHours (HourRange time) {
        return time.toHour*2 + (time.toHalfPastHour ? 1 : 0);
    }

    /**
     * Start of a range in half-hour steps, mirroring toHalfHours: fromHour 9 with fromHalfPastHour
     * set gives 19. save() reverses this with /2 and %2.
     */
    private Integer fromHalfHours (HourRange time) {
        return time.fromHour*2 + (time.fromHalfPastHour ? 1 : 0);
    }

    /**
     * Switches Monday to Friday to separate sliders, each starting from the shared weekday range,
     * so no times change. The flag is set first because hideShowGrouping and save both read it;
     * save then writes each day from its own slider.
     */
    private void ungroupWeekdayTimes () {
        afterHoursConfig.doNotDisturbIndividualWeekdays = true;

        // Time slider
        binding.mondaySlider.setSelectedMinValue(binding.weekdaySlider.getSelectedMinValue());
        binding.mondaySlider.setSelectedMaxValue(binding.weekdaySlider.getSelectedMaxValue());
        binding.tuesdaySlider.setSelectedMinValue(binding.weekdaySlider.getSelectedMinValue());
        binding.tuesdaySlider.setSelectedMaxValue(binding.weekdaySlider.getSelectedMaxValue());
        binding.wednesdaySlider.setSelectedMinValue(binding.weekdaySlider.getSelectedMinValue());
        binding.wednesdaySlider.setSelectedMaxValue(binding.weekdaySlider.getSelectedMaxValue());
        binding.thursdaySlider.setSelectedMinValue(binding.weekdaySlider.getSelectedMinValue());
        binding.thursdaySlider.setSelectedMaxValue(binding.weekdaySlider.getSelectedMaxValue());
        binding.fridaySlider.setSelectedMinValue(binding.weekdaySlider.getSelectedMinValue());
        binding.fridaySlider.setSelectedMaxValue(binding.weekdaySlider.getSelectedMaxValue());

        hideShowGrouping();
        save();
    }

    /**
     * Switches back to the shared slider using Monday's range. save() then overwrites all five
     * weekday entries with it, so Tuesday to Friday lose any different times; groupWeekdayTimes
     * asks for confirmation when that would happen.
     */
    private void doGroupWeekdayTimes () {
        afterHoursConfig.doNotDisturbIndividualWeekdays = false;

        // Time slider
        binding.weekdaySlider.setSelectedMinValue(binding.mondaySlider.getSelectedMinValue());
        binding.weekdaySlider.setSelectedMaxValue(binding.mondaySlider.getSelectedMaxValue());

        hideShowGrouping();
        save();
    }

    /**
     * Groups straight away when all five weekday sliders hold the same range. Otherwise it shows a
     * confirmation, because grouping keeps only Monday's range.
     */
    private void groupWeekdayTimes () {
        // If times different
        ArrayList<RangeSeekBar> weekdaySliders = new ArrayList<>();
        weekdaySliders.add(binding.mondaySlider);
        weekdaySliders.add(binding.tuesdaySlider);
        weekdaySliders.add(binding.wednesdaySlider);
        weekdaySliders.add(binding.thursdaySlider);
        weekdaySliders.add(binding.fridaySlider);

        // Each day is compared with Monday. Monday itself is in the list and always matches, so it
        // never sets the flag.
        boolean isDifferent = false;
        int firstMinVal = (Integer) weekdaySliders.get(0).getSelectedMinValue();
        int firstMaxVal = (Integer) weekdaySliders.get(0).getSelectedMaxValue();
        for (RangeSeekBar weekday : weekdaySliders) {
            // firstMinVal and firstMaxVal are int, so each Integer is unboxed and compared by
            // value, not by reference.
            if (((Integer) weekday.getSelectedMinValue()) == firstMinVal &&
                    ((Integer) weekday.getSelectedMaxValue()) == firstMaxVal)
                continue;
            isDifferent = true;
            break;
        }

        if (!isDifferent) {
            doGroupWeekdayTimes();
            return;
        }

        showGroupingTimesAlert();
    }

    private void hideShowGrouping () {
        // The per-day rows are shown only when the flag is exactly TRUE. When it is null, the
        // grouped weekday row is shown, as in loading and save().
        boolean hidden = !Boolean.TRUE.equals(afterHoursConfig.doNotDisturbIndividualWeekdays);

        binding.mondayLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.mondaySlider.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.tuesdayLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.tuesdaySlider.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.wednesdayLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.wednesdaySlider.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.thursdayLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.thursdaySlider.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.fridayLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.fridaySlider.setVisibility(hidden ? View.GONE : View.VISIBLE);

        // The group button shows alongside the separate rows and the set-individually button
        // alongside the shared row, so only the switch to the other mode is offered.
        binding.groupWeekdayTimesButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.weekdayLabel.setVisibility(hidden ? View.VISIBLE : View.GONE);
        binding.weekdaySlider.setVisibility(hidden ? View.VISIBLE : View.GONE);
        binding.setEachWeekdayIndividuallyButton.setVisibility(hidden ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog is cancelable and its cancel button has no listener, so only confirm changes the
     * mode; dismissing leaves the sliders and the config as they were.
     */
    private void showGroupingTimesAlert () {
        AlertDialog.Builder builder = new AlertDialog.Builder(DoNotDisturb.this);
        builder.setCancelable(true);
        builder.setMessage(R.string.group_weekday_times_warning);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> doGroupWeekdayTimes() );
        builder.setNegativeButton(R.string.cancel, null);

        safeShowDialog(builder.create());
    }

    @Override
    public void onBackPressed() {
        // Returns the edited config in the same extra key it arrived under, with result code 4454,
        // instead of calling super. save() has already sent each change to the server.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("afterHoursConfigJSON", new SAMapper().toJSON(afterHoursConfig));
        setResult(4454, returnIntent);
        finish();
        // Called after finish() so the exit uses the slide animations in place of the default
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DoNotDisturbBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupClinicianNoDrawerActivity(getString(R.string.do_not_disturb_times));

        StringHelper sh = new StringHelper(this);
        // Fills the {{patientOrClient}} placeholder in the layout text with the string whose
        // resource id StringHelper supplies.
        binding.topPara.setText(binding.topPara.getText().toString().replace("{{patientOrClient}}", getString(sh.getPatientsClientsLCResId())));

        // Everything below assumes the parsed config has a disturbOkayTimes list with at least
        // seven entries; get(6) is read unconditionally.
        afterHoursConfig = new SAMapper<AfterHoursConfig>().fromJSON(afterHoursConfigJSON, AfterHoursConfig.class);

        // This changes only the in-memory flag and then checks the switch on; the server learns of
        // it through the save() call near the end of onCreate.
        if (forceEnable != null && forceEnable) {
            afterHoursConfig.doNotDisturbEnabled = true;
        }

        // The switch is checked before its listener is attached, so the initial state logs no
        // analytics event and does not call save().
        binding.enabledSwitch.check(afterHoursConfig.doNotDisturbEnabled ? binding.enabledSwitchOn.getId() : binding.enabledSwitchOff.getId());

        // Visibility is set from the switch itself, so it matches the state just checked, forced
        // or loaded.
        binding.enabledContent.setVisibility(binding.enabledSwitch.getCheckedRadioButtonId() == binding.enabledSwitchOn.getId() ? View.VISIBLE : View.GONE);
        binding.enabledSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener logs the toggle, shows or hides the schedule, and saves; save()
                // reads the enabled flag back from the switch.
                final boolean isOn = checkedId == binding.enabledSwitchOn.getId();
                RRAnalytics.event(screenName(),
                        "ClickedToggle",
                        isOn ? "SetDoNotDisturbYes" : "SetDoNotDisturbNo",
                        "ohtuMiw4");

                binding.enabledContent.setVisibility(isOn ? View.VISIBLE : View.GONE);
                save();
            }
        });

        // Loads only the sliders used by the current mode. In grouped mode the shared slider takes
        // Monday's entry, which save() keeps equal to the other weekdays. All values are set
        // before any range listener is attached.
        if (Boolean.TRUE.equals(afterHoursConfig.doNotDisturbIndividualWeekdays)) {
            binding.mondaySlider.setSelectedMinValue(fromHalfHours(afterHoursConfig.disturbOkayTimes.get(0)));
            binding.mondaySlider.setSelectedMaxValue(toHalfHours(afterHoursConfig.disturbOkayTimes.get(0)));

            binding.tuesdaySlider.setSelectedMinValue(fromHalfHours(afterHoursConfig.disturbOkayTimes.get(1)));
            binding.tuesdaySlider.setSelectedMaxValue(toHalfHours(afterHoursConfig.disturbOkayTimes.get(1)));

            binding.wednesdaySlider.setSelectedMinValue(fromHalfHours(afterHoursConfig.disturbOkayTimes.get(2)));
            binding.wednesdaySlider.setSelectedMaxValue(toHalfHours(afterHoursConfig.disturbOkayTimes.get(2)));

            binding.thursdaySlider.setSelectedMinValue(fromHalfHours(afterHoursConfig.disturbOkayTimes.get(3)));
            binding.thursdaySlider.setSelectedMaxValue(toHalfHours(afterHoursConfig.disturbOkayTimes.get(3)));

            binding.fridaySlider.setSelectedMinValue(fromHalfHours(afterHoursConfig.disturbOkayTimes.get(4)));
            binding.fridaySlider.setSelectedMaxValue(toHalfHours(afterHoursConfig.disturbOkayTimes.get(4)));

        } else {
            binding.weekdaySlider.setSelectedMinValue(fromHalfHours(afterHoursConfig.disturbOkayTimes.get(0)));
            binding.weekdaySlider.setSelectedMaxValue(toHalfHours(afterHoursConfig.disturbOkayTimes.get(0)));
        }
        // Saturday and Sunday always have their own sliders and are loaded in both modes.
        binding.saturdaySlider.setSelectedMinValue(fromHalfHours(afterHoursConfig.disturbOkayTimes.get(5)));
        binding.saturdaySlider.setSelectedMaxValue(toHalfHours(afterHoursConfig.disturbOkayTimes.get(5)));

        binding.sundaySlider.setSelectedMinValue(fromHalfHours(afterHoursConfig.disturbOkayTimes.get(6)));
        binding.sundaySlider.setSelectedMaxValue(toHalfHours(afterHoursConfig.disturbOkayTimes.get(6)));


        // Each bar labels its ends with timeValuesToPair and, on a change, logs an analytics event
        // with the new range and then calls save(), which posts the full config. The per-day
        // listeners below follow the same pattern and differ only in their analytics labels.
        binding.weekdaySlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public Pair<String, String> valuesToStrings(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                return timeValuesToPair(minValue, maxValue);
            }

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                RRAnalytics.event(screenName(),
                        "Changed",
                        "WeekdayRange",
                        RRAnalytics.valuesTwoInts(minValue, maxValue),
                        "gohwai3W");

                save();
            }
        });

        binding.mondaySlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public Pair<String, String> valuesToStrings(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                return timeValuesToPair(minValue, maxValue);
            }

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                RRAnalytics.event(screenName(),
                        "Changed",
                        "MondayRange",
                        RRAnalytics.valuesTwoInts(minValue, maxValue),
                        "pohwai3W");

                save();
            }
        });
        binding.tuesdaySlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public Pair<String, String> valuesToStrings(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                return timeValuesToPair(minValue, maxValue);
            }

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                RRAnalytics.event(screenName(),
                        "Changed",
                        "TuesdayRange",
                        RRAnalytics.valuesTwoInts(minValue, maxValue),
                        "iohwai3W");

                save();
            }
        });
        binding.wednesdaySlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public Pair<String, String> valuesToStrings(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                return timeValuesToPair(minValue, maxValue);
            }

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                RRAnalytics.event(screenName(),
                        "Changed",
                        "WednesdayRange",
                        RRAnalytics.valuesTwoInts(minValue, maxValue),
                        "eohwai3W");

                save();
            }
        });
        binding.thursdaySlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public Pair<String, String> valuesToStrings(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                return timeValuesToPair(minValue, maxValue);
            }

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                RRAnalytics.event(screenName(),
                        "Changed",
                        "ThursdayRange",
                        RRAnalytics.valuesTwoInts(minValue, maxValue),
                        "kohwai3W");

                save();
            }
        });
        binding.fridaySlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public Pair<String, String> valuesToStrings(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                return timeValuesToPair(minValue, maxValue);
            }

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                RRAnalytics.event(screenName(),
                        "Changed",
                        "FridayRange",
                        RRAnalytics.valuesTwoInts(minValue, maxValue),
                        "bbhwai3W");

                save();
            }
        });
        binding.saturdaySlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public Pair<String, String> valuesToStrings(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                return timeValuesToPair(minValue, maxValue);
            }

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                RRAnalytics.event(screenName(),
                        "Changed",
                        "SaturdayRange",
                        RRAnalytics.valuesTwoInts(minValue, maxValue),
                        "Ohsei4ph");

                save();
            }
        });
        binding.sundaySlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public Pair<String, String> valuesToStrings(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                return timeValuesToPair(minValue, maxValue);
            }

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Integer> bar, Integer minValue, Integer maxValue) {
                RRAnalytics.event(screenName(),
                        "Changed",
                        "SundayRange",
                        RRAnalytics.valuesTwoInts(minValue, maxValue),
                        "Oujo1aih");

                save();
            }
        });

        // Runs once every slider holds its loaded value, so the posted config keeps the loaded
        // ranges together with the forced enabled state read from the switch.
        if (forceEnable != null && forceEnable) {
            save();
        }

        // Applies the loaded mode's row visibility before the mode buttons are wired.
        hideShowGrouping();

        // The group button may open a confirmation instead of grouping at once; the other button
        // always ungroups.
        binding.groupWeekdayTimesButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                groupWeekdayTimes();
            }
        });
        binding.setEachWeekdayIndividuallyButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ungroupWeekdayTimes();
            }
        });
    }

    /**
     * Copies the sliders back into afterHoursConfig and sends the whole config to the server. Each
     * step s becomes hour s/2, with half past set when s is odd; e.g. 35 gives hour 17 and half
     * past. doNotDisturbIndividualWeekdays decides which weekday sliders are read, so callers set
     * that flag before calling.
     */
    protected void save() {
        if (Boolean.TRUE.equals(afterHoursConfig.doNotDisturbIndividualWeekdays)) {
            // MON
            afterHoursConfig.disturbOkayTimes.get(0).fromHour = ((Integer) binding.mondaySlider.getSelectedMinValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(0).toHour = ((Integer) binding.mondaySlider.getSelectedMaxValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(0).fromHalfPastHour = ((Integer) binding.mondaySlider.getSelectedMinValue()) % 2 == 1;
            afterHoursConfig.disturbOkayTimes.get(0).toHalfPastHour = ((Integer) binding.mondaySlider.getSelectedMaxValue()) % 2 == 1;

            // TUE
            afterHoursConfig.disturbOkayTimes.get(1).fromHour = ((Integer) binding.tuesdaySlider.getSelectedMinValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(1).toHour = ((Integer) binding.tuesdaySlider.getSelectedMaxValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(1).fromHalfPastHour = ((Integer) binding.tuesdaySlider.getSelectedMinValue()) % 2 == 1;
            afterHoursConfig.disturbOkayTimes.get(1).toHalfPastHour = ((Integer) binding.tuesdaySlider.getSelectedMaxValue()) % 2 == 1;

            // WED
            afterHoursConfig.disturbOkayTimes.get(2).fromHour = ((Integer) binding.wednesdaySlider.getSelectedMinValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(2).toHour = ((Integer) binding.wednesdaySlider.getSelectedMaxValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(2).fromHalfPastHour = ((Integer) binding.wednesdaySlider.getSelectedMinValue()) % 2 == 1;
            afterHoursConfig.disturbOkayTimes.get(2).toHalfPastHour = ((Integer) binding.wednesdaySlider.getSelectedMaxValue()) % 2 == 1;

            // THU
            afterHoursConfig.disturbOkayTimes.get(3).fromHour = ((Integer) binding.thursdaySlider.getSelectedMinValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(3).toHour = ((Integer) binding.thursdaySlider.getSelectedMaxValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(3).fromHalfPastHour = ((Integer) binding.thursdaySlider.getSelectedMinValue()) % 2 == 1;
            afterHoursConfig.disturbOkayTimes.get(3).toHalfPastHour = ((Integer) binding.thursdaySlider.getSelectedMaxValue()) % 2 == 1;

            // FRI
            afterHoursConfig.disturbOkayTimes.get(4).fromHour = ((Integer) binding.fridaySlider.getSelectedMinValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(4).toHour = ((Integer) binding.fridaySlider.getSelectedMaxValue()) / 2;
            afterHoursConfig.disturbOkayTimes.get(4).fromHalfPastHour = ((Integer) binding.fridaySlider.getSelectedMinValue()) % 2 == 1;
            afterHoursConfig.disturbOkayTimes.get(4).toHalfPastHour = ((Integer) binding.fridaySlider.getSelectedMaxValue()) % 2 == 1;
        } else {
            // Grouped mode writes the shared range into all five weekday entries, indexes 0 to 4,
            // so they stay identical for the next load.
            for (int i = 0; i <= 4; i++) {
                afterHoursConfig.disturbOkayTimes.get(i).fromHour = ((Integer) binding.weekdaySlider.getSelectedMinValue()) / 2;
                afterHoursConfig.disturbOkayTimes.get(i).toHour = ((Integer) binding.weekdaySlider.getSelectedMaxValue()) / 2;
                afterHoursConfig.disturbOkayTimes.get(i).fromHalfPastHour = ((Integer) binding.weekdaySlider.getSelectedMinValue()) % 2 == 1;
                afterHoursConfig.disturbOkayTimes.get(i).toHalfPastHour = ((Integer) binding.weekdaySlider.getSelectedMaxValue()) % 2 == 1;
            }
        }

        // SAT
        afterHoursConfig.disturbOkayTimes.get(5).fromHour = ((Integer) binding.saturdaySlider.getSelectedMinValue()) / 2;
        afterHoursConfig.disturbOkayTimes.get(5).toHour = ((Integer) binding.saturdaySlider.getSelectedMaxValue()) / 2;
        afterHoursConfig.disturbOkayTimes.get(5).fromHalfPastHour = ((Integer) binding.saturdaySlider.getSelectedMinValue()) % 2 == 1;
        afterHoursConfig.disturbOkayTimes.get(5).toHalfPastHour = ((Integer) binding.saturdaySlider.getSelectedMaxValue()) % 2 == 1;

        // SUN
        afterHoursConfig.disturbOkayTimes.get(6).fromHour = ((Integer) binding.sundaySlider.getSelectedMinValue()) / 2;
        afterHoursConfig.disturbOkayTimes.get(6).toHour = ((Integer) binding.sundaySlider.getSelectedMaxValue()) / 2;
        afterHoursConfig.disturbOkayTimes.get(6).fromHalfPastHour = ((Integer) binding.sundaySlider.getSelectedMinValue()) % 2 == 1;
        afterHoursConfig.disturbOkayTimes.get(6).toHalfPastHour = ((Integer) binding.sundaySlider.getSelectedMaxValue()) % 2 == 1;

        // The enabled flag is read from the switch on each save rather than stored by the switch
        // listener.
        afterHoursConfig.doNotDisturbEnabled = binding.enabledSwitch.getCheckedRadioButtonId() == binding.enabledSwitchOn.getId();

        // Push to server
        ObjectMapper objectMapper = SAMapper.objectMapperInstance();
        ObjectNode requestNode = objectMapper.createObjectNode();
        requestNode.put("after_hours_config", objectMapper.valueToTree(afterHoursConfig));


        // The request object is not kept, and its response goes to app.devNullDelegate.
        new SAHTTPRequest<>("save_after_hours_config",
                requestNode,
                app.getCredentials(),
                app.devNullDelegate,
                2,
                EmptyResponse.class,
                app);
        
    }
}
