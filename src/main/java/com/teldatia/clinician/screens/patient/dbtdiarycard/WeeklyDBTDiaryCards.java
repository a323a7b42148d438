/*
 * Supplies only the DBT diary card title to PlainScreen; this class never reads the reference date
 * extra.
 */
package com.teldatia.clinician.screens.patient.dbtdiarycard;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * The patient's DBT diary cards of the week around extra "reference_date_string".
 */
public class WeeklyDBTDiaryCards extends PlainScreen {
    @Override
    protected int titleResId() {
        return R.string.dbt_diary_card;
    }
}
