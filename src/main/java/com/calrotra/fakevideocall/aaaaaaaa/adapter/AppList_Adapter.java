/*
 * Backs a grid of other apps from three parallel lists, urls, icons and names, all read at the
 * same index. The item count comes from names, so urls and icons must hold at least as many
 * entries. getItem returns the url for a cell, which lets a click handler open that link. Icons
 * load through Glide, with a placeholder shown until the image arrives.
 */
package com.calrotra.fakevideocall.aaaaaaaa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrotra.fakevideocall.R;

import java.util.ArrayList;

/**
 * Grid of other apps on the exit screen: icon and name, index-aligned lists.
 */
public class AppList_Adapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> urls, icons, names;

    public AppList_Adapter(Context context, ArrayList<String> urls, ArrayList<String> icons, ArrayList<String> names) {
        mContext = context;
        this.urls = urls;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        // If names is longer than icons or urls, binding or getItem at the extra positions throws
        // IndexOutOfBoundsException.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_list_item, parent, false);
        }
        // Glide loads off the main thread and binds the result to the ImageView. On a recycled
        // cell, the new request replaces the old one, so a late image cannot land in the wrong
        // cell.
        Glide.with(mContext).load(icons.get(position))
                .placeholder(R.drawable.placeholder)
                .into((ImageView) convertView.findViewById(R.id.grid_image));
        ((TextView) convertView.findViewById(R.id.appname)).setText(names.get(position));
        return convertView;
    }
}
