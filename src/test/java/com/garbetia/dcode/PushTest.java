/*
 * Starts each Firebase service through Robolectric with the action Firebase delivers, then checks
 * what the app did. A token event must store the token under regId in ah_firebase, and the home
 * screen already open must log its subscription to global. Signing in must send that same token as
 * gcmId. A message event must post one notification whose tap opens Notification with the message
 * and date, and building home afterwards must clear it.
 */
package com.garbetia.dcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garbetia.dcode.activity.Notification;
import com.garbetia.dcode.activity.SignIn;
import com.garbetia.dcode.service.MyFirebaseInstanceIDService;
import com.garbetia.dcode.service.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The host hands over a token or a message by starting the service, as Firebase does. */
public class PushTest extends AppTest {

    @Test
    public void newTokenIsStoredAndTheResumedHomeSubscribesToGlobal() {
        // Home is built first so that it is open when the service broadcasts the new token.
        home(1, "ann@dcode.test");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // LocalBroadcastManager delivers on the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        // The subscription is seen only through the FirebaseMessaging log tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(log -> log.msg.equals("subscribed to topic global")));
    }

    @Test
    public void signInSendsTheTokenAsGcmId() {
        register("token@dcode.test", "0509999999", "secret123");
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.login_username)).setText("token@dcode.test");
        ((EditText) signIn.findViewById(R.id.login_password)).setText("secret123");
        click(signIn, R.id.submit_btn_login);
        runTasks();
        // backend.user returns the fields stored for that email, so gcmId shows what the login
        // sent.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.user("token@dcode.test").get("gcmId"));
    }

    @Test
    public void messageNotificationOpensItsTextAndDateAndHomeClearsIt() {
        // The message fields travel as extras of the delivery intent, which the service reads
        // through getData.
        Intent delivery = new Intent("com.google.firebase.MESSAGING_EVENT");
        delivery.putExtra("message", "Hall B opens at 9:30");
        delivery.putExtra("date", "2026-12-18 08:00");
        Robolectric.buildService(MyFirebaseMessagingService.class, delivery).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // getSavedIntent unwraps the PendingIntent, so the screen opens with exactly the intent a
        // tap would send.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Notification screen = Robolectric.buildActivity(Notification.class, tap).setup().get();
        assertEquals("Hall B opens at 9:30", text(screen, R.id.notif_msg));
        assertEquals("2026-12-18 08:00", text(screen, R.id.notif_published_date));

        // Building home after the post must leave no notification.
        home(1, "ann@dcode.test");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
