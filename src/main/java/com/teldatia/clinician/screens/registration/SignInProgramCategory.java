/*
 * Asks the signing-in clinician to pick one program category and saves it. onCreate builds one
 * radio button per entry of the program_category_keys array, labelled from the program_categories
 * array at the same index and tagged with its key, and checks the one matching the passed profile.
 * Next reads the checked button's tag and sends it alone to save_clinician_profile, then opens
 * SigninDone. A failed request offers a retry that reads the selection again.
 */
package com.teldatia.clinician.screens.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.databinding.SigninProgramCategoryBinding;
import com.teldatia.clinician.jsonmapped.ClinicianProfile;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRBaseActivity;
import com.teldatia.clinician.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Sign-in profile screen that asks which kind of program the clinician works in. Next saves it
 * as the profile's treatment_program_category and ends the sign-in.
 */
public class SignInProgramCategory extends RRBaseActivity {
    @InjectExtra("clinicianProfileJSON") private String clinicianProfileJSON;
    private SigninProgramCategoryBinding binding;

    private void save() {
        // getCheckedRadioButtonId is -1 when nothing is checked, and findViewById finds no view
        // for it, so checked is null and the toast is shown instead of a request.
        RadioButton checked = findViewById(binding.programSelector.getCheckedRadioButtonId());
        if (checked == null) {
            Toast.makeText(this, R.string.please_choose_a_program_category, Toast.LENGTH_SHORT).show();
            return;
        }
        ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
        // Only this one field is sent, so the request carries the category and none of the fields
        // saved on the first profile screen.
        node.put("treatment_program_category", (String) checked.getTag());
        binding.throbberLayout.throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("save_clinician_profile", node, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType ft, String json, int tag, HashMap<String, Object> jsonData) {
                binding.throbberLayout.throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(ft, () -> save());
            }

            @Override
            public void requestSuccess(EmptyResponse response, int tag) {
                binding.throbberLayout.throbber.setVisibility(View.GONE);
                startActivity(new Intent(SignInProgramCategory.this, SigninDone.class));
                transitionPushHorizontal();
            }
        }, 0, EmptyResponse.class, app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SigninProgramCategoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // May be null for missing or unparseable JSON; then no button is pre-checked and the
        // clinician must choose.
        ClinicianProfile profile = new SAMapper<ClinicianProfile>().fromJSON(clinicianProfileJSON, ClinicianProfile.class);
        String[] keys = getResources().getStringArray(R.array.program_category_keys);
        String[] names = getResources().getStringArray(R.array.program_categories);
        // The two arrays are read by the same index, so program_categories must have at least as
        // many entries as program_category_keys.
        for (int i = 0; i < keys.length; i++) {
            RadioButton button = new RadioButton(this);
            // A generated id gives each button a unique id, which the RadioGroup needs to tell
            // buttons apart for check() and for single selection.
            button.setId(View.generateViewId());
            button.setText(names[i]);
            button.setTag(keys[i]);
            binding.programSelector.addView(button);
            if (profile != null && keys[i].equals(profile.treatmentProgramCategory)) {
                binding.programSelector.check(button.getId());
            }
        }
        binding.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                save();
            }
        });
    }
}
