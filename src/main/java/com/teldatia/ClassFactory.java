/*
 * Gives the screen class for a VariantType in this build; every call returns null unless
 * isRecoveryPath holds. Callers share the one eager instance from getInstance.
 */
package com.teldatia;

import com.teldatia.clinician.screens.main.UpgradeAdVolunteer;
import com.teldatia.clinician.screens.registration.CreatePasscode;
import com.teldatia.clinician.screens.registration.RPSignInProfile1;

/**
 * Maps each variant type to this flavor's screen. A type the flavor has no screen for gives null.
 */
public class ClassFactory implements ClassFactoryInterface {

    private static final ClassFactory sInstance = new ClassFactory();

    public static ClassFactory getInstance() {
        return sInstance;
    }

    @Override
    public Class<?> getVariantClass(VariantType type) {
        if (!AppFlavorHelper.isRecoveryPath()) {
            return null;
        }
        // Only three of the four types have a screen here; VOLUNTEER_AGREEMENT reaches default and
        // gives null. The type must not be null, since switching on a null enum throws
        // NullPointerException.
        switch (type) {
            case REGISTRATION_START:
                return CreatePasscode.class;
            case SIGN_IN_PROFILE_1:
                return RPSignInProfile1.class;
            case UPGRADE_AD_VOLUNTEER:
                return UpgradeAdVolunteer.class;
            default:
                return null;
        }
    }
}
