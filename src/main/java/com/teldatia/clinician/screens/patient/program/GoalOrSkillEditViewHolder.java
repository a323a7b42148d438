/*
 * Binds one ProgramPart into a row that RecyclerView may reuse. The check box state is written
 * straight back into the part. Tapping the row opens that part's edit fragment through the
 * handler.
 */
package com.teldatia.clinician.screens.patient.program;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.jsonmapped.program.ProgramModule;

/**
 * Row of a goal or skill: its check box turns it on or off, tapping its text edits it.
 */
public class GoalOrSkillEditViewHolder extends RecyclerView.ViewHolder {
    private final CheckBox mCheckBox;
    private final TextView mName;
    private final TextView mDescription;

    public GoalOrSkillEditViewHolder(View itemView) {
        super(itemView);
        mCheckBox = itemView.findViewById(R.id.checkbox);
        mName = itemView.findViewById(R.id.name);
        mDescription = itemView.findViewById(R.id.description);
    }

    public void bind(final ProgramModule.ProgramPart part, final FragmentEventHandler handler, final String title) {
        // Detached first because a reused row still holds the previous part's listener, and
        // setChecked would otherwise write into that part.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(part.checked);
        // The part object itself is changed, so the new state is seen wherever that part is held.
        mCheckBox.setOnCheckedChangeListener((button, checked) -> part.checked = checked);
        mName.setText(part.name);
        mDescription.setText(part.description);
        // title is passed unchanged to the edit fragment.
        itemView.setOnClickListener(v -> handler.showFragment(EditGoalOrSkillFragment.getInstance(part, title)));
    }
}
