/*
 * Shows one speaker at a time from parallel arrays, using a shared index, count, that the next and
 * previous handlers keep in bounds; each handler hides its own button at the end of the list. The
 * read profile handler hands the whole arrays plus the current index to ReadProfile, so the
 * receiver picks the entry itself. The power button clears the stored login through SP and returns
 * to SignIn, asking for confirmation only when the stored login type is 1. A nested AsyncTask
 * posts to the doctor list endpoint, parses the JSON into four parallel arrays in the background,
 * and shows the entry at count when done.
 */
package com.garbetia.dcode.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbetia.dcode.R;
import com.garbetia.dcode.appconstants.AppConstants;
import com.garbetia.dcode.support.SP;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
---> This class is for displaying the speaker name,dp and occupation using "NEXT" and "PREVIOUS" buttons
---> If "NEXT BUTTON" is pressed then data is retrieved in next item of the array and so on.
---> If "READ PROFILE" button is pressed then all speaker detail is passed to ReadProfile.class
---> If "BACK BUTTON" is pressed then it goes to MainActivity.class
 */
public class Speakers extends AppCompatActivity {
    ImageView power_button, back_button, dp, next_btn, previous_btn;
    TextView name, occupation, speakers_tv;
    Button read_profile;
    RelativeLayout speaker_layout, loader_layout;
    /**
     * responses is written inside the HTTP success callback and read after post returns in
     * doInBackground; status holds the parsed "status" field of that reply.
     */
    String responses = "",status;
    /**
     * Filled together by doInBackground, so index i of each array describes the same doctor and
     * all four have the length of the "data" array.
     */
    String[] Doctor_names, Doctor_departments, Doctor_contents, Doctor_dps;
    /**
     * str_names, str_occupation, imageIDs and str_contents are parallel: one index picks one
     * speaker's name, occupation, picture and profile text. All four must keep the same length and
     * order, because the bound checks only use str_names.length.
     */
    String str_names[] = {"DR. JOHN A. SAMPLE", "DR. JANE EXAMPLE", "DR. ALEX PLACEHOLDER"},
            str_occupation[] = {"Professor of Medicine, Physiology and Biophysics, Emeritus chief of Endocrinology, Diabetes and Nutrition," +
                    " Director of the Bone Health Clinic, Director of the Vitamin D, Skin and Bone Research Laboratory at Boston University Medical Center",
                    "Director of Clinical Nutrition Department, Dubai Health Authority",
                    "Associate Professor of Geriatric Medicine and Biology of Aging Head of the Geriatric Division, Director of the Research Center on Autonomy " +
                            "and Longevity in the Department of Neurosciences at Angers University Hospital, France, " +
                            "Adjunct Research Professor at Robarts Research Institute,the University of Western Ontario, Canada."};
    public Integer[] imageIDs =
            {R.drawable.dr_michael_holick,
            R.drawable.dr_wafaa,
            R.drawable.dr_cedric};
    /**
     * These are string resource IDs, not text, and are passed as an Integer array extra so
     * ReadProfile can resolve the entry at COUNT.
     */
    public Integer[] str_contents =
            {R.string.string_content1,
                    R.string.string_content2,
                    R.string.string_content3};
    /**
     * Index of the speaker on screen; it starts at 0 and stays within 0 to str_names.length - 1
     * because both handlers guard it and hide their button at the ends.
     */
    int count=0;
    SP sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakers);
        speaker_layout = (RelativeLayout)findViewById(R.id.speaker_layout);
        loader_layout = (RelativeLayout)findViewById(R.id.loader);
        sp = new SP(getApplicationContext());
        power_button = (ImageView) findViewById(R.id.power_button2);
        back_button = (ImageView) findViewById(R.id.back_button2);
        dp = (ImageView) findViewById(R.id.dp);
        name = (TextView) findViewById(R.id.name);
        occupation = (TextView) findViewById(R.id.occupation);
        read_profile = (Button) findViewById(R.id.button_read_profile);
        next_btn = (ImageView)findViewById(R.id.next_btn);
        previous_btn = (ImageView)findViewById(R.id.previous_btn);
        speakers_tv = (TextView)findViewById(R.id.speakers_tv1);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        speakers_tv.setTypeface(custom_font);
        name.setTypeface(custom_font);

        // The first entry is shown at start, so there is nothing to go back to yet.
        previous_btn.setVisibility(View.GONE);
         // Guards the first lookup so an empty name array would not index out of range.
         if (count<str_names.length)
          {
         name.setText(str_names[count]);
         occupation.setText(str_occupation[count]);
         dp.setImageResource(imageIDs[count]);
         }

        //"NEXT BUTTUN"
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves forward only while count is below the last index; with three speakers,
                // count 0 becomes 1, then 1 becomes 2, and at 2 the next button is hidden.
                if ((count != str_names.length -1) && (count < str_names.length))
                {
                    // After stepping forward there is always an earlier entry, so previous becomes
                    // reachable again.
                    previous_btn.setVisibility(View.VISIBLE);
                    count++;
                    // The animation runs on the whole speaker layout, so the new name, occupation
                    // and picture set just below appear inside the animated view.
                    animationNext(speaker_layout);

                    name.setText(str_names[count]);
                    occupation.setText(str_occupation[count]);
                    dp.setImageResource(imageIDs[count]);

                    if (count==str_names.length-1){
                        next_btn.setVisibility(View.GONE);
                    }
                }
            }
        });
        //"PREVIOUS"
        previous_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Steps back only while count is above 0; from 2 it goes to 1 and from 1 to 0,
                // where the previous button is hidden again.
                if ((count != 0) && (count > 0)) {
                    // After stepping back there is always a later entry, so next is shown again.
                    next_btn.setVisibility(View.VISIBLE);
                    count--;
                    animationPrevious(speaker_layout);

                    name.setText(str_names[count]);
                    occupation.setText(str_occupation[count]);
                    dp.setImageResource(imageIDs[count]);

                    if (count==0){
                        previous_btn.setVisibility(View.GONE);
                    }
                }
            }
        });
        //read profile button click
        read_profile.setOnClickListener(new View.OnClickListener() {                        // add onclick listener  to find whether  button is clicked or not
            @Override
            public void onClick(View v) {
                // Sends every array and the current index rather than single values, so
                // ReadProfile reads the chosen speaker from index COUNT.
                Intent newActivity = new Intent(Speakers.this, ReadProfile.class);    //  make an intent object and point it to class which has to called after button click
                newActivity.putExtra("COUNT",count);
                newActivity.putExtra("SPEAKER_CONTENT",str_contents);
                newActivity.putExtra("SPEAKER_NAME",str_names);
                newActivity.putExtra("SPEAKER_DEPARTMENT",str_occupation);
                newActivity.putExtra("SPEAKER_DP",imageIDs);
                startActivity(newActivity);     // start activity
                // Finishing here removes this screen from the back stack, so leaving ReadProfile
                // does not land on this instance.
                finish();
            }
        });

        //Power Button Click
        power_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only login type 1 asks for confirmation first; any other stored value logs out
                // at once with the same steps.
                if (sp.getspLoginType()==1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Speakers.this);
                    builder.setTitle("D-CODE");

                    builder.setMessage("Do you want to Logout").setInverseBackgroundForced(false)
                            .setCancelable(true)
                            .setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent homeIntent = new Intent(Speakers.this, SignIn.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing SignIn
                            // in the task instead of stacking a new one on top.
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(homeIntent);
                            // Resetting type, user name and password in SP makes later reads of
                            // the stored login see a logged out state.
                            sp.setspLoginType(0);
                            sp.setspUserName("");
                            sp.setspUserPassword("");
                            finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }else {
                    Intent homeIntent = new Intent(Speakers.this, SignIn.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                    sp.setspLoginType(0);
                    sp.setspUserName("");
                    sp.setspUserPassword("");
                    finish();
                }
            }
        });

        //back button click
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newActivity = new Intent(Speakers.this, MainActivity.class);
                startActivity(newActivity);
                finish();

            }
        });
    }

    //Animation for Next Button
    private void animationNext(View viewToAnimate){

        // The loaded animation comes from a resource and its listener callbacks are empty, so the
        // view simply plays it once per call.
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.animation_next);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewToAnimate.startAnimation(animation);
    }

    //Animation for Previous Button
    private void animationPrevious(View viewToAnimate){

        // Same as animationNext but with the previous animation resource, giving the opposite
        // visual direction.
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.animation_previous);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewToAnimate.startAnimation(animation);
    }

    //AsyncTask For Getting Speakers Details
    private class AsyncTaskSpeakerJson extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, showing the loader while doInBackground
            // works.
            loader_layout.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after doInBackground, hides the loader, reveals the speaker
            // views and fills them from the fetched arrays rather than from the bundled ones.
            super.onPostExecute(s);
            loader_layout.setVisibility(View.GONE);
            dp.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            occupation.setVisibility(View.VISIBLE);
            read_profile.setVisibility(View.VISIBLE);

            // Bounds count by the fetched list length before indexing the parallel arrays.
            if (count<Doctor_names.length)
            {
                name.setText(Doctor_names[count]);
                occupation.setText(Doctor_departments[count]);

                // Doctor_dps holds the photo address from the JSON, which Picasso downloads and
                // sets into the dp view.
                Picasso.with(Speakers.this).load(Doctor_dps[count]).into(dp);
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // SyncHttpClient blocks until the handler has run, so responses is already set
                // when the JSON parse below reads it; this is why it is used on the background
                // thread.
                SyncHttpClient client = new SyncHttpClient();
                RequestParams params=new RequestParams();
                client.post(AppConstants.BASE_URL + "getDoctorList.php", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        new GsonBuilder().create();
                        responses = responseString;
                        Log.i("SpeakerResponses", "" + responses);


                    }
                });
                // Expects an object with a "status" string; only "Success" leads to reading the
                // "data" array, and any JSONException is printed and leaves the arrays as they
                // were.
                JSONObject speakerObj = new JSONObject(responses);
                status = speakerObj.getString("status");
                Log.i("ResponseSTATUS",status);

                if (status.equals("Success")){
                        // The arrays are sized from the data array length, so each loop index i
                        // fills the same slot in all four.
                        JSONArray  jsonarray=speakerObj.getJSONArray("data");
                        Doctor_names = new String[jsonarray.length()];
                        Doctor_departments = new String[jsonarray.length()];
                        Doctor_contents = new String[jsonarray.length()];
                        Doctor_dps = new String[jsonarray.length()];

                        for (int i=0; i<jsonarray.length(); i++) {
                            JSONObject jsonobject=jsonarray.getJSONObject(i);
                            // Carriage returns are stripped from the text fields; the photo value
                            // is kept as is because it is used as an image address.
                            Doctor_names[i] = jsonobject.getString("name").replace("\r","");
                            Doctor_departments[i] = jsonobject.getString("department").replace("\r","");
                            Doctor_contents[i] = jsonobject.getString("content").replace("\r","");
                            Doctor_dps[i] = jsonobject.getString("photo");

                            Log.i("doctorname",Doctor_names[i]);
                            Log.i("doctordep",Doctor_departments[i]);
                            Log.i("doctorcontent",Doctor_contents[i]);
                            Log.i("doctordp",Doctor_dps[i]);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            // The result is always null; onPostExecute reads the shared fields instead of its
            // argument.
            return null;
        }

    }

    @Override
    public void onBackPressed() {
        // The system back key does the same as the back button: it starts MainActivity and
        // finishes this screen.
        Intent newActivity = new Intent(Speakers.this, MainActivity.class);
        startActivity(newActivity);
        finish();
    }
}
