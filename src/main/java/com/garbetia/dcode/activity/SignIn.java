/*
 * Drives one screen that handles sign-in, registration, password reset and guest entry, switching
 * between panels by showing and hiding views. Each submit handler checks connectivity, validates
 * the form, copies the field text into string fields and then starts an AsyncTask. The task posts
 * those fields with a blocking SyncHttpClient and keeps the reply in the shared responses, status
 * and msg fields. Its onPostExecute then reads status on the UI thread to show a toast or open
 * MainActivity. The tasks take no execute arguments and read only the class fields, so those
 * fields must be set before execute is called. The login kind is saved to SP on leaving: 1 for a
 * credential login and 2 for a guest skip.
 */
package com.garbetia.dcode.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbetia.dcode.R;
import com.garbetia.dcode.appconstants.AppConstants;
import com.garbetia.dcode.service.MyFirebaseInstanceIDService;
import com.garbetia.dcode.support.SP;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignIn extends AppCompatActivity {

    /**
     * Recomputed in each submit handler just before it is read; as a boxed Boolean it holds null
     * until the first submit click.
     */
    Boolean isConnected;
    /**
     * Snapshots of the EditText contents, taken when a button is clicked; the background tasks
     * read these strings rather than the views.
     */
    String str_login_username,str_login_password,str_reg_first_name,str_reg_last_name,str_reg_email,str_reg_password,str_reg_confirm_password,str_reg_mobile_no,str_reg_country,str_reg_city,str_reg_user_name,str_reg_speciality;

    LinearLayout password_layout;
    ScrollView registration_layout;
    LinearLayout sign_in_layout;
    EditText login_username, login_password,reg_first_name,reg_last_name,reg_email,reg_password,reg_confirm_password,reg_mobile_no,reg_country,reg_city,reg_user_name,reg_speciality;
    TextView register,sign_in;
    ImageView skip_button,skip_button2,forgot_password;
    Button submit_btn_login,submit_btn_forgot_password,submit_btn_signup;


    /**
     * Raw body of the latest HTTP reply, shared by every task; each request overwrites it and the
     * parse that follows reads it.
     */
    String responses="";
    /**
     * status comes from the latest parsed reply and is read by onPostExecute; country_number
     * starts at "1" and is sent as country_id by the city task unless a country from the fetched
     * list has been picked.
     */
    String status,country_number = "1",city_number;
    /**
     * firebase_regId is read when login or signup is clicked and sent as gcmId; msg is filled only
     * by the forgot-password task and shown in its result dialog.
     */
    String firebase_regId,msg;

    /**
     * Only 1 (credential login) or 2 (guest skip) is ever passed to SP from this screen.
     */
    int login_type = 0;
    SP sp;

    RelativeLayout loader_layout;
    MyFirebaseInstanceIDService myFirebaseInstanceIDService;

    /**
     * Parallel arrays filled by the country and city tasks: position i of a names array matches
     * position i of its ids array, so a picked list index looks up both.
     */
    String []City_datas,Country_datas,City_ids,Country_ids;

    /**
     * Fixed pick lists used by the country and emirate choosers set up in onCreate.
     */
    final String [] Country_datas_static = {"UAE"};
    final String [] city_data_static = {"Abu Dhabi", "Ajman", "Sharjah", "Dubai","Fujairah","Ras Al Khaimah","Umm Al Quwain"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Created before any listener is attached, so every handler and task can write to it.
        sp = new SP(getApplicationContext());

        myFirebaseInstanceIDService = new MyFirebaseInstanceIDService();

        // Overlay shown in each task's onPreExecute and hidden again in its onPostExecute.
        loader_layout = (RelativeLayout)findViewById(R.id.loader5);

        registration_layout = (ScrollView)findViewById(R.id.register_layout);
        sign_in_layout = (LinearLayout)findViewById(R.id.sign_in_layout);

        register = (TextView)findViewById(R.id.register);
        sign_in = (TextView)findViewById(R.id.sign_in);

        skip_button = (ImageView)findViewById(R.id.skip_btn);
        skip_button2 = (ImageView)findViewById(R.id.skip_btn2);

        submit_btn_login = (Button)findViewById(R.id.submit_btn_login);
        submit_btn_forgot_password = (Button)findViewById(R.id.submit_btn_forgot_password);


        submit_btn_signup = (Button)findViewById(R.id.submit_btn_signup);

        forgot_password = (ImageView)findViewById(R.id.forgot_password);


        password_layout = (LinearLayout)findViewById(R.id.password_layout);

        login_username = (EditText)findViewById(R.id.login_username);
        login_password = (EditText)findViewById(R.id.login_password);

        reg_first_name = (EditText)findViewById(R.id.reg_first_name);
        reg_last_name = (EditText)findViewById(R.id.reg_last_name);
        reg_email = (EditText)findViewById(R.id.reg_email);
        reg_password = (EditText)findViewById(R.id.reg_password);
        reg_confirm_password = (EditText)findViewById(R.id.reg_confirm_password);
        reg_mobile_no = (EditText)findViewById(R.id.reg_mobile_no);
        reg_country = (EditText)findViewById(R.id.reg_country);
        reg_city = (EditText)findViewById(R.id.reg_city);


        // The path must match a file in the app's assets; the one Typeface object is shared by
        // both tab labels.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        register.setTypeface(custom_font);
        sign_in.setTypeface(custom_font);


        // The country field is filled from a chooser dialog; the index the dialog passes selects
        // the same position in Country_datas_static. AsyncTaskCountryJson's onPostExecute replaces
        // this listener when that task runs.
        reg_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder  builder = new AlertDialog.Builder(SignIn.this);
                builder.setTitle("CHOOSE COUNTRY");

                builder.setItems(Country_datas_static,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        reg_country.setText(Country_datas_static[item]);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        // Same chooser pattern for the emirate: picking item 3 writes "Dubai" into reg_city.
        // AsyncTaskCityJson's onPostExecute replaces this listener when it runs.
        reg_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder  builder = new AlertDialog.Builder(SignIn.this);
                builder.setTitle("CHOOSE EMIRATE");

                builder.setItems(city_data_static,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        reg_city.setText(city_data_static[item]);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        submit_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm =
                        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                // getActiveNetworkInfo returns null when no network is active, hence the null
                // check; a network that is still connecting counts as connected.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                str_login_username = login_username.getText().toString();
                str_login_password = login_password.getText().toString();

                // If both fields are empty, both get an error. Otherwise the else-if chain flags
                // whichever single field is empty, and the request starts only when neither is.
                if((str_login_username.equals(""))&&(str_login_password.equals(""))){
                    login_username.setError("Please Fill");
                    login_password.setError("Please Fill");
                }
                else if(str_login_username.equals("")){
                    login_username.setError("Please Fill");
                }

                else if(str_login_password.equals("")){
                    login_password.setError("Please Fill");
                }
                else{
                    if(isConnected){
                        // The token is read at click time and kept in a field because
                        // AsyncTaskLoginJson takes no arguments and reads it from there.
                        firebase_regId  = myFirebaseInstanceIDService.getregToken();
                        new AsyncTaskLoginJson().execute();
                    }
                    else{
                        Toast.makeText(SignIn.this, "Please check your Internet Connection ", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });


        // Register tab: shows the registration scroll view and hides the sign-in panel; a white
        // background marks the active tab.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registration_layout.setVisibility(View.VISIBLE);
                sign_in_layout.setVisibility(View.GONE);
                register.setBackgroundResource(R.color.white);
                sign_in.setBackgroundResource(R.color.color);
            }
        });

        // Sign-in tab also leaves forgot-password mode: it restores the password row, the forgot
        // icon and the login button and hides the reset button, all of which the forgot_password
        // handler changes.
        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registration_layout.setVisibility(View.GONE);
                sign_in_layout.setVisibility(View.VISIBLE);
                password_layout.setVisibility(View.VISIBLE);
				
				forgot_password.setVisibility(View.VISIBLE);
                register.setBackgroundResource(R.color.color);
                sign_in.setBackgroundResource(R.color.white);
				
				submit_btn_forgot_password.setVisibility(View.GONE);
                submit_btn_login.setVisibility(View.VISIBLE);
            }
        });


        // Both skip buttons lead to the same guest-entry confirmation.
        skip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                registrationAlert();


            }
        });

        skip_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                registrationAlert();


            }
        });

        // Forgot-password mode reuses login_username as the email input; hiding the password row
        // and swapping the buttons is what the sign-in tab later undoes.
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password_layout.setVisibility(View.GONE);
                forgot_password.setVisibility(View.GONE);
                submit_btn_forgot_password.setVisibility(View.VISIBLE);
                submit_btn_login.setVisibility(View.GONE);
            }
        });


        // Reset flow: the field must be non-empty, the device connected and the text a valid
        // email; only then is a confirmation dialog shown, and the request starts from its send
        // icon.
        submit_btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm =
                        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                // Only the username field is read, because the reset request sends just this value
                // as emailid.
                str_login_username = login_username.getText().toString();

                if(str_login_username.equals("")){
                    login_username.setError("Please Fill");

                }
                else{
                    if(isConnected) {
                        if (isValidEmail(str_login_username)) {


                            android.support.v7.app.AlertDialog.Builder alertadd = new android.support.v7.app.AlertDialog.Builder(SignIn.this);
                            LayoutInflater factory = getLayoutInflater();
                            final View dialogView = factory.inflate(R.layout.forgot_password_alert, null);
                            final ImageView closebutton = (ImageView)dialogView.findViewById(R.id.close_button3);
                            final ImageView send_email_button = (ImageView)dialogView.findViewById(R.id.send_email_button);
                            alertadd.setView(dialogView);
                            final android.support.v7.app.AlertDialog dialog = alertadd.create();

                            // Touches outside the dialog do not dismiss it; the close and send
                            // icons are the intended ways out.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                            closebutton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            send_email_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The task reads str_login_username when it runs, which holds
                                    // the text captured when the submit button was clicked.
                                    new AsyncTaskForgotPasswordJson().execute();
                                    dialog.dismiss();
                                }
                            });

                        }
                        else{
                            Toast.makeText(SignIn.this, "Please enter a valid email id", Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(SignIn.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });



        // Signup flow: all eight fields must be filled, then the passwords must match, the length
        // must fit, the email must be valid and the device must be connected, in that order; the
        // first failure shows its toast and stops.
        submit_btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm =
                        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                str_reg_first_name = reg_first_name.getText().toString();
                str_reg_last_name = reg_last_name.getText().toString();
                // The username sent to the server is the email text; both strings are read from
                // reg_email.
                str_reg_user_name = reg_email.getText().toString();
                str_reg_email = reg_email.getText().toString();
                str_reg_password = reg_password.getText().toString();
                str_reg_confirm_password = reg_confirm_password.getText().toString();
                str_reg_mobile_no = reg_mobile_no.getText().toString();
                str_reg_country = reg_country.getText().toString();
                str_reg_city = reg_city.getText().toString();

                // Any one empty field gives a single toast; unlike login, no per-field error is
                // set.
                if ((str_reg_first_name.equals("")) || (str_reg_last_name.equals("")) || (str_reg_email.equals("")) || (str_reg_password.equals(""))|| (str_reg_confirm_password.equals(""))|| (str_reg_mobile_no.equals(""))|| (str_reg_country.equals(""))|| (str_reg_city.equals(""))) {
                    Toast.makeText(SignIn.this, "Please fill all fields", Toast.LENGTH_LONG).show();

                }
                else{


                    if(str_reg_password.equals(str_reg_confirm_password)){

                        // Both bounds are strict, so lengths 7 through 19 pass: "abcdef" (6
                        // characters) is rejected and so is a 20-character password.
                        if((str_reg_password.length())>6 && (str_reg_password.length())<20){

                            if(isValidEmail(str_reg_email)){

                                if(isConnected){
                                    firebase_regId  = myFirebaseInstanceIDService.getregToken();
                                    new AsyncTaskRegisterJson().execute();
                                }
                                else{
                                    Toast.makeText(SignIn.this, "Please check your Internet Connection ", Toast.LENGTH_LONG).show();
                                }
                            }
                            else{
                                Toast.makeText(SignIn.this, "Please enter a valid email id", Toast.LENGTH_LONG).show();
                            }

                        }
                        else{
                            Toast.makeText(SignIn.this, "Password length should be between 6 and 20", Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(SignIn.this, "Password Not Matching", Toast.LENGTH_LONG).show();
                    }


                }



            }
        });


    }

    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Builds the guest-entry dialog from a custom layout; its close icon only dismisses it, while
     * skip-anyway enters the app without credentials.
     */
    private void registrationAlert(){

        android.support.v7.app.AlertDialog.Builder alertadd = new android.support.v7.app.AlertDialog.Builder(SignIn.this);
        LayoutInflater factory = getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.registration_alert, null);
        final ImageView closebutton = (ImageView)dialogView.findViewById(R.id.close_button);
        final ImageView skip_anyway_button = (ImageView)dialogView.findViewById(R.id.skip_anyway_button);
        alertadd.setView(dialogView);
        final android.support.v7.app.AlertDialog dialog = alertadd.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        skip_anyway_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started and login type 2 is saved before this screen finishes.
                // The dialog is dismissed before finish so its window is not left attached to a
                // finishing activity.
                Intent intent = new Intent(SignIn.this,
                        MainActivity.class);
                startActivity(intent);
                login_type = 2;
                sp.setspLoginType(login_type);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Back asks for confirmation instead of leaving at once; there is only an OK button, and
     * because the dialog is cancelable, back or an outside tap just closes it.
     */
    @Override
    public void onBackPressed() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("D-CODE");
        builder.setMessage("Do you want to exit")
                .setInverseBackgroundForced(false)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SignIn.this.finish();
                    }
                });
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Receives only touches that no view consumed, for example taps on empty background, and hides
     * the soft keyboard if a view has focus; returning true marks the touch as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),0);
        }
        return true;
    }

    /**
     * Login request: it posts the captured username, password and token and leaves its outcome in
     * status for onPostExecute.
     */
    private class AsyncTaskLoginJson extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            try {
                SyncHttpClient client = new SyncHttpClient();
                RequestParams requestParams = new RequestParams();

                requestParams.put("username", str_login_username);
                requestParams.put("password", str_login_password);
                requestParams.put("gcmId", firebase_regId);
                requestParams.put("type", "android");

                // SyncHttpClient blocks, so responses is filled in before it is parsed below
                client.post(AppConstants.BASE_URL + "login.php", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // No reply: nothing of an earlier request is parsed, and status is left empty.
                        responses = "{}";
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        new GsonBuilder()
                                .create();

                        responses = responseString;

                    }
                });

                // After a failed request the body is "{}", which parses to an empty object rather
                // than throwing.
                JSONObject loginObj = new JSONObject(responses);

                // optString gives "" for a missing key, so a reply without a status field falls
                // through to the generic error branch; {"status":"0"} leads to success.
                status = loginObj.optString("status");

            } catch (JSONException e) {

                // A body that is not JSON is only logged; doInBackground still returns and
                // onPostExecute still runs with whatever status holds.
                e.printStackTrace();
            }


            // The return value is not used for the result; the outcome travels through the status
            // field.
            return null;
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the loader is visible during the
            // blocking request.
            loader_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The loader is hidden first so that it disappears on every outcome.
            loader_layout.setVisibility(View.GONE);

            // "0" means success and "1" means wrong credentials; anything else, including "" or a
            // null status, gets the generic message. Writing the literal first avoids a
            // NullPointerException while status is still null.
            if("0".equals(status)){
                Toast.makeText(SignIn.this, "Login Successfull", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(SignIn.this,
                        MainActivity.class);
                // Login type 1 and the credentials are saved to SP, and finish removes this screen
                // so back from MainActivity does not return here.
                startActivity(intent);
                login_type = 1;
                sp.setspLoginType(login_type);
                sp.setspUserName(str_login_username);
                sp.setspUserPassword(str_login_password);
                finish();
            }
            else if("1".equals(status)){
                Toast.makeText(SignIn.this, "Username or Password incorrect", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(SignIn.this, "Something gone wrong! Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Registration request: it posts the captured signup fields and reports through status the
     * same way login does.
     */
    private class AsyncTaskRegisterJson extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            try {
                SyncHttpClient client = new SyncHttpClient();
                RequestParams requestParams = new RequestParams();

                requestParams.put("fname", str_reg_first_name);
                requestParams.put("lname", str_reg_last_name);
                // The full name is built from the two parts, for example "Ann" and "Lee" give "Ann
                // Lee".
                requestParams.put("name", str_reg_first_name+" "+str_reg_last_name);
                requestParams.put("emailid", str_reg_email);
                // Country and city are sent as their display text, not as ids.
                requestParams.put("country", str_reg_country);
                requestParams.put("city", str_reg_city);
                requestParams.put("username", str_reg_user_name);
                requestParams.put("mobile", str_reg_mobile_no);
                requestParams.put("password", str_reg_password);
                requestParams.put("gcmId", firebase_regId);
                requestParams.put("type", "android");
                client.post(AppConstants.BASE_URL + "signup.php", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // No reply: nothing of an earlier request is parsed, and status is left empty.
                        responses = "{}";
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        new GsonBuilder()
                                .create();

                        responses = responseString;

                    }
                });

                JSONObject registerObj = new JSONObject(responses);

                // optString gives "" for a missing key, so a reply without a status falls to the
                // generic message.
                status = registerObj.optString("status");

            } catch (JSONException e) {

                e.printStackTrace();
            }


            return null;
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loader_layout.setVisibility(View.GONE);

            // On "0" this screen starts a fresh copy of itself and finishes, which clears every
            // field and returns to the default panel; "1" means the email or mobile is already
            // registered.
            if ("0".equals(status)) {
                Toast.makeText(SignIn.this, "Registration Successfull", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(SignIn.this,
                        SignIn.class);
                startActivity(intent);
                finish();
            }else if("1".equals(status)){
                Toast.makeText(SignIn.this, "Your Email id or Mobile is already registered with us", Toast.LENGTH_LONG).show();

            }else {
                Toast.makeText(SignIn.this, "Something gone wrong! Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }




    /**
     * Country list request: it posts no parameters and expects status "1" plus a data array of
     * objects, each with name and id.
     */
    private class AsyncTaskCountryJson extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            try {
                SyncHttpClient client = new SyncHttpClient();
                RequestParams requestParams = new RequestParams();

                client.post(AppConstants.BASE_URL + "country.php", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        new GsonBuilder()
                                .create();

                        responses = responseString;

                    }
                });

                JSONObject countryObj = new JSONObject(responses);
                // getString throws JSONException when the key is absent; the catch below then
                // leaves the country arrays as they were.
                status = countryObj.getString("status");

                if(status.equals("1")){

                    JSONArray jsonArray = countryObj.getJSONArray("data");
                    // Both arrays are sized from the same data array, so a reply with 3 entries
                    // gives two arrays of length 3 that are filled in step.
                    Country_datas = new String[jsonArray.length()];
                    Country_ids = new String[jsonArray.length()];

                    for(int i = 0; i<jsonArray.length(); i++ )
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Country_datas[i] = jsonObject.getString("name");
                        Country_ids[i] = jsonObject.getString("id");
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Replaces the static country chooser from onCreate with one built on the fetched
            // names. Picking a country stores its id in country_number and starts the city fetch,
            // so the city list follows the chosen country.
            reg_country.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder  builder = new AlertDialog.Builder(SignIn.this);
                    builder.setTitle("CHOOSE COUNTRY");

                    builder.setItems(Country_datas,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            reg_country.setText(Country_datas[item]);
                            country_number = Country_ids[item];
                            new AsyncTaskCityJson().execute();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });
        }
    }


    /**
     * City list request: it posts country_number as country_id and expects the same status "1"
     * plus a data array of objects with name and id.
     */
    private class AsyncTaskCityJson extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            try {
                SyncHttpClient client = new SyncHttpClient();
                RequestParams requestParams = new RequestParams();

                requestParams.put("country_id", country_number);

                client.post(AppConstants.BASE_URL + "city.php", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        new GsonBuilder()
                                .create();

                        responses = responseString;

                    }
                });

                JSONObject cityObj = new JSONObject(responses);
                // As with countries, a missing status or data key throws and leaves the city
                // arrays unchanged.
                status = cityObj.getString("status");

                if(status.equals("1")){

                    JSONArray jsonArray = cityObj.getJSONArray("data");
                    City_datas = new String[jsonArray.length()];
                    City_ids = new String[jsonArray.length()];

                    for(int i = 0; i<jsonArray.length(); i++ )
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        City_datas[i] = jsonObject.getString("name");
                        City_ids[i] = jsonObject.getString("id");
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Replaces the emirate chooser from onCreate with one built on the fetched city names;
            // picking a city stores its id in city_number.
            reg_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder  builder = new AlertDialog.Builder(SignIn.this);
                    builder.setTitle("CHOOSE CITY");

                    builder.setItems(City_datas,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            reg_city.setText(City_datas[item]);
                            city_number = City_ids[item];
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });
        }
    }



    /**
     * Password-reset request: it posts the captured email and keeps both status and the server's
     * msg for the result dialog.
     */
    private class AsyncTaskForgotPasswordJson extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {


            try {
                SyncHttpClient client = new SyncHttpClient();
                RequestParams requestParams = new RequestParams();

                requestParams.add("emailid",str_login_username);

                client.post(AppConstants.BASE_URL + "forgotPassword.php", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // No reply: nothing of an earlier request is parsed, and status is left empty.
                        responses = "{}";
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        new GsonBuilder()
                                .create();

                        responses = responseString;

                    }
                });

                JSONObject jsonObject = new JSONObject(responses);
                status = jsonObject.optString("status");
                // The fallback text covers a reply without msg, including the "{}" body left by a
                // failed request; {"status":"0","msg":"Mail sent"} would show "Mail sent".
                msg = jsonObject.optString("msg", "Something gone wrong! Please try again");

            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loader_layout.setVisibility(View.GONE);

            // The message is shown in a dialog whatever status holds; status is not read in this
            // method.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SignIn.this);
            builder.setTitle("D-CODE");
            builder.setMessage(msg)
                    .setInverseBackgroundForced(false)
                    .setCancelable(true)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();

        }
    }


}
