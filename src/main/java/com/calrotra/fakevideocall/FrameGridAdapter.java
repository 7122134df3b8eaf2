/*
 * Grid adapter for promoted apps whose data lives in HomeActivity's static lists. appnamelist
 * supplies the item count and labels, appiconList the image file names that Glide loads with a
 * placeholder, and appopenlist the package ids opened in the store on tap. All three lists are
 * read at the same position, so they must stay aligned in order.
 */
package com.calrotra.fakevideocall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class FrameGridAdapter extends RecyclerView.Adapter<FrameGridAdapter.MyViewHolder> {

    private static final int FADE_DURATION = 1000;
    private String style;

    private List<String> style_type;
    private Context mContext;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView gridImage;
        TextView appName;

        public MyViewHolder(View view) {
            super(view);
            gridImage = view.findViewById(R.id.grid_image);
            appName = view.findViewById(R.id.appname);

        }
    }


    public FrameGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_single, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.appName.setText(HomeActivity.appnamelist.get(position));
        Glide.with(mContext).load("http://promo.example/images/subcategory/" + HomeActivity.appiconList.get(position))
                .placeholder(R.drawable.placeholder)
                .into(holder.gridImage);
        holder.gridImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured as final at bind time, so a tap opens the package at the
                // index this holder was last bound to.
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + HomeActivity.appopenlist.get(position)));
                mContext.startActivity(rate);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes only from appnamelist, so appiconList and appopenlist must be at least
        // as long, or binding or tapping an item throws an index error.
        return HomeActivity.appnamelist.size();
    }
}
