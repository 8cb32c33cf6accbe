/*
 * Renders checkout lines from a JSON array, one row per element. Each row shows a subcategory
 * name, a remotely loaded image, and the quantity, price and weight of one of three product
 * variants. getView inflates a new detail row on every call, reads the element's fields, and picks
 * the variant from the status0 and status1 flags. Images are fetched with Picasso straight from
 * the address stored in the element. Any exception while filling a row is printed, and the row is
 * returned as far as it was filled.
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

public class ordercheckoutadapter extends BaseAdapter {
    ViewHolder holder = null;
    JSONArray itemlist;
    public Context c;
    public ordercheckoutadapter(){

    }

    public ordercheckoutadapter(Context context, JSONArray item) {

        itemlist = item;
        c = context;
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

            holder.txt_productval = (TextView) vi.findViewById(R.id.txt_productval);
            holder.text = (TextView) vi.findViewById(R.id.text);
            holder.txt_weightval = (TextView) vi.findViewById(R.id.txt_weightval);
            // The amount value is written into the view whose id is txt_rateval, the same id the
            // order detail list uses for its price.
            holder.txt_amountval = (TextView) vi.findViewById(R.id.txt_rateval);
            holder.txt_qtyval = (TextView) vi.findViewById(R.id.txt_qtyval);

            holder.text.setText(j_obj.getString("subcategory_englishname"));

            holder.img_category = (ImageView) vi.findViewById(R.id.artical_images);

            // Picasso loads asynchronously and places the image when it arrives; the stored value
            // is used as the full address with nothing prepended.
            Picasso.with(c).load(j_obj.getString("subcategory_image"))
                    .into(holder.img_category);

            // The first match wins: status0 "1" picks the 0 fields, otherwise status1 "1" picks
            // the 1 fields, otherwise the 2 fields are used without any further check. For
            // example, status0 "0" with status1 "1" shows product_ourprice1 and product_weight1.
            if(j_obj.getString("status0").equalsIgnoreCase("1")){
                holder.txt_qtyval.setText(j_obj.getString("qty"));
                holder.txt_amountval.setText(j_obj.getString("product_ourprice0"));
                holder.txt_weightval.setText(j_obj.getString("product_weight0"));
            }
            else if(j_obj.getString("status1").equalsIgnoreCase("1")){
                holder.txt_qtyval.setText(j_obj.getString("qty"));
                holder.txt_amountval.setText(j_obj.getString("product_ourprice1"));
                holder.txt_weightval.setText(j_obj.getString("product_weight1"));
            }

            else {
                holder.txt_qtyval.setText(j_obj.getString("qty"));
                holder.txt_amountval.setText(j_obj.getString("product_ourprice2"));
                holder.txt_weightval.setText(j_obj.getString("product_weight2"));
            }



        }catch (Exception e)
        {
            e.printStackTrace();
        }


        return vi;
    }
    class ViewHolder {
        TextView txt_productval,text,txt_weightval,txt_amountval,txt_qtyval;
        ImageView img_category;


    }
}
