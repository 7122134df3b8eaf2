/*
 * Adapts an in-memory list of RowItems to list rows. It inflates the row layout only when no
 * recycled view is given, then fills the photo, name and number from the item at that position.
 * The adapter keeps the list reference it was given rather than a copy. Changes made to that list
 * therefore show after the list view is refreshed.
 */
package com.calrotra.fakevideocall.Fake_VideoCall.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrotra.fakevideocall.Fake_VideoCall.Activity.RowItems;
import com.calrotra.fakevideocall.R;

import java.util.ArrayList;

/**
 * Rows of saved callers: photo, name and number.
 */
public class ListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RowItems> rowItems;

    public ListAdapter(Context context, ArrayList<RowItems> rowItems) {
        mContext = context;
        this.rowItems = rowItems;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout. Every field is set again below, so
        // nothing from the previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_row, parent, false);
        }
        RowItems item = rowItems.get(position);
        ((ImageView) convertView.findViewById(R.id.photo)).setImageURI(Uri.parse(item.getPath()));
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.number)).setText(item.getNumber());
        return convertView;
    }
}
