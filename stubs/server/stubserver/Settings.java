// Stand-in for the app's backend (not part of the app): settings, onboarding configuration, CMS, UnitedHealthcare and documents.
package stubserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.net.URLConnection;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import stubserver.State.Account;
import stubserver.State.Patient;
import stubserver.State.Rec;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.obj;

class Settings {
    static final List<String> PREFS = Arrays.asList("push_notification_on_new_linked_patient_reminder",
            "push_notification_on_unread_message_reminder", "push_notification_on_logging_with_no_feeback",
            "push_notification_on_urgent_log_type_follow_up");
    static final List<String> APP_USE = Arrays.asList("asked_once", "asked_twice_or_more", "havent_asked", "wont_ask");
    static final List<String> FEEDBACK = Arrays.asList("excited", "willing", "pushed_back_as_no_data_plan",
            "doesnt_like_technology", "doesnt_think_it_will_help", "other");
    static final String CLIENT_KEYS = "methasoft_instance_id patient_first_name patient_last_name cms_unique_id last_take_date "
            + "intake_date phone patient_date_of_birth state_code_two_letter methasoft_patient_id app_use_status "
            + "client_feedback_option client_feedback_comment";
    static final int MAX_UPLOAD = 15728640;

    static void register(StubServer s) {
        s.on("is_currently_after_hours_and_delay_on", true,
                r -> obj("is_currently_after_hours_and_delay_on", r.st.afterHoursAndDelayOn(r.account)));
        s.on("save_after_hours_config", true, r -> {
            JsonNode c = r.body.path("after_hours_config");
            if (!c.isObject() || c.path("disturb_okay_times").size() != 7) {
                throw new Fail(400, "after_hours_config needs 7 disturb_okay_times");
            }
            r.account.afterHoursConfig = (ObjectNode) c;
            return null;
        });
        s.on("general_notification_preferences", true, Settings::notificationPreferences);
        s.on("save_general_notification_preferences", true, r -> {
            for (String k : PREFS) {
                if (!r.body.path(k).isBoolean()) {
                    throw new Fail(400, k + " must be true or false");
                }
            }
            PREFS.forEach(k -> r.account.generalPrefs.put(k, r.flag(k)));
            return null;
        });
        s.on("save_patient_notification_preferences", true, r -> {
            int pid = r.patient().id;
            ObjectNode prefs = r.account.patientPrefs.stream().filter(p -> p.path("patient_id").asInt() == pid)
                    .findFirst().orElse(null);
            if (prefs == null) {
                prefs = obj("patient_id", pid);
                r.account.patientPrefs.add(prefs);
            }
            prefs.putAll(booleans(r, "preferences"));
            return null;
        });
        s.on("record_daily_analytic", true, r -> {
            ObjectNode entry = obj("account_id", r.account.id, "attr", r.need("attr"),
                    "date", r.st.now(r.account).toLocalDate().toString());
            if (!r.st.analytics.contains(entry)) {
                r.st.analytics.add(entry);
            }
            return null;
        });
        s.on("record_analytic_events", true, r -> {
            if (!r.body.path("events").isArray()) {
                throw new Fail(400, "events must be a list");
            }
            for (JsonNode e : r.body.path("events")) {
                r.st.analyticEvents.add(obj("account_id", r.account.id, "event", e));
            }
            return null;
        });
        s.on("support", true, r -> {
            r.st.supportRequests.add(obj("account_id", r.account.id, "supplied_email", r.str("supplied_email"),
                    "supplied_phone", r.str("supplied_phone"), "message", r.need("message").trim()));
            return null;
        });
        s.on("client_welcome_message_templates", true, Settings::welcomeTemplates);
        s.on("cms/client_welcome_message_templates", true, Settings::welcomeTemplates);
        s.on("cms/unlinked_case_load", true, Settings::unlinkedCaseLoad);
        s.on("cms/save_unlinked_case_load_data", true, Settings::saveUnlinkedCaseLoadData);
        s.on("cms/recently_stopped_dosing", true, Settings::recentlyStoppedDosing);
        s.on("cms/recent_cravings_and_urges", true, r -> obj("recent_cravings_and_urges",
                recentReports(r, "cravings_and_urges_log", "reported_cravings_and_urges_times")));
        s.on("cms/recently_reported_using", true, r -> obj("recently_reported_using",
                recentReports(r, "used_substance_log", "reported_using_times")));
        s.on("cms/get_patient_missed_dosing_message", true, r -> {
            Patient p = r.patient();
            return obj("missed_dosing_message", p.missedDosingMessage == null ? null : obj("message", p.missedDosingMessage));
        });
        s.on("get_expectation_management_templates", true, Settings::expectationTemplates);
        s.on("save_expectation_management_template", true, Settings::saveExpectationTemplate);
        s.on("assign_expectation_management_template", true, Settings::assignExpectationTemplate);
        s.on("get_safety_plan", true, r -> r.patient().safetyPlan != null ? r.patient().safetyPlan : obj());
        s.on("recovery_path/rp_logging_config", true, r -> {
            Patient p = r.patient();
            return obj("logging_config", p.loggingConfig != null ? p.loggingConfig : r.st.defaultLoggingConfig);
        });
        s.on("recovery_path/save_rp_logging_config", true, r -> {
            r.patient().loggingConfig = booleans(r, "logging_config");
            return null;
        });
        s.on("log_question_configuration", true, r -> {
            Patient p = r.patient();
            return obj("configuration", p.logQuestionConfig != null ? p.logQuestionConfig : r.st.defaultLogQuestionConfig);
        });
        s.on("log_question_configuration_defaults", true, r -> obj("configurations", r.st.logQuestionDefaults));
        s.on("save_log_question_configuration", true, r -> {
            r.patient().logQuestionConfig = booleans(r, "config");
            if (r.flag("from_onboarding")) {
                r.patient().onboarded = true;
                Patients.resolve(r.account, "action_patient_onboarding", r.patient().id);
            }
            return null;
        });
        s.on("get_homework_assignments", true, Settings::homeworkAssignments);
        s.on("get_dbt_diary_card_data", true, r -> {
            Patient p = r.patient();
            ObjectNode d = p.dbtDiaryCard == null ? obj() : p.dbtDiaryCard;
            return obj("enabled", p.supportsDbtDiaryCard && d.path("enabled").asBoolean(),
                    "allow_thought_logs", d.path("allow_thought_logs").asBoolean(),
                    "allow_coping_skills", d.path("allow_coping_skills").asBoolean(),
                    "config", d.get("config"), "definitions", d.get("definitions"));
        });
        s.on("share_document", true, Settings::shareDocument);
        s.on("united_healthcare/should_enable_for_physician", true, r -> obj("enable", r.account.uhcEnabled));
        s.on("united_healthcare/save_member_id", true, Settings::saveMemberId);
        s.on("united_healthcare/save_follow_up_questions", true, r -> {
            Patient p = r.patient();
            p.uhc = p.uhc == null ? obj() : p.uhc;
            p.uhc.put("treatment_type", r.need("treatment_type"));
            p.uhc.put("payment_type", r.need("payment_type"));
            if (r.str("member_id") != null) {
                p.uhc.put("member_id", r.str("member_id"));
            }
            return obj("member_list_details", Patients.memberListDetails(r.st, r.account));
        });
    }

    /** The object at key, whose values must all be booleans. */
    static ObjectNode booleans(Req r, String key) {
        JsonNode c = r.body.path(key);
        if (!c.isObject()) {
            throw new Fail(400, key + " is required");
        }
        for (JsonNode v : c) {
            if (!v.isBoolean()) {
                throw new Fail(400, "Every value of " + key + " must be true or false");
            }
        }
        return (ObjectNode) c;
    }

    static JsonNode notificationPreferences(Req r) {
        ObjectNode general = obj();
        for (String k : PREFS) {
            general.put(k, r.account.generalPrefs.getOrDefault(k, true));
        }
        ArrayNode patients = State.M.createArrayNode();
        // every linked patient: the stored entry, else the default (on, as the general ones)
        for (int pid : r.account.links.keySet()) {
            patients.add(r.account.patientPrefs.stream().filter(p -> p.path("patient_id").asInt() == pid)
                    .findFirst().orElse(obj("patient_id", pid, "push_notification_on_new_log", true)));
        }
        return obj("general_preferences", general, "patient_preferences", patients);
    }

    static JsonNode welcomeTemplates(Req r) {
        ArrayNode out = State.M.createArrayNode();
        for (String t : r.st.welcomeTemplates) {
            out.add(t.replace("{{clinician_name}}", State.name(r.account)));
        }
        return obj("templates", out);
    }

    static ObjectNode pick(ObjectNode from, String keys) {
        ObjectNode o = obj();
        for (String k : keys.split(" ")) {
            o.put(k, from.get(k));
        }
        return o;
    }

    static JsonNode unlinkedCaseLoad(Req r) {
        ArrayNode out = State.M.createArrayNode();
        for (ObjectNode c : r.st.cmsClients) {
            if (!State.has(c, "patient_id")) {
                out.add(pick(c, CLIENT_KEYS));
            }
        }
        return obj("unlinked_case_load", out);
    }

    static ObjectNode client(Req r) {
        for (ObjectNode c : r.st.cmsClients) {
            if (c.path("methasoft_patient_id").asText().equals(r.need("methasoft_patient_id"))
                    && c.path("methasoft_instance_id").asText().equals(r.need("methasoft_instance_id"))) {
                return c;
            }
        }
        throw new Fail(400, "No such client");
    }

    static JsonNode saveUnlinkedCaseLoadData(Req r) {
        ObjectNode c = client(r);
        String use = r.str("app_use_status"), feedback = r.str("client_feedback_option");
        if (use != null && !APP_USE.contains(use) || feedback != null && !FEEDBACK.contains(feedback)) {
            throw new Fail(400, "Unknown app use status or feedback option");
        }
        if (use != null) {
            c.put("app_use_status", use);
        }
        if (feedback != null) {
            c.put("client_feedback_option", feedback);
        }
        c.put("client_feedback_comment", r.body.path("client_feedback_comment").asText().trim());
        c.put("last_feedback_time", r.st.nowString(r.account));
        return null;
    }

    /** A CmsRecentClientDataModel; patient_id only for a patient linked to the account (and so synced). */
    static ObjectNode recentModel(Req r, ObjectNode c, Patient p, String lastFeedback) {
        boolean linked = p != null && r.account.links.containsKey(p.id);
        ObjectNode o = obj("patient_first_name", p != null ? p.firstName : c.path("patient_first_name").asText(),
                "patient_last_name", p != null ? p.lastName : c.path("patient_last_name").asText(),
                "patient_id", linked ? p.id : null,
                "patient_phone", c != null ? c.path("phone").getTextValue() : p.phone,
                "is_linked", linked, "last_feedback_time", lastFeedback);
        for (String k : new String[]{"intake_date", "last_take_date", "methasoft_patient_id", "methasoft_instance_id"}) {
            o.put(k, c == null ? null : c.get(k));
        }
        return o;
    }

    static int days(Req r, int min) {
        return Math.max(min, r.num("recent_days"));
    }

    static JsonNode recentlyStoppedDosing(Req r) {
        LocalDate cutoff = r.st.now(r.account).toLocalDate().minusDays(days(r, 2));
        ArrayNode out = State.M.createArrayNode();
        for (ObjectNode c : r.st.cmsClients) {
            String last = c.path("last_take_date").asText();
            if (!last.isEmpty() && !LocalDate.parse(last.substring(0, 10)).isAfter(cutoff)) {
                Patient p = State.has(c, "patient_id") ? r.st.patient(c.get("patient_id").asInt()) : null;
                out.add(recentModel(r, c, p, c.path("last_feedback_time").getTextValue()));
            }
        }
        return obj("recently_stopped_dosing", out);
    }

    /** Linked patients with a log of this type in the last recent_days days, their times under timesKey. */
    static ArrayNode recentReports(Req r, String type, String timesKey) {
        String cutoff = r.st.now(r.account).toLocalDate().minusDays(days(r, 1)).toString();
        ArrayNode out = State.M.createArrayNode();
        for (int pid : r.account.links.keySet()) {
            ArrayNode times = State.M.createArrayNode();
            for (Rec rec : r.st.records) {
                if (rec.ownerId == pid && rec.type.equals(type) && !rec.deleted && rec.localtime.compareTo(cutoff) >= 0) {
                    times.add(rec.localtime);
                }
            }
            if (times.size() > 0) {
                ObjectNode client = null;
                for (ObjectNode c : r.st.cmsClients) {
                    client = c.path("patient_id").asInt() == pid ? c : client;
                }
                ObjectNode m = recentModel(r, client, r.st.patient(pid),
                        client == null ? null : client.path("last_feedback_time").getTextValue());
                m.put(timesKey, times);
                out.add(m);
            }
        }
        return out;
    }

    /** Adds a template of the account's own, or changes one it owns (ref); replies with the templates. */
    static JsonNode saveExpectationTemplate(Req r) {
        String text = r.need("text").trim();
        if (r.str("ref") == null) {
            r.st.expectationTemplates.add(obj("ref", r.st.newId(), "text", text, "owner_id", r.account.id,
                    "assigned_to_patient_ids", State.M.createArrayNode()));
        } else {
            ObjectNode mine = null;
            for (ObjectNode t : r.st.expectationTemplates) {
                mine = t.path("ref").asInt() == r.num("ref") && t.path("owner_id").asInt() == r.account.id ? t : mine;
            }
            if (mine == null) {
                throw new Fail(400, "No template of yours with ref " + r.num("ref"));
            }
            mine.put("text", text);
        }
        return expectationTemplates(r);
    }

    /** Assigns a template the account sees (ref) to a linked patient, or takes it off (assigned false). */
    static JsonNode assignExpectationTemplate(Req r) {
        int pid = r.patient().id;
        for (ObjectNode t : r.st.expectationTemplates) {
            int owner = t.path("owner_id").asInt();
            if (t.path("ref").asInt() == r.num("ref") && (owner == 0 || owner == r.account.id)) {
                ArrayNode ids = (ArrayNode) t.get("assigned_to_patient_ids");
                for (int i = ids.size() - 1; i >= 0; i--) {
                    if (ids.get(i).asInt() == pid) {
                        ids.remove(i);
                    }
                }
                if (r.flag("assigned")) {
                    ids.add(pid);
                }
                return null;
            }
        }
        throw new Fail(400, "No template with ref " + r.num("ref"));
    }

    static JsonNode expectationTemplates(Req r) {
        ArrayNode out = State.M.createArrayNode();
        for (ObjectNode t : r.st.expectationTemplates) {
            int owner = t.path("owner_id").asInt();
            if (owner == 0 || owner == r.account.id) {
                ArrayNode assigned = State.M.createArrayNode();
                for (JsonNode id : t.path("assigned_to_patient_ids")) {
                    if (r.account.links.containsKey(id.asInt())) {
                        assigned.add(id.asInt());
                    }
                }
                out.add(obj("ref", t.get("ref"), "text", t.get("text"), "owned_by_physician", owner == r.account.id,
                        "assigned_to_patient_ids", assigned));
            }
        }
        return obj("templates", out);
    }

    static JsonNode homeworkAssignments(Req r) {
        Patient p = r.patient();
        ArrayNode out = State.M.createArrayNode();
        for (ObjectNode h : r.st.homeworkTypes) {
            out.add(obj("type", h.get("type"),
                    "sub_title", h.path("sub_title").asText().replace("{{patient_name}}", p.firstName)));
        }
        return obj("screen_data", obj("assignable_homeworks", out));
    }

    static JsonNode saveMemberId(Req r) {
        Patient p = r.patient();
        p.uhc = obj("first_name", r.str("first_name"), "last_name", r.str("last_name"),
                "member_id", r.str("member_id"), "date_of_birth", r.str("date_of_birth"));
        Patients.resolve(r.account, "action_united_healthcare_member_ask", p.id);
        return obj("next_modal_action", r.flag("wants_next_modal_action") ? Patients.next(r, r.body) : null,
                "member_list_details", Patients.memberListDetails(r.st, r.account));
    }

    // Shared documents

    static JsonNode upload(Req r, byte[] file) {
        if (file == null) {
            throw new Fail(400, "The file (uploaded) is missing");
        }
        if (file.length > MAX_UPLOAD) {
            throw new Fail(400, "The file is larger than 15 MB");
        }
        State.Document d = new State.Document();
        d.id = r.st.newId();
        d.uploadPhysicianId = r.account.id;
        d.uploadFileName = r.str("file_name") != null ? r.str("file_name") : "upload";
        d.description = r.body.path("description").asText();
        String mime = URLConnection.guessContentTypeFromName(d.uploadFileName);
        d.mimeType = mime != null ? mime : "application/octet-stream";
        d.data = file;
        r.st.documents.add(d);
        return obj("shareable_document", obj("id", d.id, "upload_file_name", d.uploadFileName,
                "file_size_bytes", d.data.length));
    }

    static State.Document document(Req r) {
        int id = r.num("shareable_document_id");
        for (State.Document d : r.st.documents) {
            if (d.id == id) {
                return d;
            }
        }
        throw new Fail(400, "No document with id " + id);
    }

    static JsonNode shareDocument(Req r) {
        State.Document d = document(r);
        if (d.uploadPhysicianId != r.account.id) {
            throw new Fail(400, "Only your own uploads can be shared");
        }
        JsonNode ids = r.body.path("patient_ids");
        if (ids.size() == 0) {
            throw new Fail(400, "patient_ids is required");
        }
        for (JsonNode id : ids) {
            if (!r.account.links.containsKey(id.asInt())) {
                throw new Fail(400, "No linked patient with id " + id.asInt());
            }
        }
        for (JsonNode id : ids) {
            r.st.share(d, id.asInt(), r.account);
        }
        return null;
    }

    /** The document's bytes, for its uploader or a clinician of a patient it is shared with. */
    static State.Document download(Req r) {
        State.Document d = document(r);
        boolean allowed = d.uploadPhysicianId == r.account.id;
        for (Iterator<Rec> it = r.st.records.iterator(); it.hasNext() && !allowed; ) {
            Rec rec = it.next();
            allowed = rec.type.equals("shared_document") && !rec.deleted
                    && rec.attributes.path("shareable_document_id").asInt() == d.id && r.account.links.containsKey(rec.ownerId);
        }
        if (!allowed) {
            throw new Fail(403, "This document is not shared with you");
        }
        return d;
    }
}
