/*
 * Builds its title and detail through BaseModelHelper and heads the page with the day and the
 * short local time. It adds a single rich-text section and turns flagging on.
 */
package com.teldatia.clinician.screens.viewlog;

import com.teldatia.clinician.db.BaseModel;
import com.teldatia.clinician.helpers.BaseModelHelper;

/**
 * Shows a log of a type with no viewer of its own (thoughts, meals, shared documents, ...): its
 * title, date and time, and its detail.
 */
public class FormattedLogView extends BaseModelViewActivity<BaseModel> {

    @Override
    protected String getActivityTitle() {
        return BaseModelHelper.title(this, getBaseModel()).toString();
    }

    @Override
    protected String getHeaderText() {
        // The header is the full date, then a dash, then the short time of the log's local time.
        return String.format("%s - %s", getDateStr(), getTimeFormatter().format(getBaseModel().localtime()));
    }

    @Override
    protected void addModelSections() {
        addEntry(new RichTextEntry(BaseModelHelper.detail(this, getBaseModel(), true)));
    }

    @Override
    protected boolean supportsFlag() {
        return true;
    }
}
