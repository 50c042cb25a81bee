/*
 * Shows one push notification's message and date, taken from the "message" and "date" extras of
 * the launching intent, under a header set in the app's custom font.
 */
package com.garbetia.dcode.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garbetia.dcode.R;

public class Notification extends AppCompatActivity {
    TextView textView_message;
    TextView textView_published_date;
    TextView tv_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        textView_message = (TextView)findViewById(R.id.notif_msg);
        textView_published_date = (TextView) findViewById(R.id.notif_published_date);
        tv_notification = (TextView) findViewById(R.id.tv_notification);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        tv_notification.setTypeface(custom_font);

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with extras. A missing key gives null, which setText shows as empty text.
        Bundle extras = getIntent().getExtras();
        String message = extras.getString("message");
        String published_date = extras.getString("date");

        textView_message.setText(message);
        textView_published_date.setText(published_date);
    }
}
