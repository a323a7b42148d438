/*
 * Reads both injected extras, uses the skill name as the toolbar title and renders the description
 * HTML as styled text in the description view.
 */
package com.teldatia.clinician.screens.patient.dbtdiarycard;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.screens.RRNoDrawActivity;

/**
 * Shows a DBT skill's description (HTML) under the skill's name.
 */
public class DBTSkillDescription extends RRNoDrawActivity {
    @InjectExtra("skill_name")
    protected String skillName;

    @InjectExtra("skill_description_html")
    protected String skillDescriptionHtml;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbt_skill_description);
        // The title is the injected skill name rather than a fixed string resource, so it differs
        // for every skill shown.
        setupClinicianNoDrawerActivity(skillName);
        ((TextView) findViewById(R.id.description)).setText(Html.fromHtml(skillDescriptionHtml));
    }
}
