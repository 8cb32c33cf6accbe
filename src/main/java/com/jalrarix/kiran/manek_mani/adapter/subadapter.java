/*
 * Shows an in-memory list of item objects as text rows, one per element, with each element's name
 * field in list_item. Unlike the JSON adapters it has no try block, so any failure in getView
 * propagates to the caller.
 */
package com.jalrarix.kiran.manek_mani.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.kiran.manek_mani.R;
import com.jalrarix.kiran.manek_mani.util.item;

import java.util.ArrayList;

public class subadapter extends BaseAdapter {
    ViewHolder holder = null;
    ArrayList<item> itemlist;
    public Context c;
    public subadapter(){

    }

    public subadapter(Context context,ArrayList<item> item) {

        itemlist = item;
        c = context;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position in that case.
        return itemlist != null ? itemlist.size() : 0;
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
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not consulted.
        View vi = inflater.inflate(R.layout.list_item, parent, false);

        holder.txt_name = (TextView) vi.findViewById(R.id.txt_slidertext);
        // get throws IndexOutOfBoundsException for a position outside the list. Under the adapter
        // contract, positions stay below getCount, which keeps it in range.
        item itemget =  itemlist.get(position);
        holder.txt_name.setText(itemget.name);


        return vi;
    }
    class ViewHolder {
        ImageView img_icon;
        TextView txt_name;
    }
}
