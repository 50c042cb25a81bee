/*
 * Lets a signed-in user vote for a speaker with one of six options, A to F. On start, one
 * background task loads the speaker list from the server and keeps only entries whose isactive is
 * "0". The user picks a speaker from a dialog, then taps an option button, which starts a second
 * task that posts the vote and shows the server's answer. Both tasks write the raw reply into the
 * shared responses field and read shared selection fields. Every vote outcome restarts this
 * activity, and an empty speaker list sends the user back to MainActivity.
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

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Poll extends AppCompatActivity implements View.OnClickListener {
    ImageView power_button, back_button;
    /**
     * Raw reply body shared by both tasks: each handler stores the reply here, and the same task
     * then parses it. Its value carries over from one request to the next unless a handler
     * overwrites it.
     */
    String responses = "";
    /**
     * Set by the first pass of the speaker load. If it is still zero after loading, the activity
     * shows speakers_message and leaves.
     */
    int count_active_speakers = 0;
    Button a, b, c, d, e, f;
    /**
     * Copy of the chosen speaker's dr_id. The vote request does not use it.
     */
    String tag = "";
    EditText selected_speaker_name;
    SP sp;
    RelativeLayout loader_layout;
    TextView poll_tv;
    /**
     * dr_ids, doctor_names and isactives are parallel arrays filled in one loop, so the same index
     * in each refers to the same speaker.
     */
    String[] dr_ids;
    String[] doctor_names;
    String[] isactives;
    String str_selected_speaker_name, selected_poll;
    /**
     * Becomes 1 once a speaker is picked. The option buttons refuse to submit until then.
     */
    int speaker_selected = 0;
    String[] active_speaker_names, active_speaker_id;
    /**
     * Filled from the vote reply's "status" and "msg" keys. onPostExecute branches on "0", "2" and
     * anything else.
     */
    String submitted_status = "", submitted_message = "";
    /**
     * Shown when no speaker can be listed. The failure handler replaces it with a retry message.
     */
    String speakers_message = "No Speakers Available";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll);
        sp = new SP(getApplicationContext());

        loader_layout = (RelativeLayout) findViewById(R.id.loader2);
        power_button = (ImageView) findViewById(R.id.power_button2);
        back_button = (ImageView) findViewById(R.id.back_button2);
        selected_speaker_name = (EditText) findViewById(R.id.poll_drop_down);
        poll_tv = (TextView) findViewById(R.id.tv_poll);
        // One font loaded from assets is applied to the title and to all six option buttons.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        poll_tv.setTypeface(custom_font);

        // Starts the speaker load. The picker below reads doctor_names and dr_ids, which this task
        // assigns when its background work finishes.
        new AsyncTaskPollSpeakerJson().execute();

        a = (Button) findViewById(R.id.a);
        a.setTypeface(custom_font);
        a.setOnClickListener(this);
        b = (Button) findViewById(R.id.b);
        b.setTypeface(custom_font);
        b.setOnClickListener(this);
        c = (Button) findViewById(R.id.c);
        c.setTypeface(custom_font);
        c.setOnClickListener(this);
        d = (Button) findViewById(R.id.d);
        d.setTypeface(custom_font);
        d.setOnClickListener(this);
        e = (Button) findViewById(R.id.e);
        e.setTypeface(custom_font);
        e.setOnClickListener(this);
        f = (Button) findViewById(R.id.f);
        f.setTypeface(custom_font);
        f.setOnClickListener(this);

        // The speaker picker lists doctor_names. The tapped index also picks from dr_ids, which is
        // valid because both arrays were filled at the same positions.
        selected_speaker_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Poll.this);
                builder.setTitle("CHOOSE SPEAKER");
                builder.setItems(doctor_names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        selected_speaker_name.setText(doctor_names[item]);
                        selected_speaker_name.setTag(dr_ids[item]);
                        tag = dr_ids[item];
                        // The display name, not the id, is what the vote request later sends as
                        // "doctor".
                        str_selected_speaker_name = selected_speaker_name.getText().toString();
                        speaker_selected = 1;
                        Log.i("dr_ids[item]", dr_ids[item]);
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });


        // Logout asks for confirmation first. On OK it opens SignIn, clears the stored login type,
        // user name and password, and finishes this screen.
        power_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Poll.this);
                builder.setTitle("D-CODE");
                builder.setMessage("Do you want to Logout").setInverseBackgroundForced(false)
                        .setCancelable(true)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Poll.this,
                                        SignIn.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, if SignIn is already in the task,
                                // the activities above it are removed instead of stacking a new
                                // copy on top.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                sp.setspLoginType(0);
                                sp.setspUserName("");
                                sp.setspUserPassword("");
                                finish();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });


        // Back goes to MainActivity and finishes this screen, the same as the system back key in
        // onBackPressed.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Poll.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * All six option buttons share this handler, and every case follows the same pattern with its
     * own letter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.a:
                // A vote is only sent after a speaker has been chosen. Otherwise a toast is shown
                // and nothing is posted.
                if (speaker_selected == 1) {
                    // Resets all buttons to yellow, then the tapped one turns white, so only the
                    // latest choice stands out. For example, tapping B after A turns A back to
                    // yellow and B to white.
                    changeColorOnText();
                    a.setTextColor(getResources().getColor(R.color.white));
                    selected_poll = "A";

                    // A fresh task is created on each tap, because an AsyncTask instance can only
                    // be executed once.
                    new AsyncTaskPollSubmitJson().execute();
                } else {
                    Toast.makeText(this, "Please Select a Speaker", Toast.LENGTH_SHORT).show();
                }


                break;


            case R.id.b:
                if (speaker_selected == 1) {
                    changeColorOnText();
                    b.setTextColor(getResources().getColor(R.color.white));
                    selected_poll = "B";

                    new AsyncTaskPollSubmitJson().execute();
                } else {
                    Toast.makeText(this, "Please Select a Speaker", Toast.LENGTH_SHORT).show();
                }

                break;


            case R.id.c:
                if (speaker_selected == 1) {
                    changeColorOnText();
                    c.setTextColor(getResources().getColor(R.color.white));
                    selected_poll = "C";

                    new AsyncTaskPollSubmitJson().execute();
                } else {
                    Toast.makeText(this, "Please Select a Speaker", Toast.LENGTH_SHORT).show();
                }


                break;


            case R.id.d:
                if (speaker_selected == 1) {
                    changeColorOnText();
                    d.setTextColor(getResources().getColor(R.color.white));
                    selected_poll = "D";

                    new AsyncTaskPollSubmitJson().execute();
                } else {
                    Toast.makeText(this, "Please Select a Speaker", Toast.LENGTH_SHORT).show();
                }


                break;


            case R.id.e:
                if (speaker_selected == 1) {
                    changeColorOnText();
                    e.setTextColor(getResources().getColor(R.color.white));
                    selected_poll = "E";

                    new AsyncTaskPollSubmitJson().execute();
                } else {
                    Toast.makeText(this, "Please Select a Speaker", Toast.LENGTH_SHORT).show();
                }


                break;


            case R.id.f:
                if (speaker_selected == 1) {
                    changeColorOnText();
                    f.setTextColor(getResources().getColor(R.color.white));
                    selected_poll = "F";

                    new AsyncTaskPollSubmitJson().execute();
                } else {
                    Toast.makeText(this, "Please Select a Speaker", Toast.LENGTH_SHORT).show();
                }


                break;


        }

    }

    /**
     * Puts all six option buttons back to yellow text. It is called before one of them is
     * highlighted.
     */
    private void changeColorOnText() {
        a.setTextColor(getResources().getColor(R.color.yellow));
        b.setTextColor(getResources().getColor(R.color.yellow));
        c.setTextColor(getResources().getColor(R.color.yellow));
        d.setTextColor(getResources().getColor(R.color.yellow));
        e.setTextColor(getResources().getColor(R.color.yellow));
        f.setTextColor(getResources().getColor(R.color.yellow));
    }

    /**
     * Goes back to MainActivity explicitly and finishes, rather than relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Posts the chosen option and speaker name, then shows one of three non-cancelable result
     * dialogs depending on the status code in the reply.
     */
    private class AsyncTaskPollSubmitJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader overlay covers the screen while the request runs and is hidden again in
            // onPostExecute.
            loader_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loader_layout.setVisibility(View.GONE);


            // Status "0" gets a fixed thank-you message.
            if (submitted_status.equals("0")) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(Poll.this);
                builder.setTitle("D-CODE");
                builder.setCancelable(false)
                        .setMessage("Thank you for submitting your poll")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK starts a new Poll and finishes this one. The next vote
                                // therefore begins with fresh fields: no speaker selected, empty
                                // status and a newly loaded speaker list.
                                Intent intent = new Intent(Poll.this, Poll.class);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();


            }


            else if (submitted_status.equals("2")) {

                // Status "2" shows the server's own "msg" text as it was received.
                final AlertDialog.Builder builder = new AlertDialog.Builder(Poll.this);
                builder.setTitle("D-CODE");
                builder.setCancelable(false)
                        .setMessage(submitted_message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Poll.this, Poll.class);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();


            } else {
                // Any other status lands here. That includes an empty status left behind when the
                // reply could not be parsed.
                final AlertDialog.Builder builder = new AlertDialog.Builder(Poll.this);
                builder.setTitle("D-CODE");
                builder.setCancelable(false)
                        .setMessage("Something gone wrong! Please try again")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Poll.this, Poll.class);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();


            }

        }


        @Override
        protected String doInBackground(String... params) {
            try {

                // SyncHttpClient runs the request on this background thread and calls the handler
                // before post returns. That is why responses already holds this reply when it is
                // parsed below.
                SyncHttpClient client = new SyncHttpClient();
                RequestParams requestParams = new RequestParams();
                // Sends the stored user name, the option letter (A to F) and the speaker's display
                // name.
                requestParams.put("username", sp.getspUserName());
                requestParams.put("option", selected_poll);
                requestParams.put("doctor", str_selected_speaker_name);

                // The failure handler writes "{}" into the shared field. Without it, a failed
                // request would leave responses holding the speaker-list array from the earlier
                // load.
                client.post(AppConstants.BASE_URL + "poll.php", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // No reply: the speaker list is not parsed as this vote's answer.
                        responses = "{}";
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        new GsonBuilder().create();
                        responses = responseString;
                        Log.i("PollSubmitResponses", "" + responses);
                    }

                });


                // A reply without "status" or "msg" throws JSONException, which is caught and
                // logged, leaving submitted_status unchanged. For example, "{}" parses, but
                // getString("status") throws, so an empty status falls to the generic error
                // dialog.
                JSONObject jObject = new JSONObject(responses);
                submitted_status = jObject.getString("status");
                submitted_message = jObject.getString("msg");
                Log.i("SUBMITSTATUS", submitted_status);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Fetches every speaker, keeps the active ones in the three parallel arrays, and leaves the
     * screen if none remain.
     */
    private class AsyncTaskPollSpeakerJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loader_layout.setVisibility(View.GONE);
            // A zero count means nothing can be picked. This is also reached when the request
            // failed or the reply was not a JSON array, because counting then never ran.
            if (count_active_speakers == 0) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Poll.this);
                builder.setTitle("D-CODE");
                builder.setCancelable(false)
                        .setMessage(speakers_message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK leaves for MainActivity instead of keeping an unusable poll
                                // screen.
                                Intent intent = new Intent(Poll.this, MainActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();


            }


        }


        @Override
        protected String doInBackground(String... params) {
            try {

                SyncHttpClient client = new SyncHttpClient();
                RequestParams requestParams = new RequestParams();
                // The speaker list is requested with no parameters.
                client.post(AppConstants.BASE_URL + "poll_doctor.php", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // On failure, responses keeps its old value, which is empty on the first
                        // load. The JSONArray parse below then throws, the count stays 0, and this
                        // message is the one shown.
                        speakers_message = "Something gone wrong! Please try again";
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        new GsonBuilder().create();
                        responses = responseString;
                        Log.i("PollResponses", "" + responses);
                    }

                });

                // The reply is expected to be a JSON array of objects with "isactive", "dr_id" and
                // "doctor_name" keys. A missing key throws and stops the parse.
                JSONArray jsonArray = new JSONArray(responses);
                Log.i("ResponseSTATUSPoll2", "" + jsonArray);
                Log.i("poll2LENGTH", "" + jsonArray.length());


                // The first pass only counts active entries, so the arrays can be sized exactly.
                // For example, isactive values "0", "1", "0" give a count of 2.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String isactive = jsonObject.getString("isactive");

                    if (isactive.equals("0")) {
                        count_active_speakers++;
                    }


                }


                dr_ids = new String[count_active_speakers];
                doctor_names = new String[count_active_speakers];
                isactives = new String[count_active_speakers];

                // Only speakers with isactive "0" are listed, packed at the start of the arrays
                int active_doctor = 0;
                // The second pass copies the active entries in order. With the example above,
                // entries 0 and 2 land at indexes 0 and 1, so active_doctor ends equal to
                // count_active_speakers.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String isactive = jsonObject.getString("isactive");

                    if (isactive.equals("0")) {
                        dr_ids[active_doctor] = jsonObject.getString("dr_id");
                        doctor_names[active_doctor] = jsonObject.getString("doctor_name");
                        // Every value stored here is "0", because only entries passing the same
                        // check are copied.
                        isactives[active_doctor] = jsonObject.getString("isactive");
                        active_doctor++;
                    }


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
