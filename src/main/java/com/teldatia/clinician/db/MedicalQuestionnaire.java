/*
 * Wraps one completed questionnaire record. It reads the type string, a plain score, an optional
 * complex_scores map and a question/answer list from BaseModel storage, and renders them for the
 * log. The type string is mapped to a QuestionnaireType, and that type decides scoreString,
 * hasTimeOfDay, the title, and which branch of the detail formatters runs. Complex scores are
 * converted from the stored map into UHCQuestionnairesComplexScores by a JSON round trip, repeated
 * on every call. formattedDetail and formattedDetailShort use the same branching, so a display
 * change normally has to be made in both.
 */
package com.teldatia.clinician.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.teldatia.clinician.R;
import com.teldatia.clinician.helpers.MultilineFormatHelper;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.jsonmapped.UHCQuestionnairesComplexScores;
import com.teldatia.clinician.screens.patient.questionnaires.QuestionnaireType;
import com.teldatia.clinician.util.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MedicalQuestionnaire extends BaseModel implements IsFormatted
{

    public MedicalQuestionnaire(DB db, String cryptoKey, int mRrid, int mOwnerId, Date mLocaltime) {
        super(db, cryptoKey, ModelType.MEDICAL_QUESTIONNAIRE, mRrid, mOwnerId);
        // Locale.US keeps the stored day string in ASCII digits whatever the device locale is.
        SimpleDateFormat dbdateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        this.mLocaltime = mLocaltime;
        mDate = dbdateformat.format(this.mLocaltime);
    }

    public MedicalQuestionnaire(DB db, String cryptoKey, int mRrid)  {
        super(db,cryptoKey, ModelType.MEDICAL_QUESTIONNAIRE, mRrid, true);
    }

    public MedicalQuestionnaire(Cursor cursor, DB db, String cryptoKey) {
        super(cursor, db, cryptoKey);
    }

    public static int latestListenedToMeditationId(int patientId, DB db) {
        // Delegates to BaseModel for the newest record id of MEDICAL_QUESTIONNAIRE type for the
        // patient.
        return BaseModel.latestIdByTypeForPatientId(db, patientId, ModelType.MEDICAL_QUESTIONNAIRE);
    }

    public QuestionnaireType questionnaireType() {
        String types = questionnaireTypeStr();
        return QuestionnaireType.fromStrType(types);
    }

    public Integer score() {
        // -1 marks a missing score; the score_x lines would show it as -1.
        return intValueForKey("score", -1);
    }

    public String scoreString() {
        // A recovery capital plan shows a check mark instead of a number; every other type shows
        // score().
        if (questionnaireType() == QuestionnaireType.RECOVERY_CAPITAL_PLAN) {
            return "✓";
        }
        return String.valueOf(score());
    }

    public static String scoreInterpretationDepsR(int score) {
        // The threshold is inclusive: 20 gives "No indication" and 21 gives the longer message.
        if (score <= 20) {
            return "No indication";
        }
        return "Indicates more disordered eating behavior and warrants in depth conversations/referrals.";
    }

    public String questionnaireTypeStr() {
        // A missing key gives "", and that empty string is what questionnaireType() then maps.
        return stringValueForKey("questionnaire_type","");
    }

    public String pardiArQSectionScore(String questionId) {
        if (!"pardi_ar_q".equals(questionnaireTypeStr())) {
            return "";
        }
        if (!hasComplexScores()) {
            return "";
        }
        if ("pardi_ar_q_2".equals(questionId)) {
            return "";
        }
        if ("pardi_ar_q_4".equals(questionId)) {
            return "";
        }
        if ("pardi_ar_q_6".equals(questionId)) {
            return "";
        }
        if ("pardi_ar_q_22".equals(questionId)) {
            return "";
        }
        if ("pardi_ar_q_24".equals(questionId)) {
            return "";
        }
        if ("pardi_ar_q_27".equals(questionId)) {
            return "";
        }
        return "";
    }

    public boolean showPardiArQSectionScoreBeforeQuestionId(String questionId) {
        // questionId must be non-null, because equals is called on it. Only pardi_ar_q records
        // that have complex_scores qualify.
        if (!"pardi_ar_q".equals(questionnaireTypeStr())) {
            return false;
        }
        if (!hasComplexScores()) {
            return false;
        }
        return (questionId.equals("pardi_ar_q_2") ||
                questionId.equals("pardi_ar_q_4") ||
                questionId.equals("pardi_ar_q_6") ||
                questionId.equals("pardi_ar_q_22") ||
                questionId.equals("pardi_ar_q_24") ||
                questionId.equals("pardi_ar_q_27") ||
                questionId.equals("pardi_ar_q_30"));
    }

    public boolean hasComplexScores() {
        // Checks only that the key exists; the value may still fail to convert.
        return hasKey("complex_scores");
    }

    public boolean hasUHCComplexScores() {
        // Stricter than hasComplexScores(): the stored map must also convert to
        // UHCQuestionnairesComplexScores, which costs a full JSON round trip.
        if (!hasKey("complex_scores")) {
            return false;
        }
        if (uhcComplexScores() == null) {
            return false;
        }
        return true;
    }

    public boolean hasTimeOfDay() {
        // The listed types return false; every type not listed here returns true.
        if (questionnaireType()==QuestionnaireType.UHC_BASELINE ||
            questionnaireType()==QuestionnaireType.DEPS_R ||
            questionnaireType()==QuestionnaireType.PARDI_AR_Q ||
            questionnaireType()==QuestionnaireType.LEC_5 ||
            questionnaireType()==QuestionnaireType.PCL_5 ||
            questionnaireType()==QuestionnaireType.DERS_SF ||
            questionnaireType()==QuestionnaireType.WHOQOL_BREF ||
            questionnaireType()==QuestionnaireType.WAI_SR ||
            questionnaireType()==QuestionnaireType.GAD7 ||
            questionnaireType()==QuestionnaireType.PHQ9 ||
            questionnaireType()==QuestionnaireType.OCI_R ||
            questionnaireType()==QuestionnaireType.DEPS_R ||
            questionnaireType()==QuestionnaireType.WAI_SR) {

            return false;
        }
        return true;
    }

    public UHCQuestionnairesComplexScores uhcComplexScores() {
        // Returns null whenever hashMapValueForKey finds no map for the key.
        HashMap<String,Object> tmp = hashMapValueForKey("complex_scores");
        if (tmp == null) {
            return null;
        }
        // Map to JSON to typed object; the result is not cached, so each call converts again.
        String s = new SAMapper<HashMap<String,Object>>().toJSON(tmp);
        return new SAMapper<UHCQuestionnairesComplexScores>().fromJSON(s, UHCQuestionnairesComplexScores.class);
    }

    public static class IdQuestionAnswer {
        public String id;
        public String question;
        /**
         * Holds a list because one question may carry several answers.
         */
        public ArrayList<String> answer;
    }

    public ArrayList<IdQuestionAnswer> questionsAndAnswers() {
        // Each stored element is converted to IdQuestionAnswer; an empty list is the fallback.
        return genArrayListForKey("question_and_answers", new ArrayList<IdQuestionAnswer>(), IdQuestionAnswer.class);
    }

    //
    // Formatted Interface functions
    //


    @Override
    public ArrayList<Integer> logEntryIconResources(Context context) {
        // Only the flag icon is possible here, so the list is empty for unflagged records.
        ArrayList<Integer> ret = new ArrayList<>();
        if (isFlagged(ContextUtil.getApp(context))) {
            ret.add(R.drawable.black_flag);
        }
        return ret;
    }

    @Override
    public CharSequence title(Context context) {
        QuestionnaireType qt = questionnaireType();
        // An unrecognised type falls back to the raw type string upper-cased, for example
        // "foo_bar" becomes "FOO_BAR".
        if (qt == null) {
            return questionnaireTypeStr().toUpperCase();
        }
        return qt.title(context);
    }

    @Override
    public CharSequence listTitle(Context context) {
        return title(context);
    }

    @Override
    public CharSequence formattedDetail(Context context) {
        MultilineFormatHelper mlfh = new MultilineFormatHelper();
        // The branch is chosen by questionnaire type; any type not matched falls through to the
        // plain score line at the end.
        if (questionnaireType() == QuestionnaireType.RECOVERY_CAPITAL_PLAN) {
            mlfh.addLine(context.getString(R.string.recovery_capital_plan_completed));
        } else if (questionnaireType() == QuestionnaireType.UHC_VARIABLE || questionnaireType()==QuestionnaireType.UHC_BASELINE) {
            // Each uhcComplexScores() call converts again; if definitions is null, no lines are
            // added.
            if (hasUHCComplexScores() && uhcComplexScores().definitions != null) {
                UHCQuestionnairesComplexScores uhcs = uhcComplexScores();
                for (UHCQuestionnairesComplexScores.Definition d : uhcs.definitions) {
                    if (TextUtils.isEmpty(d.name)) {
                        continue;
                    }
                    // The UHC branch prints only definitions typed "string" or "integer", and
                    // others are dropped. An "integer" value must really be an Integer for the
                    // cast.
                    if ("string".equals(d.type)) {
                        mlfh.addLine(String.format("%s: %s",d.name, uhcs.getScore(d.id)));
                    } else if ("integer".equals(d.type)) {
                        mlfh.addLine(String.format(Locale.US,"%s: %d",d.name,(Integer)uhcs.getScore(d.id)));
                    }
                }
            }
        } else if (questionnaireType() == QuestionnaireType.PARDI_AR_Q && hasUHCComplexScores()) {
            if (hasUHCComplexScores() && uhcComplexScores().definitions != null) {
                UHCQuestionnairesComplexScores uhcs = uhcComplexScores();
                // This branch adds a leading blank line before the score lines; the other branches
                // do not.
                mlfh.addBlankLine();
                for (UHCQuestionnairesComplexScores.Definition d : uhcs.definitions) {
                    if (TextUtils.isEmpty(d.name)) {
                        continue;
                    }
                    Object o = uhcs.getScore(d.id);
                    // Check order matters: a String value prints as text even if it is declared
                    // "integer". Declared integers come next, then Double and Float by runtime
                    // class with one decimal, for example 12.34 prints as "12.3".
                    if ("string".equals(d.type) || o.getClass()==String.class) {
                        mlfh.addLine(String.format("%s: %s",d.name, o));
                    } else if ("integer".equals(d.type)) {
                        mlfh.addLine(String.format(Locale.US,"%s: %d",d.name,(Integer)o));
                    } else if (o.getClass()==Double.class) {
                        mlfh.addLine(String.format(Locale.US,"%s: %.1f",d.name,(Double)o));
                    } else if (o.getClass()==Float.class) {
                        mlfh.addLine(String.format(Locale.US,"%s: %.1f",d.name,(Float)o));
                    }
                }
            }
        } else if (questionnaireType() == QuestionnaireType.DERS_SF || questionnaireType()==QuestionnaireType.WHOQOL_BREF ||
                questionnaireType() == QuestionnaireType.OCI_R) {
            // With no complex_scores key, a plain score line is shown. If the key exists but does
            // not convert, nothing is added.
            if (!hasComplexScores()) {
                mlfh.addLine(context.getString(R.string.score_x, score()));
            } else if (hasUHCComplexScores() && uhcComplexScores().definitions != null) {
                UHCQuestionnairesComplexScores uhcs = uhcComplexScores();
                for (UHCQuestionnairesComplexScores.Definition d : uhcs.definitions) {
                    if (TextUtils.isEmpty(d.name)) {
                        continue;
                    }
                    Object o = uhcs.getScore(d.id);
                    // Unlike the PARDI branch, Double and Float are tested before the declared
                    // "integer" type. A declared integer stored as a Double therefore prints with
                    // one decimal and never reaches the Integer cast.
                    if ("string".equals(d.type) || o.getClass()==String.class) {
                        mlfh.addLine(String.format("%s: %s", d.name, o));
                    } else if (o.getClass()==Double.class) {
                        mlfh.addLine(String.format(Locale.US,"%s: %.1f",d.name,(Double)o));
                    } else if (o.getClass()==Float.class) {
                        mlfh.addLine(String.format(Locale.US,"%s: %.1f",d.name,(Float)o));
                    } else if ("integer".equals(d.type)) {
                        mlfh.addLine(String.format(Locale.US, "%s: %d", d.name, (Integer) o));
                    }
                }
            }
        } else {
            // Covers every remaining type, including unrecognised ones: a single score line, which
            // reads -1 when no score is stored.
            mlfh.addLine(context.getString(R.string.score_x, score()));
        }
        return mlfh.build();
    }

    @Override
    public CharSequence formattedDetailShort(Context context) {
        MultilineFormatHelper mlfh = new MultilineFormatHelper();
        // Same branching and output as formattedDetail.
        if (questionnaireType() == QuestionnaireType.RECOVERY_CAPITAL_PLAN) {
            mlfh.addLine(context.getString(R.string.recovery_capital_plan_completed));
        } else if (questionnaireType() == QuestionnaireType.UHC_VARIABLE || questionnaireType()==QuestionnaireType.UHC_BASELINE) {
            if (hasUHCComplexScores() && uhcComplexScores().definitions != null) {
                UHCQuestionnairesComplexScores uhcs = uhcComplexScores();
                for (UHCQuestionnairesComplexScores.Definition d : uhcs.definitions) {
                    if (TextUtils.isEmpty(d.name)) {
                        continue;
                    }
                    if ("string".equals(d.type)) {
                        mlfh.addLine(String.format("%s: %s",d.name, uhcs.getScore(d.id)));
                    } else if ("integer".equals(d.type)) {
                        mlfh.addLine(String.format(Locale.US,"%s: %d",d.name,(Integer)uhcs.getScore(d.id)));
                    }
                }
            }
        } else if (questionnaireType() == QuestionnaireType.PARDI_AR_Q && hasUHCComplexScores()) {
            // The outer condition already requires hasUHCComplexScores(), so this check also
            // guards against null definitions.
            if (hasUHCComplexScores() && uhcComplexScores().definitions != null) {
                UHCQuestionnairesComplexScores uhcs = uhcComplexScores();
                mlfh.addBlankLine();
                for (UHCQuestionnairesComplexScores.Definition d : uhcs.definitions) {
                    if (TextUtils.isEmpty(d.name)) {
                        continue;
                    }
                    Object o = uhcs.getScore(d.id);
                    if ("string".equals(d.type) || o.getClass()==String.class) {
                        mlfh.addLine(String.format("%s: %s",d.name, o));
                    } else if ("integer".equals(d.type)) {
                        mlfh.addLine(String.format(Locale.US,"%s: %d",d.name,(Integer)o));
                    } else if (o.getClass()==Double.class) {
                        mlfh.addLine(String.format(Locale.US,"%s: %.1f",d.name,(Double)o));
                    } else if (o.getClass()==Float.class) {
                        mlfh.addLine(String.format(Locale.US,"%s: %.1f",d.name,(Float)o));
                    }
                }
            }
        } else if (questionnaireType() == QuestionnaireType.DERS_SF || questionnaireType()==QuestionnaireType.WHOQOL_BREF ||
                questionnaireType() == QuestionnaireType.OCI_R) {
            if (!hasComplexScores()) {
                mlfh.addLine(context.getString(R.string.score_x, score()));
            } else if (hasUHCComplexScores() && uhcComplexScores().definitions != null) {
                UHCQuestionnairesComplexScores uhcs = uhcComplexScores();
                // Loops over the definitions of a second conversion while reading values from
                // uhcs; both come from the same stored map.
                for (UHCQuestionnairesComplexScores.Definition d : uhcComplexScores().definitions) {
                    if (TextUtils.isEmpty(d.name)) {
                        continue;
                    }
                    Object o = uhcs.getScore(d.id);
                    if ("string".equals(d.type) || o.getClass()==String.class) {
                        mlfh.addLine(String.format("%s: %s", d.name, o));
                    } else if (o.getClass()==Double.class) {
                        mlfh.addLine(String.format(Locale.US,"%s: %.1f",d.name,(Double)o));
                    } else if (o.getClass()==Float.class) {
                        mlfh.addLine(String.format(Locale.US,"%s: %.1f",d.name,(Float)o));
                    } else if ("integer".equals(d.type)) {
                        // Reached only when the value is neither a String, Double nor Float, so it
                        // must be an Integer for the cast to succeed.
                        mlfh.addLine(String.format(Locale.US, "%s: %d", d.name, (Integer) o));
                    }
                }
            }
        } else {
            mlfh.addLine(context.getString(R.string.score_x, score()));
        }
        return mlfh.build();
    }

    @Override
    public String getAssociatedText(Context context) {
        // Returns null only if title() returns null; otherwise returns the title as plain text
        // without spans.
        CharSequence s = title(context);
        if (s == null) {
            return null;
        }
        return s.toString();
    }
}
