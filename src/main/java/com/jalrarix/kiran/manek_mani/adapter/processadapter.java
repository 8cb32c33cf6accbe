/*
 * Shows a JSON array as a plain text list, one row per element, with each element's "Process"
 * value in the list_item layout. getView inflates a new row on every call and stores the element's
 * JSON text as the text view's tag. Errors are printed, and the row is returned as far as it got.
 */
package com.jalrarix.kiran.manek_mani.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrarix.kiran.manek_mani.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class processadapter extends BaseAdapter {
    ViewHolder holder = null;

    JSONArray itemlist;
    public Context c;

    public processadapter() {

    }

    public processadapter(Context context, JSONArray item) {

        itemlist = item;
        c = context;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows instead of a NullPointerException.
        return itemlist != null ? itemlist.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = new ViewHolder();
        View vi = convertView;
        try{

            // This throws if the position is out of range or the element is not an object; the
            // catch below handles it, and the passed-in convertView is then returned.
            JSONObject j_obj = itemlist.getJSONObject(position);

            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item, parent, false);

            holder.txt_name =  (TextView)  vi.findViewById(R.id.txt_slidertext);
            holder.txt_name.setText(j_obj.getString("Process"));

            // The tag holds the whole element serialized, so code holding the row's text view can
            // rebuild the record from it.
            holder.txt_name.setTag(j_obj.toString());
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return vi;
    }
    class ViewHolder {
        TextView txt_name;

    }
}
