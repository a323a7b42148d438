// Stand-in for the app's backend (not part of the app): sync, messages, comments, unread counts, links and modal actions.
package stubserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.State.Account;
import stubserver.State.Patient;
import stubserver.State.Rec;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.obj;

class Patients {
    static final String NAMES = "patient_first_name patient_last_name patient_full_name patient_id patient_bar_color_hex patient_email";
    static final String INVITE = "patient_id patient_first_name patient_last_name patient_full_name patient_email";

    /** NextModalActionResponse keys in the app's order: the supports_* flag they need ("" none) and the patient keys of their payload. */
    static final String[][] KINDS = {
            {"action_united_healthcare_member_ask", "", ""},
            {"action_hmsa_patient_ask", "check_for_hmsa_coverage", "patient_id"},
            {"cms_confirm_medical_record_ask", "", ""},
            {"action_edrs_patient_ask", "", "patient_id"},
            {"action_patient_onboarding", "", "patient_id is_locked"},
            {"action_invite_from_patient", "", INVITE},
            {"action_invite_physician_to_physician", "", INVITE},
            {"action_private_group_invite_data", "supports_private_group_invites", ""},
            {"action_collect_admission_date", "supports_admission_date_collection", NAMES + " seconds_since_link"},
            {"action_cms_ask_post_discharge_unlink", "supports_cms_ask_post_discharge_unlink", NAMES + " patient_date_of_birth"},
            {"action_select_spero_track", "supports_select_spero_track", "patient_id patient_full_name patient_email patient_bar_color_hex"},
            {"action_collect_generic_medical_record_number", "supports_generic_medical_record_number_collection", NAMES + " seconds_since_link"},
            {"action_select_template_message_after_linking", "supports_select_template_message_after_linking", "patient_id"},
    };

    static void register(StubServer s) {
        s.on("sync", true, Patients::sync);
        s.on("unread_message_counts_by_patient", true, Patients::unreadCounts);
        s.on("patient_ids_with_unread_messages", true, Patients::patientIdsWithUnread);
        s.on("flag_unflag_log", true, Patients::flagUnflagLog);
        s.on("message_patient", true, r -> {
            Patient p = r.patient();
            directMessage(r, p, r.need("message_body").trim(), null);
            resolve(r.account, "action_select_template_message_after_linking", p.id);
            return null;
        });
        s.on("mark_direct_messages_read", true, r -> {
            for (Rec m : r.st.directMessages(r.account, r.patient().id)) {
                m.readBy.add(r.account.id);
            }
            return null;
        });
        s.on("message_multiple_patients", true, Patients::messageMultiplePatients);
        s.on("add_comment", true, Patients::addComment);
        s.on("image_affirmations", true, r -> {
            ArrayNode out = State.M.createArrayNode();
            for (ObjectNode ia : r.st.imageAffirmations) {
                ObjectNode at = obj();
                image(r.st, ia.path("id").asInt(), at);
                out.add(obj("id", ia.get("id"), "image_url", at.get("image_affirmation_url"),
                        "image_width", ia.get("image_width"), "image_height", ia.get("image_height")));
            }
            return obj("image_affirmations", out);
        });
        s.on("delete_comment", true, Patients::deleteComment);
        s.on("team_messages_meta_data", true, Patients::teamMessagesMetaData);
        s.on("set_can_patient_send_team_messages", true, r -> {
            Patient p = r.patient();
            p.canSendTeamMessages = r.flag("can_patient_send_team_messages");
            return null;
        });
        s.on("notify_patient_logs_reviewed", true, r -> {
            notifyReviewed(r, r.patient());
            return null;
        });
        s.on("notifiy_all_patient_logs_reviewed", true, r -> {
            for (int pid : r.account.links.keySet()) {
                notifyReviewed(r, r.st.patient(pid));
            }
            return null;
        });
        s.on("flag_as_onboarded", true, r -> {
            Patient p = r.patient();
            p.onboarded = true;
            resolve(r.account, "action_patient_onboarding", p.id);
            return null;
        });
        s.on("next_modal_action", true, r -> {
            r.account.lastModalFlags = State.copy(r.body);
            return next(r, r.body);
        });
        s.on("poppped_up_upgrade", true, r -> {
            r.st.upgradePrompts.add(obj("account_id", r.account.id, "patient_id", r.num("patient_id")));
            return null;
        });
        s.on("set_schoen_klinik_case_number", true, Patients::setCaseNumber);
        s.on("set_aok_igv_member_status", true, Patients::setIgvStatus);
        s.on("ask_hmsa_coverage_later", true, r -> coverage(r, "action_hmsa_patient_ask", false));
        s.on("set_hmsa_coverage", true, r -> {
            Patient p = r.patient();
            String id = r.body.path("hmsa_member_id").asText().trim();
            if (r.flag("has_coverage") && id.length() < 9) {
                throw new Fail(400, "The HMSA member id has at least 9 characters");
            }
            p.hmsaMemberId = r.flag("has_coverage") ? id : "";
            return coverage(r, "action_hmsa_patient_ask", true);
        });
        s.on("set_is_edrs_link", true, r -> {
            r.patient().edrs = r.flag("has_coverage");
            return coverage(r, "action_edrs_patient_ask", true);
        });
        s.on("set_admission_date", true, Patients::setAdmissionDate);
        s.on("ask_admission_date_later", true, r -> {
            snooze(r, "action_collect_admission_date", r.patient().id);
            return null;
        });
        s.on("set_generic_medical_record_number", true, Patients::setMedicalRecordNumber);
        s.on("set_spero_treatment_track", true, r -> {
            Patient p = r.patient();
            p.speroTrack = r.need("spero_track_id");
            resolve(r.account, "action_select_spero_track", p.id);
            return obj("next_modal_action", next(r, r.body));
        });
        s.on("delete_link", true, Patients::deleteLink);
        s.on("cms_dont_ask_about_unlinking_after_dishcarge_again", true, r -> {
            resolve(r.account, "action_cms_ask_post_discharge_unlink", r.patient().id);
            return null;
        });
        s.on("link_invites", true, r -> linkData(r.account));
        s.on("ack_accept_or_rejected_patient_invite", true, r -> {
            int ref = r.num("ref");
            if (!r.account.invitesAccepted.removeIf(i -> i.path("ref").asInt() == ref)
                    & !r.account.invitesRejected.removeIf(i -> i.path("ref").asInt() == ref)) {
                throw new Fail(400, "No invite notice with ref " + ref);
            }
            return null;
        });
        s.on("accept_or_reject_patient_invite", true, r -> answerInvite(r, "action_invite_from_patient"));
        s.on("accept_or_reject_physician_referral", true, r -> answerInvite(r, "action_invite_physician_to_physician"));
        // No field of PatientInviteAppSelectionConfig is read; it has nothing to carry.
        s.on("patient_invite_app_selection_config", true, r -> obj());
        s.on("patient_list_app_indicators", true, Patients::appIndicators);
    }

    static JsonNode sync(Req r) {
        long since = r.body.path("since").asLong();
        Account a = r.account;
        ArrayNode out = State.M.createArrayNode();
        for (Map.Entry<Integer, Long> link : a.links.entrySet()) {
            Patient p = r.st.patient(link.getKey());
            if (p.changed > since) {
                out.add(State.json(p, linkTime(link.getValue()), false));
            }
        }
        for (Map.Entry<Integer, Long> gone : a.unlinked.entrySet()) {
            if (gone.getValue() > since && !a.links.containsKey(gone.getKey())) {
                out.add(State.json(r.st.patient(gone.getKey()), r.st.nowString(a), true));
                for (Rec rec : r.st.records) {
                    if (rec.ownerId == gone.getKey() && (rec.physicianId == 0 || rec.physicianId == a.id)) {
                        ObjectNode j = State.json(rec);
                        j.put("deleted", true);
                        out.add(j);
                    }
                }
            }
        }
        for (Rec rec : r.st.records) {
            if (rec.changed > since && a.links.containsKey(rec.ownerId) && (rec.physicianId == 0 || rec.physicianId == a.id)) {
                out.add(forAccount(rec, a));
            }
        }
        return obj("sync_counter", r.st.counter, "records", out);
    }

    static String linkTime(long epochSeconds) {
        return java.time.LocalDateTime.ofEpochSecond(epochSeconds, 0, java.time.ZoneOffset.UTC).format(State.TIME);
    }

    static JsonNode unreadCounts(Req r) {
        Account a = r.account;
        ArrayNode out = State.M.createArrayNode();
        for (int pid : a.links.keySet()) {
            List<Rec> direct = r.st.directMessages(a, pid);
            List<Rec> team = r.st.teamMessages(pid);
            Rec lastDirect = direct.isEmpty() ? null : direct.get(direct.size() - 1);
            Rec lastTeam = team.isEmpty() ? null : team.get(team.size() - 1);
            Set<String> names = new LinkedHashSet<>();
            boolean directIn = false, teamIn = false;
            for (Rec m : team) {
                names.add(m.str("author_name"));
                teamIn |= m.attributes.path("author_physician_id").getIntValue() != a.id;
            }
            for (Rec m : direct) {
                directIn |= m.attributes.path("from_patient").getBooleanValue();
            }
            out.add(obj("patient_id", pid, "direct_message_unread_count", State.countUnread(a, direct),
                    "team_message_unread_count", State.countUnread(a, team),
                    "direct_message_latest_tstamp", lastDirect == null ? null : lastDirect.localtime,
                    "direct_message_latest_text", lastDirect == null ? null : lastDirect.str("text"),
                    "team_message_participants", names.isEmpty() ? null : String.join(", ", names),
                    "team_message_latest_tstamp", lastTeam == null ? null : lastTeam.localtime,
                    "team_message_latest_text", lastTeam == null ? null : lastTeam.str("text"),
                    "has_received_direct_message", directIn, "has_received_team_message", teamIn));
        }
        return obj("unread_counts", out);
    }

    static JsonNode patientIdsWithUnread(Req r) {
        Account a = r.account;
        ArrayNode team = State.M.createArrayNode(), caseNumbers = State.M.createArrayNode(),
                igv = State.M.createArrayNode();
        for (int pid : a.links.keySet()) {
            Patient p = r.st.patient(pid);
            int n = State.countUnread(a, r.st.teamMessages(pid));
            if (n > 0) {
                team.add(obj("patient_id", pid, "count", n));
            }
            if (p.needsCaseNumber && p.caseNumber == null) {
                caseNumbers.add(obj("patient_id", pid, "patient_name", p.fullName(), "message",
                        "Please enter the case number of " + p.fullName() + ".", "needs_patient_emr_id", p.emrNumber == null));
            }
            if (p.needsIgvStatus && !p.igvAnswered) {
                igv.add(obj("patient_id", pid, "patient_name", p.fullName()));
            }
        }
        return obj("enable_team_messaging_only", a.enableTeamMessagingOnly, "unread_team_message_counts", team,
                "needs_case_numbers", caseNumbers, "needs_igv_membership_status", igv);
    }

    static JsonNode flagUnflagLog(Req r) {
        Patient p = r.patient();
        int logId = r.num("log_id");
        String type = r.need("log_type");
        Rec log = r.st.record(type, logId);
        if (log == null || log.ownerId != p.id || log.deleted) {
            throw new Fail(400, "No " + type + " " + logId + " for this patient");
        }
        r.account.flaggedLogs.removeIf(f -> f.path("log_id").asInt() == logId && f.path("log_type").asText().equals(type));
        if (!r.flag("unflag")) {
            r.account.flaggedLogs.add(obj("patient_id", p.id, "log_id", logId, "log_type", type));
        }
        return null;
    }

    static ObjectNode imageAffirmation(State st, int id) {
        for (ObjectNode ia : st.imageAffirmations) {
            if (ia.path("id").asInt() == id) {
                return ia;
            }
        }
        throw new Fail(404, "No image affirmation " + id);
    }

    /** Adds the image affirmation keys of image_affirmation_id to a message's attributes. */
    static void image(Req r, ObjectNode at) {
        if (State.has(r.body, "image_affirmation_id")) {
            image(r.st, r.num("image_affirmation_id"), at);
        }
    }

    static void image(State st, int iaId, ObjectNode at) {
        ObjectNode ia = imageAffirmation(st, iaId);
        int id = ia.path("id").asInt();
        at.put("image_affirmation_id", id);
        at.put("image_affirmation_url", st.baseUrl + "/rr_clinician/image_affirmation/" + id + ".png");
        at.put("image_affirmation_width", ia.path("image_width").asInt());
        at.put("image_affirmation_height", ia.path("image_height").asInt());
    }

    static Rec directMessage(Req r, Patient p, String text, ObjectNode image) {
        String now = r.st.nowString(r.account);
        ObjectNode at = obj("text", text, "local_time", now, "from_patient", false, "author_name", State.name(r.account));
        if (image != null) {
            at.putAll(image);
        }
        for (Rec m : r.st.directMessages(r.account, p.id)) {
            m.readBy.add(r.account.id);
        }
        return r.st.newRecord("direct_message", p.id, r.account.id, now, at);
    }

    static Rec comment(Req r, Patient p, String text, ObjectNode extra) {
        String now = r.st.nowString(r.account);
        ObjectNode at = obj("text", text, "local_time", now, "from_patient", false, "author_name", State.name(r.account),
                "author_physician_id", r.account.id, "replaces_comment_id", 0);
        at.putAll(extra);
        // a team message reads the team chat; a comment on a log leaves it
        if (!at.has("associated_type")) {
            for (Rec m : r.st.teamMessages(p.id)) {
                m.readBy.add(r.account.id);
            }
        }
        Rec c = r.st.newRecord("comment", p.id, 0, now, at);
        c.readBy.add(r.account.id);
        return c;
    }

    static JsonNode messageMultiplePatients(Req r) {
        String type = r.need("message_type");
        String text = r.str("message_body");
        ObjectNode image = obj();
        image(r, image);
        if ((text == null || text.trim().isEmpty()) == (image.size() == 0)) {
            throw new Fail(400, "Send either a message or an image");
        }
        if (!type.equals("direct") && !type.equals("team_chat")) {
            throw new Fail(400, "Unknown message_type " + type);
        }
        List<Patient> to = new ArrayList<>();
        for (JsonNode id : r.body.path("patient_ids")) {
            if (!r.account.links.containsKey(id.asInt())) {
                throw new Fail(400, "No linked patient with id " + id.asInt());
            }
            to.add(r.st.patient(id.asInt()));
        }
        if (to.isEmpty()) {
            throw new Fail(400, "patient_ids is required");
        }
        for (Patient p : to) {
            if (type.equals("direct")) {
                directMessage(r, p, text == null ? "" : text.trim(), image);
            } else {
                comment(r, p, text == null ? "" : text.trim(), image);
            }
        }
        return null;
    }

    static JsonNode addComment(Req r) {
        Patient p = r.patient();
        ObjectNode extra = obj();
        image(r, extra);
        String text = r.body.path("text").asText().trim();
        if (text.isEmpty() && extra.size() == 0) {
            throw new Fail(400, "The comment is empty");
        }
        if (State.has(r.body, "associated_type")) {
            Rec log = r.st.record(r.need("associated_type"), r.num("associated_id"));
            if (log == null || log.ownerId != p.id) {
                throw new Fail(400, "No such log for this patient");
            }
            extra.put("associated_type", log.type);
            extra.put("associated_id", log.id);
        }
        if (r.body.path("replaces_comment_id").asInt() > 0) {
            Rec old = r.st.record("comment", r.num("replaces_comment_id"));
            if (old == null || old.deleted || old.ownerId != p.id
                    || old.attributes.path("author_physician_id").getIntValue() != r.account.id) {
                throw new Fail(400, "Only your own comments can be edited");
            }
            extra.put("replaces_comment_id", old.id);
            for (String k : new String[]{"associated_type", "associated_id"}) {
                if (old.attributes.has(k)) {
                    extra.put(k, old.attributes.get(k));
                }
            }
        }
        return obj("comment", forAccount(comment(r, p, text, extra), r.account));
    }

    /** The sync form of a record; a comment also says whether this account wrote it (from_caller). */
    static ObjectNode forAccount(Rec rec, Account a) {
        ObjectNode j = State.json(rec);
        if (rec.type.equals("comment")) {
            ObjectNode at = State.copy(rec.attributes);
            at.put("from_caller", rec.attributes.path("author_physician_id").getIntValue() == a.id);
            j.put("attributes", at);
        }
        return j;
    }

    static JsonNode deleteComment(Req r) {
        Patient p = r.patient();
        Rec first = r.st.record("comment", r.num("comment_id"));
        if (first == null || first.ownerId != p.id || first.deleted
                || first.attributes.path("author_physician_id").getIntValue() != r.account.id) {
            throw new Fail(400, "Only your own comments can be deleted");
        }
        Set<Integer> chain = new LinkedHashSet<>(List.of(first.id));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Rec c : r.st.records) {
                if (c.type.equals("comment") && !chain.contains(c.id)
                        && chain.contains(c.attributes.path("replaces_comment_id").getIntValue())) {
                    grew = chain.add(c.id);
                }
            }
        }
        for (int id : chain) {
            Rec c = r.st.record("comment", id);
            c.deleted = true;
            c.changed = r.st.bump();
        }
        return obj("deleted_comment_ids", chain);
    }

    static JsonNode teamMessagesMetaData(Req r) {
        Patient p = r.patient();
        for (Rec m : r.st.teamMessages(p.id)) {
            m.readBy.add(r.account.id);
        }
        ArrayNode people = State.M.createArrayNode();
        for (Account a : r.st.accounts) {
            if (a.links.containsKey(p.id) && a != r.account) {
                people.add(obj("name", State.name(a), "company_name", a.profile.path("clinic_name").asText()));
            }
        }
        return obj("can_patient_write_team_messages", p.canSendTeamMessages, "participants", people);
    }

    static void notifyReviewed(Req r, Patient p) {
        boolean delayed = r.flag("delay_until_non_do_not_disturb_time") && r.st.afterHoursAndDelayOn(r.account);
        r.st.notifications.add(obj("account_id", r.account.id, "patient_id", p.id, "kind", "logs_reviewed",
                "delayed", delayed, "time", r.st.nowString(r.account)));
    }

    // Modal actions

    static void resolve(Account a, String kind, int patientId) {
        a.modalActions.removeIf(m -> m.path("kind").asText().equals(kind) && m.path("patient_id").asInt() == patientId);
    }

    static void snooze(Req r, String kind, int patientId) {
        for (ObjectNode m : r.account.modalActions) {
            if (m.path("kind").asText().equals(kind) && m.path("patient_id").asInt() == patientId) {
                m.put("snoozed_until", r.st.clock.instant().getEpochSecond() + 24 * 3600);
            }
        }
    }

    /** The first pending action that the flags allow, as a NextModalActionResponse ({} when none). */
    static ObjectNode next(Req r, JsonNode flags) {
        Account a = r.account;
        long now = r.st.clock.instant().getEpochSecond();
        for (ObjectNode m : a.modalActions) {
            int pid = m.path("patient_id").asInt();
            for (String[] kind : KINDS) {
                boolean allowed = kind[1].isEmpty() || flags.path(kind[1]).asBoolean()
                        || a.lastModalFlags.path(kind[1]).asBoolean();
                // An invite is for a patient not linked yet; every other action for a linked one.
                boolean forInvite = kind[0].startsWith("action_invite");
                if (kind[0].equals(m.path("kind").asText()) && allowed && m.path("snoozed_until").asLong() <= now
                        && (pid == 0 || a.links.containsKey(pid) != forInvite)) {
                    return obj(kind[0], payload(r.st, a, m, kind[2]));
                }
            }
        }
        return obj();
    }

    static ObjectNode payload(State st, Account a, ObjectNode m, String keys) {
        Patient p = st.patient(m.path("patient_id").asInt());
        ObjectNode data = m.path("data").isObject() ? (ObjectNode) m.get("data") : obj();
        switch (m.path("kind").asText()) {
            case "action_united_healthcare_member_ask":
                return obj("ask_task", memberState(p), "screen_copy", a.profile.get("copy"),
                        "needs_npi", a.profile.path("npi_number").asText().isEmpty(),
                        "needs_baa", !"signed".equals(a.profile.path("baa_state").asText()));
            case "cms_confirm_medical_record_ask":
                ObjectNode ask = patientKeys(st, a, p, "patient_first_name patient_last_name patient_full_name patient_id patient_date_of_birth");
                ask.putAll(data);
                return obj("ask_methasoft_match", ask);
            case "action_invite_from_patient":
            case "action_invite_physician_to_physician":
                ObjectNode invite = patientKeys(st, a, p, keys);
                invite.put("ref", m.path("ref").asInt());
                Account from = st.accountById(m.path("referring_physician_id").asInt());
                if (from != null) {
                    invite.put("referring_physician_name", State.name(from));
                }
                return invite;
            default:
                ObjectNode o = p == null ? obj() : patientKeys(st, a, p, keys);
                o.putAll(data);
                return o;
        }
    }

    static ObjectNode patientKeys(State st, Account a, Patient p, String keys) {
        ObjectNode o = obj();
        for (String k : keys.split(" ")) {
            switch (k) {
                case "patient_first_name": o.put(k, p.firstName); break;
                case "patient_last_name": o.put(k, p.lastName); break;
                case "patient_full_name": o.put(k, p.fullName()); break;
                case "patient_id": o.put(k, p.id); break;
                case "patient_bar_color_hex": o.put(k, p.color); break;
                case "patient_email": o.put(k, p.email); break;
                case "patient_date_of_birth": o.put(k, p.dateOfBirth); break;
                case "is_locked": o.put(k, st.locked(a, p)); break;
                case "seconds_since_link":
                    o.put(k, (int) (st.clock.instant().getEpochSecond() - a.links.get(p.id)));
                    break;
                default: break;
            }
        }
        return o;
    }

    static ObjectNode memberState(Patient p) {
        return obj("patient_id", p.id, "patient_name", p.fullName(), "patient_email", p.email,
                "patient_bar_color_hex", p.color);
    }

    /** MemberListDetailsResponse: the UnitedHealthcare state of every linked patient, and the free links. */
    static ObjectNode memberListDetails(State st, Account a) {
        ArrayNode states = State.M.createArrayNode();
        for (int pid : a.links.keySet()) {
            states.add(memberState(st.patient(pid)));
        }
        return obj("member_states", states, "free_link_patient_ids", st.freeLinks(a));
    }

    static JsonNode coverage(Req r, String kind, boolean answered) {
        Patient p = r.patient();
        if (answered) {
            resolve(r.account, kind, p.id);
        } else {
            snooze(r, kind, p.id);
        }
        return obj("free_link_patient_ids", r.st.freeLinks(r.account), "next_modal_action", next(r, r.body));
    }

    static JsonNode setCaseNumber(Req r) {
        Patient p = r.patient();
        String number = r.need("schoen_klinik_case_number").trim();
        if (!number.matches("\\d{8,9}")) {
            throw new Fail(400, "The case number has 8 or 9 digits");
        }
        p.caseNumber = number;
        JsonNode inIv = r.body.path("is_in_iv_server");
        p.inIv = inIv.isBoolean() ? inIv.asBoolean() : null;
        String emr = r.str("patient_emr_id");
        if (emr != null && emr.trim().length() > 3) {
            p.emrNumber = emr.trim();
        }
        return null;
    }

    static JsonNode setIgvStatus(Req r) {
        Patient p = r.patient();
        JsonNode member = r.body.path("is_igv_member");
        String number = r.str("patient_id_or_emr_number");
        if (member.asBoolean() && (number == null || number.trim().length() < 5)) {
            throw new Fail(400, "The member number has at least 5 characters");
        }
        p.igvMember = member.isBoolean() ? member.asBoolean() : null;
        p.igvNumber = number;
        p.igvAnswered = true;
        return null;
    }

    static JsonNode setAdmissionDate(Req r) {
        Patient p = r.patient();
        try {
            p.admissionDate = LocalDate.parse(r.need("admission_date").substring(0, 10)).toString();
        } catch (RuntimeException e) {
            throw new Fail(400, "admission_date must be yyyy-MM-dd");
        }
        resolve(r.account, "action_collect_admission_date", p.id);
        return next(r, r.body);
    }

    static JsonNode setMedicalRecordNumber(Req r) {
        Patient p = r.patient();
        if (r.flag("not_in_emr")) {
            p.notInEmr = true;
        } else {
            String n = r.need("emr_number").trim();
            if (n.length() < 4) {
                throw new Fail(400, "The medical record number has at least 4 characters");
            }
            p.emrNumber = n;
        }
        resolve(r.account, "action_collect_generic_medical_record_number", p.id);
        return obj("next_modal_action", r.flag("wants_next_modal_action") ? next(r, r.body) : null);
    }

    /** Unlinks the patient; the next sync sends it and its records as deleted. Unlinking twice is fine. */
    static JsonNode deleteLink(Req r) {
        Account a = r.account;
        int pid = r.num("patient_id");
        if (r.st.patient(pid) == null) {
            throw new Fail(400, "No patient with id " + pid);
        }
        if (a.links.remove(pid) != null) {
            a.unlinked.put(pid, r.st.bump());
            a.modalActions.removeIf(m -> m.path("patient_id").asInt() == pid);
            a.flaggedLogs.removeIf(f -> f.path("patient_id").asInt() == pid);
        }
        return linkData(a);
    }

    /**
     * Answers the pending invite of that kind and ref; accepting links its patient, whom the next
     * sync then brings with the patient's records.
     */
    static JsonNode answerInvite(Req r, String kind) {
        Account a = r.account;
        int ref = r.num("ref");
        ObjectNode invite = null;
        for (ObjectNode m : a.modalActions) {
            if (m.path("kind").asText().equals(kind) && m.path("ref").asInt() == ref) {
                invite = m;
            }
        }
        if (invite == null) {
            throw new Fail(400, "No invite with ref " + ref);
        }
        a.modalActions.remove(invite);
        int pid = invite.path("patient_id").asInt();
        if (r.flag("accept") && !a.links.containsKey(pid)) {
            a.links.put(pid, r.st.clock.instant().getEpochSecond());
            r.st.patient(pid).changed = r.st.bump();
            for (Rec rec : r.st.records) {
                if (rec.ownerId == pid) {
                    rec.changed = r.st.bump();
                }
            }
        }
        return null;
    }

    static ObjectNode linkData(Account a) {
        ArrayNode accepted = State.M.createArrayNode(), rejected = State.M.createArrayNode();
        a.invitesAccepted.forEach(i -> accepted.add(obj("ref", i.path("ref").asInt())));
        a.invitesRejected.forEach(i -> rejected.add(obj("ref", i.path("ref").asInt())));
        return obj("link_invites", obj("patient_invites_inform_accepted", accepted,
                "patient_invites_inform_rejected", rejected));
    }

    static JsonNode appIndicators(Req r) {
        ArrayNode out = State.M.createArrayNode();
        for (int pid : r.account.links.keySet()) {
            Patient p = r.st.patient(pid);
            ArrayNode tags = State.M.createArrayNode();
            if (p.fbt) {
                tags.add("FBT");
            }
            tags.add(appName(p.appVariant));
            out.add(obj("patient_id", pid, "indicators", tags));
        }
        return obj("is_accoutn_verified", r.account.accountVerified, "indicators", out);
    }

    static String appName(String variant) {
        switch (variant) {
            case "recovery_record": return "Recovery Record";
            case "nourishly": return "Nourishly";
            case "mood_links": return "MoodLinks";
            default: return "Recovery Path";
        }
    }
}
