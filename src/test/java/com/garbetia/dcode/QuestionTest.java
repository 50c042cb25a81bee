/*
 * Opens the Question screen after its speaker task, picks a speaker in the drop-down chooser and
 * submits typed text. For a registered user the chooser lists four speakers, and OK on the thanks
 * dialog reopens an empty form. For an unregistered user each missing field is refused by a toast
 * before any request. The server's refusal then shows the generic error dialog and keeps the typed
 * question.
 */
package com.garbetia.dcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.garbetia.dcode.activity.Question;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A question to a speaker chosen from getDoctorList.php's list. */
public class QuestionTest extends AppTest {

    private Question openQuestion(String userName) {
        Question question = openSection(1, userName, R.id.question_button, Question.class);
        runTasks();
        return question;
    }

    /**
     * The chooser is the latest AlertDialog after the drop-down click; clickOnItem picks by
     * position, 0 being the first name.
     */
    private static void chooseSpeaker(Question question, int item) {
        click(question, R.id.choose_speaker_drop_down);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void questionIsSentToTheChosenSpeakerAndTheFormStartsAfresh() {
        register("asker@dcode.test", "0507777777", "secret123");
        Question question = openQuestion("asker@dcode.test");
        // Item 2 is the third of four names.
        chooseSpeaker(question, 2);
        assertArrayEquals(new CharSequence[]{"DR. JOHN A. SAMPLE", "DR. JANE EXAMPLE", "DR. ALEX PLACEHOLDER", "DR. SAM DRAFT"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertEquals("DR. ALEX PLACEHOLDER", text(question, R.id.choose_speaker_drop_down));
        ((EditText) question.findViewById(R.id.asked_question)).setText("Which dose suits the elderly?");
        click(question, R.id.submit_btn_qstn);
        runTasks();
        assertEquals("Thank you for submitting your question", dialogMessage());
        clickInDialog(android.R.id.button1);

        Question fresh = follow(question, Question.class);
        assertEquals("", text(fresh, R.id.choose_speaker_drop_down));
        assertEquals("", text(fresh, R.id.asked_question));
    }

    @Test
    public void missingFieldsAreToldAndARefusalOffersARetry() {
        Question question = openQuestion("unknown@dcode.test");
        click(question, R.id.submit_btn_qstn);
        // The speaker is checked before the question text, and both refusals come without a
        // request, so no runTasks is needed.
        assertEquals("Please select a Speaker", ShadowToast.getTextOfLatestToast());
        chooseSpeaker(question, 0);
        click(question, R.id.submit_btn_qstn);
        assertEquals("Please type a Question", ShadowToast.getTextOfLatestToast());

        ((EditText) question.findViewById(R.id.asked_question)).setText("Is sunlight enough?");
        click(question, R.id.submit_btn_qstn);
        runTasks();
        // An unregistered user gets the same generic error text that FeedbackTest sees when the
        // server fails.
        assertEquals("Something gone wrong! Please try again", dialogMessage());
        clickInDialog(android.R.id.button1);
        // The typed question stays in place so the user can retry.
        assertEquals("Is sunlight enough?", text(question, R.id.asked_question));
    }
}
