/*
 * Shows one speaker profile at a time from fixed arrays in the class, and lets the user step
 * forward and back through them. The starting index comes from the COUNT extra of the launching
 * intent. That same count indexes the parallel name, occupation, content and image arrays. The
 * next and previous buttons move it by one and hide whichever button would pass an end, and each
 * step plays a slide animation on the profile layout. Back returns to Speakers, while power signs
 * the user out, asking first only when the stored login type is 1.
 */
package com.garbetia.dcode.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetia.dcode.R;
import com.garbetia.dcode.support.SP;

public class ReadProfile extends AppCompatActivity {

    TextView read_profile_tv, name, occupation, content;
    ImageView power_button, back_button, next_btn, previous_btn, dp;
    /**
     * Parallel arrays: index i of str_names, str_occupation, imageIDs and str_contents all
     * describe the same speaker. They must keep the same length and order, or the views show
     * mismatched data or the reads throw.
     */
    String [] str_names = new String[]{"DR. MICHAEL F. HOLICK","DR. WAFAA HELMI AYESH","DR. CEDRIC ANNWEILER"};
    String []str_occupation = new String[]{"Professor of Medicine, Physiology and Biophysics, Emeritus chief of Endocrinology, Diabetes and Nutrition, Director of the Bone Health Clinic, Director of the Vitamin D, Skin and Bone Research Laboratory at Boston University Medical Center","Director of Clinical Nutrition Department, Dubai Health Authority","Associate Professor of Geriatric Medicine and Biology of Aging Head of the Geriatric Division, Director of the Research Center on Autonomy and Longevity in the Department of Neurosciences at Angers University Hospital, France, Adjunct Research Professor at Robarts Research Institute,the University of Western Ontario, Canada."};
    LinearLayout read_profile_layout;
    /**
     * Current index into the parallel arrays. With three entries it must stay between 0 and 2.
     */
    int count;

    public Integer[] imageIDs = {R.drawable.dr_michael_holick,R.drawable.dr_wafaa,R.drawable.dr_cedric};
    /**
     * These are string resource ids, not text. setText resolves each id to its string when it is
     * shown.
     */
    public Integer[] str_contents = {R.string.string_content1,R.string.string_content2,R.string.string_content3};
    String [] doctor_names, doctor_departments, doctor_contents, doctor_dps;
    SP sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_profile);

        sp = new SP(getApplicationContext());

        power_button = (ImageView)findViewById(R.id.power_button2);
        back_button = (ImageView)findViewById(R.id.back_button2);
        next_btn =(ImageView)findViewById(R.id.next_btn2);
        previous_btn =(ImageView)findViewById(R.id.previous_btn2);
        read_profile_layout = (LinearLayout)findViewById(R.id.profile_layout);
        read_profile_tv =(TextView)findViewById(R.id.speaker_tv);
        dp = (ImageView)findViewById(R.id.dp2);
        name = (TextView)findViewById(R.id.name2);
        occupation = (TextView)findViewById(R.id.occupation2);
        content = (TextView)findViewById(R.id.content);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Noasarck Largo.otf");
        read_profile_tv.setTypeface(custom_font);
        name.setTypeface(custom_font);

        // The intent must carry extras, because getExtras returns null without them. COUNT must
        // also be a valid index, or the array reads below throw.
        count=getIntent().getExtras().getInt("COUNT");

        // With three entries, count 0 hides previous, count 2 hides next, and count 1 leaves both
        // buttons shown.
        if(count==0){

            previous_btn.setVisibility(View.GONE);

        }

       else if (count==str_names.length-1){

        next_btn.setVisibility(View.GONE);

        }

        //FOR TEXTVIEW SET
        name.setText((str_names[count]));
        occupation.setText(str_occupation[count]);
        // The Integer unboxes to an int resource id, so the text is looked up from the string
        // resources.
        content.setText(str_contents[count]);
        dp.setImageResource(imageIDs[count]);


        //FOR NEXT BUTTON
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards against stepping past the last index, even though the button is hidden
                // there.
                if (count != str_names.length -1) {

                    if (count < str_names.length) {
                        previous_btn.setVisibility(View.VISIBLE);
                        // Example: from 1, count becomes 2, the last index, so next is hidden just
                        // below. Previous was made visible first because an earlier entry now
                        // exists.
                        count = count+1;
                        // The text and image are swapped right after the animation starts, in the
                        // same click, so the new profile appears during the slide.
                        animationNext(read_profile_layout);
                        name.setText(str_names[count]);
                        occupation.setText(str_occupation[count]);
                        content.setText(str_contents[count]);
                        dp.setImageResource(imageIDs[count]);

                        if (count == str_names.length - 1) {
                            next_btn.setVisibility(View.GONE);
                        }

                    }

                }

            }
        });

        //FOR PREVIOUS BUTTON
        previous_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (count != 0) {

                    if (count > 0) {
                        next_btn.setVisibility(View.VISIBLE);
                        // Example: from 1, count becomes 0, so previous is hidden below. Next was
                        // shown again because it is hidden only at the last index.
                        count = count-1;
                        animationPrevious(read_profile_layout);
                        name.setText(str_names[count]);
                        occupation.setText(str_occupation[count]);
                        content.setText(str_contents[count]);
                        dp.setImageResource(imageIDs[count]);

                        if(count==0){

                            previous_btn.setVisibility(View.GONE);

                        }

                    }

                }

            }
        });


        //FOR POWER BUTTON
        power_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login type 1 gets a confirmation dialog. Any other value signs out at once with
                // the same steps.
                if (sp.getspLoginType()== 1){

                    AlertDialog.Builder builder = new AlertDialog.Builder(ReadProfile.this);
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

                                    // Starts sign-in with CLEAR_TOP, then resets the stored login
                                    // type, user name and password before finishing this screen.
                                    Intent intent = new Intent(ReadProfile.this, SignIn.class);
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

                else {

                    Intent intent = new Intent(ReadProfile.this, SignIn.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    sp.setspLoginType(0);
                    sp.setspUserName("");
                    sp.setspUserPassword("");
                    finish();

                }

            }
        });

        //FOR BACK BUTTON
        back_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Returns to the speaker list and finishes, so this profile screen is not kept on
                // the back stack.
                Intent intent = new Intent(ReadProfile.this, Speakers.class);
                startActivity(intent);
                finish();
            }
        });

    }
    //ANIMATION FOR PREVIOUS BUTTON
    private void animationPrevious(View mAnimationView) {
        // Create the animation
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation_previous);
        // All three callbacks are empty, so nothing runs when the animation starts, repeats or
        // ends.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        // The animation moves the whole profile layout, not the individual views inside it.
        mAnimationView.startAnimation(anim);
    }

    //ANIMATION FOR NEXT BUTTON
    private void animationNext(View mAnimationView) {
        // Create the animation
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation_next);
        // Same empty listener as the previous-direction animation; only the loaded resource
        // differs.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        mAnimationView.startAnimation(anim);
    }
    //FOR BACK PRESSED
    @Override
    public void onBackPressed() {

        // The system back key behaves the same as the on-screen back button and returns to
        // Speakers.
        Intent intent = new Intent(ReadProfile.this, Speakers.class);
        startActivity(intent);
        finish();
    }

}
