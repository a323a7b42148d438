/*
 * Backs the registration screen's single sign-on steps with three server requests, each reporting
 * through LiveData. The organization list is fetched once and kept, and findMatchingOrg searches
 * that loaded copy locally by email domain. The account check and the sign-in each return a new
 * LiveData per call, which gets a value only on success, while failures and successes both go to a
 * state LiveData that all calls of that kind share. Observers should watch both: the per-call
 * result for data and the shared state for errors.
 */
package com.teldatia.clinician.screens.registration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.jsonmapped.ClinicianProfile;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.jsonmapped.registration.SAMLOrganization;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.viewmodel.BaseViewModel;
import com.teldatia.clinician.viewmodel.RequestState;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Single sign-on for RegisterAccount: the organizations that sign in through SSO, whether an
 * address has an SSO account, and the sign-in with the secret the SSO web login hands back.
 */
public class SAMLViewModel extends BaseViewModel {

    /** Reply of sso_organizations. */
    public static class OrganizationList {
        /**
         * Stays null when the reply has no organizations key; getOrgList stores an empty list in
         * that case.
         */
        @JsonProperty("organizations") public ArrayList<SAMLOrganization> organizations;
    }

    /** Reply of is_account_setup_for_sso. */
    public static class AccountSetupForSSO {
        @JsonProperty("has_sso_account") public boolean hasSSOAccount;
        /**
         * Kept as the server sends it; nothing in this class reads or builds on it.
         */
        @JsonProperty("login_path") public String loginPath;
    }

    /**
     * Null until the first successful fetch; getOrgList uses null to mean "not loaded yet".
     */
    private final MutableLiveData<ArrayList<SAMLOrganization>> orgList = new MutableLiveData<>();
    /**
     * Shared by every getOrgList call, so it shows the outcome of the latest request to finish.
     */
    private final MutableLiveData<RequestState> orgListRequestState = new MutableLiveData<>();
    private final MutableLiveData<RequestState> accountSetupRequestState = new MutableLiveData<>();
    private final MutableLiveData<RequestState> ssoSignInRequestState = new MutableLiveData<>();

    public SAMLViewModel(Application application) {
        super(application);
    }

    /**
     * Fetches the list unless it is loaded; a failure is reported through
     * getOrgListRequestState, and the next call fetches again.
     */
    public LiveData<ArrayList<SAMLOrganization>> getOrgList() {
        // The value stays null while a request is in flight, so calling again before the reply
        // starts a second request.
        if (orgList.getValue() == null) {
            new SAHTTPRequest<>("sso_organizations", null, new SAHTTPDelegate<OrganizationList>() {
                @Override
                public void requestFailed(FailureType failureType, String message, int tag, HashMap<String, Object> data) {
                    orgListRequestState.setValue(RequestState.failure(failureType, message, data));
                }

                @Override
                public void requestSuccess(OrganizationList response, int tag) {
                    // Storing an empty list rather than null marks the list as loaded, so a reply
                    // with no organizations is not fetched again.
                    orgList.setValue(response.organizations == null ? new ArrayList<>() : response.organizations);
                    orgListRequestState.setValue(RequestState.success());
                }
            }, 0, OrganizationList.class, getApp());
        }
        return orgList;
    }

    public LiveData<RequestState> getOrgListRequestState() {
        return orgListRequestState;
    }

    /**
     * The loaded organization one of whose email domains is the address's domain, or null.
     */
    public SAMLOrganization findMatchingOrg(String email) {
        ArrayList<SAMLOrganization> list = orgList.getValue();
        // Returns null until getOrgList has loaded the list, and for a null address or one with no
        // '@'.
        if (list == null || email == null || !email.contains("@")) {
            return null;
        }
        String domain = email.substring(email.lastIndexOf('@') + 1);
        // Organizations are checked in list order, so when two list the same domain the first one
        // is returned.
        for (SAMLOrganization org : list) {
            if (org.emailDomains != null) {
                for (String d : org.emailDomains) {
                    if (d.equalsIgnoreCase(domain)) {
                        return org;
                    }
                }
            }
        }
        return null;
    }

    public LiveData<AccountSetupForSSO> isAccountSetupForSSO(String email) {
        // A new holder per call, so a caller observes only the reply to its own address; on
        // failure it never gets a value and the error appears only in accountSetupRequestState.
        final MutableLiveData<AccountSetupForSSO> result = new MutableLiveData<>();
        ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
        node.put("email", email);
        new SAHTTPRequest<>("is_account_setup_for_sso", node, new SAHTTPDelegate<AccountSetupForSSO>() {
            @Override
            public void requestFailed(FailureType failureType, String message, int tag, HashMap<String, Object> data) {
                accountSetupRequestState.setValue(RequestState.failure(failureType, message, data));
            }

            @Override
            public void requestSuccess(AccountSetupForSSO response, int tag) {
                // The state is set before the result, so an observer of the state sees success
                // before the result observer receives the reply.
                accountSetupRequestState.setValue(RequestState.success());
                result.setValue(response);
            }
        }, 0, AccountSetupForSSO.class, getApp());
        return result;
    }

    public LiveData<RequestState> accountSetupRequestState() {
        return accountSetupRequestState;
    }

    /**
     * Sends no credentials, unlike the signed-in profile requests; the SSO secret and identifier
     * are what the server checks.
     */
    public LiveData<ClinicianProfile> signInWithSSOSecret(String physicianSSOIdentifier, String ssoSamlAuthedSecretToken) {
        final MutableLiveData<ClinicianProfile> result = new MutableLiveData<>();
        ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
        node.put("physician_sso_identifier", physicianSSOIdentifier);
        node.put("sso_saml_authed_secret_token", ssoSamlAuthedSecretToken);
        // The device_uuid pref, or an empty string when it is not set.
        node.put("device_uuid", getApp().conf().getString("device_uuid", ""));
        node.put("wants_long_lived_secret", true);
        new SAHTTPRequest<>("sign_in_with_sso_secret", node, new SAHTTPDelegate<ClinicianProfile>() {
            @Override
            public void requestFailed(FailureType failureType, String message, int tag, HashMap<String, Object> data) {
                ssoSignInRequestState.setValue(RequestState.failure(failureType, message, data));
            }

            @Override
            public void requestSuccess(ClinicianProfile response, int tag) {
                ssoSignInRequestState.setValue(RequestState.success());
                result.setValue(response);
            }
        }, 0, ClinicianProfile.class, getApp());
        return result;
    }

    public LiveData<RequestState> getSSOSignInRequestState() {
        return ssoSignInRequestState;
    }
}
