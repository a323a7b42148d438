/*
 * Stores the chosen server in shared preferences and resolves it to a base URL, with a separate
 * resource per server for US and EU hosting.
 */
package com.teldatia.clinician.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;

/**
 * Which server the app talks to: develop, localhost, prod (the default) or staging, as chosen
 * on the developer settings screen (pref "server_setting"). The base URLs of develop, prod and
 * staging, for US and EU hosting, are string resources that this build leaves empty. The
 * localhost choice reaches a server on this machine at the address in pref
 * "localhost_server_url", else the string resource localhost_server_url.
 */
public class ServerSetting {

    public static final String DEVELOP = "develop";
    public static final String LOCALHOST = "localhost";
    public static final String PROD = "prod";
    public static final String STAGING = "staging";

    private final Context mContext;
    private final SharedPreferences mConf;

    public ServerSetting(Context context) {
        mContext = context;
        // Mode 0 is MODE_PRIVATE.
        mConf = context.getSharedPreferences(Application.SHARED_PREF_NAME, 0);
    }

    public String getServer() {
        // With nothing stored, the app talks to prod.
        return mConf.getString("server_setting", PROD);
    }

    public void setServer(String server) {
        // apply writes to disk in the background, but the new value can be read back at once.
        mConf.edit().putString("server_setting", server).apply();
    }

    /**
     * Scheme and host, without a trailing slash.
     */
    public String serverBaseUrl(boolean useEuropeHosting) {
        String server = getServer();
        if (LOCALHOST.equals(server)) {
            // The Europe flag has no effect here, and a stored pref overrides the resource.
            return mConf.getString("localhost_server_url", mContext.getString(R.string.localhost_server_url));
        }
        int resId;
        if (DEVELOP.equals(server)) {
            resId = useEuropeHosting ? R.string.server_url_develop_eu : R.string.server_url_develop;
        } else if (STAGING.equals(server)) {
            resId = useEuropeHosting ? R.string.server_url_staging_eu : R.string.server_url_staging;
        } else {
            resId = useEuropeHosting ? R.string.server_url_prod_eu : R.string.server_url_prod;
        }
        return mContext.getString(resId);
    }

    public boolean isProd() {
        return PROD.equals(getServer());
    }

    public boolean isDevelop() {
        return DEVELOP.equals(getServer());
    }

    public boolean isLocalHost() {
        return LOCALHOST.equals(getServer());
    }
}
