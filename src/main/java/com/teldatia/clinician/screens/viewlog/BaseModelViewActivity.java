package com.teldatia.clinician.screens.viewlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.teldatia.clinician.R;
import com.teldatia.clinician.databinding.ActivityBaseModelViewBinding;
import com.teldatia.clinician.db.BaseModel;
import com.teldatia.clinician.db.BaseModelIdentifier;
import com.teldatia.clinician.db.Comment;
import com.teldatia.clinician.screens.RRNoDrawActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one log (extra "baseModelIdentifier"): a title, a date header, the sections the log type
 * adds, then the comments on the log. Opening a log marks it viewed. Types that support it can be
 * flagged. The result names the log ("baseModelIdentifier"), so the caller can read it again.
 */
public abstract class BaseModelViewActivity<T extends BaseModel> extends RRNoDrawActivity {

    protected T baseModel;
    protected BaseModelIdentifier baseModelIdentifier;
    protected ActivityBaseModelViewBinding binding;
    private final ArrayList<Entry> mEntries = new ArrayList<>();

    protected abstract String getActivityTitle();

    protected abstract String getHeaderText();

    protected abstract void addModelSections();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBaseModelViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadData();
        if (baseModel == null) {
            finish();
            return;
        }
        setupClinicianNoDrawerActivity(getActivityTitle());
        binding.headerText.setText(getHeaderText());
        if (baseModel.shouldHighlightNonViewed() && !baseModel.hasBeenViewed(app)) {
            baseModel.setValue("has_been_viewed", true);
            baseModel.saveToDB();
        }
        if (supportsFlag()) {
            binding.flagButton.setVisibility(View.VISIBLE);
            binding.flagButton.setOnClickListener(v -> {
                app.toggleFlag(baseModel);
                reloadNavBar();
            });
        }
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
        binding.flagButton.setText(baseModel.isFlagged(app) ? R.string.unflag : R.string.flag);
    }

    /**
     * The patient bar shows the log's patient.
     */
    @Override
    protected void setupPatientToolbar() {
        setupPatientToolbar(this, getWindow().getDecorView(), app.getPatientWithId(baseModel.ownerId()));
    }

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
        Date date = bm.date() != null ? bm.date() : bm.localtime();
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.FULL).format(date);
    }

    public static DateFormat getTimeFormatter() {
        return DateFormat.getTimeInstance(DateFormat.SHORT);
    }

    protected void addEntry(Entry entry) {
        mEntries.add(entry);
    }

    /**
     * Builds the sections again from the log, then the log's comments.
     */
    protected void reloadSections() {
        mEntries.clear();
        binding.entries.removeAllViews();
        addModelSections();
        baseModel.linkComments();
        for (Comment comment : baseModel.comments()) {
            addEntry(new CommentEntry(this, comment, app));
        }
        LayoutInflater inflater = getLayoutInflater();
        for (Entry entry : mEntries) {
            View view = inflater.inflate(entry.getLayout(), binding.entries, false);
            binding.entries.addView(view);
            entry.findViews(view);
            entry.bind();
        }
    }
}
