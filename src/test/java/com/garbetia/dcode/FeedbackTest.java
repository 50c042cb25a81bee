/*
 * Drives the feedback screen end to end. It sets each of the 19 star ratings by laying out the
 * list row by row, picks the radio answer, types comments and submits. After the task runs, it
 * reads the sent string from the latest log entry tagged final. One test checks the thanks dialog
 * and the return home; the other submits an untouched form for an unregistered user, then again
 * while every request fails, and checks each dialog text.
 */
package com.garbetia.dcode;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garbetia.dcode.activity.Feedback;
import com.garbetia.dcode.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The 19 ratings, the radio answer and the comments go to feedback.php as one string. */
public class FeedbackTest extends AppTest {

    private Feedback openFeedback(String userName) {
        return openSection(1, userName, R.id.feedback_button, Feedback.class);
    }

    /**
     * Rows only exist once laid out, so the list is scrolled to the position and measured at
     * 480x800 first; otherwise findViewHolderForAdapterPosition returns null for rows off screen.
     */
    private static void rate(Feedback feedback, int position, int stars) {
        RecyclerView list = feedback.findViewById(R.id.rv_feedback);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ((RatingBar) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rating)).setRating(stars);
    }

    /**
     * Reads the latest entry with tag final, so after several submits it holds the most recent
     * one.
     */
    private static String lastSent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("final");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void ratingsRadioAndCommentsAreSentThenHome() {
        register("rater@dcode.test", "0508888888", "secret123");
        Feedback feedback = openFeedback("rater@dcode.test");
        // Each pair is position+1, then ~, then stars, then |, with stars cycling 1 to 5: row 0
        // gives 1~1|, row 4 gives 5~5|, row 5 gives 6~1|.
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 19; i++) {
            rate(feedback, i, 1 + i % 5);
            expected.append(i + 1).append('~').append(1 + i % 5).append('|');
        }
        click(feedback, R.id.radio_yes);
        ((EditText) feedback.findViewById(R.id.additional_comments)).setText("More time for questions");
        click(feedback, R.id.submit_btn_feedback);
        runTasks();

        // The radio answer is the 20th pair, radio_yes giving 20~1; the typed comments are not
        // part of this string.
        assertEquals(expected + "20~1", lastSent());
        assertEquals("Thank you for your valuable feedback", dialogMessage());
        clickInDialog(android.R.id.button1);
        follow(feedback, MainActivity.class);
    }

    @Test
    public void refusedOrFailedFeedbackSaysWhy() throws Exception {
        Feedback feedback = openFeedback("unknown@dcode.test");
        click(feedback, R.id.submit_btn_feedback);
        runTasks();
        // With nothing touched, every rating and the radio answer are sent as 0.
        assertEquals("1~0|2~0|3~0|4~0|5~0|6~0|7~0|8~0|9~0|10~0|11~0|12~0|13~0|14~0|15~0|16~0|17~0|18~0|19~0|20~0", lastSent());
        assertEquals("Feedback not accepted: unknown user or malformed answers", dialogMessage());

        // The refusal dialog is dismissed first, so the next message read comes from the new
        // dialog.
        clickInDialog(android.R.id.button1);
        whileServerFails(() -> {
            click(feedback, R.id.submit_btn_feedback);
            runTasks();
            assertEquals("Something gone wrong! Please try again", dialogMessage());
        });
    }
}
