/*
 * Ends registration and sign-in: arriving here sets the signin_profile_done pref, before any tap.
 * Start opens the home screen chosen by the home_view_glance pref, AtAGlance when true and
 * ActivityFeed otherwise, in a fresh task that replaces every registration screen, so Back cannot
 * return to them.
 */
package com.teldatia.clinician.screens.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.RRBaseActivity;
import com.teldatia.clinician.screens.main.ActivityFeed;
import com.teldatia.clinician.screens.main.AtAGlance;
import com.teldatia.clinician.util.OnSingleClickListener;

/**
 * The end of registration and sign-in: marks the sign-in profile done (pref
 * signin_profile_done) and starts the home screen in place of the registration screens.
 */
public class SigninDone extends RRBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_done);
        app.conf().edit().putBoolean("signin_profile_done", true).apply();
        findViewById(R.id.startButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean viewAtAGlance = app.conf().getBoolean("home_view_glance", false);
                Intent intent = new Intent(SigninDone.this, viewAtAGlance ? AtAGlance.class : ActivityFeed.class);
                // Passes allowBack false to the home screen, as the registration screens use that
                // extra to refuse Back.
                intent.putExtra("allowBack", Boolean.FALSE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                transitionNone();
            }
        });
    }
}
