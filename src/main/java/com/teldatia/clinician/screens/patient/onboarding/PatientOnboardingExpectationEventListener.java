/*
 * Implemented by the hosting activity; the list fragment reaches it by casting getActivity().
 * Templates are identified by their ref, and a null id passed to addOrEditExpectation asks for a
 * new template.
 */
package com.teldatia.clinician.screens.patient.onboarding;

import com.teldatia.clinician.jsonmapped.ExpectationMgmtTemplate;

import java.util.ArrayList;

/**
 * What the expectation list and edit fragments ask of their onboarding screen.
 */
public interface PatientOnboardingExpectationEventListener {
    void addOrEditExpectation(Integer id);

    void showTemplateDetail(Integer id, boolean editable);

    ExpectationMgmtTemplate getTemplate(Integer ref);

    ArrayList<ExpectationMgmtTemplate> getTemplates();

    void updateTemplates(ArrayList<ExpectationMgmtTemplate> templates);

    void popFragment();

    void setThrobberVisiblity(int visibility);
}
