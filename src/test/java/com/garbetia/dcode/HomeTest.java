/*
 * Checks where each home button leads for a stored login of type 1 and of type 2, reading the
 * activity started after each click, and that back and the power buttons ask before acting. For
 * type 2 the four restricted buttons start nothing and show a prompt: its close button dismisses
 * it and its sign-in button opens SignIn. Logout from home or from a section resets the stored
 * type to 0 and the user name to empty. For type 2 the power button goes straight to SignIn with
 * no confirmation.
 */
package com.garbetia.dcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garbetia.dcode.activity.Feedback;
import com.garbetia.dcode.activity.MainActivity;
import com.garbetia.dcode.activity.Poll;
import com.garbetia.dcode.activity.Program;
import com.garbetia.dcode.activity.Question;
import com.garbetia.dcode.activity.Resources;
import com.garbetia.dcode.activity.SignIn;
import com.garbetia.dcode.activity.Speakers;
import com.garbetia.dcode.activity.Welcome;
import com.garbetia.dcode.support.SP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home screen's sections for a signed-in user and a guest, exit and logout. */
public class HomeTest extends AppTest {

    /**
     * Returns the class name of the activity the click started, or null when it started none;
     * getNextStartedActivity consumes the entry, so each call sees only its own click.
     */
    private static String opened(MainActivity home, int button) {
        click(home, button);
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signedInUserOpensEverySectionAndBackAsksToExit() {
        MainActivity home = home(1, "ann@dcode.test");
        assertEquals(Welcome.class.getName(), opened(home, R.id.welcome_button));
        assertEquals(Speakers.class.getName(), opened(home, R.id.speakers_button));
        assertEquals(Program.class.getName(), opened(home, R.id.program_button));
        assertEquals(Poll.class.getName(), opened(home, R.id.poll_button));
        assertEquals(Feedback.class.getName(), opened(home, R.id.feedback_button));
        assertEquals(Question.class.getName(), opened(home, R.id.question_button));
        assertEquals(Resources.class.getName(), opened(home, R.id.resources_button));

        home = home(1, "ann@dcode.test");
        // Back on home asks for confirmation; OK (button1) finishes the activity.
        home.onBackPressed();
        assertEquals("Do you want to exit", dialogMessage());
        clickInDialog(android.R.id.button1);
        assertTrue(home.isFinishing());
    }

    @Test
    public void guestGetsTheSignInPromptForRestrictedSections() {
        MainActivity home = home(2, "");
        assertEquals(Welcome.class.getName(), opened(home, R.id.welcome_button));
        assertEquals(Speakers.class.getName(), opened(home, R.id.speakers_button));
        assertEquals(Program.class.getName(), opened(home, R.id.program_button));
        // No activity starts for these buttons; the prompt is closed each time so the next click's
        // dialog is the latest one.
        for (int button : new int[]{R.id.poll_button, R.id.feedback_button, R.id.question_button, R.id.resources_button}) {
            assertNull(opened(home, button));
            clickInDialog(R.id.close_button2);
        }

        // The sign-in button of the same prompt leads to SignIn.
        click(home, R.id.resources_button);
        clickInDialog(R.id.signin_register_button);
        follow(home, SignIn.class);
    }

    @Test
    public void logoutClearsTheStoredLogin() {
        MainActivity home = home(1, "ann@dcode.test");
        click(home, R.id.power_button);
        assertEquals("Do you want to Logout", dialogMessage());
        clickInDialog(android.R.id.button1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
        // Logout starts SignIn with CLEAR_TOP set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        SP sp = new SP(RuntimeEnvironment.getApplication());
        assertEquals(0, sp.getspLoginType());
        assertEquals("", sp.getspUserName());

        // A type 2 login gets no confirmation: power goes straight to SignIn and still leaves type
        // 0.
        home = home(2, "");
        click(home, R.id.power_button);
        follow(home, SignIn.class);
        assertEquals(0, sp.getspLoginType());

        // Section screens have their own power button, which asks and clears the login as home's
        // does.
        Speakers speakers = openSection(1, "ann@dcode.test", R.id.speakers_button, Speakers.class);
        click(speakers, R.id.power_button2);
        clickInDialog(android.R.id.button1);
        follow(speakers, SignIn.class);
        assertEquals(0, sp.getspLoginType());
    }
}
