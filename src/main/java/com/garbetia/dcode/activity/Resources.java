/*
 * Shows a three-column grid of PDF entries fetched from the server, along with logout and back
 * controls. onCreate starts a background task that posts type=pdf to articlelist.php and parses
 * the JSON reply into the parallel pdftitles and pdf_links arrays plus total_count. On the UI
 * thread, the task then turns the first total_count pairs into Resources_list items for
 * RvAdapter_resources. The activity fields carry the parsed data from the task's background step
 * to its UI-thread step. The back button and system back both go to MainActivity and close this
 * screen.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Resources extends AppCompatActivity {
    private List<Resources_list> resource_lists;
    private RecyclerView rv;
    private RvAdapter_resources adapter;
    private GridLayoutManager glm;
    private Context context;
    TextView resources_tv;
    ImageView power_button,back_button;
    /**
     * status, msg and data hold the top-level fields of the last parsed reply; they are written
     * and read only inside doInBackground.
     */
    String status,msg,data;
    /**
     * pdftitles and pdf_links are filled index by index, so entry i of each belongs to the same
     * PDF; total_count tells onPostExecute how many entries to use and stays 0 until a reply with
     * msg "Success" has been read.
     */
    String[] pdf_links,pdftitles;int total_count;
    RelativeLayout loader_layout;
    SP sp;
    /**
     * Raw body of the last successful post; onSuccess writes it and doInBackground parses it right
     * after the blocking call returns.
     */
    String responses="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);
        sp=new SP(getApplicationContext());

        loader_layout = (RelativeLayout) findViewById(R.id.loader3);
        // onPostExecute is delivered through the main thread's message queue, so it cannot run
        // before onCreate returns, and by then rv already has its layout manager.
        new AsyncTaskArticleListJson().execute();

        resources_tv=(TextView) findViewById(R.id.resources_tv);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        resources_tv.setTypeface(custom_font);

        rv=(RecyclerView)findViewById(R.id.rv_resources);
        rv.setHasFixedSize(true);
        // Three tiles per row.
        glm = new GridLayoutManager(context, 3);
        rv.setLayoutManager(glm);

        power_button=(ImageView)findViewById(R.id.power_button2);
        back_button=(ImageView)findViewById(R.id.back_button2);

        power_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation dialog: Cancel only dismisses it, while OK performs the logout.
                AlertDialog.Builder builder = new AlertDialog.Builder(Resources.this);
                builder.setTitle("D-CODE");
                builder.setMessage("Do you want to Logout")
                        .setInverseBackgroundForced(false)
                        .setCancelable(true)
                        .setNegativeButton("Cancel", new DialogInterface
                                .OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("OK",new DialogInterface
                                .OnClickListener() {
                            // SignIn is started with CLEAR_TOP, which brings an existing SignIn
                            // instance forward and drops the activities above it; the stored login
                            // type is then set to 0 and the saved name and password are blanked.
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(Resources.this, SignIn.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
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
        // The back button and onBackPressed both start MainActivity and finish, instead of simply
        // popping the back stack.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Resources.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });




    }
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();


    }
    /**
     * Fetching and parsing run in doInBackground, and grid building runs in onPostExecute; the
     * params go unused and the result is always null.
     */
    private class AsyncTaskArticleListJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loader_layout.setVisibility(View.GONE);

            // A fresh list is built each time, with one pdf_icon tile per parsed entry; e.g. a
            // data array of 3 objects gives total_count 3 and tiles titled pdftitles[0] to
            // pdftitles[2].
            resource_lists = new ArrayList<>();
            for(int i=0;i<total_count;i++)
                resource_lists.add(new Resources_list(R.drawable.pdf_icon,pdftitles[i],pdf_links[i]));
            adapter=new RvAdapter_resources(Resources.this,resource_lists);
            rv.setAdapter(adapter);



        }

        @Override
        protected String doInBackground(String... param) {
            try {
                // SyncHttpClient runs the request on this thread and calls the handler before post
                // returns, so responses is already set when the parsing below runs.
                SyncHttpClient client = new SyncHttpClient();
                final RequestParams params = new RequestParams();
                params.add("type","pdf");

                client.post(AppConstants.BASE_URL + "articlelist.php",params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        new GsonBuilder().create();

                        responses = responseString;
                        Log.i("articlelistResponses", "" + responses);
                    }
                });
                // The reply must be an object with "status" and "msg", and, when msg is "Success",
                // a "data" string holding an array of objects with "title" and "pdf_link"; any
                // missing key or malformed text throws JSONException and skips the remaining
                // steps.
                JSONObject articleListObj = new JSONObject(responses);
                status = articleListObj.getString("status");
                msg = articleListObj.getString("msg");
                if (msg.equals("Success")) {
                    data = articleListObj.getString("data");
                    Log.i("DATAAA", data);

                    JSONArray jsonDataArray = new JSONArray(data);
                    // Both arrays are sized to the element count before any element is read.
                    pdftitles = new String[jsonDataArray.length()];
                    pdf_links = new String[jsonDataArray.length()];
                    resource_lists = new ArrayList<>();

                    Log.i("jsonDataArraylength",""+jsonDataArray.length());
                    for (int i = 0; i < jsonDataArray.length(); i++) {

                        JSONObject jsonObject = jsonDataArray.getJSONObject(i);
                        pdftitles[i] = jsonObject.getString("title");
                        pdf_links[i]=jsonObject.getString("pdf_link");
                        Log.i("pdftitles", pdftitles[i]);
                        Log.i("pdf_links", pdf_links[i]);


                    }
                    // Counted only once every element has been read, so a bad element leaves the grid empty.
                    total_count=jsonDataArray.length();
                }
                Log.i("STATUSarticlelist", status);

            } catch (JSONException e) {
                // The error is only printed, and onPostExecute still builds the grid from whatever
                // total_count and the arrays currently hold.
                e.printStackTrace();
            }

            return null;
        }
    }
}
