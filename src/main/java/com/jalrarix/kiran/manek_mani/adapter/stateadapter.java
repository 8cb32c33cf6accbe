/*
 * Shows a JSON array of states as a one-line text list in list_item, with each row showing the
 * element's "state_englishname". Every getView call inflates a new row, sets the name and tags the
 * text view with the element's JSON text. Failures are printed; if the element lookup itself
 * fails, the passed-in convertView is returned unchanged and may be null.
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

public class stateadapter extends BaseAdapter {
    ViewHolder holder = null;

    JSONArray j_array;

    public Context c;

    public stateadapter() {

    }

    public stateadapter( Context context, JSONArray item){

        j_array = item;

        c = context;
    }

    @Override
    public int getCount() {
        // A null array yields an empty list.
        return j_array != null ? j_array.length() : 0;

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
        try {
            // This throws when the position is out of range or the element is not a JSON object.
            JSONObject j_obj = j_array.getJSONObject(position);

            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item, parent, false);

            holder.txt_name = (TextView) vi.findViewById(R.id.txt_slidertext);
            holder.txt_name.setText(j_obj.getString("state_englishname"));
            // The whole serialized state record rides on the view, so the selected row's data can
            // be read back from it.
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
