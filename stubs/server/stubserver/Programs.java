// Stand-in for the app's backend (not part of the app): the goals and skills program and its libraries.
package stubserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.Patient;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.obj;

class Programs {
    static void register(StubServer s) {
        s.on("goals_and_skills_program", true, Programs::program);
        s.on("save_goals_and_skills_program", true, Programs::save);
        s.on("goal_template_categories", true, r -> obj("categories", r.st.goalTemplateCategories));
        s.on("coping_tactic_templates", true, r -> obj("coping_tactics", r.st.copingTactics));
    }

    /** The setup screens, the templates (the patient's own in place of the one it follows), its check-ins. */
    static JsonNode program(Req r) {
        Patient p = r.patient();
        ObjectNode own = r.st.programs.get(p.id);
        ArrayNode templates = State.M.createArrayNode();
        for (ObjectNode t : r.st.programTemplates) {
            boolean follows = own != null && own.path("program_template").path("id").equals(t.get("id"));
            templates.add(follows ? own.get("program_template") : t);
        }
        return obj("program_screens", r.st.programScreens, "program_templates", templates,
                "program_config", own != null ? own.get("program_config") : obj("goal_checkin_days_tuesday_to_sunday", State.arr()),
                "enabled", own != null && own.path("enabled").asBoolean());
    }

    /** Keeps the patient's template with its goals and skills and the check-ins; a program on gets a start date. */
    static JsonNode save(Req r) {
        Patient p = r.patient();
        JsonNode template = r.body.path("program_template");
        if (r.st.programTemplates.stream().noneMatch(t -> t.get("id").equals(template.get("id")))) {
            throw new Fail(400, "No program template " + template.path("id").asText());
        }
        JsonNode config = r.body.path("program_config");
        JsonNode days = config.path("goal_checkin_days_tuesday_to_sunday");
        String time = config.path("goal_checkin_time_of_day_HHmm").getTextValue();
        if (days.size() != 0 && days.size() != 6 || time != null && !time.matches("([01]\\d|2[0-3])[0-5]\\d")) {
            throw new Fail(400, "Check-ins need 6 days (Tuesday to Sunday) and a time HHmm");
        }
        ObjectNode own = r.st.programs.get(p.id);
        String start = own == null ? null : own.path("program_config").path("start_date").getTextValue();
        boolean enabled = r.flag("enabled");
        if (enabled && start == null) {
            start = r.st.now(r.account).toLocalDate().plusDays(1).toString();
        }
        r.st.programs.put(p.id, obj("program_template", template, "program_config",
                obj("goal_checkin_time_of_day_HHmm", time, "goal_checkin_days_tuesday_to_sunday", days.isArray() ? days : State.arr(),
                        "start_date", start), "enabled", enabled));
        return obj("start_date", start);
    }
}
