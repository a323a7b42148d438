/*
 * Shows a help screen with two tabs: a live search over an online knowledge base, and a support
 * form that posts a message to the app's "support" endpoint. Every change to the search text calls
 * searchHelpArticles, which cancels the previous request and starts a new one on a shared OkHttp
 * client. Results are parsed off the main thread and copied into mSearchResults on the UI thread,
 * and only if the call is still the current one. mSearchResults is the same list the adapter
 * shows, so updateSearchResults only has to notify the adapter and switch which views are visible.
 * The support form keeps a draft of the message in preferences until the server accepts it.
 */
package com.teldatia.clinician.screens.misc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.teldatia.AppFlavorHelper;
import com.teldatia.clinician.R;
import com.teldatia.clinician.databinding.HelpAndSupportBinding;
import com.teldatia.clinician.helpers.StringHelper;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.nav.BarMenu;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRDrawActivity;
import com.teldatia.clinician.screens.support.SupportTriageActivity;
import com.teldatia.clinician.util.OnSingleClickListener;
import com.teldatia.clinician.util.OnSingleItemClickListener;
import com.teldatia.clinician.util.analytics.RRAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.TypeReference;

/**
 * Both containers live in one layout, and the selector switches between them; the Support tab may
 * instead open a separate triage activity.
 */
public class HelpAndSupport extends RRDrawActivity {
    private HelpAndSupportBinding binding;

    /**
     * Declared but not read or written anywhere in this class; the displayed results live in
     * mSearchResults.
     */
    public ArrayList<QuestionOuter> questions;

    /**
     * Name of the tab currently counted as the visited screen, passed as the category of the next
     * toggle event; it is null until a toggle sets it.
     */
    private String theScreen;

    /**
     * Handles the result of submit(). Both outcomes hide the throbber that submit() showed.
     */
    private SAHTTPDelegate<EmptyResponse> supportHandler = new SAHTTPDelegate<EmptyResponse>() {
        @Override
        public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> metaData) {
            RRAnalytics.event("Support", "Failed", "SubmittedMessageServerResponse",
                    RRAnalytics.serverError(type, message), "MaixuCh6");

            binding.throbberLayout.throbber.setVisibility(View.GONE);
            Toast.makeText(HelpAndSupport.this, R.string.failed_to_submit_support_ticket, Toast.LENGTH_LONG).show();
        }

        @Override
        public void requestSuccess(EmptyResponse object, int statusCode) {
            RRAnalytics.event("Support", "Success", "SubmittedMessage",
                    "ufae1Tah");

            binding.throbberLayout.throbber.setVisibility(View.GONE);

            Toast.makeText(HelpAndSupport.this, R.string.thank_you_we_will_get_back_to_you_shortly, Toast.LENGTH_LONG).show();

            // The saved draft is removed only after success, so after a failed send the text is
            // still restored the next time the screen opens.
            binding.messageEdit.setText("");
            app.conf().edit().remove("contact_message").apply();
        }
    };

    /**
     * One static client shared by every instance of this screen, with a 10 s connect timeout and a
     * 30 s read timeout.
     */
    private static final OkHttpClient okHTTPClient = new OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Backing list for mAdapter, which was built with this same ArrayList, so clear/addAll
     * followed by notifyDataSetChanged is enough to refresh the list.
     */
    private ArrayList<QuestionOuter> mSearchResults = new ArrayList<>();
    private Adapter mAdapter;
    /**
     * The most recently started search; callbacks compare against it to drop responses from older,
     * superseded queries.
     */
    private Call mSearchCall;

    /**
     * One search hit as mapped from JSON; name and answerSample fill the two row labels, and host
     * plus url form the article link.
     */
    private static class Question {
        public String name;
        public String url;
        public String host;

        @JsonProperty(value = "answer_sample")
        public String answerSample;
    }

    /**
     * The response is a JSON array whose elements each wrap the hit under a "question" key.
     */
    private static class QuestionOuter {
        public Question question;
    }

    /**
     * A blank or null query resets the screen: the pending call is cancelled and cleared so a late
     * callback fails the identity check, and the knowledge base button comes back in place of the
     * list.
     */
    private void searchHelpArticles(String query) {
        if ((query == null) || query.trim().isEmpty()) {
            if (mSearchCall != null) {
                mSearchCall.cancel();
                mSearchCall = null;
            }
            mSearchResults.clear();
            mAdapter.notifyDataSetChanged();
            binding.helpSearchResultsNoResults.setVisibility(View.GONE);
            binding.helpSearchResultsList.setVisibility(View.GONE);
            binding.helpViewKnowledgeBaseButton.setVisibility(View.VISIBLE);
            return;
        }

        // The search locale path and the category id both depend on preferClient(); the flavor
        // check then overrides both, so that flavor always searches the en_US path with its own
        // category.
        StringHelper sh = new StringHelper(this);
        String lang = sh.preferClient() ? "en_US" : "en_PH";
        String url = String.format("https://help.helpcenter.example/%s/search", lang);
        if (AppFlavorHelper.isNourishly()) {
            url = "https://help.helpcenter.example/en_US/search";
        }

        HttpUrl parsedUrl = HttpUrl.parse(url);
        HttpUrl.Builder httpBuilder = parsedUrl.newBuilder();

        httpBuilder.addQueryParameter("query", query);
        if (AppFlavorHelper.isNourishly()) {
            httpBuilder.addQueryParameter("category_id", "354845");
        } else if (sh.preferClient()) {
            httpBuilder.addQueryParameter("category_id", "332134");
        } else {
            httpBuilder.addQueryParameter("category_id", "335883");
        }

        Request request = new Request.Builder().url(httpBuilder.build()).build();

        // Typing "ab" fires a search for "a" and then for "ab"; the "a" call is cancelled here,
        // and if its callback still runs, the identity check on the UI thread discards it.
        if (mSearchCall != null) {
            mSearchCall.cancel();
        }
        mSearchCall = okHTTPClient.newCall(request);
        mSearchCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A cancelled call also arrives here, but it is no longer mSearchCall, so it
                // leaves the list alone; any other failure of the current call shows the
                // no-results state.
                HelpAndSupport.this.runOnUiThread(() -> {
                    if (call != mSearchCall) {
                        return;
                    }
                    mSearchResults.clear();
                    updateSearchResults();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read and mapped on OkHttp's background thread; only the list update
                // is posted to the UI thread.
                try {
                    String responseString = response.body().string();

                    SAMapper<ArrayList<QuestionOuter>> mapper = new SAMapper<>();
                    ArrayList<QuestionOuter> searchResults = mapper.fromJSON(responseString,
                            new TypeReference<ArrayList<QuestionOuter>>() {});

                    HelpAndSupport.this.runOnUiThread(() -> {
                        if (call != mSearchCall) {
                            return;
                        }
                        mSearchResults.clear();
                        mSearchResults.addAll(searchResults);
                        updateSearchResults();
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * A blank or whitespace-only message is rejected with a field error and nothing is sent.
     */
    private void submit() {
        if (binding.messageEdit.getText().toString().trim().isEmpty()) {
            RRAnalytics.event("Support", "ValidationFailed", "EmptyMessage",
                    "ooZ1jeib");
            binding.messageEdit.setError(getString(R.string.please_write_a_message));
            return;
        }

        binding.throbberLayout.throbber.setVisibility(View.VISIBLE);

        // The untrimmed text is saved as the draft before sending, and onCreate restores it from
        // the same key.
        SharedPreferences.Editor editor = app.conf().edit();
        editor.putString("contact_message", binding.messageEdit.getText().toString());
        editor.apply();

        // The email comes from the editable field (prefilled from the credentials), the phone is
        // always the literal "-", and the message is sent trimmed.
        ObjectNode json = SAMapper.objectMapperInstance().createObjectNode();
        json.put("supplied_email", binding.emailEdit.getText().toString());
        json.put("supplied_phone", "-");
        json.put("message", binding.messageEdit.getText().toString().trim());

        // The request is started just by constructing it; its outcome arrives in supportHandler.
        new SAHTTPRequest<>("support", json, app.getCredentials(), this.supportHandler, 0, EmptyResponse.class, app);
    }

    /**
     * The knowledge base button is hidden in both branches, so it is shown only while the query is
     * blank.
     */
    private void updateSearchResults() {
        mAdapter.notifyDataSetChanged();

        if (mSearchResults.isEmpty()) {
            binding.helpSearchResultsList.setVisibility(View.GONE);
            binding.helpSearchResultsNoResults.setVisibility(View.VISIBLE);
            binding.helpViewKnowledgeBaseButton.setVisibility(View.GONE);
        } else {
            binding.helpSearchResultsList.setVisibility(View.VISIBLE);
            binding.helpSearchResultsNoResults.setVisibility(View.GONE);
            binding.helpViewKnowledgeBaseButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected BarMenu barMenu() {
        return binding.navBarMenu;
    }

    /**
     * Any RESULT_OK closes this screen, whatever the requestCode; the only launch here is the
     * triage activity with request code 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected View throbber() {
        return binding.throbberLayout.throbber;
    }

    @Override
    protected Toolbar toolbar() {
        return binding.toolbarLayout.toolbar;
    }

    /**
     * Opens on the help tab, with the email and any saved draft message filled in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = HelpAndSupportBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        setupClinicianActivity(getString(R.string.title_help_and_support), true, R.drawable.main_menu_faq_and_support);

        binding.helpContainer.setVisibility(View.VISIBLE);
        binding.supportContainer.setVisibility(View.GONE);

        binding.emailEdit.setText(app.getCredentials().getEmail());

        binding.messageEdit.setText(app.conf().getString("contact_message", ""));

        binding.submitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                RRAnalytics.event("Support", "ClickedButton", "Submit",
                        "ua3Kei5o");
                submit();
            }
        });

        if (!this.useBottomBarNav()) {
            this.barMenu().setVisibility(View.GONE);
        }

        mAdapter = new Adapter(this, mSearchResults);
        binding.helpSearchResultsList.setAdapter(mAdapter);
        binding.helpSearchResultsList.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The link is host + "/" + locale + url, for example host "H" with url "/a/1"
                // gives "H/en_US/a/1". en_PH is chosen only when preferClient() is false and the
                // TeldaTia flavor is active.
                QuestionOuter result = mSearchResults.get(position);

                StringHelper sh = new StringHelper(HelpAndSupport.this);

                String lang = "en_US";
                if (!sh.preferClient() && AppFlavorHelper.isTeldaTia()) {
                    lang = "en_PH";
                }

                String url = String.format("%s/%s%s", result.question.host, lang, result.question.url);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

        binding.helpViewKnowledgeBaseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The flavor check runs last, so it overrides the locale chosen from
                // preferClient().
                StringHelper sh = new StringHelper(HelpAndSupport.this);

                String url = "https://help.helpcenter.example/en_US/clinician";
                if (!sh.preferClient()) {
                    url = "https://help.helpcenter.example/en_PH/clinician";
                }
                if (AppFlavorHelper.isNourishly()) {
                    url = "https://help.helpcenter.example/en_US/partner-app-for-clinicians";
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

        // Expands the search view at once instead of showing it as an icon.
        binding.helpSearchView.setIconified(false);
        binding.helpSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the default handling; searching already happens
                // on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchHelpArticles(s);
                return true;
            }
        });

        // Hidden until a search has returned.
        binding.helpSearchResultsNoResults.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is removed before check() so that the programmatic reset to FAQ on each
        // resume logs no toggle event and does not launch triage; it is reattached afterwards.
        binding.selector.setOnCheckedChangeListener(null);
        binding.selector.check(R.id.selector_faq);
        binding.selector.setOnCheckedChangeListener((radioGroup, newSelectedButton) -> {
            if (newSelectedButton == R.id.selector_faq) {
                RRAnalytics.event(theScreen, "ClickedToggle", "FAQ",
                        "oG3aeMuo");
                RRAnalytics.endScreenVisit();
                theScreen = "FAQ";
                RRAnalytics.startScreenVisit("FAQ", "Ielu7giz");
                binding.helpContainer.setVisibility(View.VISIBLE);
                binding.supportContainer.setVisibility(View.GONE);
            } else if (newSelectedButton == R.id.selector_support) {
                RRAnalytics.event(theScreen, "ClickedToggle", "Support",
                        "eecohB3o");
                RRAnalytics.endScreenVisit();

                // Devices whose default language is English go to the triage activity; other
                // languages get the inline support form in this screen.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    Intent i = new Intent(this, SupportTriageActivity.class);
                    startActivityForResult(i, 0);
                } else {
                    theScreen = "Support";
                    binding.supportContainer.setVisibility(View.VISIBLE);
                    binding.helpContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Renders each hit as a two-line row, the name above the answer sample.
     */
    private class Adapter extends ArrayAdapter<QuestionOuter> {
        private final Context context;
        private final ArrayList<QuestionOuter> entries;

        public Adapter(Context context, ArrayList<QuestionOuter> entries) {
            super(context, R.layout.questionnaires, entries);
            this.context = context;
            this.entries = entries;
        }

        /**
         * The row layout inflated here is the one used for display; the layout id passed to super
         * is not used by this override.
         */
        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            Question result = entries.get(position).question;
            View rowView = convertView;
            if (rowView == null) {
                // reuse views
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.primary_secondary_list_entry_vertical, parent, false);
            }
            TextView primary = rowView.findViewById(R.id.primaryTextLabel);
            TextView secondary = rowView.findViewById(R.id.secondaryTextLabel);

            primary.setText(result.name);
            secondary.setText(result.answerSample);

            return rowView;
        }
    }

    /**
     * Fixed analytics screen name for this activity.
     */
    @Override
    public String screenName() {
        return "Help";
    }
}
