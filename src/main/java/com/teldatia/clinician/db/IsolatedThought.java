/*
 * Wraps one stored patient thought record. Values are read and written through BaseModel key
 * lookups: the thought text, the clinician's private notes, and an "affected by" list that is
 * turned into Activity objects. The IsFormatted methods build log-entry icons, titles and short
 * previews from these values. There are three ways to get a record: create a new one from a
 * patient id and local time, which also derives a day string; load one by record id; or build one
 * from a cursor row. Viewed status combines an application-wide high-water mark for the owner with
 * a flag stored on the record.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.activity.Activity;
import com.teldatia.clinician.activity.IconHelper;
import com.teldatia.clinician.helpers.MultilineFormatHelper;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.screens.viewlog.RichTextEntry;
import com.teldatia.clinician.util.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.codehaus.jackson.type.TypeReference;

public class IsolatedThought extends BaseModel implements IsFormatted
{

    public IsolatedThought(DB db, String cryptoKey, int rrid)  {
        super(db, cryptoKey, ModelType.ISOLATED_THOUGHTS, rrid, true);
    }

    public IsolatedThought(DB db, String cryptoKey, int rrid, int patientId, Date localTime) {
        super(db, cryptoKey, ModelType.ISOLATED_THOUGHTS, rrid, patientId);
        mLocaltime = localTime;
        // Locale.US keeps the stored day string in ASCII digits whatever the device locale is.
        SimpleDateFormat dbdateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mDate = dbdateformat.format(mLocaltime);
    }

    public IsolatedThought(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    @Override
    public boolean shouldHighlightNonViewed() {
        return true;
    }

    @Override
    public String thoughts() {
        Object ret = valueForKey("thoughts");
        // Only an actual String counts, so a missing key or a value of another JSON type gives ""
        // instead of a ClassCastException.
        if (ret==null || ret.getClass() != String.class) {
            return "";
        }
        return (String)ret;
    }

    public boolean hasClinicianPrivateNotes() {
        // Returns true for any String value, including an empty one, even though
        // clinicianPrivateNotes() would then return "" as well.
        Object ret = valueForKey("clinician_private_notes");
        if (ret==null || ret.getClass() != String.class) {
            return false;
        }
        return true;
    }

    public String clinicianPrivateNotes() {
        Object ret = valueForKey("clinician_private_notes");
        if (ret==null || ret.getClass() != String.class) {
            return "";
        }
        return (String)ret;
    }

    public static boolean hasIsolatedThoughtWithId(int rrid, DB db)  {
        return BaseModel.hasRecordWithTypeAndId(ModelType.ISOLATED_THOUGHTS, rrid, db);
    }

    // Returns 0 when the patient has no thoughts stored.
    public static int latestIsolatedThoughtIdForPatientId(int patientId, DB db) {
        // The query text is built only from two ints, and Locale.US keeps their digits ASCII; DESC
        // with LIMIT 1 returns the highest id.
        String query = String.format(Locale.US,
                "SELECT id FROM rr_data where data_type = %d AND owner_id = %d ORDER BY id DESC LIMIT 1",
                ModelType.ISOLATED_THOUGHTS.intValue(), patientId);
        Cursor c = db.getReadableDatabase().rawQuery(query, null);
        int ret = 0;
        if (c.moveToNext()) {
            ret = c.getInt(0);
        }
        c.close();
        return ret;
    }

    public static IsolatedThought newIsolatedThoughtWithId(int rrid, DB db, Application app) {
        return (IsolatedThought) new IsolatedThought(db, app.cryptoKey(), rrid);
    }

    @Override
    protected IsolatedThought newFromDB(DB db, Application app) {
        // Reloads this record from storage by its own id, which gives a fresh instance.
        return IsolatedThought.newIsolatedThoughtWithId(rrId(), db, app);
    }

    public ArrayList<Activity> affectedBy() {
        // Round trip: the stored list of generic maps is written back to JSON and then read as
        // Activity objects. A failed parse (null) becomes an empty list, and every call repeats
        // this work.
        ArrayList<Object> l = objectArrayListForKey("affected_by", new ArrayList<Object>());
        if (l == null || l.isEmpty()) {
            return new ArrayList<Activity>();
        }
        String s = new SAMapper<ArrayList<Object>>().toJSON(l);
        ArrayList<Activity> ret = new SAMapper<ArrayList<Activity>>().fromJSON(s, new TypeReference<ArrayList<Activity>>() {});
        if (ret == null) {
            return new ArrayList<Activity>();
        }
        return ret;
    }

    public boolean hasAnsweredAffectedBy() {
        return !affectedBy().isEmpty();
    }

    public boolean hasBeenViewed(Application app) {
        // Any id at or below the owner's high-water mark counts as viewed without checking the
        // record. For example, with a mark of 40, record 38 is viewed; record 41 falls back to its
        // has_been_viewed flag, which defaults to false.
        int vthid =  app.viewedThoughtHighWaterMarkForPatientId(mOwnerId);
        if (mRrid <= vthid) {
            return true;
        }
        return booleanValueForKey("has_been_viewed", false);
    }


    //
    //Formatted Interface functions
    //

    @Override
    public ArrayList<Integer> logEntryIconResources(Context context) {
        // Icons appear in a fixed order: flag, then notes, then the thoughts icon, which is always
        // added. The list holds one to three entries.
        ArrayList<Integer> ret = new ArrayList<>();
        if (isFlagged(ContextUtil.getApp(context))) {
            ret.add(R.drawable.black_flag);
        }
        if (hasClinicianPrivateNotes()) {
            ret.add(R.drawable.log_notes_icon);
        }
        ret.add(R.drawable.log_thoughts_icon);
        return ret;
    }

    @Override
    public CharSequence title(Context context) {
        return context.getString(R.string.thoughts);
    }

    @Override
    public CharSequence listTitle(Context context) {
        return title(context);
    }

    @Override
    public CharSequence formattedDetail(Context context) {
        return thoughts();
    }

    @Override
    public CharSequence formattedDetailShort(Context context) {
        MultilineFormatHelper mlfh = new MultilineFormatHelper();

        // The height is computed once and used to scale every activity icon to fit a rich-text
        // line.
        float icon_height = RichTextEntry.maxFormattedHeight(context, 20);
        mlfh.addLine(thoughts());

        if (hasAnsweredAffectedBy()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Only the first five activities get an icon. affectedBy() is re-parsed on every loop
            // test and every get, and an icon that resolves to null is skipped, so fewer than five
            // can appear.
            for (int i = 0; i < affectedBy().size() && i < 5; i++) {
                Activity activity = affectedBy().get(i);
                Drawable d = IconHelper.getScaledDrawable(context, activity.mIconImageName, icon_height);
                if (d != null) {
                    ssb = mlfh.addImageToSpannableString(d, ssb);
                }
            }
            SpannableString ss = SpannableString.valueOf(ssb);
            // The icon row becomes a second line under the thought text.
            mlfh.addSpannableStringLine(ss);
        }
        return mlfh.build();
    }

    //
    //Field modifiers
    //

    public void setClinicianPrivateNotes(String notes) {
        // Each call persists at once, so there is no separate save step to batch.
        setValue("clinician_private_notes", notes);
        saveToDB();
    }

}
