package com.teldatia.clinician.screens.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.teldatia.clinician.R;
import com.teldatia.clinician.ServerTest;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.State;

/**
 * The clinician's profile: loaded from the server, a new picture picked on PickAvatar, saved.
 */
public class YourProfileTest extends ServerTest {

    @Test
    public void pickedAvatarAndEditedNameAreSaved() {
        signIn(ADA, ADA_PASSWORD, "1234");
        YourProfile profile = Robolectric.buildActivity(YourProfile.class).setup().get();
        EditText first = profile.findViewById(R.id.firstName);
        waitFor(() -> first.getText().toString().equals("Ada"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.avatar).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        PickAvatar picker = Robolectric.buildActivity(PickAvatar.class, pick).setup().get();
        picker.findViewById(R.id.avatar7).performClick();
        assertEquals(1, shadowOf(picker).getResultCode());
        shadowOf(profile).receiveResult(pick, 1, shadowOf(picker).getResultIntent());

        first.setText("Augusta Ada");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.saveButton).performClick();
        waitFor(profile::isFinishing);
        ObjectNode saved = accountProfile();
        assertEquals(7, saved.path("avatar_id").asInt());
        assertEquals("Augusta Ada", saved.path("first_name").asText());
        assertEquals(7, app.conf().getInt("clinician_avatar_id", 0));
    }

    private ObjectNode accountProfile() {
        for (State.Account a : server.state().accounts) {
            if (a.email.equals(ADA)) {
                return a.profile;
            }
        }
        throw new AssertionError(ADA);
    }
}
