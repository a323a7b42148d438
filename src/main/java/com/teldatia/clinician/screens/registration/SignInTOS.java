/*
 * Shows the terms of use in a WebView and records the clinician's agreement. reloadWebView loads
 * the page for the server and device language and shows the throbber, which the WebViewClient
 * hides when the page finishes; a load error offers a retry through the same method. Agree sends
 * the stored marketing consent flag, and on success sets the agreed_to_terms_and_conditions pref
 * and opens the next screen with the profile JSON passed on. A failed agree request offers a retry
 * that sends it again.
 */
package com.teldatia.clinician.screens.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.AppFlavorHelper;
import com.teldatia.ClassFactory;
import com.teldatia.ClassFactoryInterface;
import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRBaseActivity;
import com.teldatia.clinician.util.OnSingleClickListener;

import java.util.HashMap;
import java.util.Locale;

import org.codehaus.jackson.node.ObjectNode;

/**
 * The terms of use, which a new or signed-in account agrees to outside Europe hosting. The
 * agreement is recorded on the server and in pref agreed_to_terms_and_conditions; then the CMS
 * flavor goes on to its privacy notice and the others to the sign-in profile.
 */
public class SignInTOS extends RRBaseActivity {
    @InjectExtra("clinicianProfileJSON") private String clinicianProfileJSON;
    private WebView webView;
    private View throbber;

    private void reloadWebView() {
        // A new uuid in vr on every load makes each request a distinct URL; the language is the
        // two-letter code of the device locale, such as "en".
        webView.loadUrl(String.format("%1$s/rr_clinician/terms_of_use?vr=%2$s&is_ipad=0&locale=%3$s",
                app.serverBaseUrl(), app.createUuid(), Locale.getDefault().getLanguage()));
        throbber.setVisibility(View.VISIBLE);
    }

    private void agree() {
        ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
        // The value of the has_gdpr_informed_consent_marketing pref, false when it was never
        // stored.
        node.put("has_gdpr_informed_consent_marketing", app.conf().getBoolean("has_gdpr_informed_consent_marketing", false));
        throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("agreed_to_terms_of_use_and_gdpr", node, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType ft, String json, int tag, HashMap<String, Object> jsonData) {
                throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(ft, () -> agree());
            }

            @Override
            public void requestSuccess(EmptyResponse response, int tag) {
                throbber.setVisibility(View.GONE);
                // The pref is written only after the server accepted the agreement, never on a
                // failed request.
                app.conf().edit().putBoolean("agreed_to_terms_and_conditions", true).apply();
                // The next screen is chosen per flavor: CMS goes to CMSPrivacyNotice, any other
                // flavor to whatever class ClassFactory registers as SIGN_IN_PROFILE_1.
                Intent intent = new Intent(SignInTOS.this, AppFlavorHelper.isRecoveryPathCMS() ? CMSPrivacyNotice.class
                        : ClassFactory.getInstance().getVariantClass(ClassFactoryInterface.VariantType.SIGN_IN_PROFILE_1));
                // Passed on unchanged so the next screen can prefill from the same profile.
                intent.putExtra("clinicianProfileJSON", clinicianProfileJSON);
                startActivity(intent);
                transitionPushHorizontal();
            }
        }, 1, EmptyResponse.class, app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_tos);
        webView = findViewById(R.id.webView);
        throbber = findViewById(R.id.throbber_layout);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                throbber.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The throbber is left as it is here; onPageFinished, which WebView also calls
                // after a failed load, hides it.
                safeShowDialog(new AlertDialog.Builder(SignInTOS.this)
                        .setTitle(R.string.hmmm)
                        .setMessage(R.string.failed_to_load_terms_of_use)
                        .setPositiveButton(R.string.retry, (dialog, which) -> reloadWebView())
                        .create());
            }
        });
        findViewById(R.id.agreeButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                agree();
            }
        });
        reloadWebView();
    }
}
