/*
 * Template for log viewers. onCreate loads the log, then asks the subclass for its title, header
 * and sections through the abstract methods. reloadSections is the single rebuild path, used at
 * start and again after a comment is sent: it clears the shared entry list and the container, lets
 * the subclass add its entries, appends one entry per comment, then inflates, finds views for and
 * binds each entry in order. The result intent is set early, so even a plain back press returns
 * the identifier; a successful send sets it again with addedComment.
 */
package com.teldatia.clinician.screens.viewlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.clinician.R;
import com.teldatia.clinician.databinding.ActivityBaseModelViewBinding;
import com.teldatia.clinician.db.BaseModel;
import com.teldatia.clinician.db.BaseModelIdentifier;
import com.teldatia.clinician.db.Comment;
import com.teldatia.clinician.jsonmapped.AddCommentResponse;
import com.teldatia.clinician.messages.CommentSender;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.screens.RRNoDrawActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows one log (extra "baseModelIdentifier"): a title, a date header, the sections the log type
 * adds, then the comments on the log. Opening a log marks it viewed. Types that support it can be
 * flagged. A comment can be added to the log. The result names the log ("baseModelIdentifier"),
 * so the caller can read it again, and says when a comment was added ("addedComment").
 */
public abstract class BaseModelViewActivity<T extends BaseModel> extends RRNoDrawActivity {

    /**
     * Null after loadData when the log is not stored. onCreate finishes in that case, so every
     * later method may assume it is set.
     */
    protected T baseModel;
    protected BaseModelIdentifier baseModelIdentifier;
    protected ActivityBaseModelViewBinding binding;
    /**
     * Filled through addEntry during reloadSections and cleared at its start, so entries never
     * pile up across rebuilds.
     */
    private final ArrayList<Entry> mEntries = new ArrayList<>();

    protected abstract String getActivityTitle();

    protected abstract String getHeaderText();

    /**
     * Called from reloadSections before the comments are appended, so a subclass's entries always
     * come first; subclasses add them here with addEntry.
     */
    protected abstract void addModelSections();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBaseModelViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must run before anything below reads baseModel.
        loadData();
        // Returns before the title, flag button and result are set up, so nothing touches the
        // missing log; the caller gets RESULT_CANCELED.
        if (baseModel == null) {
            finish();
            return;
        }
        setupClinicianNoDrawerActivity(getActivityTitle());
        binding.headerText.setText(getHeaderText());
        // Marks the log viewed only for types that highlight unviewed logs, and only the first
        // time, so an already viewed log is not saved again.
        if (baseModel.shouldHighlightNonViewed() && !baseModel.hasBeenViewed(app)) {
            baseModel.setValue("has_been_viewed", true);
            baseModel.saveToDB();
        }
        if (supportsFlag()) {
            binding.flagButton.setVisibility(View.VISIBLE);
            // The toggle goes through app, then reloadNavBar reads the flag again so the button
            // label switches.
            binding.flagButton.setOnClickListener(v -> {
                app.toggleFlag(baseModel);
                reloadNavBar();
            });
        }
        binding.addCommentButton.setOnClickListener(v -> infoCommentThenAuthorComment());
        // Set before any comment is added, so leaving the screen always returns the identifier and
        // the caller can read the log again.
        setResult(Activity.RESULT_OK, new Intent().putExtra("baseModelIdentifier", baseModelIdentifier));
        reloadNavBar();
        reloadSections();
    }

    /**
     * Reads the log named by the intent into baseModel; null when it is not stored.
     */
    protected void loadData() {
        baseModelIdentifier = getIntent().getParcelableExtra("baseModelIdentifier");
        baseModel = baseModelIdentifier == null ? null : BaseModel.loadById(baseModelIdentifier, app.db(), app.cryptoKey());
    }

    @Override
    protected void reloadNavBar() {
        // The label names the action the next tap will take: Unflag when the log is already
        // flagged, Flag otherwise.
        binding.flagButton.setText(baseModel.isFlagged(app) ? R.string.unflag : R.string.flag);
    }

    /**
     * The patient bar shows the log's patient.
     */
    @Override
    protected void setupPatientToolbar() {
        setupPatientToolbar(this, getWindow().getDecorView(), app.getPatientWithId(baseModel.ownerId()));
    }

    /**
     * Asks for the comment in a plain text dialog; an empty text sends nothing.
     */
    @Override
    protected void authorComment() {
        final EditText text = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_comment)
                .setView(text)
                .setPositiveButton(R.string.send, (dialog, which) -> {
                    String comment = text.getText().toString().trim();
                    // The text is trimmed first, so whitespace-only input also sends nothing.
                    if (!comment.isEmpty()) {
                        sendComment(comment);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Sends the comment on this log, then stores the comment the server returns and shows it.
     */
    private void sendComment(final String text) {
        // Stays visible until one of the two callbacks hides it.
        binding.throbberLayout.throbber.setVisibility(View.VISIBLE);
        CommentSender.CommentBuilder builder = new CommentSender.CommentBuilder(this)
                .setText(text)
                .setAssociated(baseModel)
                .setTime();
        new CommentSender(this).doSendComment(builder, new SAHTTPDelegate<AddCommentResponse>() {
            @Override
            public void requestSuccess(AddCommentResponse response, int requestId) {
                binding.throbberLayout.throbber.setVisibility(View.GONE);
                // The returned comment is stored before reloadSections runs, and that rebuild
                // links the log's comments again.
                Comment.createFromResponseData(response.comment, app.db(), app.cryptoKey());
                // Replaces the earlier result, keeping the identifier and adding addedComment so
                // the caller knows a comment was posted.
                setResult(Activity.RESULT_OK, new Intent().putExtra("baseModelIdentifier", baseModelIdentifier)
                        .putExtra("addedComment", true));
                reloadSections();
            }

            @Override
            public void requestFailed(FailureType failureType, String shortMsg, int requestId, HashMap<String, Object> responseJSON) {
                binding.throbberLayout.throbber.setVisibility(View.GONE);
                // The retry calls sendComment with the same text, so it repeats the whole send,
                // throbber included.
                genericNetworkFailureWithRetry(failureType, () -> sendComment(text));
            }
        }, 0);
    }

    /**
     * Off by default; a subclass returning true makes the flag button visible in onCreate.
     */
    protected boolean supportsFlag() {
        return false;
    }

    protected T getBaseModel() {
        return baseModel;
    }

    protected String getDateStr() {
        return getDateStr(this, baseModel);
    }

    /**
     * The log's day, e.g. "Tuesday, March 3, 2026".
     */
    public static String getDateStr(Context context, BaseModel bm) {
        // Uses the log's date, falling back to its local time; when both are null the result is an
        // empty string.
        Date date = bm.date() != null ? bm.date() : bm.localtime();
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.FULL).format(date);
    }

    public static DateFormat getTimeFormatter() {
        // Short time in the default locale, for example 9:05 PM in US English.
        return DateFormat.getTimeInstance(DateFormat.SHORT);
    }

    protected void addEntry(Entry entry) {
        mEntries.add(entry);
    }

    /**
     * Builds the sections again from the log, then the log's comments.
     */
    protected void reloadSections() {
        // Both the list and the views are cleared first, so a rebuild after a comment does not
        // duplicate rows.
        mEntries.clear();
        binding.entries.removeAllViews();
        addModelSections();
        baseModel.linkComments();
        for (Comment comment : baseModel.comments()) {
            addEntry(new CommentEntry(this, comment, app));
        }
        LayoutInflater inflater = getLayoutInflater();
        for (Entry entry : mEntries) {
            // Inflated against the container for its layout params but not attached; addView
            // attaches it. findViews must run before bind, because bind fills the views that
            // findViews looked up.
            View view = inflater.inflate(entry.getLayout(), binding.entries, false);
            binding.entries.addView(view);
            entry.findViews(view);
            entry.bind();
        }
    }
}
