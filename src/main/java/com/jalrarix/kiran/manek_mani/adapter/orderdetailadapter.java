/*
 * Lists the items of one order from a JSON array. Each row is filled with the ordered quantity,
 * price, weight, product name and a Picasso-loaded image. It uses the same detail row layout as
 * the checkout list but reads order fields rather than variant fields. The order details screen
 * serves as the Context both for inflating rows and for Picasso. Failures while filling a row are
 * printed, and the row is returned as built so far.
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
import com.jalrarix.kiran.manek_mani.orderdetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class orderdetailadapter extends BaseAdapter {
    ViewHolder holder = null;
    JSONArray itemlist;
    public orderdetailsActivity c;


    public orderdetailadapter(){

    }

    /**
     * The activity is held for the adapter's lifetime and used both as the inflater source and as
     * Picasso's context.
     */
    public orderdetailadapter(orderdetailsActivity activity, JSONArray item) {

        itemlist = item;
        c = activity;
    }


    @Override
    public int getCount() {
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
String sum;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        View vi = convertView;
        try {

            JSONObject j_obj = itemlist.getJSONObject(position);

            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.order_detailitem, parent, false);

            holder.txt_qtyval = (TextView) vi.findViewById(R.id.txt_qtyval);
            holder.txt_rateval = (TextView) vi.findViewById(R.id.txt_rateval);
            holder.txt_weightval = (TextView) vi.findViewById(R.id.txt_weightval);
            holder.text = (TextView) vi.findViewById(R.id.text);

            // Values are shown exactly as stored; no number formatting or arithmetic is applied.
            holder.txt_qtyval.setText(j_obj.getString("order_quantity"));
            holder.txt_rateval.setText(j_obj.getString("order_price"));
             holder.txt_weightval.setText(j_obj.getString("product_weight"));

            holder.text.setText(j_obj.getString("product_name"));

            holder.img = (ImageView) vi.findViewById(R.id.artical_images);

            // The image value is used as the full address. Because this comes after the text
            // fields, a missing image key throws only after the row's text is already set.
            Picasso.with(c).load(j_obj.getString("subcategory_image"))
                    .into(holder.img);





        }catch (Exception e)
        {
            e.printStackTrace();
        }


        return vi;
    }
    class ViewHolder {
        TextView txt_qtyval,txt_rateval,txt_weightval,text;
        ImageView img;


    }
}
