package com.garbetia.dcode.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetia.dcode.R;

/**
 * Welcome section: the section header and a welcome text. Back, by button or key, opens
 * MainActivity again, because MainActivity finished itself when it opened this screen.
 */
public class Welcome extends AppCompatActivity {
    ImageView back_button;
    TextView welcome_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        back_button = (ImageView) findViewById(R.id.back_button2);
        welcome_tv = (TextView) findViewById(R.id.tv_welcome);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        welcome_tv.setTypeface(custom_font);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
