/*
 * Opens Welcome and Speakers from the home screen through openSection. It then checks their text,
 * the speaker stepping buttons and the hand-off to ReadProfile, and that both the back buttons and
 * the back key lead to the previous screen. The speaker checks depend on the order in which the
 * screens list speakers: each step asserts the name shown, and the first and last positions hide
 * the previous and next buttons.
 */
package com.garbetia.dcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.TextView;

import com.garbetia.dcode.activity.MainActivity;
import com.garbetia.dcode.activity.ReadProfile;
import com.garbetia.dcode.activity.Speakers;
import com.garbetia.dcode.activity.Welcome;

import org.junit.Test;

/** The welcome screen, and stepping through the speakers and their profiles. */
public class SpeakersAndWelcomeTest extends AppTest {

    @Test
    public void welcomeShowsItsTitleAndReturnsHomeByButtonAndKey() {
        Welcome welcome = openSection(2, "", R.id.welcome_button, Welcome.class);
        assertEquals("WELCOME", text(welcome, R.id.tv_welcome));
        // The title must be drawn in a typeface other than the default.
        assertNotEquals(Typeface.DEFAULT, ((TextView) welcome.findViewById(R.id.tv_welcome)).getTypeface());

        click(welcome, R.id.back_button2);
        follow(welcome, MainActivity.class);
        // The back key must also reach MainActivity and finish the welcome screen.
        welcome.onBackPressed();
        follow(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void speakersStepAndReadProfileKeepsTheSpeaker() {
        Speakers speakers = openSection(1, "ann@dcode.test", R.id.speakers_button, Speakers.class);
        assertEquals("DR. JOHN A. SAMPLE", text(speakers, R.id.name));
        assertFalse(shown(speakers, R.id.previous_btn));

        // Two steps reach the last speaker, whose next button is hidden.
        click(speakers, R.id.next_btn);
        click(speakers, R.id.next_btn);
        assertEquals("DR. ALEX PLACEHOLDER", text(speakers, R.id.name));
        assertFalse(shown(speakers, R.id.next_btn));
        click(speakers, R.id.previous_btn);
        assertEquals("DR. JANE EXAMPLE", text(speakers, R.id.name));
        assertTrue(shown(speakers, R.id.next_btn) && shown(speakers, R.id.previous_btn));

        click(speakers, R.id.button_read_profile);
        // ReadProfile opens at the same middle position, with both buttons shown, but shows its
        // own name and text: string_content2 here, and string_content1 at the first position.
        ReadProfile profile = follow(speakers, ReadProfile.class);
        assertEquals("DR. WAFAA HELMI AYESH", text(profile, R.id.name2));
        assertEquals(profile.getString(R.string.string_content2), text(profile, R.id.content));
        assertTrue(shown(profile, R.id.next_btn2) && shown(profile, R.id.previous_btn2));
        click(profile, R.id.next_btn2);
        assertEquals("DR. CEDRIC ANNWEILER", text(profile, R.id.name2));
        assertFalse(shown(profile, R.id.next_btn2));
        click(profile, R.id.previous_btn2);
        click(profile, R.id.previous_btn2);
        assertEquals(profile.getString(R.string.string_content1), text(profile, R.id.content));
        assertFalse(shown(profile, R.id.previous_btn2));

        click(profile, R.id.back_button2);
        // Its back button returns to Speakers, whose back key then leads home.
        speakers = follow(profile, Speakers.class);
        speakers.onBackPressed();
        follow(speakers, MainActivity.class);
    }
}
