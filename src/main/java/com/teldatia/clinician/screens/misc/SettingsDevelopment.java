/*
 * Lets a developer switch the backend server and two local preference flags. When launched with
 * the pre-account extra, it can also create a disposable account through two chained requests.
 * Each radio group is first set from its stored value and only then given a listener, so restoring
 * the saved choice writes nothing back. fastCreateAccount registers the device with the fixed
 * passcode, and only that request's success starts account creation. Both requests share the Step
 * failure handler, and only the second success sets the result code and finishes.
 */
package com.teldatia.clinician.screens.misc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.ExtraInjector;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.databinding.SettingsDevelopmentBinding;
import com.teldatia.clinician.db.Credentials;
import com.teldatia.clinician.helpers.ServerSetting;
import com.teldatia.clinician.jsonmapped.CreateAccountResponse;
import com.teldatia.clinician.jsonmapped.PostUnlockAttributes;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.util.ClientData;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Hidden developer settings: the server the app talks to, the Hawaii time-zone pretence and the
 * non-prod marker. Opened before any account (extra enablePreAccountOptions), it can also create
 * a throw-away account on this device with passcode 1234, and then returns result 1341.
 */
public class SettingsDevelopment extends AppCompatActivity {
    /**
     * Result code returned to the caller after both steps of account creation succeed; no other
     * path in this class sets it.
     */
    public static final int RESULT_FAST_ACCOUNT_CREATED = 1341;
    private static final String FAST_PIN = "1234";

    /**
     * Optional, so it stays null when the extra is absent; only a true value shows the fast-create
     * button.
     */
    @InjectExtra(optional = true, value = "enablePreAccountOptions") private Boolean enablePreAccountOptions;

    private SettingsDevelopmentBinding binding;
    private Application app;

    /**
     * Base for both callbacks of the fast-create chain: any failure hides the throbber and shows a
     * connection toast, and leaves the screen open so the button can be tapped again.
     */
    private abstract class Step<T> implements SAHTTPDelegate<T> {
        @Override
        public void requestFailed(FailureType ft, String message, int tag, HashMap<String, Object> data) {
            binding.throbberLayout.throbber.setVisibility(View.GONE);
            Toast.makeText(SettingsDevelopment.this, R.string.trouble_connecting, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the register_device_pin body from this device's UUID, the fixed passcode and a
     * device_data object filled by ClientData.
     */
    private void fastCreateAccount() {
        binding.throbberLayout.throbber.setVisibility(View.VISIBLE);
        ObjectNode n = SAMapper.objectMapperInstance().createObjectNode();
        n.put("device_uuid", app.getDeviceUUID());
        n.put("pin", FAST_PIN);
        ObjectNode dd = SAMapper.objectMapperInstance().createObjectNode();
        ClientData.data(dd, app);
        n.put("device_data", dd);
        new SAHTTPRequest<>("register_device_pin", n, new Step<PostUnlockAttributes>() {
            @Override
            public void requestSuccess(PostUnlockAttributes response, int tag) {
                // Order matters: the crypto key from the unlock response is stored before the
                // second request starts, because that request's success callback passes
                // app.cryptoKey() to Credentials.setCredentials.
                app.conf().edit().putBoolean("device_registered", true).apply();
                app.setCryptoKey(response.cryptoKey);
                app.setSubscriptionPlan("free");
                // The address is "clinician-" plus the first 8 characters of a fresh UUID,
                // lower-cased, so every run produces a new address.
                final String email = "clinician-" + app.createUuid().substring(0, 8).toLowerCase() + "@example.com";
                ObjectNode a = SAMapper.objectMapperInstance().createObjectNode();
                a.put("register_email", email);
                // The password is another fresh UUID that this method does not keep; the request
                // asks for a long-lived secret instead, which is saved on success.
                a.put("register_password", app.createUuid());
                a.put("device_uuid", app.getDeviceUUID());
                a.put("platform", "Android");
                a.put("wants_long_lived_secret", true);
                new SAHTTPRequest<>("create_account", a, new Step<CreateAccountResponse>() {
                    @Override
                    public void requestSuccess(CreateAccountResponse created, int tag) {
                        // Credentials are set for the new email before they are fetched; the
                        // long-lived secret is then stored on them and written to the database.
                        Credentials.setCredentials(app.db(), app.cryptoKey(), email);
                        Credentials c = app.getCredentials();
                        c.setLongLivedSecret(created.longLivedSecret);
                        c.saveToDB();
                        app.setSessionKey(created.sessionKey);
                        // Sets both flags directly, without showing any terms screen.
                        app.conf().edit().putBoolean("should_have_credentials", true)
                                .putBoolean("agreed_to_terms_and_conditions", true).apply();
                        Toast.makeText(SettingsDevelopment.this, getString(R.string.fast_account_created, email, FAST_PIN), Toast.LENGTH_LONG).show();
                        setResult(RESULT_FAST_ACCOUNT_CREATED);
                        finish();
                    }
                }, 0, CreateAccountResponse.class, app);
            }
        }, 0, PostUnlockAttributes.class, app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be injected before the fast-create button's visibility is decided below,
        // because that step reads enablePreAccountOptions.
        ExtraInjector.bind(this);
        binding = SettingsDevelopmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = (Application) getApplication();
        setSupportActionBar(binding.toolbarLayout.toolbar);
        setTitle(R.string.developer_settings);
        binding.versionAndBuildTextView.setText(app.version());

        final ServerSetting serverSetting = new ServerSetting(this);
        // servers and buttons are parallel arrays: index i of one matches index i of the other, so
        // any reordering must change both together.
        final String[] servers = {ServerSetting.DEVELOP, ServerSetting.STAGING, ServerSetting.PROD, ServerSetting.LOCALHOST};
        final int[] buttons = {R.id.button_develop, R.id.button_staging, R.id.button_prod, R.id.button_localhost};
        for (int i = 0; i < servers.length; i++) {
            // A stored server that matches none of the four leaves every button unchecked.
            if (servers[i].equals(serverSetting.getServer())) {
                binding.serverGroup.check(buttons[i]);
            }
        }
        // Attached after the initial check, so restoring the saved server does not call setServer
        // again.
        binding.serverGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] == checkedId) {
                    serverSetting.setServer(servers[i]);
                }
            }
        });

        final SharedPreferences conf = app.conf();
        // Same restore-then-listen pattern as the servers; when the key is absent, the default is
        // No.
        binding.pretendToBeInHawaiiYesNo.check(conf.getBoolean("pretend_to_be_in_hawaii", false)
                ? R.id.pretendToBeInHawaiiYesNo_Yes : R.id.pretendToBeInHawaiiYesNo_No);
        binding.pretendToBeInHawaiiYesNo.setOnCheckedChangeListener((group, checkedId) ->
                conf.edit().putBoolean("pretend_to_be_in_hawaii", checkedId == R.id.pretendToBeInHawaiiYesNo_Yes).apply());
        // A stored true means invisible, so the default of false selects the visible button.
        binding.visiblyShowNonProdYesNo.check(conf.getBoolean("invisible_non_prod_easter_egg_box", false)
                ? R.id.visiblyShowNonProdYesNo_invisible : R.id.visiblyShowNonProdYesNo_visible);
        binding.visiblyShowNonProdYesNo.setOnCheckedChangeListener((group, checkedId) ->
                conf.edit().putBoolean("invisible_non_prod_easter_egg_box", checkedId == R.id.visiblyShowNonProdYesNo_invisible).apply());

        // Boolean.TRUE.equals treats a missing (null) extra as false.
        binding.fastCreateAccountButton.setVisibility(Boolean.TRUE.equals(enablePreAccountOptions) ? View.VISIBLE : View.GONE);
        binding.fastCreateAccountButton.setOnClickListener(v -> fastCreateAccount());
    }
}
