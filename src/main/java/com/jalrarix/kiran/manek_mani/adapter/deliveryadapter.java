/*
 * Binds a JSONArray of delivery-time objects to single-text rows from list_item, showing
 * timeofdelivery_value. The full object's JSON text is kept in the text view's tag for the
 * selection handler to parse.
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

public class deliveryadapter extends BaseAdapter {
    JSONArray j_array;
    public Context c;
    ViewHolder holder = null ;
    public deliveryadapter()
    {}

    public deliveryadapter(Context context, JSONArray item) {
        j_array = item;
        c = context;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows.
        return (j_array!=null)?j_array.length():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the delivery-time JSONObject.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = new ViewHolder() ;
        View vi = convertView;

        try {
            final JSONObject j_obj = j_array.getJSONObject(position);

            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on each call; convertView is ignored.
            vi = inflater.inflate(R.layout.list_item, parent, false);
            holder.txt_name = (TextView) vi.findViewById(R.id.txt_slidertext);

            holder.txt_name.setText(j_obj.getString("timeofdelivery_value"));

            holder.txt_name.setTag(j_obj.toString());
        }
        catch (Exception e)
        {
            // A failed lookup before inflation returns convertView, which may be null. A missing
            // timeofdelivery_value key leaves the inflated row blank.
            e.printStackTrace();
        }

        return vi;
    }

    class ViewHolder {
        TextView txt_name;
    }
}
