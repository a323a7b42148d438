package com.teldatia.clinician.screens.linking;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * A patient's invite to link, opened by the invite-from-patient modal action; the plainest screen.
 */
public class LinkInviteAcceptOrReject extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.link_invite;
    }

    @Override
    protected boolean isModalAction() {
        return true;
    }
}
