package com.teldatia.clinician.screens.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.teldatia.clinician.R;

/**
 * The home screen of the patients' log activity. Its toolbar tells every patient that their
 * logs were reviewed.
 */
public class ActivityFeed extends HomeScreen {
    private static final int MENU_ALL_LOGS_REVIEWED = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeScreen(R.layout.activity_feed, R.string.log_activity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ALL_LOGS_REVIEWED, Menu.NONE, R.string.all_logs_reviewed);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ALL_LOGS_REVIEWED) {
            letAllPatientsKnowLogsReviewed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
