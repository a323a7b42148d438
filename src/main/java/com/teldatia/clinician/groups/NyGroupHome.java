/*
 * Shows the private groups screen, which only sets its title on the shared plain screen.
 */
package com.teldatia.clinician.groups;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * The clinician's private groups, opened from the menu; the plainest screen.
 */
public class NyGroupHome extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.private_groups;
    }
}
