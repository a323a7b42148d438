/*
 * Copies every extra it was started with into an OK result at creation, so however the screen is
 * left, the caller gets back the same config and definitions JSON it sent.
 */
package com.teldatia.clinician.screens.patient.dbtdiarycard;

import android.content.Intent;
import android.os.Bundle;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * Configures the patient's DBT diary card. It gets the card's config and definitions as JSON
 * ("dbt_diary_card_config_json", "dbt_diary_card_definitions_json") and returns them the same way.
 */
public class ConfigureDBTDiaryCards extends PlainScreen {
    @Override
    protected int titleResId() {
        return R.string.dbt_diary_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so even leaving at once returns OK rather than cancelled.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
    }
}
