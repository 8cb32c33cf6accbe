/*
 * Shows a JSON array of area records as a list of single-line text rows, each labelled with the
 * record's area_englishname value. The Context passed to the constructor supplies the layout
 * inflater. getCount reads the array's length, and getView builds one row per position, storing
 * the whole record's JSON text on the label's tag.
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

public class Areaadapter extends BaseAdapter {

    public Context c;
    ViewHolder holder = null;
    public Areaadapter() {

    }
    JSONArray j_array;

    public Areaadapter(Context context, JSONArray item) {
        j_array = item;
        c = context;
    }

    @Override
    public int getCount() {
        // A null array, as the no-argument constructor leaves it, counts as an empty list.
        return j_array != null ? j_array.length() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSON record; the record travels on each label's tag
        // instead.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        holder = new ViewHolder();
        View vi = view;
        try {

            // Any failure, such as an index past the array's end or a missing key, is caught
            // below. A failure before inflation returns the passed-in view unchanged, and one
            // after it returns the partly filled new row.
            JSONObject j_obj = j_array.getJSONObject(i);
            LayoutInflater inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item, viewGroup, false);
            holder.txt_name = vi.findViewById(R.id.txt_slidertext);

            holder.txt_name.setText(j_obj.getString("area_englishname"));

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
