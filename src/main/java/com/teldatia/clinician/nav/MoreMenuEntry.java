/*
 * Defines the entries of a navigation menu, each holding string and drawable resource ids for two
 * views of the entry: a long label with a main-menu icon, and a short label with a bar-menu icon.
 * Callers read icons straight from the getters and resolve labels through a Context. When an entry
 * was built with the patient flag, the label is formatted with a patients-or-clients word.
 * getIntent records an analytics event for the chosen entry and builds the Intent that opens its
 * screen, or a browser view for tutorials. All per-entry state is fixed at construction, so
 * entries can be shared freely.
 */
package com.teldatia.clinician.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.clinician.Application;
import com.teldatia.clinician.CmsRecentCravings;
import com.teldatia.clinician.CmsRecentlyStoppedDosing;
import com.teldatia.clinician.CmsRecentlyUsed;
import com.teldatia.clinician.CmsUnlinkedCaseLoad;
import com.teldatia.clinician.R;
import com.teldatia.clinician.groups.NyGroupHome;
import com.teldatia.clinician.helpers.StringHelper;
import com.teldatia.clinician.screens.coworkermessaging.CoWorkerConversations;
import com.teldatia.clinician.screens.expectation.ExpectationSettingsActivity;
import com.teldatia.clinician.screens.ideas.IdeasActivity;
import com.teldatia.clinician.screens.main.ActivityFeed;
import com.teldatia.clinician.screens.misc.AboutUs;
import com.teldatia.clinician.screens.misc.ComplianceRegion;
import com.teldatia.clinician.screens.misc.FAQAndSupport;
import com.teldatia.clinician.screens.misc.HelpAndSupport;
import com.teldatia.clinician.screens.misc.YourProfile;
import com.teldatia.clinician.screens.mulitpatient.MessageMultiplePatients;
import com.teldatia.clinician.screens.notifications.GeneralNotificationPreferences;
import com.teldatia.clinician.screens.sharedocuments.ShareDocuments;
import com.teldatia.clinician.screens.subscription.Pricing;
import com.teldatia.clinician.screens.twofa.SettingsTwoFactorAuth;
import com.teldatia.clinician.util.analytics.RRAnalytics;

import java.util.Locale;

/**
 * Constant order is the declaration order that values() and ordinal() expose, so reordering
 * entries changes any iteration-based menu order.
 */
public enum MoreMenuEntry {
	
	/**
	 * Arguments are, in order: long label, main-menu icon, short label and bar-menu icon; the
	 * four-argument form leaves the patient flag false.
	 */
	IDEAS(                              R.string.title_ideas,                         R.drawable.more_menu_icon_ideas,           R.string.title_ideas,                                   R.drawable.more_menu_icon_ideas),	
    MEAL_PLAN_BROWSER(                  R.string.meal_plan_browser,                   R.drawable.patient_menu_meal_planner,      R.string.meal_plan_browser,                             R.drawable.bar_menu_icon_patient_meal_planner_selected),
    /**
     * This is the only entry built with the patient flag set. Both of its label strings are
     * therefore resolved with a format argument and need a placeholder to show it.
     */
    MESSAGE_MULTIPLE_PATIENTS(          R.string.message_multiple_patients,    true,  R.drawable.main_menu_coworker_messages,    R.string.message_multiple_patients,                     R.drawable.bar_menu_icon_patient_messages_selected),
    /**
     * Shares its main-menu and bar-menu icons with MESSAGE_MULTIPLE_PATIENTS, so only the labels
     * tell the two entries apart.
     */
    COWORKER_MESSAGING(                 R.string.coworker_messaging,                  R.drawable.main_menu_coworker_messages,    R.string.coworker,                                      R.drawable.bar_menu_icon_patient_messages_selected),
    PROFILE(                            R.string.your_profile,                        R.drawable.main_menu_your_profile,         R.string.title_profile,                                 R.drawable.bar_menu_icon_clinician_profile_selected),
    MANAGE_NOTIFICATIONS(               R.string.manage_notifications,                R.drawable.tab_icon_notification_settings, R.string.manage_notifications,                          R.drawable.bar_menu_icon_patient_notification_prefs_selected),
    TWO_FACTOR_AUTH(                    R.string.manage_two_factor_auth,              R.drawable.main_menu_two_factor_auth,      R.string.twofa,                                         R.drawable.main_menu_two_factor_auth),
    EXPECTATION(                        R.string.expectation_settings,                R.drawable.main_menu_expectation_settings, R.string.expectations,                                  R.drawable.main_menu_expectation_settings),
    TUTORIALS(                          R.string.tutorials,                           R.drawable.main_menu_tutorials,            R.string.tutorials,                                     R.drawable.bar_menu_icon_tutorials_selected),
    /**
     * The three product-tour entries share one icon for both menus. getIntent has a case for RUN
     * and RE_RUN only.
     */
    RUN_PRODUCT_TOUR(                   R.string.run_product_tour,                    R.drawable.product_tour,                   R.string.run_product_tour,                              R.drawable.product_tour),
    RE_RUN_PRODUCT_TOUR(                R.string.re_run_product_tour,                 R.drawable.product_tour,                   R.string.re_run_product_tour,                           R.drawable.product_tour),
    STOP_PRODUCT_TOUR(                  R.string.stop_product_tour,                   R.drawable.product_tour,                   R.string.stop_product_tour,                             R.drawable.product_tour),
    /**
     * FAQ and HELP use the same icons but open different screens in getIntent.
     */
    FAQ(                                R.string.faq_and_support,                     R.drawable.main_menu_faq_and_support,      R.string.support,                                       R.drawable.bar_menu_icon_faq_support_selected),
    HELP(                               R.string.help_and_support,                    R.drawable.main_menu_faq_and_support,      R.string.help,                                          R.drawable.bar_menu_icon_faq_support_selected),
    PRICING(                            R.string.pricing_and_plans,                   R.drawable.main_menu_pricing_and_plans,    R.string.pricing,                                       R.drawable.bar_menu_icon_pricing_selected),
    ABOUT(                              R.string.activity_title_about,                R.drawable.main_menu_about,                R.string.activity_title_about,                          R.drawable.bar_menu_icon_about_selected),
    COMPLIANCE_REGION(                  R.string.activity_title_compliance_region,    R.drawable.main_menu_compliance_region,    R.string.activity_title_compliance_region,              R.drawable.main_menu_compliance_region),
    SHARE_DOCUMENTS (                   R.string.share_documents,                     R.drawable.menu_icon_documents,            R.string.share_documents,                               R.drawable.menu_icon_documents),
    UNITED_HEALTHCARE(                  R.string.unitedhealthcare_members,            R.drawable.menu_icon_united_healthcare,    R.string.unitedhealthcare_members,                      R.drawable.menu_icon_united_healthcare),
    PRIVATE_GROUPS(                     R.string.private_groups,                      R.drawable.patient_menu_team_chats,        R.string.private_groups,                                R.drawable.patient_menu_team_chats),
    /**
     * Reuses the about icon and, in getIntent, the AboutUs screen; an extra makes it open on the
     * privacy policy.
     */
    PRIVACY_POLICY(                     R.string.privacy_policy,                      R.drawable.main_menu_about,                R.string.privacy_policy,                                R.drawable.main_menu_about),
    CMS_RECENT_STOPPED_DOSING(          R.string.recently_stopped_dosing,             R.drawable.main_menu_recently_stopped_dosing,         R.string.recently_stopped_dosing,                 R.drawable.main_menu_recently_stopped_dosing),
    CMS_RECENT_REPORTED_USING(          R.string.recently_reported_using,             R.drawable.main_menu_recently_reported_using,         R.string.recently_reported_using,                 R.drawable.main_menu_recently_reported_using),
    CMS_RECENT_CRAVINGS(                R.string.recently_had_cravings_and_urges,     R.drawable.main_menu_recently_had_cravings_and_urges, R.string.recently_had_cravings_and_urges, R.drawable.main_menu_recently_had_cravings_and_urges),
    CMS_UNLINKED_CASE_LOAD(             R.string.unlinked_case_load,                  R.drawable.patient_menu_unlink,            R.string.unlinked_case_load,                            R.drawable.patient_menu_unlink);

    /**
     * Android string resource id for the full label, resolved in getLongName.
     */
    private int mLongNameResId;
    /**
     * When true, both labels are formatted with a patients-or-clients string from StringHelper
     * instead of being read as plain strings.
     */
    private boolean mNeedsPatientArg;
    /**
     * Drawable id shown beside the long label.
     */
    private int mMainMenuIconResId;
    /**
     * String resource id for the compact label, resolved in getShortName.
     */
    private int mShortNameResId;
    /**
     * Drawable id paired with the short label.
     */
    private int mBarMenuIconResId;
    
    /**
     * Delegates with needsPatientArg false, which every entry except MESSAGE_MULTIPLE_PATIENTS
     * uses.
     */
    MoreMenuEntry(int longName, int mainMenuIcon, int shortName, int barMenuIcon) {
    	this(longName, false, mainMenuIcon, shortName, barMenuIcon);
    }

    MoreMenuEntry(int longName, boolean needsPatientArg, int mainMenuIcon, int shortName, int barMenuIcon) {
        mLongNameResId = longName;
        mNeedsPatientArg = needsPatientArg;
        mMainMenuIconResId = mainMenuIcon;
        mShortNameResId = shortName;
        mBarMenuIconResId = barMenuIcon;
    }

    /**
     * Resolves the long label against the given Context, so it follows that Context's current
     * locale rather than one captured at construction.
     */
    public String getLongName(Context context) {
        if(mNeedsPatientArg) {
            // A new helper is made on each call; nothing is cached between calls.
            StringHelper helper = new StringHelper(context);

            // The inner getString turns the helper's chosen resource id into text, which fills the
            // outer string's format placeholder. If the helper picks a resource reading "Clients"
            // and the long label's resource reads "Message Multiple %s", the result is "Message
            // Multiple Clients".
            return context.getString(mLongNameResId, context.getString(helper.getPatientsClientsResId()));
        }
        else {
            // No format arguments are passed, so any placeholder in the resource stays in the text
            // as written.
            return context.getString(mLongNameResId);
        }
    }
    
    public int getMainMenuIcon() {
    	return mMainMenuIconResId;
    }

    /**
     * Mirrors getLongName, using the short-label resource and the same patient formatting.
     */
    public String getShortName(Context context) {
        if(mNeedsPatientArg) {
            StringHelper helper = new StringHelper(context);

            return context.getString(mShortNameResId, context.getString(helper.getPatientsClientsResId()));
        }
        else {
            return context.getString(mShortNameResId);
        }
    }

	public int getBarMenuIcon() {
		return mBarMenuIconResId;
	}

    /**
     * Records the navigation event, then returns an Intent for the caller to start. thisApp is
     * used only by TUTORIALS, and analyticsId is passed straight to every event call.
     */
    public Intent getIntent(Application thisApp, Context context, String analyticsId) {
        // Stays null for any entry without a case below, which is STOP_PRODUCT_TOUR, so callers
        // get null for that entry.
        Intent intent = null;

        switch(this) {
            case IDEAS:
            	// Each case logs its event before building the Intent. The event is therefore
            	// recorded even if the caller never starts the returned Intent.
            	RRAnalytics.event(analyticsId, "ClickedNav", "Ideas", "Ahe6ao4x");

                intent = new Intent(context, IdeasActivity.class);

                break;
            case MEAL_PLAN_BROWSER:
                RRAnalytics.event(analyticsId, "ClickedNav", "MealPlanBrowser", "Phebao4x");

                // The target class comes from the build flavor's configuration rather than a fixed
                // screen.
                intent = new Intent(context, FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.REACT_MEAL_PLAN_BROWSER));

                break;
            case MESSAGE_MULTIPLE_PATIENTS:
                RRAnalytics.event(analyticsId, "ClickedNav", "MessageMultiplePatients", "Thebao4x");

                intent = new Intent(context, MessageMultiplePatients.class);

                break;
            case COWORKER_MESSAGING:
                RRAnalytics.event(analyticsId, "ClickedNav", "Co-WorkerMessaging", "kohWash4");

                intent = new Intent(context, CoWorkerConversations.class);

                break;
            case PROFILE:
                RRAnalytics.event(analyticsId, "ClickedNav", "Profile", "Hah2hee9");

                intent = new Intent(context, YourProfile.class);

                break;
            case MANAGE_NOTIFICATIONS:
                RRAnalytics.event(analyticsId, "ClickedNav", "ManageNotifications", "IIh2hee9");

                intent = new Intent(context, GeneralNotificationPreferences.class);

                break;
            case TWO_FACTOR_AUTH:
                RRAnalytics.event(analyticsId, "ClickedNav", "TwoFactorAuth", "28dkjq9s");

                intent = new Intent(context, SettingsTwoFactorAuth.class);

                break;
            case EXPECTATION:
                RRAnalytics.event(analyticsId, "ClickedNav", "ExpectationSettings", "Aik0eing");

                intent = new Intent(context, ExpectationSettingsActivity.class);

                break;
            case TUTORIALS:
                RRAnalytics.event(analyticsId, "ClickedNav", "Tutorials", "eegh0Mie");

                // Only the preferClient answer is needed from this helper, to fill the
                // prefer_client query value.
                StringHelper strHelper = new StringHelper(context);

                // Builds the base URL followed by /tutorials/clinician/iphone. The query sets vr
                // to the createUuid result, prefer_client to 1 when preferClient is true and 0
                // otherwise, locale to the device language code such as "en", and browser to 1.
                // Locale.US keeps the %d digit in ASCII whatever the device locale is.
                String tutorialsUrl = String.format(Locale.US, "%s/tutorials/clinician/%s?vr=%s&prefer_client=%d&locale=%s&browser=1", thisApp.serverBaseUrl(), "iphone", thisApp.createUuid(), strHelper.preferClient() ? 1 : 0, Locale.getDefault().getLanguage());

                // The Intent has no component, so the system chooses an app that can view the URL.
                // The analytics call above runs even when no such app is installed.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tutorialsUrl));
                break;
            // Both tour entries fall through to one shared event and one shared Intent.
            case RUN_PRODUCT_TOUR:
            case RE_RUN_PRODUCT_TOUR:
                RRAnalytics.event(analyticsId, "ClickedNav", "ProductTour", "uQu6hei6");

                intent = new Intent(context, ActivityFeed.class);
                // This extra is read by ActivityFeed, which lands the user on the feed's top with
                // the tour.
                intent.putExtra("scrollToTop", true);

                break;
            case FAQ:
                RRAnalytics.event(analyticsId, "ClickedNav", "FAQ&Support", "phae9Sue");
            	// FAQ and HELP log different labels and open different screens despite sharing
            	// icons.
            	intent = new Intent(context, FAQAndSupport.class);

            	break;
            case HELP:
                RRAnalytics.event(analyticsId, "ClickedNav", "Help&Support", "Ihae9Sue");

                intent = new Intent(context, HelpAndSupport.class);

                break;
            case PRICING:
                RRAnalytics.event(analyticsId, "ClickedNav", "Licensing", "lap4OhJ1");

                // The event label is "Licensing" while the entry and screen are about pricing.
                // Dashboards group it under that label.
                intent = new Intent(context, Pricing.class);

                break;
            case ABOUT:
                RRAnalytics.event(analyticsId, "ClickedNav", "About", "Uu2ritee");
            	intent = new Intent(context, AboutUs.class);
            	
            	break;
            case COMPLIANCE_REGION:
                RRAnalytics.event(analyticsId, "ClickedNav", "ComplianceRegion", "au3daeCh");
                intent = new Intent(context, ComplianceRegion.class);

                break;
            case SHARE_DOCUMENTS:
                RRAnalytics.event(analyticsId, "ClickedNav", "ShareDocuments", "dk932sla");

                // Opens the same screen used per patient, with the extra below switching it to
                // every patient.
                intent = new Intent(context, ShareDocuments.class);
                // The flag is set to true unconditionally; this menu entry never opens the
                // single-patient mode.
                intent.putExtra("forAllPatients", true);

                break;
            case UNITED_HEALTHCARE:
                RRAnalytics.event(analyticsId, "ClickedNav", "UnitedHealthcare", "tt932sla");

                // The screen class is looked up from the flavor configuration, as for the meal
                // plan browser.
                intent = new Intent(context, FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.UNITED_HEALTHCARE_MEMBERS));

                break;
            case PRIVATE_GROUPS:
                RRAnalytics.event(analyticsId, "ClickedNav", "PrivateGroups", "9iu32sla");

                intent = new Intent(context, NyGroupHome.class);

                break;
            case PRIVACY_POLICY:
                RRAnalytics.event(analyticsId, "ClickedNav", "PrivacyPolicy", "miu32sla");

                // Opens the same about screen as ABOUT; only the extra below makes it start on the
                // privacy policy.
                intent = new Intent(context, AboutUs.class);
                // The key must match the one the about screen reads, or it opens on its default
                // page.
                intent.putExtra("start_on_privacy_policy", true);

                break;
            case CMS_RECENT_CRAVINGS:
                RRAnalytics.event(analyticsId, "ClickedNav", "RecentlyHadCravingsAndUrges", "Heibooh2");

                // The CMS cases each open their own list screen with no extras, so any filtering
                // lives in those screens.
                intent = new Intent(context, CmsRecentCravings.class);

                break;
            case CMS_RECENT_REPORTED_USING:
                RRAnalytics.event(analyticsId, "ClickedNav", "RecentlyReportedUsing", "AN1Eer8I");

                intent = new Intent(context, CmsRecentlyUsed.class);

                break;
            case CMS_RECENT_STOPPED_DOSING:
                RRAnalytics.event(analyticsId, "ClickedNav", "RecentlyStoppedDosing", "Mu2iezee");

                intent = new Intent(context, CmsRecentlyStoppedDosing.class);

                break;
            case CMS_UNLINKED_CASE_LOAD:
                RRAnalytics.event(analyticsId, "ClickedNav", "UnlinkedCaseLoad", "Aeb5Haed");

                intent = new Intent(context, CmsUnlinkedCaseLoad.class);

                break;
        }
        
    	// Holds whichever Intent the matching case built, or null when no case matched.
    	return intent;
    }
}
