/*
 * Mutable holder for one list: the setter swaps in a new list and the getter hands out that same
 * list, so all callers share it.
 */
package com.teldatia.clinician.screens.patient.copingtactics;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.jsonmapped.CopingTacticTemplate;

import java.util.ArrayList;

/**
 * Holds the coping tactics loaded from the server for the screens that pick from them.
 */
public class CopingTacticsDataHolder {

    private final Application mApp;

    private ArrayList<CopingTacticTemplate> mCopingTactics = new ArrayList<>();

    public CopingTacticsDataHolder(Application app) {
        mApp = app;
    }

    /**
     * Returns the live list, not a copy, so a change made by one caller is seen by every other
     * reader.
     */
    public ArrayList<CopingTacticTemplate> getCopingTactics() {
        return mCopingTactics;
    }

    /**
     * Replaces the reference only; a list fetched earlier keeps its old contents.
     */
    public void setCopingTactics(ArrayList<CopingTacticTemplate> copingTactics) {
        mCopingTactics = copingTactics;
    }
}
