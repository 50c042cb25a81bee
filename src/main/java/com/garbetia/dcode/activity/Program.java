/*
 * Shows the event agenda as HTML in a WebView. On start, a background task posts to the agenda
 * endpoint, takes the first element of the returned JSON array as an HTML string, and loads it
 * into the WebView. The power button signs the user out, with a confirmation dialog only for login
 * type 1. The back button and the back key both return to MainActivity.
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
import android.webkit.WebView;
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

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;

public class Program extends AppCompatActivity {
    ImageView power_button, back_button;
    /**
     * The raw agenda reply, written by the response handler and parsed by the same task.
     */
    String responses = "";
    SP sp;
    RelativeLayout loader_layout;
    TextView program_tv;
    TextView text;
    WebView webView;
    /**
     * result holds the HTML string read from element 0 of the agenda array and is passed to the
     * WebView in onPostExecute.
     */
    String result, all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        sp = new SP(getApplicationContext());

        loader_layout = (RelativeLayout) findViewById(R.id.loader6);
        power_button = (ImageView) findViewById(R.id.power_button2);
        back_button = (ImageView) findViewById(R.id.back_button2);
        program_tv = (TextView) findViewById(R.id.tv_program);
        webView = (WebView) findViewById(R.id.web_view);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        program_tv.setTypeface(custom_font);
        // Starts the agenda load. The loader overlay stays visible until the task's onPostExecute
        // runs.
        new AsyncTaskProgramJson().execute();


        power_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only login type 1 is asked to confirm. Any other login type is signed out at
                // once by the else branch.
                if (sp.getspLoginType() == 1) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Program.this);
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
                                    Intent intent = new Intent(Program.this, SignIn.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
                                    // existing SignIn in the task rather than stacking another
                                    // copy.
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
                } else {
                    // Same sign-out steps as the dialog's OK: open SignIn, clear the stored login
                    // type and credentials, then finish.
                    Intent intent = new Intent(Program.this, SignIn.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    sp.setspLoginType(0);
                    sp.setspUserName("");
                    sp.setspUserPassword("");
                    finish();
                }

            }
        });


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Program.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The back key opens MainActivity and finishes this screen, the same as the on-screen back
     * button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Loads the agenda on a background thread and hands the HTML to the WebView on the UI thread.
     */
    private class AsyncTaskProgramJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loader_layout.setVisibility(View.GONE);
            // Loads result into the WebView as HTML text declared as UTF-8.
            webView.loadData(result, "text/html; charset=UTF-8", null);
        }


        @Override
        protected String doInBackground(String... params) {
            try {

                SyncHttpClient client = new SyncHttpClient();
                RequestParams requestParams = new RequestParams();
                // SyncHttpClient blocks this background thread and runs the handler before post
                // returns, so responses is set before the parse below.
                client.post(AppConstants.BASE_URL + "agenda.php", requestParams, new TextHttpResponseHandler() {
                    // The failure handler is empty, so responses keeps its previous value, which
                    // is empty on first load. The JSONArray parse then throws and result is never
                    // assigned.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        new GsonBuilder().create();
                        responses = responseString;
                        Log.i("ProgramResponses", responses);
                    }

                });

                // The reply must be a JSON array whose first element is the page's HTML. For
                // example, ["<p>Day 1</p>"] gives result "<p>Day 1</p>", and an empty array makes
                // getString(0) throw.
                JSONArray agendaArray = new JSONArray(responses);
                Log.i("JsArr", agendaArray.toString());
                result = agendaArray.getString(0);
                Log.i("RES", result);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
