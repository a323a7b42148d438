/*
 * Shows a server-hosted tutorial page inside a WebView while a throbber covers the load. onCreate
 * builds the page URL and hands it to loadUrl. loadUrl installs a WebViewClient that hides the
 * throbber when the page finishes or fails. On failure the client swaps the page for a short
 * centred HTML notice and shows a toast, choosing a connectivity message or the stored failure
 * text depending on whether the network is available.
 */
package com.teldatia.clinician.screens.misc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.teldatia.clinician.R;
import com.teldatia.clinician.databinding.TutorialsBinding;
import com.teldatia.clinician.helpers.StringHelper;
import com.teldatia.clinician.nav.BarMenu;
import com.teldatia.clinician.screens.RRDrawActivity;

import java.util.Locale;

public class Tutorials extends RRDrawActivity
{
    private TutorialsBinding binding;
    /**
     * Read later by the anonymous WebViewClient through Tutorials.this, so loadUrl stores it
     * before any load starts.
     */
    private String failedMessage;

    @Override
    protected BarMenu barMenu()
    {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = TutorialsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupClinicianActivity(getString(R.string.tutorials), true, R.drawable.main_menu_tutorials);

        StringHelper stringHelper = new StringHelper(this);

        // Locale.US keeps the %d ASCII digits whatever the device locale; prefer_client is 1 or 0,
        // vr is a fresh UUID on every visit, and locale carries only the language code, e.g. "de"
        // on a German device.
        String tutorialUrl = String.format(Locale.US, "%s/tutorials/clinician/%s?vr=%s&prefer_client=%d&locale=%s",app.serverBaseUrl(), "iphone", app.createUuid(),  (stringHelper.preferClient() ? 1 : 0), Locale.getDefault().getLanguage());

        loadUrl(binding.webView, tutorialUrl, getString(R.string.couldnt_load_tutorial_videos));
    }

    private void loadUrl(WebView wv, String url, String failedMessage)
    {
        binding.throbberLayout.throbber.setVisibility(View.VISIBLE);
        // Assigned before setWebViewClient and loadUrl so an early error already sees the right
        // message.
        this.failedMessage = failedMessage;
        wv.setWebViewClient(new WebViewClient()
        {
			@Override
			public void onPageFinished(WebView view, String url)
			{
				binding.throbberLayout.throbber.setVisibility(View.GONE);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				binding.throbberLayout.throbber.setVisibility(View.GONE);
				
				// Default notice for a server-side failure; it is replaced below when the device
				// is offline.
				String us = "<p style='text-align:center'>" + getString(R.string.woops) + "</p>" ;
				
				if (!app.isNetworkAvailable())
				{
					Toast.makeText(Tutorials.this, R.string.you_don_t_appear_to_be_online, Toast.LENGTH_LONG).show();
					us = "<p style='text-align:center'>" + getString(R.string.check_your_internet_connection) + "</p>" ;
				}
				else
					Toast.makeText(Tutorials.this, Tutorials.this.failedMessage, Toast.LENGTH_LONG).show();
				// Replaces the failed page in the same WebView, so the user sees the notice
				// instead of the browser error page.
				view.loadData(us, "text/html", null);
			}
		});

        wv.loadUrl(url);
    }

    @Override
    protected View throbber() {
        return binding.throbberLayout.throbber;
    }

    @Override
    protected Toolbar toolbar() {
        return binding.toolbarLayout.toolbar;
    }
}
