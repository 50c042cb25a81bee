/*
 * Resolves the app's launcher activity through the package manager from an ACTION_MAIN,
 * CATEGORY_LAUNCHER intent and starts it with that intent. It then prints every visible text or
 * hint, found by walking the view tree from the window's decor view. The asserts require that
 * screen to be SignIn with its form visible and its tab title in a font other than the platform
 * defaults.
 */
package com.garbetia.dcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetia.dcode.activity.SignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host launches the activity the manifest names as launcher. The README's start command
 * runs this test alone: it prints the screen that opened and the text it shows.
 */
public class LauncherTest extends AppTest {

    @Test
    public void launcherOpensSignInFormWithItsFont() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        // The resolved name is loaded by reflection, so the test follows whatever the manifest
        // declares instead of a fixed class.
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        StringBuilder shown = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), shown);
        System.out.println("Opened " + screen.getSimpleName() + ":" + shown);

        assertEquals(SignIn.class, screen);
        assertTrue(shown(activity, R.id.sign_in_layout));
        assertTrue(shown(activity, R.id.login_username));
        assertTrue(shown(activity, R.id.submit_btn_login));
        // A font loaded from assets is a Typeface object distinct from DEFAULT and DEFAULT_BOLD,
        // so these two inequalities show a custom font was applied.
        Typeface tabFont = ((TextView) activity.findViewById(R.id.sign_in)).getTypeface();
        assertNotEquals(Typeface.DEFAULT, tabFont);
        assertNotEquals(Typeface.DEFAULT_BOLD, tabFont);
    }

    /**
     * Depth-first walk: an invisible view cuts off its whole subtree, a TextView adds its text, or
     * its hint when the text is empty, as " [text]", and a ViewGroup recurses into its children in
     * order.
     */
    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                out.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
