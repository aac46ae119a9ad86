/*
 * Fills an autocomplete list with zone codes from the server. The filter does no background work.
 * publishResults sends the typed text through JomParkingHttpRequest.searchZone with this adapter
 * as delegate, and processFinish later replaces the list with the reply's zones array.
 */
package com.ellarel.jomparking.helper;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.ellarel.jomparking.httprequest.JomParkingHttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suggests the zone codes the server finds for the typed text.
 */
public class ZoneAutocompleteAdapter extends ArrayAdapter<String> implements AsyncResponse {

    public ZoneAutocompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The search is asynchronous: it is sent from publishResults, on the main thread.
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A cleared field gives a null constraint, and then no request is sent.
                if (constraint == null) {
                    return;
                }
                try {
                    new JomParkingHttpRequest(constraint.toString()).searchZone(ZoneAutocompleteAdapter.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void processFinish(JSONObject output) throws JSONException {
        // A reply without a zones array throws JSONException before the list is changed.
        JSONArray zones = output.getJSONArray("zones");
        // Notifications are off while the list is cleared and refilled, so it is redrawn once by
        // notifyDataSetChanged, which also turns notify-on-change back on.
        setNotifyOnChange(false);
        clear();
        for (int i = 0; i < zones.length(); i++) {
            add(zones.getString(i));
        }
        notifyDataSetChanged();
    }
}
