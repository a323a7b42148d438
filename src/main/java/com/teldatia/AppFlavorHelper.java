/*
 * Answers flavor questions in two ways: the no-argument checks compare the build's flavor string,
 * while the Patient overloads compare a patient's best tenant. tenantId and tenantSubId turn the
 * build flavor into the pair of keys uploads carry. Nothing is cached, so each call reads the
 * constant afresh.
 */
package com.teldatia;

import com.teldatia.clinician.BuildConfig;
import com.teldatia.clinician.db.Patient;
import com.teldatia.util.universal.Tenant;

/**
 * Answers which flavor this build is, from BuildConfig.FLAVOR. The RecoveryPath flavors are
 * "recoveryPath", "recoveryPathCMS" and "recoveryPathVolunteer".
 */
public class AppFlavorHelper {

    private static String flavor() {
        return BuildConfig.FLAVOR;
    }

    public static boolean isRecoveryPath() {
        // A prefix match, so the plain flavor and both of its variants answer true here.
        return flavor().startsWith("recoveryPath");
    }

    public static boolean isRecoveryPathCMS() {
        return flavor().equals("recoveryPathCMS");
    }

    public static boolean isRecoveryPathVariantVolunteer() {
        return flavor().equals("recoveryPathVolunteer");
    }

    public static boolean isNourishly() {
        return flavor().equals("nourishly");
    }

    public static boolean isTeldaTia() {
        return flavor().equals("teldaTia");
    }

    public static boolean isMoodLinks() {
        return flavor().equals("moodLinks");
    }

    public static boolean isRecoveryPath(Patient patient) {
        // Goes by the patient's tenant, not by the build, and answers false for a null patient.
        return patient != null && patient.bestTenant() == Tenant.RECOVERY_PATH;
    }

    public static boolean isNourishly(Patient patient) {
        return patient != null && patient.bestTenant() == Tenant.NOURISHLY;
    }

    public static boolean isMoodLinks(Patient patient) {
        return patient != null && patient.bestTenant() == Tenant.MOOD_LINKS;
    }

    /**
     * The tenant the server files this app's uploads under.
     */
    public static String tenantId() {
        // Checks run in order and the first match wins; every other flavor, including the one
        // isTeldaTia matches, falls through to the RECOVERY_RECORD key.
        if (isRecoveryPath()) return Tenant.RECOVERY_PATH.key();
        if (isNourishly()) return Tenant.NOURISHLY.key();
        if (isMoodLinks()) return Tenant.MOOD_LINKS.key();
        return Tenant.RECOVERY_RECORD.key();
    }

    public static String tenantSubId() {
        if (isRecoveryPathCMS()) return "cms";
        if (isRecoveryPathVariantVolunteer()) return "volunteer";
        // The plain prefix flavor and every other flavor share the empty sub-id.
        return "";
    }
}
