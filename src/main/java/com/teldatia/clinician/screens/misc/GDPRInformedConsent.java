/*
 * Shows the consent layout and waits for the agree button. One tap writes both consent flags to
 * the app's shared preferences in a single apply, then closes the screen with a vertical pop
 * transition. The back key is swallowed, so agreeing is the only way out.
 */
package com.teldatia.clinician.screens.misc;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.RRBaseActivity;
import com.teldatia.clinician.util.OnSingleClickListener;

/**
 * Informed consent under Europe hosting, asked before anything else. Agreeing stores prefs
 * has_gdpr_informed_consent and has_gdpr_informed_consent_marketing (the optional box) and
 * closes the screen; it cannot be left otherwise.
 */
public class GDPRInformedConsent extends RRBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdpr_informed_consent);
        final CheckBox marketing = findViewById(R.id.marketingConsent);
        findViewById(R.id.agreeButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both flags are written in the same edit; the marketing value is the checkbox
                // state at the moment of the tap, not at creation.
                app.conf().edit().putBoolean("has_gdpr_informed_consent", true)
                        .putBoolean("has_gdpr_informed_consent_marketing", marketing.isChecked()).apply();
                finish();
                transitionPopVertical();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Consent is required.
    }
}
