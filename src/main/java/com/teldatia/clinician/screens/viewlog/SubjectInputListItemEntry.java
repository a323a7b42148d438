/*
 * Stores two strings at construction and shows them in the question_answer_entry layout: findViews
 * looks up the subject and input views, and bind sets their text. The fields are protected so
 * subclasses such as DefaultEntry can reach the found views after bind.
 */
package com.teldatia.clinician.screens.viewlog;

import android.view.View;
import android.widget.TextView;

import com.teldatia.clinician.R;

/**
 * A row of a subject (e.g. a question) over what was put in for it (e.g. the answer).
 */
public class SubjectInputListItemEntry implements Entry {
    protected String mSubject;
    protected String mInput;
    protected TextView mSubjectText;
    protected TextView mInputText;

    public SubjectInputListItemEntry(String subject, String input) {
        mSubject = subject;
        mInput = input;
    }

    @Override
    public void bind() {
        mSubjectText.setText(mSubject);
        mInputText.setText(mInput);
    }

    @Override
    public void findViews(View view) {
        mSubjectText = view.findViewById(R.id.subject);
        mInputText = view.findViewById(R.id.input);
    }

    @Override
    public int getLayout() {
        return R.layout.question_answer_entry;
    }

    @Override
    public Type getType() {
        return Type.SUBJECT_INPUT;
    }
}
