/*
 * Adapter over SurveyState. Every row is an empty vertical LinearLayout that onBindViewHolder
 * fills anew with the state's question at that position, or with the submit button past the
 * questions. Answers go back through mState.answer, which recomputes the rows and, through the
 * state's listeners, rebinds the list.
 */
package com.teldatia.surveyandroid;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.clinician.R;

/**
 * The rows of a survey: each asked question with its choices or text field, then the submit
 * button. Choosing an option, or Next under a text, answers the question.
 */
public class SurveyQuestionAdapter extends RecyclerView.Adapter<SurveyQuestionAdapter.RowHolder> {
    private final Activity mActivity;
    private final SurveyState mState;

    public SurveyQuestionAdapter(Activity activity, SurveyState state) {
        mActivity = activity;
        mState = state;
    }

    @Override
    public int getItemCount() {
        // Reads the count straight from the state, so it changes only when the state's rows do.
        return mState.getItemCount();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.survey_row_padding);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Bound rows are reused, so the previous row's widgets are cleared first.
        row.removeAllViews();
        SurveyQuestions.Question question = mState.getQuestion(position);
        // A null question marks the row after the last asked question, which is the submit row.
        if (question == null) {
            Button submit = new Button(mActivity);
            submit.setText(mState.getSubmit().buttonTitle);
            submit.setOnClickListener(v -> mState.submit());
            row.addView(submit);
            return;
        }
        TextView header = new TextView(mActivity);
        header.setText(question.header);
        row.addView(header);
        String answer = mState.getAnswer(question);
        if (question.isSingleSelect()) {
            RadioGroup group = new RadioGroup(mActivity);
            // RadioGroup gives each button an id as it is added, and the change listener later
            // finds the button by that id.
            for (String option : question.options) {
                RadioButton button = new RadioButton(mActivity);
                button.setText(option);
                group.addView(button);
                // Restores a saved answer; the check listener is set only after the loop, so
                // restoring does not call answer again.
                button.setChecked(option.equals(answer));
            }
            group.setOnCheckedChangeListener((g, checkedId) ->
                    mState.answer(question, ((RadioButton) g.findViewById(checkedId)).getText().toString()));
            row.addView(group);
        } else {
            EditText edit = new EditText(mActivity);
            edit.setText(answer);
            Button next = new Button(mActivity);
            next.setText(R.string.next);
            // Typed text reaches the state only on Next; with a validator set, a rejected text is
            // not kept and the rows stay as they are.
            next.setOnClickListener(v -> mState.answer(question, edit.getText().toString()));
            row.addView(edit);
            row.addView(next);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(LinearLayout row) {
            super(row);
        }
    }
}
