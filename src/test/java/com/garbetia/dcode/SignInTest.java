/*
 * Drives the SignIn activity under Robolectric through its own views: helpers type into fields by
 * id, click buttons, pick items in the picker dialogs and submit the login form. Each test then
 * checks the latest toast, the dialog message, the views shown or the stored preferences. Each
 * submit meant to reach the server is followed by runTasks() before its outcome is asserted. Tests
 * reuse one activity across steps, so each step starts from what the previous one left.
 */
package com.garbetia.dcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.garbetia.dcode.activity.MainActivity;
import com.garbetia.dcode.activity.SignIn;
import com.garbetia.dcode.support.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in, register, forgot password and guest entry, from SignIn's own views. */
public class SignInTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so its views can be found and
     * clicked at once.
     */
    private static SignIn start() {
        return Robolectric.buildActivity(SignIn.class).setup().get();
    }

    /**
     * Sets the text straight on the field; an id that is not an EditText throws
     * ClassCastException.
     */
    private static void type(SignIn activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Callers assert on the toast right after this returns, so runTasks() is its last step.
     */
    private void signIn(SignIn activity, String email, String password) {
        type(activity, R.id.login_username, email);
        type(activity, R.id.login_password, password);
        click(activity, R.id.submit_btn_login);
        runTasks();
    }

    /**
     * Opens the picker by clicking its view, then clicks the item at that position in the newest
     * alert dialog; in the registration test, country 0 and city 3 read UAE and Dubai.
     */
    private static void pick(SignIn activity, int id, int item) {
        click(activity, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Country and city are left to pick(), so a test can submit without them to reach the 'Please
     * fill all fields' check.
     */
    private static void fillRegistration(SignIn activity, String email, String mobile, String password, String confirm) {
        type(activity, R.id.reg_first_name, "Mona");
        type(activity, R.id.reg_last_name, "Saeed");
        type(activity, R.id.reg_email, email);
        type(activity, R.id.reg_password, password);
        type(activity, R.id.reg_confirm_password, confirm);
        type(activity, R.id.reg_mobile_no, mobile);
    }

    @Test
    public void signInChecksThePasswordAndOpensTheSignedInHome() {
        // The account exists before the activity starts, so only the login path is exercised.
        register("ann@dcode.test", "0501111111", "secret123");
        SignIn activity = start();

        signIn(activity, "ann@dcode.test", "wrong-password");
        // A wrong password must give the error toast and start no other activity.
        assertEquals("Username or Password incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        signIn(activity, "ann@dcode.test", "secret123");
        assertEquals("Login Successfull", ShadowToast.getTextOfLatestToast());
        MainActivity home = follow(activity, MainActivity.class);
        assertTrue(shown(home, R.id.signed_background));
        assertFalse(shown(home, R.id.unsigned_background));
        // After success the preferences hold login type 1 and the email as user name, while the
        // stored password is empty.
        SP sp = new SP(RuntimeEnvironment.getApplication());
        assertEquals(1, sp.getspLoginType());
        assertEquals("ann@dcode.test", sp.getspUserName());
        assertEquals("", sp.getspUserPassword());
    }

    @Test
    public void aFailedRequestIsReportedAndNoEarlierReplyIsReused() throws Exception {
        register("sara@dcode.test", "0507777777", "secret123");
        SignIn activity = start();
        String failed = "Something gone wrong! Please try again";

        // A real reply comes first, so if the activity reused it, the failing request would show
        // that reply instead of the generic failure text.
        signIn(activity, "sara@dcode.test", "wrong-password");
        whileServerFails(() -> {
            signIn(activity, "sara@dcode.test", "secret123");
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        });

        // A fresh reply again comes before the next request; the registration form is complete, so
        // only the server failure can stop it.
        signIn(activity, "sara@dcode.test", "wrong-password");
        click(activity, R.id.register);
        fillRegistration(activity, "noor@dcode.test", "0509999999", "password7", "password7");
        pick(activity, R.id.reg_country, 0);
        pick(activity, R.id.reg_city, 2);
        whileServerFails(() -> {
            click(activity, R.id.submit_btn_signup);
            runTasks();
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        });

        // Forgot-password failures are read from the dialog message, not from a toast.
        click(activity, R.id.sign_in);
        signIn(activity, "sara@dcode.test", "wrong-password");
        click(activity, R.id.forgot_password);
        click(activity, R.id.submit_btn_forgot_password);
        whileServerFails(() -> {
            clickInDialog(R.id.send_email_button);
            runTasks();
            assertEquals(failed, dialogMessage());
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registerWithThePickersThenSignInAndRegisterAgain() {
        SignIn activity = start();
        // Register swaps the sign-in layout for the registration layout.
        click(activity, R.id.register);
        assertTrue(shown(activity, R.id.register_layout));
        assertFalse(shown(activity, R.id.sign_in_layout));

        fillRegistration(activity, "mona@dcode.test", "0502222222", "password7", "password7");
        pick(activity, R.id.reg_country, 0);
        pick(activity, R.id.reg_city, 3);
        assertEquals("UAE", text(activity, R.id.reg_country));
        assertEquals("Dubai", text(activity, R.id.reg_city));
        click(activity, R.id.submit_btn_signup);
        runTasks();
        assertEquals("Registration Successfull", ShadowToast.getTextOfLatestToast());

        // A successful signup opens a fresh SignIn, where the new account logs in at once.
        SignIn again = follow(activity, SignIn.class);
        signIn(again, "mona@dcode.test", "password7");
        assertEquals("Login Successfull", ShadowToast.getTextOfLatestToast());

        // Same email, different mobile: the email alone must make this signup a duplicate.
        SignIn third = start();
        click(third, R.id.register);
        fillRegistration(third, "mona@dcode.test", "0503333333", "password8", "password8");
        pick(third, R.id.reg_country, 0);
        pick(third, R.id.reg_city, 0);
        click(third, R.id.submit_btn_signup);
        runTasks();
        assertEquals("Your Email id or Mobile is already registered with us", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        register("omar@dcode.test", "0504444444", "secret123");
        SignIn activity = start();
        // Forgot-password mode hides the password field and shows its own submit button.
        click(activity, R.id.forgot_password);
        assertFalse(shown(activity, R.id.password_layout));
        assertTrue(shown(activity, R.id.submit_btn_forgot_password));

        // An invalid email is refused with a toast, before the send dialog is used.
        type(activity, R.id.login_username, "not-an-email");
        click(activity, R.id.submit_btn_forgot_password);
        assertEquals("Please enter a valid email id", ShadowToast.getTextOfLatestToast());

        // A registered email gets its answer in the dialog message, naming that email; an
        // unregistered one gets the not-registered answer in the same place.
        type(activity, R.id.login_username, "omar@dcode.test");
        click(activity, R.id.submit_btn_forgot_password);
        clickInDialog(R.id.send_email_button);
        runTasks();
        assertEquals("Your password has been sent to omar@dcode.test", dialogMessage());

        type(activity, R.id.login_username, "nobody@dcode.test");
        click(activity, R.id.submit_btn_forgot_password);
        clickInDialog(R.id.send_email_button);
        runTasks();
        assertEquals("This email id is not registered with us", dialogMessage());
    }

    @Test
    public void guestSkipsToTheGuestHome() {
        SignIn activity = start();
        // Skipping asks for confirmation in a dialog before MainActivity opens.
        click(activity, R.id.skip_btn);
        clickInDialog(R.id.skip_anyway_button);

        MainActivity home = follow(activity, MainActivity.class);
        // Guest mode stores login type 2, against 1 after signing in, and the home hides the
        // signed background and the header text.
        assertEquals(2, new SP(RuntimeEnvironment.getApplication()).getspLoginType());
        assertTrue(shown(home, R.id.unsigned_background));
        assertFalse(shown(home, R.id.signed_background));
        assertFalse(shown(home, R.id.header_text));
    }

    @Test
    public void formChecksStopBeforeTheServer() {
        SignIn activity = start();
        // Empty login fields each get an error set on the field itself rather than a toast.
        click(activity, R.id.submit_btn_login);
        assertEquals("Please Fill", ((EditText) activity.findViewById(R.id.login_username)).getError().toString());
        assertEquals("Please Fill", ((EditText) activity.findViewById(R.id.login_password)).getError().toString());

        // Missing country and city are refused first, even though the rest of the form is valid.
        click(activity, R.id.register);
        fillRegistration(activity, "lina@dcode.test", "0505555555", "password7", "password7");
        click(activity, R.id.submit_btn_signup);
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.reg_country, 0);
        pick(activity, R.id.reg_city, 1);
        type(activity, R.id.reg_confirm_password, "password8");
        click(activity, R.id.submit_btn_signup);
        assertEquals("Password Not Matching", ShadowToast.getTextOfLatestToast());

        // Both ends of the range the message names are refused: 'pass6x' has 6 characters and
        // 'password-twenty-char' has 20, while 'password7', with 9, passes.
        for (String password : new String[]{"pass6x", "password-twenty-char"}) {
            type(activity, R.id.reg_password, password);
            type(activity, R.id.reg_confirm_password, password);
            click(activity, R.id.submit_btn_signup);
            assertEquals("Password length should be between 6 and 20", ShadowToast.getTextOfLatestToast());
        }

        // With a valid password, the email without '@' is the last form check.
        type(activity, R.id.reg_password, "password7");
        type(activity, R.id.reg_confirm_password, "password7");
        type(activity, R.id.reg_email, "lina.dcode.test");
        click(activity, R.id.submit_btn_signup);
        assertEquals("Please enter a valid email id", ShadowToast.getTextOfLatestToast());

        // With no active network the login submit stops at the connectivity check, and
        // background.runAll() must return 0 afterwards, showing that no request reached the
        // server.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(activity, R.id.login_username, "lina@dcode.test");
        type(activity, R.id.login_password, "password7");
        click(activity, R.id.submit_btn_login);
        assertEquals("Please check your Internet Connection ", ShadowToast.getTextOfLatestToast());
        assertTrue(background.runAll() == 0);
    }
}
