/*
 * ProgramSetupActivity passes these resource ids to setCustomAnimations, where 0 means no
 * animation.
 */
package com.teldatia.clinician.screens.patient.program;

/**
 * A program setup screen's animations for entering, leaving and coming back.
 */
public interface HasFragmentAnimation {
    int getEnterAnimation();

    int getExitAnimation();

    int getPopEnterAnimation();

    int getPopExitAnimation();
}
