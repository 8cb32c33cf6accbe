/*
 * Binds a JSONArray of category objects to grid_item cells, each showing category_englishname and
 * an image. Picasso loads the image from a fixed base address joined with category_image. The full
 * object's JSON text is kept as the name view's tag for a selection handler to parse.
 */
package com.jalrarix.kiran.manek_mani.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrarix.kiran.manek_mani.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class maincategorydapter extends BaseAdapter {
    JSONArray j_array;
    public Context c;
    ViewHolder holder = null ;
    public maincategorydapter()
    {}

    public maincategorydapter(Context context, JSONArray item) {
        j_array = item;
        c = context;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid.
        return (j_array!=null)?j_array.length():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the category's JSONObject.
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
            // A new cell is inflated on every call; convertView is not reused.
            vi = inflater.inflate(R.layout.grid_item, parent, false);

            holder.img_category = (ImageView) vi.findViewById(R.id.artical_images);

            // category_image is appended as a file name to the fixed folder address. A missing key
            // throws before the name is set, leaving the cell without image or text.
            Picasso.with(c).load("http://www.shop.example/images/cat/"+j_obj.getString("category_image")).into(holder.img_category);

            holder.txt_name = (TextView) vi.findViewById(R.id.text);
            holder.txt_name.setText(j_obj.getString("category_englishname"));
            holder.txt_name.setTag(j_obj.toString());
        }
        catch (Exception e)
        {
            // A failed lookup before inflation returns convertView, which may be null.
            e.printStackTrace();
        }

        return vi;
    }

    class ViewHolder {
        TextView txt_name;
        ImageView img_category;
    }
}
