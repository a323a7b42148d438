/*
 * Loads goal template categories from the server once, on creation, and fills the LibraryPicker.
 * Each category becomes a heading followed by an entry for each of its templates, in the order the
 * response gives them. Each entry carries its template object.
 */
package com.teldatia.clinician.screens.patient.goals;

import android.os.Bundle;

import com.teldatia.clinician.R;
import com.teldatia.clinician.jsonmapped.GoalTemplateCategoriesResponse;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.LibraryPicker;

import java.util.HashMap;

/**
 * The library of goal templates by category, from which program setup adds goals.
 */
public class GoalTemplateCategories extends LibraryPicker {
    @Override
    protected int titleResId() {
        return R.string.goal_templates;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load();
    }

    private void load() {
        new SAHTTPRequest<>("goal_template_categories", null, app.getCredentials(),
                new SAHTTPDelegate<GoalTemplateCategoriesResponse>() {
                    @Override
                    public void requestSuccess(GoalTemplateCategoriesResponse response, int tag) {
                        // Headings and entries are added in one pass, so each category's templates
                        // sit directly under its heading.
                        for (GoalTemplateCategoriesResponse.CategoryOrTemplate category : response.categories) {
                            addHeading(category.name, category.description);
                            for (GoalTemplateCategoriesResponse.CategoryOrTemplate template : category.templates) {
                                addEntry(template.name, template.description, template);
                            }
                        }
                    }

                    @Override
                    public void requestFailed(FailureType type, String message, int tag, HashMap<String, Object> data) {
                        // On failure, the base handler gets the server message and a retry that
                        // reruns load from the start.
                        genericNetworkFailureWithRetry(type, message, GoalTemplateCategories.this::load);
                    }
                }, 1, GoalTemplateCategoriesResponse.class, app);
    }
}
