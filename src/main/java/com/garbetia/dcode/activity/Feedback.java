/*
 * Shows a course feedback form, posts the answers to the server's feedback.php and reports the
 * result. The form has a list of fixed statements rated through the adapter's star widgets, a
 * radio group and a free-text comment box. onCreate builds the list and wires the buttons. The
 * submit button packs every answer into one delimited string and starts
 * AsyncTaskFeedbackSubmitJson, which posts it on a worker thread and stores the reply's status and
 * msg in fields that onPostExecute reads to choose a thank-you or an error dialog. Logout clears
 * the credentials kept in SP and opens SignIn; the back arrow and the back key start MainActivity
 * again, because MainActivity finishes itself when it opens this screen.
 */
package com.garbetia.dcode.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbetia.dcode.R;
import com.garbetia.dcode.appconstants.AppConstants;
import com.garbetia.dcode.support.SP;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends AppCompatActivity {
    List<feedback_list> feedback_lists;
    RecyclerView rv;
    LinearLayoutManager llm;
    RvAdapter_Feedback_content adapter;
    TextView tv_feedback;
    Button submit_btn_feedback;
    ImageView back_button;
    ImageView power_button;
    RelativeLayout footer_layout;
    Context context;
    TextView additional_comments;
    RadioGroup radioGroup;
    RadioButton selected_Radio_Button;
    /**
     * Raw reply body. The response handler writes it inside doInBackground, and it is parsed there
     * as soon as the synchronous post returns.
     */
    String responses = "";
    /**
     * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute;
     * AsyncTask makes those writes visible to the UI thread.
     */
    String status;
    String msg;
    /**
     * Rebuilt on each submit and read by the worker thread. It holds the whole answer: n~rating|
     * for each rating, followed by 20~choice.
     */
    StringBuilder str_feedback;
    /**
     * One string per rated statement, taken from the adapter when submit is pressed.
     */
    String [] starCount;
    /**
     * Copied from the comment box on the UI thread before the task starts, so the worker thread
     * never reads a view.
     */
    String str_additional_comments = "";
    RelativeLayout loader_layout;
    SP sp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        loader_layout = (RelativeLayout) findViewById(R.id.loader4);
        sp = new SP(getApplicationContext());
        additional_comments = (TextView) findViewById(R.id.additional_comments);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        footer_layout = (RelativeLayout) findViewById(R.id.footer_layout);
        rv = (RecyclerView) findViewById(R.id.rv_feedback);
        rv.setHasFixedSize(true);
        llm = new LinearLayoutManager(context);
        rv.setLayoutManager(llm);
        // Must run before the adapter is created, because the adapter is built from
        // feedback_lists.
        initializeData();
        adapter = new RvAdapter_Feedback_content(this, feedback_lists);
        rv.setAdapter(adapter);
        power_button = (ImageView) findViewById(R.id.power_button2);
        back_button = (ImageView) findViewById(R.id.back_button2);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        submit_btn_feedback = (Button) findViewById(R.id.submit_btn_feedback);
        // The asset path must match a font file under assets; createFromAsset throws if that file
        // cannot be loaded.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        tv_feedback.setTypeface(custom_font);

        power_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Feedback.this);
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
                                // Opens SignIn with CLEAR_TOP, then sets the login type to 0 and
                                // blanks the stored user name and password. MainActivity only
                                // unlocks screens for type 1 or 2, so this drops the signed-in
                                // state.
                                Intent intent = new Intent(Feedback.this, SignIn.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                sp.setspLoginType(0);
                                sp.setspUserName("");
                                sp.setspUserPassword("");
                                finish();
                            }
                        });
                android.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity finished itself when it opened this screen, so it has to be started
                // again rather than returned to.
                Intent intent = new Intent(Feedback.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        submit_btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                starCount = adapter.getStarCount();
                str_feedback = new StringBuilder(100);
                for(int i=0 ; i < starCount.length; i++){
                    Log.i("Starcount", starCount[i]);
                    // i+1 is added as an int before string concatenation, so index 0 becomes "1~".
                    // For example, ratings {"4","5"} give "1~4|2~5|". The trailing bar separates
                    // the last rating from the radio entry appended next.
                    str_feedback.append(i+1+"~"+starCount[i]+"|");
                    Log.i("Append", ""+str_feedback);
                }
                Log.i("RESULTLENGTH", ""+str_feedback.length());

                // -1 means no button is checked. The radio answer is still sent, as 20~0, so the
                // string always ends with a 20 entry.
                if(radioGroup.getCheckedRadioButtonId() == -1){
                    str_feedback.append("20~0");
                }else {
                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    selected_Radio_Button = (RadioButton) findViewById(selectedId);
                    Log.i("SELECTEDRADIO", ""+selectedId);
                    // Sends the checked button's 1-based position in the group: 1 for the first.
                    str_feedback.append("20~"+(radioGroup.indexOfChild(selected_Radio_Button)+1));

                }
                Log.i("RESULTLENGTH2", ""+str_feedback.length());
                Log.i("final", ""+str_feedback);
                // Read here on the UI thread so that doInBackground only uses a plain string.
                str_additional_comments = additional_comments.getText().toString();
                // A new task instance is created on each click, because an AsyncTask can be
                // executed only once.
                new AsyncTaskFeedbackSubmitJson().execute();
            }
        });

    }


    /**
     * Adds 19 statements in display order; the radio answer is numbered 20, one past the last of
     * them.
     */
    private void initializeData(){
        feedback_lists = new ArrayList<>();
        feedback_lists.add(new feedback_list("Course registration procedure was clear to me"));
        feedback_lists.add(new feedback_list("The Location was easily accessible"));
        feedback_lists.add(new feedback_list("The facilities and activity atmosphere were convenient"));
        feedback_lists.add(new feedback_list("The instructional materials used during the course were appropriate"));
        feedback_lists.add(new feedback_list("The program was well organized in general"));
        feedback_lists.add(new feedback_list("Learning objectives were clearly stated and met"));
        feedback_lists.add(new feedback_list("Content was informative and useful"));
        feedback_lists.add(new feedback_list("Content was relevant to my specialty area"));
        feedback_lists.add(new feedback_list("The course enhanced my ability to apply learning objectives to my practice"));
        feedback_lists.add(new feedback_list("Content was presented at an appropriate level of understanding"));
        feedback_lists.add(new feedback_list("The Presentations flowed in a logical sequence"));
        feedback_lists.add(new feedback_list("Reading Materials were useful"));
        feedback_lists.add(new feedback_list("The instructors ,in general, were knowledgeable and organized"));
        feedback_lists.add(new feedback_list("The instructors, in general, Exhibited respect and concern"));
        feedback_lists.add(new feedback_list("The instructors applied recent research finding and evidence based protocol into the course"));
        feedback_lists.add(new feedback_list("The amount of interaction and time were sufficient"));
        feedback_lists.add(new feedback_list("The assessment criteria was clearly defined and appropriate"));
        feedback_lists.add(new feedback_list("The assessment methods were appropriate"));
        feedback_lists.add(new feedback_list("I received adequate feedback on my performance"));

    }

    private class AsyncTaskFeedbackSubmitJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader stays visible for the whole request and is hidden again in onPostExecute.
            loader_layout.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loader_layout.setVisibility(View.GONE);

            // Only the exact string "0" counts as success. An empty or missing status, including
            // the one left after a failed request, takes the error branch and shows msg.
            if ("0".equals(status)){


                AlertDialog.Builder builder = new AlertDialog.Builder(Feedback.this);
                builder.setTitle("D-CODE");
                builder.setCancelable(false)
                        .setMessage("Thank you for your valuable feedback")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // After the thank-you message, OK goes back to MainActivity and
                                // closes the form.
                                Intent intent = new Intent(Feedback.this,MainActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        });
                android.app.AlertDialog alert = builder.create();
                alert.show();


            }else {


                AlertDialog.Builder builder = new AlertDialog.Builder(Feedback.this);
                builder.setTitle("D-CODE");

                builder.setCancelable(false)
                        .setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The error dialog only closes, so the form and its answers stay
                                // on screen for another try.
                                dialog.dismiss();
                            }
                        });
                android.app.AlertDialog alert = builder.create();
                alert.show();
            }


        }

        @Override
        protected String doInBackground(String... strings) {


            try {

                // SyncHttpClient runs the request and its handler on the calling thread and
                // returns only after a callback has run. That is why responses is already set when
                // it is parsed below, and why the post runs in doInBackground and not on the UI
                // thread.
                SyncHttpClient client = new SyncHttpClient();
                RequestParams params = new RequestParams();

                // The user name comes from SP; the three course fields are always sent empty.
                params.add("username", sp.getspUserName());
                params.add("course_title", "");
                params.add("course_date", "");
                params.add("course_unit", "");
                params.add("additional_suggestion", str_additional_comments);
                // str_feedback was fully built on the UI thread before execute, and it is only
                // read here.
                params.add("feedback", str_feedback.toString());


                client.post(AppConstants.BASE_URL + "feedback.php", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // No reply: nothing of an earlier request is parsed, and msg says the submit failed.
                        responses = "{}";
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        new GsonBuilder().create();

                        responses = responseString;
                        Log.i("FeedbackResponses", ""+responses);
                    }
                });

                // Expects a JSON object with string fields status and msg. An unparsable body throws
                // JSONException, caught below, leaving status and msg as they were; a missing
                // status reads as empty and a missing msg as the failure text.
                JSONObject jsonObject = new JSONObject(responses);

                // optString gives an empty string when status is absent.
                status = jsonObject.optString("status");
                msg = jsonObject.optString("msg", "Something gone wrong! Please try again");
                Log.i("FeedbackStatus", ""+status);



            } catch (JSONException e) {
                e.printStackTrace();
            }



            // The return value is not used; onPostExecute reads status and msg from the fields
            // instead.
            return null;
        }


    }

    @Override
    public void onBackPressed() {
        // Goes to MainActivity in the same way as the back arrow, for the same reason.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that no child view consumed, such as taps on empty space. It hides
        // the keyboard from whichever view has focus and reports the event as handled.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        return true;
    }

}
