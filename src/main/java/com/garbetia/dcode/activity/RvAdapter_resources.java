/*
 * Renders Resources_list items as grid tiles that show an icon and a title. Tapping a tile opens
 * PdfLoading with that item's link in the "PDF_LINK" extra and closes the hosting screen. The list
 * is kept as passed, and getItemCount follows its size.
 */
package com.garbetia.dcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetia.dcode.R;

import java.util.List;

public class RvAdapter_resources extends RecyclerView.Adapter<RvAdapter_resources.ResourceViewHolder> {

    List<Resources_list> resources_lists;
    Context context;
    /**
     * The Resources activity is stored as the context; because the parameter type is Resources,
     * the later cast to Activity in the click handler always holds.
     */
    public RvAdapter_resources(Resources resources, List<Resources_list> resource_lists){
        this.resources_lists=resource_lists;
        this.context=resources;
    }
    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.resources_single,parent,false);
        return new ResourceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ResourceViewHolder holder, final int position) {
        holder.image.setImageResource(resources_lists.get(position).getPdf_image());
        holder.title.setText(resources_lists.get(position).getPdf_name());
        // Each bind sets a new listener, replacing the one from the holder's previous item, and
        // the listener reads the item at the bind-time position.
        holder.single_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PdfLoading is started and then this activity is finished, so backing out of the
                // viewer does not return to this grid.
                Intent i=new Intent(context,PdfLoading.class);
                i.putExtra("PDF_LINK",resources_lists.get(position).getPdf_link());
                Log.i("PDF_LINK>",resources_lists.get(position).getPdf_link());
                context.startActivity(i);
                ((Activity)context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return resources_lists.size();
    }

    public class ResourceViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        LinearLayout single_layout;
        /**
         * The tile's views are looked up once per inflated holder and then reused on every rebind.
         */
        public ResourceViewHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.pdf_file);
            title=(TextView)itemView.findViewById(R.id.pdf_name);
            single_layout=(LinearLayout)itemView.findViewById(R.id.single_layout);
        }
    }
}
