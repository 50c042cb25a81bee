/*
 * Votes through the poll screen: openPoll runs the speaker-list task, chooseSpeaker opens the
 * drop-down chooser and clicks a row, and a vote button submits. The first test checks the toast
 * for no choice, the chooser's entries, a successful vote and the refusal of a second vote for the
 * same speaker on the reopened screen. The second serves data in which each "isactive": "0" is
 * rewritten to "1", then expects the screen to send the user home.
 */
package com.garbetia.dcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.garbetia.dcode.activity.MainActivity;
import com.garbetia.dcode.activity.Poll;
import com.garbetia.dcode.backend.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The poll offers the active speakers and takes one vote a speaker. */
public class PollTest extends AppTest {

    private Poll openPoll() {
        Poll poll = openSection(1, "vote@dcode.test", R.id.poll_button, Poll.class);
        runTasks();
        return poll;
    }

    /**
     * The list view is measured before clickOnItem so its rows exist; clicking a row puts that
     * name in the drop-down.
     */
    private static AlertDialog chooseSpeaker(Poll poll, int item) {
        click(poll, R.id.poll_drop_down);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.getListView().measure(0, 0);
        shadowOf(chooser).clickOnItem(item);
        return chooser;
    }

    @Test
    public void pollTakesOneVoteASpeakerFromActiveSpeakersOnly() {
        register("vote@dcode.test", "0506666666", "secret123");
        Poll poll = openPoll();
        // A vote button pressed before choosing is answered by a toast, with no request.
        click(poll, R.id.a);
        assertEquals("Please Select a Speaker", ShadowToast.getTextOfLatestToast());

        AlertDialog chooser = chooseSpeaker(poll, 1);
        // Three names are offered here, while QuestionTest's chooser lists four from the same
        // data.
        assertArrayEquals(new CharSequence[]{"DR. JOHN A. SAMPLE", "DR. JANE EXAMPLE", "DR. SAM DRAFT"}, shadowOf(chooser).getItems());
        assertEquals("DR. JANE EXAMPLE", text(poll, R.id.poll_drop_down));
        click(poll, R.id.b);
        runTasks();
        assertEquals("Thank you for submitting your poll", dialogMessage());
        clickInDialog(android.R.id.button1);

        // OK on the thanks dialog reopens Poll; a repeat vote for item 1 through another button is
        // refused by name.
        Poll again = follow(poll, Poll.class);
        runTasks();
        chooseSpeaker(again, 1);
        click(again, R.id.c);
        runTasks();
        assertEquals("You have already voted for DR. JANE EXAMPLE", dialogMessage());
    }

    @Test
    public void noActiveSpeakersSendsTheUserHome() throws Exception {
        Path data = Paths.get("stubs/backend/data.json");
        // The data is copied to a temporary file so the shared file is left unchanged.
        Path inactive = Files.createTempFile("dcode-inactive", ".json");
        Files.write(inactive, new String(Files.readAllBytes(data), StandardCharsets.UTF_8)
                .replace("\"isactive\": \"0\"", "\"isactive\": \"1\"").getBytes(StandardCharsets.UTF_8));
        backend.stop();
        backend = new BackendStub(inactive);
        backend.start(PORT);
        // The finally block restores a backend on the original data, so later tests see the usual
        // speakers even when an assertion fails.
        try {
            Poll poll = openPoll();
            assertEquals("No Speakers Available", dialogMessage());
            clickInDialog(android.R.id.button1);
            follow(poll, MainActivity.class);
        } finally {
            backend.stop();
            backend = new BackendStub(data);
            backend.start(PORT);
        }
    }
}
