/*
 * Shows subcategories from a JSON array as rows with an image and the English name, inflating
 * subcategory_item for each position. The image is fetched with Picasso from a fixed base address
 * joined with the element's stored file name. The element's JSON text is tagged on the name view.
 * Exceptions are printed, and a failure after inflation still returns the partly filled row.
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

public class subcategorydapter extends BaseAdapter {
    ViewHolder holder = null;
    JSONArray j_array;
    public Context c;

    public subcategorydapter(){

    }

    public subcategorydapter(Context context,JSONArray item){

        j_array = item;
        c = context;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows.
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
            JSONObject j_obj = j_array.getJSONObject(position);

            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.subcategory_item, parent, false);

            holder.img_category = (ImageView)vi.findViewById(R.id.artical_images);

            // Here the stored value is only a file name, unlike the detail adapters, which load it
            // as a full address. Picasso fetches asynchronously, so the name below is set before
            // the image appears.
            Picasso.with(c).load("http://www.storefront.example/images/subcat/"+j_obj.getString("subcategory_image"))
                    .into(holder.img_category);

            holder.txt_name = (TextView)vi.findViewById(R.id.text);
            holder.txt_name.setText(j_obj.getString("subcategory_englishname"));
            // The full serialized subcategory is kept on the name view so code holding the row can
            // read back its record.
            holder.txt_name.setTag(j_obj.toString());
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return vi;
    }
    class ViewHolder {



        ImageView img_category;
        TextView txt_name;


    }
}
