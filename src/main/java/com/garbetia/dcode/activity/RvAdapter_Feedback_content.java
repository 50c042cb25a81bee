/*
 * Binds feedback questions to rows that each show a question and a RatingBar. Each row's chosen
 * rating is kept as a one-character string in starCount, indexed by row position. Callers read the
 * collected ratings through getStarCount.
 */
package com.garbetia.dcode.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garbetia.dcode.R;

import java.util.List;

public class RvAdapter_Feedback_content extends RecyclerView.Adapter<RvAdapter_Feedback_content.FeedbackViewHolder>{

    Activity activity;
    List<feedback_list> feedback_lists;
    String[] starCount;

     public RvAdapter_Feedback_content(Activity activity, List<feedback_list> feedback_list){
         this.activity=activity;
         this.feedback_lists=feedback_list;
         // Holds one slot per question, each starting as "0", so a question the user never rates
         // reports "0".
         starCount = new String[feedback_list.size()];
         Log.i("LengthIva", ""+starCount.length);
         for (int i=0;i<feedback_list.size();i++){

             starCount[i]="0";
         }
     }
    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_listview,parent,false);
        return new FeedbackViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, final int position) {
        holder.title.setText(feedback_lists.get(position).question);
        // The listener captures the bind position and overwrites that slot on every change; e.g. a
        // rating of 4.5 gives "4.5" and then "4", so half stars are dropped.
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b)
            {
                Log.i("RatingIva",""+v+"->"+starCount.length);
                // keeps only the first digit of the rating, e.g. "3.0" -> "3"
                starCount[position] = String.valueOf(Float.toString(v).charAt(0));
            }
        });



    }

    @Override
    public int getItemCount() {
        return feedback_lists.size();
    }
    /**
     * Returns the adapter's own array rather than a copy, so later rating changes show up in it.
     */
    public String[] getStarCount(){
       return starCount;
    }

    @Override
    public int getItemViewType(int position) {

        // Giving each position its own view type means a holder is only ever rebound to the same
        // position, so one row's RatingBar is never reused for another question.
        return position;
    }

    public  class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RatingBar ratingBar;


        public FeedbackViewHolder(View itemView) {
            super(itemView);
            title=(TextView)itemView.findViewById(R.id.feedback_qstns);
            ratingBar=(RatingBar)itemView.findViewById(R.id.rating);
        }
    }

}
