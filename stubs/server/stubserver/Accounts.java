// Stand-in for the app's backend (not part of the app): devices, passcodes, accounts, sign-in, two-factor and SSO.
package stubserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.State.Account;
import stubserver.State.Device;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.obj;

class Accounts {
    static final int MAX_RETRIES = 5;
    static final List<String> EDITABLE = Arrays.asList("first_name", "second_name", "phone", "salutation",
            "clinic_name", "profession", "avatar_id", "npi_number", "treatment_program_category",
            "treatment_program_preferred_terminology", "prefer_terminology_client", "show_dbt_diary_card");
    static final List<String> COMMON = Arrays.asList("password", "password1", "12345678", "123456789", "qwertyui",
            "iloveyou", "letmein1", "welcome1", "sunshine", "football", "abc12345", "passw0rd");
    static final String[] STRENGTH = {"Very weak", "Weak", "Fair", "Strong", "Very strong"};
    static final String[] COLORS = {"#C62828", "#EF6C00", "#F9A825", "#7CB342", "#2E7D32"};

    static void register(StubServer s) {
        s.on("register_device_pin", false, Accounts::registerDevicePin);
        s.on("auth_device_pin", false, Accounts::authDevicePin);
        s.on("reset_device_pin", false, Accounts::resetDevicePin);
        s.on("check_creds", true, r -> postAuthed(r, r.account));
        s.on("check_creds_with_password", true, Accounts::checkCredsWithPassword);
        s.on("password_reset", false, Accounts::passwordReset);
        s.on("create_account", false, Accounts::createAccount);
        s.on("sign_in", false, Accounts::signIn);
        s.on("sign_in_with_sso_secret", false, Accounts::signInWithSsoSecret);
        s.on("authenticate_two_factor", false, Accounts::authenticateTwoFactor);
        s.on("sso_organizations", false, r -> obj("organizations", r.st.ssoOrganizations));
        s.on("is_account_setup_for_sso", false, Accounts::isAccountSetupForSso);
        s.on("registration_prefills_from_email_address", false, Accounts::prefills);
        s.on("more/check_password_strength", false, Accounts::checkPasswordStrength);
        s.on("agreed_to_terms_of_use_and_gdpr", true, r -> {
            r.account.agreedToTerms = true;
            r.account.gdprMarketing = r.flag("has_gdpr_informed_consent_marketing");
            return null;
        });
        s.on("turn_off_out_of_office", true, r -> {
            r.account.outOfOffice = false;
            return null;
        });
        s.on("get_clinician_profile", true, r -> r.st.profile(r.account));
        s.on("save_clinician_profile", true, Accounts::saveProfile);
        s.on("register_gcm_device_token", true, r -> {
            device(r, true).fcmToken = r.need("device_token");
            return null;
        });
    }

    static Device device(Req r, boolean mustExist) {
        String uuid = r.need("device_uuid");
        Device d = r.st.devices.get(uuid);
        if (d == null && mustExist) {
            throw new Fail(400, "This device is not registered");
        }
        return d;
    }

    static String pin(Req r, String key) {
        String pin = r.need(key);
        if (!pin.matches("\\d{4}")) {
            throw new Fail(400, "The passcode must be 4 digits");
        }
        return pin;
    }

    static JsonNode registerDevicePin(Req r) {
        Device d = device(r, false);
        if (d == null) {
            d = new Device();
            d.uuid = r.need("device_uuid");
            d.cryptoKey = State.token(32);
            r.st.devices.put(d.uuid, d);
        }
        d.pin = pin(r, "pin");
        d.retriesLeft = MAX_RETRIES;
        d.deviceData = (ObjectNode) (r.body.get("device_data") instanceof ObjectNode ? r.body.get("device_data") : null);
        return unlockAttributes(r.st, d);
    }

    /** PostUnlockAttributes for the device and its account; marks the unlock. */
    static ObjectNode unlockAttributes(State st, Device d) {
        Account a = st.accountById(d.accountId);
        ArrayNode flagged = State.M.createArrayNode();
        boolean unread = false;
        if (a != null) {
            for (ObjectNode f : a.flaggedLogs) {
                if (a.links.containsKey(f.path("patient_id").getIntValue())) {
                    flagged.add(obj("log_id", f.get("log_id"), "log_type", f.get("log_type")));
                }
            }
            for (int pid : a.links.keySet()) {
                for (State.Rec m : st.teamMessages(pid)) {
                    unread |= m.changed > a.unlockCounter && State.unread(a, m);
                }
                for (State.Rec m : st.directMessages(a, pid)) {
                    unread |= m.changed > a.unlockCounter && State.unread(a, m);
                }
            }
            a.unlockCounter = st.counter;
        }
        ObjectNode p = a == null ? obj() : st.profile(a);
        return obj("crypto_key", d.cryptoKey, "extra_patient", p.path("extra_patient").asBoolean(),
                "free_link_patient_ids", a == null ? State.M.createArrayNode() : p.get("free_link_patient_ids"),
                "saas_plans", a == null ? State.arr("free") : p.get("saas_plans"),
                "latest_flagged_logs", flagged,
                "lock_screen_qr_code_payload", p.path("lock_screen_qr_code_payload").asText(),
                "show_dbt_diary_card", p.get("show_dbt_diary_card"),
                "has_unread_message_since_last_login_or_unlock", unread);
    }

    static JsonNode authDevicePin(Req r) {
        Device d = device(r, true);
        Account a = r.st.accountById(d.accountId);
        if (r.body.has("timezone_offset")) {
            d.timezoneOffset = r.num("timezone_offset");
        }
        String token = r.str("sso_saml_authed_secret_token");
        boolean ssoOk = token != null && a != null && a.ssoIdentifier != null
                && a.ssoIdentifier.equals(r.st.ssoSecrets.remove(token));
        if (d.ssoLoginNeeded && !ssoOk) {
            throw new Fail(400, "Please sign in with your organization", "needs_sso_saml_login", true,
                    "login_path", loginPath(r.st, a));
        }
        d.ssoLoginNeeded = false;
        if (d.retriesLeft > 0 && d.pin != null && d.pin.equals(r.str("pin"))) {
            d.retriesLeft = MAX_RETRIES;
            return unlockAttributes(r.st, d);
        }
        d.retriesLeft = Math.max(0, d.retriesLeft - 1);
        if (d.retriesLeft == 0 && a != null && a.ssoIdentifier != null) {
            if (d.passcodeResetSecret == null) {
                d.passcodeResetSecret = State.token(24);
            }
            throw new Fail(400, "Too many wrong passcodes", "retries_left", 0, "authenticated_with_sso", true,
                    "login_path", loginPath(r.st, a));
        }
        throw new Fail(400, d.retriesLeft == 0 ? "Too many wrong passcodes" : "Wrong passcode",
                "retries_left", d.retriesLeft);
    }

    static JsonNode resetDevicePin(Req r) {
        Device d = device(r, true);
        Account a = r.st.accountById(d.accountId);
        State.Session s = r.st.sessions.get(r.str("session_key"));
        if (a == null && s != null) {
            a = r.st.accountById(s.accountId);
        }
        if (a == null) {
            throw new Fail(400, "No account is signed in on this device");
        }
        String secret = r.str("passcode_reset_secret");
        if (secret != null) {
            if (!secret.equals(d.passcodeResetSecret)) {
                throw new Fail(401, "This passcode reset link is no longer valid");
            }
            d.passcodeResetSecret = null;
        } else {
            if (a.password == null || !a.password.equals(r.str("password"))) {
                throw new Fail(401, "The password is not correct");
            }
            secondFactor(r, a, d.uuid);
        }
        d.pin = pin(r, "new_pin");
        d.accountId = a.id;
        d.retriesLeft = MAX_RETRIES;
        return unlockAttributes(r.st, d);
    }

    static JsonNode checkCredsWithPassword(Req r) {
        Account a = r.account;
        if (a.password == null || !a.password.equals(r.str("password"))) {
            throw new Fail(401, "The password is not correct");
        }
        State.Session s = r.st.sessions.get(r.str("session_key"));
        secondFactor(r, a, s != null && s.accountId == a.id ? s.deviceUuid : null);
        // The full password was entered: check_creds stops asking for it.
        a.promptForNewPassword = false;
        return postAuthed(r, a);
    }

    /** PostAuthed: a fresh session key and the long-lived secret of the caller's device. */
    static JsonNode postAuthed(Req r, Account a) {
        State.Session via = r.st.longLivedSecrets.get(r.str("long_lived_secret"));
        if (via == null) {
            via = r.st.sessions.get(r.str("session_key"));
        }
        String device = via != null && via.accountId == a.id ? via.deviceUuid : null;
        if (r.str("timezone") != null) {
            a.timezone = r.str("timezone");
        }
        String llsIn = r.str("long_lived_secret");
        String lls = llsIn != null && r.st.longLivedSecrets.containsKey(llsIn) ? llsIn : longLivedSecret(r.st, a, device);
        return obj("long_lived_secret", lls, "email_changed_to", null, "session_key", session(r.st, a, device),
                "prompt_for_new_password", a.promptForNewPassword,
                "license_company", a.profile.path("license_company").getTextValue(),
                "is_out_of_office_on", a.outOfOffice);
    }

    static String session(State st, Account a, String device) {
        String key = State.token(24);
        st.sessions.put(key, new State.Session(a.id, device));
        return key;
    }

    /** The account's long-lived secret for the device, made once. */
    static String longLivedSecret(State st, Account a, String device) {
        for (Map.Entry<String, State.Session> e : st.longLivedSecrets.entrySet()) {
            if (e.getValue().accountId == a.id && device != null && device.equals(e.getValue().deviceUuid)) {
                return e.getKey();
            }
        }
        String key = State.token(40);
        st.longLivedSecrets.put(key, new State.Session(a.id, device));
        return key;
    }

    /**
     * Asks for the second factor (401 with a token; the code goes to the state as if emailed)
     * unless the account has none, the device is trusted, or the code for this call was entered.
     */
    static void secondFactor(Req r, Account a, String deviceUuid) {
        if (!a.twoFactor || deviceUuid != null && a.trustedDevices.contains(deviceUuid)) {
            return;
        }
        for (State.TwoFactor t : r.st.twoFactorChallenges) {
            if (t.accountId == a.id && t.passed && !t.used && t.path.equals(r.path)) {
                t.used = true;
                return;
            }
        }
        State.TwoFactor t = new State.TwoFactor();
        t.token = State.token(32);
        t.code = String.format("%06d", State.RANDOM.nextInt(1000000));
        t.accountId = a.id;
        t.deviceUuid = deviceUuid;
        t.path = r.path;
        r.st.twoFactorChallenges.add(t);
        throw new Fail(401, "Two-factor authentication is needed", "needs_two_factor_auth", true,
                "two_factor_info_text", "We emailed a 6-digit code to " + a.email.replaceAll("(?<=.).(?=[^@]*@)", "*")
                        + ". Enter it to continue.",
                "two_factor_secret_token", t.token);
    }

    static JsonNode authenticateTwoFactor(Req r) {
        State.TwoFactor found = null;
        for (State.TwoFactor t : r.st.twoFactorChallenges) {
            if (t.token.equals(r.str("two_factor_secret_token")) && !t.used) {
                found = t;
            }
        }
        if (found == null) {
            throw new Fail(400, "This code has expired. Please sign in again.");
        }
        if (!found.code.equals(r.need("two_factor_code").trim())) {
            throw new Fail(400, "That code is not correct");
        }
        found.passed = true;
        String device = r.str("device_uuid");
        if (device != null && !device.isEmpty()) {
            r.st.accountById(found.accountId).trustedDevices.add(device);
        }
        return null;
    }

    static JsonNode passwordReset(Req r) {
        String email = r.need("reset_email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(400, "Please enter a valid email address");
        }
        r.st.passwordResets.add(email);
        return null;
    }

    static JsonNode createAccount(Req r) {
        String email = r.need("register_email").trim();
        String password = r.need("register_password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(400, "Please enter a valid email address");
        }
        if (r.st.account(email) != null) {
            throw new Fail(400, "An account with this email address already exists. Please sign in.");
        }
        if (password.length() < 6) {
            throw new Fail(400, "The password must have at least 6 characters");
        }
        if (r.flag("check_password_pwned_and_strength_check") && score(password) < 2) {
            return obj("account_created", false, "failed_password_check_message",
                    "This password is <strong>" + STRENGTH[score(password)].toLowerCase() + "</strong>. " + hint(password),
                    "password_strength_learn_more_url", null);
        }
        Account a = new Account();
        a.id = r.st.newId();
        a.email = email;
        a.password = password;
        if (r.st.prefills.containsKey(email.toLowerCase())) {
            a.profile.putAll(r.st.prefills.get(email.toLowerCase()));
        }
        a.profile.put("link_code", State.token(6).toUpperCase());
        a.profile.put("saas_plans", State.arr("free"));
        r.st.accounts.add(a);
        String device = bindDevice(r, a);
        return obj("account_created", true, "link_code", a.profile.get("link_code").asText(),
                "show_dbt_diary_card", a.profile.get("show_dbt_diary_card"),
                "long_lived_secret", longLivedSecret(r.st, a, device), "session_key", session(r.st, a, device),
                "failed_password_check_message", null, "password_strength_learn_more_url", null);
    }

    static String bindDevice(Req r, Account a) {
        String uuid = r.str("device_uuid");
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        Device d = r.st.devices.get(uuid);
        if (d == null) {
            d = new Device();
            d.uuid = uuid;
            d.cryptoKey = State.token(32);
            r.st.devices.put(uuid, d);
        }
        d.accountId = a.id;
        a.unlockCounter = r.st.counter;
        return uuid;
    }

    static JsonNode signIn(Req r) {
        Account a = r.st.account(r.need("email"));
        if (a == null || a.password == null || !a.password.equals(r.str("password"))) {
            throw new Fail(401, "The email or password is not correct");
        }
        secondFactor(r, a, r.str("device_uuid"));
        ObjectNode o = signedIn(r, a);
        boolean weak = r.flag("check_password_pwned_and_strength_check") && score(a.password) < 2;
        o.put("password_strength_warning_message", weak ? "Your password is <strong>"
                + STRENGTH[score(a.password)].toLowerCase() + "</strong>. " + hint(a.password) : null);
        o.put("password_strength_learn_more_url", (String) null);
        return o;
    }

    /** The sign-in reply: the profile with a session key and, when wanted, the long-lived secret. */
    static ObjectNode signedIn(Req r, Account a) {
        String device = bindDevice(r, a);
        ObjectNode o = r.st.profile(a);
        o.put("session_key", session(r.st, a, device));
        if (r.flag("wants_long_lived_secret")) {
            o.put("long_lived_secret", longLivedSecret(r.st, a, device));
        }
        return o;
    }

    static JsonNode signInWithSsoSecret(Req r) {
        String identifier = r.need("physician_sso_identifier");
        String owner = r.st.ssoSecrets.get(r.need("sso_saml_authed_secret_token"));
        Account a = null;
        for (Account x : r.st.accounts) {
            if (identifier.equals(x.ssoIdentifier)) {
                a = x;
            }
        }
        if (a == null || !identifier.equals(owner)) {
            throw new Fail(401, "The single sign-on has expired. Please sign in again.");
        }
        r.st.ssoSecrets.remove(r.str("sso_saml_authed_secret_token"));
        return signedIn(r, a);
    }

    static ObjectNode organization(State st, String email) {
        String domain = email == null ? "" : email.substring(email.indexOf('@') + 1).toLowerCase();
        for (ObjectNode org : st.ssoOrganizations) {
            for (JsonNode d : org.path("email_domains")) {
                if (d.asText().equalsIgnoreCase(domain)) {
                    return org;
                }
            }
        }
        return null;
    }

    static String loginPath(State st, Account a) {
        ObjectNode org = a == null ? null : organization(st, a.email);
        return org == null ? "" : org.path("login_path").asText();
    }

    static JsonNode isAccountSetupForSso(Req r) {
        Account a = r.st.account(r.need("email"));
        boolean sso = a != null && a.ssoIdentifier != null && organization(r.st, a.email) != null;
        return obj("has_sso_account", sso, "login_path", sso ? loginPath(r.st, a) : "");
    }

    static JsonNode prefills(Req r) {
        ObjectNode p = r.st.prefills.get(r.need("email").trim().toLowerCase());
        return p == null ? obj() : State.copy(p);
    }

    static JsonNode saveProfile(Req r) {
        for (String k : EDITABLE) {
            if (r.body.has(k)) {
                r.account.profile.put(k, r.body.get(k));
            }
        }
        return null;
    }

    static int score(String pw) {
        int classes = 0;
        for (String re : new String[]{".*[a-z].*", ".*[A-Z].*", ".*\\d.*", ".*[^A-Za-z0-9].*"}) {
            classes += pw.matches(re) ? 1 : 0;
        }
        if (COMMON.contains(pw.toLowerCase()) || pw.chars().distinct().count() < 4) {
            return 0;
        }
        return Math.max(0, Math.min(4, (pw.length() >= 8 ? 1 : 0) + (pw.length() >= 12 ? 1 : 0) + classes - 1));
    }

    static String hint(String pw) {
        if (COMMON.contains(pw.toLowerCase())) {
            return "This is a commonly used password.";
        }
        if (pw.length() < 12) {
            return "Add more characters.";
        }
        return score(pw) < 4 ? "Mix upper and lower case letters, digits and symbols." : "";
    }

    static JsonNode checkPasswordStrength(Req r) {
        String pw = r.body.path("password_candidate").asText();
        int s = score(pw);
        return obj("request_counter", r.body.path("request_counter").asInt(), "localized_strength", STRENGTH[s],
                "strength_hint", hint(pw), "strength_color", COLORS[s], "password_strength_learn_more_url", null,
                "password_strength_learn_more_button_text", null, "is_strong_enough", s >= 2);
    }
}
