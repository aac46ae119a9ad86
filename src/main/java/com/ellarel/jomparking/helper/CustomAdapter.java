/*
 * Wraps ArrayAdapter so a spinner shows a prompt row before the real items. getCount adds one slot
 * and getItem shifts positions by one. The closed view and the dropdown rows are drawn by the same
 * method from the same layout.
 */
package com.ellarel.jomparking.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ellarel.jomparking.R;

import java.util.List;

/**
 * Spinner adapter whose position 0 is a "please select" prompt, so position p shows item p-1.
 */
public class CustomAdapter<T> extends ArrayAdapter<T> {

    private final int resource;

    public CustomAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public int getCount() {
        // One extra row for the prompt, so three items give a count of 4.
        return super.getCount() + 1;
    }

    @Override
    public T getItem(int position) {
        // Position 0 returns null, and position 2 returns the stored item at index 1.
        return position == 0 ? null : super.getItem(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, so the resource layout's root must be a TextView
        // or the cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        view.setText(position == 0 ? getContext().getString(R.string.common_please_select) : String.valueOf(getItem(position)));
        return view;
    }
}
