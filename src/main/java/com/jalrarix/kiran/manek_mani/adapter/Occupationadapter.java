/*
 * Lists occupation records from a JSON array as single text rows labelled with each record's
 * occupation_name. Every row is a freshly inflated list_item, whatever view is offered for reuse.
 * The label's tag keeps the full record as JSON text, so anything reading the tag gets more than
 * the visible name.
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

public class Occupationadapter extends BaseAdapter {

    public Context c;
    ViewHolder holder = null;
    public Occupationadapter() {

    }
    JSONArray j_array;

    public Occupationadapter(Context context, JSONArray item) {
        j_array = item;
        c = context;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows instead of failing.
        return j_array != null ? j_array.length() : 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder field is replaced on every call and is never attached to the row. It only
        // groups the row's views during this call.
        holder = new ViewHolder();
        View vi = view;
        try {

            JSONObject j_obj = j_array.getJSONObject(i);
            LayoutInflater inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item, viewGroup, false);
            holder.txt_name = vi.findViewById(R.id.txt_slidertext);
            holder.txt_name.setText(j_obj.getString("occupation_name"));

            // Stores the whole record as a string, for example {"occupation_name":...} with any
            // other fields the server sent.
            holder.txt_name.setTag(j_obj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    class ViewHolder {
        TextView txt_name;
    }

}
