/*
 * Static analytics recorder. setup stores the Application and starts a session; after that every
 * event goes through record, which adds an attribute map plus the session id and start time to
 * sPending. send drains sPending into one request when a batch fills or a screen visit ends, and
 * puts the batch back at the front if the request fails. sScreen and sScreenStart hold the open
 * screen visit that endScreenVisit or endVisitorScreenVisit closes. Nothing is recorded before
 * setup.
 */
package com.teldatia.clinician.util.analytics;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.db.Credentials;
import com.teldatia.clinician.jsonmapped.AnalyticEvent;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Records usage events (screen visits, clicks, failures) as AnalyticEvents of the current
 * session, and sends them to the server in batches ("record_analytic_events") once the clinician
 * is signed in and the app is unlocked. Events of visitors (before sign-in) are marked as such.
 * Unsent events wait for the next batch; at most MAX_PENDING are kept.
 */
public class RRAnalytics {

    /**
     * record calls send once this many events are waiting; endVisit sends whatever is waiting,
     * however few.
     */
    private static final int BATCH_SIZE = 20;
    /**
     * When the list is full, the oldest event is dropped to make room for the new one.
     */
    private static final int MAX_PENDING = 500;

    private static Application sApp;
    private static String sSessionId;
    private static Date sSessionStart;
    private static String sScreen;
    private static Date sScreenStart;
    /**
     * True while a request is out, so that a second send does not post the same events again.
     */
    private static boolean sSending;
    private static final ArrayList<AnalyticEvent> sPending = new ArrayList<>();

    public static void setup(Application app) {
        sApp = app;
        newSession();
    }

    /**
     * Events recorded after this call carry the new id and start time; events already pending keep
     * the old ones.
     */
    public static void newSession() {
        sSessionId = UUID.randomUUID().toString();
        sSessionStart = new Date();
    }

    public static void event(String category, String action, String label, String grepCode) {
        record(category, action, label, null, grepCode, false, false);
    }

    public static void event(String category, String action, String label, Map<String, Object> values, String grepCode) {
        record(category, action, label, values, grepCode, false, false);
    }

    public static void event(String category, String action, String label, String grepCode, boolean includeActivePatientId) {
        record(category, action, label, null, grepCode, includeActivePatientId, false);
    }

    public static void event(String category, String action, String label, Map<String, Object> values, String grepCode, boolean includeActivePatientId) {
        record(category, action, label, values, grepCode, includeActivePatientId, false);
    }

    public static void visitorEvent(String category, String action, String label, String grepCode) {
        record(category, action, label, null, grepCode, false, true);
    }

    public static void visitorEvent(String category, String action, String label, Map<String, Object> values, String grepCode) {
        record(category, action, label, values, grepCode, false, true);
    }

    public static void startScreenVisit(String screen, String grepCode) {
        startScreenVisit(screen, grepCode, false);
    }

    /**
     * Replaces any open visit without recording an End event for it.
     */
    public static void startScreenVisit(String screen, String grepCode, boolean includeActivePatientId) {
        sScreen = screen;
        sScreenStart = new Date();
        record(screen, "ScreenVisit", "Start", null, grepCode, includeActivePatientId, false);
    }

    public static void endScreenVisit() {
        endVisit(false);
    }

    public static void startVisitorScreenVisit(String screen, String grepCode) {
        sScreen = screen;
        sScreenStart = new Date();
        record(screen, "ScreenVisit", "Start", null, grepCode, false, true);
    }

    public static void endVisitorScreenVisit() {
        endVisit(true);
    }

    private static void endVisit(boolean visitor) {
        // With no visit open, or after the visit has already been ended, nothing is recorded.
        if (sScreen == null) {
            return;
        }
        HashMap<String, Object> values = new HashMap<>();
        // The visit length in whole seconds, e.g. 125400 ms gives 125.
        values.put("event_value_1_int", (new Date().getTime() - sScreenStart.getTime()) / 1000);
        record(sScreen, "ScreenVisit", "End", values, "eeX3ohdu", false, visitor);
        sScreen = null;
        send();
    }

    /**
     * Value map for a failed request: the failure type's name and the message as the two string
     * values.
     */
    public static Map<String, Object> serverError(SAHTTPDelegate.FailureType type, String message) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("event_value_1_string", type == null ? null : type.name());
        values.put("event_value_2_string", message);
        return values;
    }

    public static Map<String, Object> valueStr1(String value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("event_value_1_string", value);
        return values;
    }

    public static Map<String, Object> valueInt1(int value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("event_value_1_int", value);
        return values;
    }

    public static Map<String, Object> valuesTwoInts(int value1, int value2) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("event_value_1_int", value1);
        values.put("event_value_2_int", value2);
        return values;
    }

    private static void record(String category, String action, String label, Map<String, Object> values,
                               String grepCode, boolean includeActivePatientId, boolean visitor) {
        if (sApp == null) {
            return;
        }
        // Copies the caller's map, so adding patient_id and is_visitor never changes it.
        HashMap<String, Object> attrs = values == null ? new HashMap<String, Object>() : new HashMap<>(values);
        if (includeActivePatientId) {
            // The active patient id is read at the moment of recording.
            attrs.put("patient_id", sApp.getActivePatientId());
        }
        attrs.put("is_visitor", visitor);
        synchronized (sPending) {
            if (sPending.size() >= MAX_PENDING) {
                sPending.remove(0);
            }
            sPending.add(new AnalyticEvent(category, action, label, attrs, sSessionId, sSessionStart, grepCode));
        }
        if (sPending.size() >= BATCH_SIZE) {
            send();
        }
    }

    private static void send() {
        // Does nothing while a batch is out, when nothing is waiting, or without the crypto key or
        // credentials; the events stay pending for the next call.
        if (sSending || sPending.isEmpty() || !sApp.hasCrytoKey()) {
            return;
        }
        Credentials credentials = sApp.getCredentials();
        if (credentials == null) {
            return;
        }
        final ArrayList<AnalyticEvent> batch;
        synchronized (sPending) {
            // Copying and clearing under the lock means events recorded during the request go into
            // the next batch.
            batch = new ArrayList<>(sPending);
            sPending.clear();
        }
        ObjectNode params = SAMapper.objectMapperInstance().createObjectNode();
        ArrayNode events = params.putArray("events");
        for (AnalyticEvent e : batch) {
            // Each event is sent as the JSON tree of its asMap().
            events.add(SAMapper.objectMapperInstance().valueToTree(e.asMap()));
        }
        sSending = true;
        new SAHTTPRequest<>("record_analytic_events", params, credentials, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestSuccess(EmptyResponse response, int tag) {
                sSending = false;
            }

            @Override
            public void requestFailed(FailureType type, String message, int tag, HashMap<String, Object> data) {
                sSending = false;
                synchronized (sPending) {
                    // The failed batch goes back in front of newer events, which keeps their
                    // order; trimming from the front then drops the oldest events beyond 500.
                    sPending.addAll(0, batch);
                    while (sPending.size() > MAX_PENDING) {
                        sPending.remove(0);
                    }
                }
            }
        }, 0, EmptyResponse.class, sApp);
    }
}
