/*
 * Lets a signed-in user pick a speaker and send a question about them to the server. On create it
 * starts a background fetch that fills Doctor_names, and the speaker field offers that array as a
 * pick list. The submit button checks both fields, then starts a second background task that posts
 * them together with the stored user name. Both tasks make their HTTP call inside doInBackground,
 * copy the reply into the shared responses field, parse it there and write the shared status
 * field. The power button signs the user out and clears the stored credentials, and the back
 * button returns to MainActivity.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbetia.dcode.R;
import com.garbetia.dcode.appconstants.AppConstants;
import com.garbetia.dcode.support.SP;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question extends AppCompatActivity {

    EditText selected_speaker_name, asked_question;
    Button submit_btn_qstn;
    ImageView power_button, back_button;
    TextView question_tv;
    SP sp;
    /**
     * Holds the last "status" value parsed by either task. The speaker task looks for "Success",
     * while the submit task treats "0" as success. If a reply can't be parsed, status keeps
     * whatever an earlier parse stored.
     */
    String status;

    /**
     * Filled only when the speaker reply has status "Success", with one entry per element of its
     * data array. It stays null until then.
     */
    String[] Doctor_names;
    /**
     * Raw body of the most recent successful reply, shared by both tasks. It starts empty, so
     * parsing it before any reply arrives throws JSONException, which both tasks catch.
     */
    String responses = "";
    /**
     * Copied from the input fields on submit, so the background task reads fixed strings instead
     * of touching the views off the main thread.
     */
    String str_selected_speaker_name = "";
    String str_question_asked = "";
    /**
     * Overlay that each task shows in onPreExecute and hides in onPostExecute.
     */
    RelativeLayout loader_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question);

        sp = new SP(getApplicationContext());

        loader_layout = (RelativeLayout)findViewById(R.id.loader1);
        selected_speaker_name= (EditText)findViewById(R.id.choose_speaker_drop_down);
        submit_btn_qstn =(Button)findViewById(R.id.submit_btn_qstn);
        power_button = (ImageView) findViewById(R.id.power_button2);
        back_button = (ImageView)findViewById(R.id.back_button2);
        question_tv = (TextView)findViewById(R.id.tv_question);
        asked_question = (EditText)findViewById(R.id.asked_question);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        question_tv.setTypeface(custom_font);


        // Fetches the speaker list as soon as the screen opens. Until that finishes successfully,
        // Doctor_names is null.
        new AsyncTaskSpeakerJson().execute();

        //FOR SPEAKER NAME DROP DOWN
        selected_speaker_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The dialog lists Doctor_names as they are at the moment the field is tapped. The
             // chosen item's text goes into the field, and submit later sends that text as the
             // speaker name.
             AlertDialog.Builder builder = new AlertDialog.Builder(Question.this);
                builder.setTitle("CHOOSE SPEAKER");
                builder.setItems(Doctor_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        selected_speaker_name.setText(Doctor_names[item]);

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        //FOR POWER BUTTON

        power_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Question.this);
                builder.setTitle("D-CODE");
                builder.setMessage("Do you want to Logout").setInverseBackgroundForced(false).setCancelable(true).
                        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The sign-in screen is started first, then the stored login type,
                                // user name and password are reset. CLEAR_TOP removes any
                                // activities above an existing SignIn in the task.
                                Intent intent = new Intent(Question.this, SignIn.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                sp.setspLoginType(0);
                                sp.setspUserName("");
                                sp.setspUserPassword("");
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        //FOR BACK BUTTON
        back_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Finishing after the start keeps this screen from staying on the back stack.
                Intent intent = new Intent(Question.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        submit_btn_qstn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read before validation. The speaker is checked first, so when
                // both fields are empty only the speaker message appears.
                str_selected_speaker_name = selected_speaker_name.getText().toString();
                str_question_asked = asked_question.getText().toString();
                Log.i("str_question_tv",str_question_asked);

                if (!str_selected_speaker_name.equals("")){

                    if(!str_question_asked.equals("")) {

                        // Runs only when both fields are non-empty; whitespace alone counts as
                        // non-empty.
                        new AsyncTaskQuestionSubmitJson().execute();

                    } else {
                        Toast.makeText(Question.this, "Please type a Question", Toast.LENGTH_LONG).show();

                    }

                }

                else {
                    Toast.makeText(Question.this, "Please select a Speaker", Toast.LENGTH_LONG).show();

                }

            }
        });


    }

    @Override
    public void onBackPressed() {

        // The system back key behaves the same as the on-screen back button.
        Intent intent = new Intent(Question.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    //FOR AUTO HIDE KEYBOARD
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for touches that no child view consumed, so tapping empty space hides the keyboard
        // of the focused field. Returning true marks the event as handled.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Posts the speaker name, question and stored user name to askquestion.php, then shows a
     * thank-you dialog or a retry dialog depending on status.
     */
    private class AsyncTaskQuestionSubmitJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader_layout.setVisibility(View.VISIBLE);


        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loader_layout.setVisibility(View.GONE);

            // For this endpoint, "0" means success. Any other value shows the retry dialog and
            // leaves both fields as they are.
            if ("0".equals(status)){

                AlertDialog.Builder builder = new AlertDialog.Builder(Question.this);
                builder.setTitle("D-CODE");
                builder.setCancelable(false).setMessage("Thank you for submitting your question").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Restarting Question and finishing this instance clears both fields and
                        // fetches the speaker list again.
                        Intent intent = new Intent(Question.this, Question.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Question.this);
                builder.setTitle("D-CODE");
                builder.setCancelable(false).setMessage("Something gone wrong! Please try again").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }

        }


        @Override
        protected String doInBackground(String... strings) {
            try {

                // SyncHttpClient runs the handler before post returns, so responses is already set
                // when it is parsed below. That is also why the call must stay in doInBackground,
                // off the main thread.
                SyncHttpClient client = new SyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("speaker_name", str_selected_speaker_name);
                params.add("question", str_question_asked);
                params.add("username",sp.getspUserName());

                client.post(AppConstants.BASE_URL + "askquestion.php", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {

                        new GsonBuilder().create();
                        responses = responseString;
                        Log.i("askquestionResponses", "" + responses);
                    }
                });

                // An empty or non-JSON body throws JSONException here. It is caught below, and
                // status keeps its earlier value.
                JSONObject questionObj = new JSONObject(responses);

                status = questionObj.getString("status");
                Log.i("STATUSaskquestion",status);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute reads status instead.
            return null;
        }
    }

    /**
     * Fetches the speaker list from getDoctorList.php and turns its data array into Doctor_names.
     * Only the loader overlay changes on the main thread.
     */
    private class AsyncTaskSpeakerJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader_layout.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loader_layout.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The request carries no parameters.
                SyncHttpClient client = new SyncHttpClient();
                RequestParams params = new RequestParams();

                client.post(AppConstants.BASE_URL + "getDoctorList.php", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {

                        new GsonBuilder().create();
                        responses = responseString;
                        Log.i("SpeakerResponses", "" + responses);

                    }
                });

                JSONObject speakerObj = new JSONObject(responses);
                status = speakerObj.getString("status");

                Log.i("ResponseSTATUS", status);

                // Only a "Success" status rebuilds the array; with any other status, Doctor_names
                // keeps its previous contents.
                if (status.equals("Success")) {

                    JSONArray jsonArray = speakerObj.getJSONArray("data");
                    // Sized to the data array, so dialog item positions match the array indexes
                    // one to one.
                    Doctor_names=new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.i("OBJECT", "" + jsonObject);
                        // Carriage returns are stripped, so a name sent as "A\r" appears as "A" in
                        // the list and in the field.
                        Doctor_names[i] = jsonObject.getString("name").replace("\r","");
                        Log.i("doctorname", Doctor_names[i]);

                    }

                }

            } catch (JSONException e) {

                e.printStackTrace();

            }

            return null;
        }


    }
}
