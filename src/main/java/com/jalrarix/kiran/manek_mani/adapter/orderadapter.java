/*
 * Turns a JSON array of orders into list rows, one row per array element. getCount sizes the list
 * from the array. getView builds each row from scratch: it inflates the order layout, reads the
 * order's fields and writes them into the row's text views. Both date fields are parsed and
 * reformatted, and the delivery and paid flags are mapped to words. Any exception while filling a
 * row is caught and printed, so a bad record gives a blank or partly filled row instead of a
 * crash.
 */
package com.jalrarix.kiran.manek_mani.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrarix.kiran.manek_mani.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class orderadapter extends BaseAdapter {
    /**
     * Replaced by a fresh holder on every getView call; it only groups the looked-up views of the
     * row being built.
     */
    ViewHolder holder = null;
    JSONArray itemlist;
    public Context c;
    public orderadapter(){

    }

    public orderadapter(Context context,JSONArray item) {

        itemlist = item;
        c = context;
    }


    @Override
    public int getCount() {
        // A null array gives an empty list instead of a NullPointerException.
        return itemlist != null ? itemlist.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the order; the order's JSON is kept as a tag on the
        // order-number view instead.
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

            // If this lookup throws, vi still holds the passed-in convertView, and that is what
            // gets returned.
            JSONObject j_obj = itemlist.getJSONObject(position);

            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.order_item, parent, false);

            holder.txt_codeval = (TextView) vi.findViewById(R.id.txt_codeval);
            holder.txt_ordernumberval = (TextView) vi.findViewById(R.id.txt_ordernumberval);
            holder.txt_dateval = (TextView) vi.findViewById(R.id.txt_dateval);
            holder.txt_delivdateval = (TextView) vi.findViewById(R.id.txt_delivdateval);
            holder.txt_statusval = (TextView) vi.findViewById(R.id.txt_statusval);
            holder.txt_paidval = (TextView) vi.findViewById(R.id.txt_paidval);
            holder.txt_deliveryval = (TextView) vi.findViewById(R.id.txt_deliveryval);

            holder.txt_ordernumberval.setText(j_obj.getString("order_number"));
            holder.txt_codeval.setText(j_obj.getString("order_code"));
            // Stores the whole order serialized as text, so code holding this view can rebuild the
            // record from it.
            holder.txt_ordernumberval.setTag(j_obj.toString());

            SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd");
            // parse reads only a leading yyyy-MM-dd part and is lenient, so formatting it back
            // normalises the text: trailing time text is dropped, single-digit months or days gain
            // a leading zero, and a month past twelve rolls into the next year.
            Date date = simpleDate.parse(j_obj.getString("order_date"));
            String strDt = simpleDate.format(date);
            holder.txt_dateval.setText(strDt);

            Date datedelivery = simpleDate.parse(j_obj.getString("order_deliverydate"));
            String strDtdelivery = simpleDate.format(datedelivery);
            holder.txt_delivdateval.setText(strDtdelivery);
            // Only the string "1" counts as delivered; any other value shows Pending.
            if(j_obj.getString("order_deliverystatus").equalsIgnoreCase("1"))
            {
                holder.txt_deliveryval.setText("Delivered");
            }
            else
            {
                holder.txt_deliveryval.setText("Pending");
            }
            // Payment uses the same rule: "1" shows Paid, and any other value shows the lowercase
            // "pending".
            if(j_obj.getString("order_paidstatus").equalsIgnoreCase("1"))
            {
                holder.txt_paidval.setText("Paid");
            }
            else
            {
                holder.txt_paidval.setText("pending");
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }


        return vi;
    }
    class ViewHolder {
        TextView txt_codeval,txt_ordernumberval,txt_dateval,txt_delivdateval,txt_statusval,txt_paidval,txt_deliveryval;


    }
}
