/*
 * Shows the group info screen on the shared plain screen; it sets its title and reports itself as
 * a modal action.
 */
package com.teldatia.clinician.groups;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * A private group and its invite, opened by the private-group-invite modal action; the plainest screen.
 */
public class NyGroupInfo extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.group_info;
    }

    @Override
    protected boolean isModalAction() {
        return true;
    }
}
