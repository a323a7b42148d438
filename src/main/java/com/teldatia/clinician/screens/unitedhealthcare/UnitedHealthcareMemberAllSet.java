/*
 * Every text on this screen, namely the title, the top text and the button label, comes from the
 * screen copy passed in as an extra rather than from app strings. The member list details are
 * never shown here; they are only carried through and returned on Done.
 */
package com.teldatia.clinician.screens.unitedhealthcare;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.jsonmapped.unitedhealthcare.MemberListDetailsResponse;
import com.teldatia.clinician.jsonmapped.unitedhealthcare.UnitedHeathcareScreenCopy;
import com.teldatia.clinician.screens.RRNoDrawActivity;
import com.teldatia.clinician.util.OnSingleClickListener;

/**
 * Last step of the member questions: says the member is all set; Done hands the member list
 * details back along the chain with RESULT_OK.
 */
public class UnitedHealthcareMemberAllSet extends RRNoDrawActivity {
    @InjectExtra("screen_copy")
    protected UnitedHeathcareScreenCopy screenCopy;

    @InjectExtra("member_list_details")
    protected MemberListDetailsResponse memberListDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_united_healthcare_member_all_set);
        // screenCopy and its memberAllSetScreenCopy must be non-null by this point, because the
        // screen has no fallback text.
        setupClinicianNoDrawerActivity(screenCopy.memberAllSetScreenCopy.title);

        ((TextView) findViewById(R.id.topText)).setText(screenCopy.memberAllSetScreenCopy.topText);
        Button doneButton = findViewById(R.id.doneButton);
        doneButton.setText(screenCopy.memberAllSetScreenCopy.buttonTextDone);
        doneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(android.view.View v) {
                // The details go back unchanged under the same key they arrived with, so each
                // screen in the chain can pass them on the same way.
                setResult(RESULT_OK, new Intent().putExtra("member_list_details", memberListDetails));
                finish();
                // Runs after finish so the screen leaves with the horizontal pop animation.
                transitionPopHorizontal();
            }
        });
    }
}
