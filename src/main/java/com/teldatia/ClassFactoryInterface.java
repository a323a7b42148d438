/*
 * Declares the enum keys that a flavor's factory turns into screen classes.
 */
package com.teldatia;

/**
 * Screens whose class differs between flavors.
 */
public interface ClassFactoryInterface {

    enum VariantType {
        REGISTRATION_START, VOLUNTEER_AGREEMENT, UPGRADE_AD_VOLUNTEER, SIGN_IN_PROFILE_1
    }

    Class<?> getVariantClass(VariantType type);
}
