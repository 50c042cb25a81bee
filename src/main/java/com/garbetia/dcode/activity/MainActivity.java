/*
 * Home screen. It picks one of two layouts from the login type stored in SP and sends each menu
 * button to its screen. It finishes itself on every navigation, so those screens come back by
 * starting it again. Login type 1 opens the poll, feedback, question and resources screens; type 2
 * gets a prompt that leads to SignIn instead; welcome, speakers and program open for any type.
 * While in the foreground it listens for local broadcasts about Firebase registration and push
 * messages, subscribes to the global topic once registration completes, and logs the stored
 * registration id.
 */
package com.garbetia.dcode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.garbetia.dcode.R;
import com.garbetia.dcode.support.SP;
import com.garbetia.dcode.util.NotificationUtils;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * One instance handles both broadcast actions. It is registered in onResume and unregistered
     * in onPause, so broadcasts arrive only while this screen is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    Button welcome_btn;
    Button speakers_btn;
    Button program_btn;
    Button poll_btn;
    Button feedback_btn;
    Button questions_btn;
    Button resources_btn;
    ImageView power_button;
    RelativeLayout signed_layout;
    RelativeLayout unsigned_layout;
    LinearLayout header_text;
    TextView header_tv1;
    TextView header_tv2;
    SP sp;
    LinearLayout header_menu;


    private TextView txtRegId, txtMessage;


    @Override
    public void onBackPressed() {
        // The dialog has only an OK button. It is cancelable, so the back key or a tap outside
        // dismisses it and the screen stays open; OK finishes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("D-CODE");
        builder.setMessage("Do you want to exit")
                .setInverseBackgroundForced(false)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txtRegId = (TextView) findViewById(R.id.txt_reg_id);
        txtMessage = (TextView) findViewById(R.id.txt_push_message);
        signed_layout = (RelativeLayout) findViewById(R.id.signed_background);
        unsigned_layout = (RelativeLayout) findViewById(R.id.unsigned_background);
        header_text = (LinearLayout) findViewById(R.id.header_text);
        header_tv1 = (TextView) findViewById(R.id.header_tv1);
        header_tv2 = (TextView) findViewById(R.id.header_tv2);


        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");

        header_tv1.setTypeface(custom_font);
        header_tv2.setTypeface(custom_font);


        sp = new SP(getApplicationContext());

        // Type 1 shows the signed layout and the header text, and type 2 shows the other layout
        // without the header. Any other value, such as 0 after logout, leaves the visibilities as
        // the layout file sets them.
        if (sp.getspLoginType() == 1) {
            signed_layout.setVisibility(View.VISIBLE);
            unsigned_layout.setVisibility(View.GONE);
            header_text.setVisibility(View.VISIBLE);


        } else if (sp.getspLoginType() == 2) {
            signed_layout.setVisibility(View.GONE);
            unsigned_layout.setVisibility(View.VISIBLE);
            header_text.setVisibility(View.GONE);

        }


        // Register to Firebase topic global
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Only the two actions in the onResume filters reach this receiver, so getAction
                // is not null here.
                if (intent.getAction().equals("registrationComplete")) {
                    // firebase registration complete
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Logs the registration id again, now that registration has completed.
                    displayFirebaseRegId();

                    String message = intent.getStringExtra("message");

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");


                }
            }
        };

        // Logged on every creation; before registration has completed nothing may be stored yet.
        displayFirebaseRegId();


        welcome_btn = (Button) findViewById(R.id.welcome_button);
        speakers_btn = (Button) findViewById(R.id.speakers_button);
        program_btn = (Button) findViewById(R.id.program_button);
        poll_btn = (Button) findViewById(R.id.poll_button);
        feedback_btn = (Button) findViewById(R.id.feedback_button);
        questions_btn = (Button) findViewById(R.id.question_button);
        resources_btn = (Button) findViewById(R.id.resources_button);
        power_button = (ImageView) findViewById(R.id.power_button);


        welcome_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // This and every other navigation below finishes this screen, so the target screen
                // must start MainActivity to come back.
                Intent intent = new Intent(MainActivity.this, Welcome.class);
                startActivity(intent);
                finish();

            }
        });

        speakers_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Speakers.class);
                startActivity(intent);
                finish();
            }
        });


        program_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(MainActivity.this, Program.class);
                startActivity(intent);
                finish();

            }
        });


        poll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Type 1 opens Poll and type 2 gets the sign-in prompt; any other type makes the
                // button do nothing. The feedback, questions and resources buttons follow the same
                // rule.
                if (sp.getspLoginType() == 1) {
                    Intent intent = new Intent(MainActivity.this, Poll.class);
                    startActivity(intent);
                    finish();

                } else if (sp.getspLoginType() == 2) {

                    registrationAlert();
                }
            }
        });


        feedback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (sp.getspLoginType() == 1) {
                    Intent intent = new Intent(MainActivity.this, Feedback.class);
                    startActivity(intent);
                    finish();

                } else if (sp.getspLoginType() == 2) {
                    registrationAlert();
                }
            }
        });


        questions_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sp.getspLoginType() == 1) {

                    Intent intent = new Intent(MainActivity.this, Question.class);
                    startActivity(intent);
                    finish();
                } else if (sp.getspLoginType() == 2) {

                    registrationAlert();
                }
            }
        });

        resources_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (sp.getspLoginType() == 1) {
                    Intent intent = new Intent(MainActivity.this, Resources.class);
                    startActivity(intent);
                    finish();
                } else if (sp.getspLoginType() == 2) {

                    registrationAlert();
                }


            }
        });


        power_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Type 1 asks for confirmation before logging out; any other type goes straight to
                // SignIn.
                if (sp.getspLoginType() == 1) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("D-CODE");
                    builder.setMessage("Do you want to Logout")
                            .setInverseBackgroundForced(false)
                            .setCancelable(true)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Opens SignIn over a cleared stack, then blanks the stored
                                    // credentials and sets the login type to 0, the value that
                                    // neither layout branch matches.
                                    Intent intent = new Intent(MainActivity.this, SignIn.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    sp.setspUserName("");
                                    sp.setspUserPassword("");
                                    sp.setspLoginType(0);
                                    finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();


                } else {

                    // The same reset of credentials and login type as in the confirmed branch,
                    // done without a dialog.
                    Intent intent = new Intent(MainActivity.this, SignIn.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    sp.setspUserName("");
                    sp.setspUserPassword("");
                    sp.setspLoginType(0);
                    finish();

                }


            }
        });


    }


    // Fetches reg id from shared preferences
    // and logs it
    private void displayFirebaseRegId() {
        // The file name and key must match wherever the registration id is saved.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // Null when no id has been saved yet, which is logged as the text null.
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the receiver for both filters that onResume added.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    /**
     * Shows the custom sign-in prompt for login type 2.
     */
    private void registrationAlert() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent, because the dialog supplies its own container when setView
        // is called.
        final View dialogView = getLayoutInflater().inflate(R.layout.alert_yellow, null);
        ImageView closebutton = (ImageView) dialogView.findViewById(R.id.close_button2);
        ImageView signin_register_button = (ImageView) dialogView.findViewById(R.id.signin_register_button);

        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // Taps outside the dialog do not close it; the close icon or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The listeners are attached after show; they still work because the views belong to
        // dialogView, which the dialog is now displaying.
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        signin_register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens SignIn without clearing the stack. The dialog is dismissed before finish,
                // so its window does not stay attached to a finished activity.
                Intent intent = new Intent(MainActivity.this, SignIn.class);
                startActivity(intent);

                dialog.dismiss();
                finish();
            }
        });


    }
}
