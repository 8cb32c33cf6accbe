/*
 * Turns a JSONArray of subcategory rows into list items for placeorderActivity. Each item shows
 * the row's names, image, quantity and price, plus one tappable tile per product variant. The
 * minus, plus and tile click handlers rebuild a row from the JSON text stored in the clicked
 * view's tag and change its Qty, price or selected variant. They write the row back into itemlist
 * at the tagged position, ask the activity to refresh, then post an addItemToCart request through
 * jsonwebrequest. The fields pos and oldrow pass the edited position and previous row from a click
 * to the network error callback, which restores it.
 */
package com.jalrarix.kiran.manek_mani.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.jalrarix.kiran.manek_mani.Constants;
import com.jalrarix.kiran.manek_mani.R;
import com.jalrarix.kiran.manek_mani.placeorderActivity;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class categoryadapternew extends BaseAdapter {
    /**
     * Rows shown by the list. The click handlers and keypresscall replace entries in place, so the
     * activity's refresh shows the edited row.
     */
    JSONArray itemlist;
    public placeorderActivity c;
    /**
     * One holder field shared by all rows and replaced on every getView call. It is never attached
     * to a view, so it only refers to the row built last.
     */
    ViewHolder holder = null ;
    CustomDialog cd;
    View vi;
    /**
     * Position edited by the latest click. The error listener in jsonwebrequest reads it when the
     * response fails, so a second click before then replaces the first click's value.
     */
    int pos;
    /**
     * Row content at pos before the latest click, put back by the error listener when the request
     * fails.
     */
    JSONObject oldrow;
    String tempstring = "";
    SharedPreferences common_mypref;
    /**
     * Variant most recently marked with status "1", set while tiles are drawn and on every click.
     * Minus and plus only check it for null (showing a toast instead) and then reassign it from
     * their own row before using it.
     */
    JSONObject j_click;
    public categoryadapternew()
    {}

    public categoryadapternew(placeorderActivity activity, JSONArray item) {
        itemlist = item;
        c = activity;
        cd = new CustomDialog(c);
        // The "user" preferences supply customer_id through PrefUtil.getUser_id for every request
        // built below.
        common_mypref = c.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of an exception.
        return (itemlist!=null)?itemlist.length():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the row's JSONObject.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        holder = new ViewHolder() ;
        // convertView is not reused; a fresh layout is inflated for every call, so each row and
        // its variant tiles are rebuilt from scratch.
        vi = convertView;

        try {
            final JSONObject j_obj = itemlist.getJSONObject(position);

            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.subcategory_item, parent, false);
            holder.txt_name = (TextView) vi.findViewById(R.id.txt_nameall);
            holder.txt_minus = (TextView) vi.findViewById(R.id.txt_minus);
            holder.txt_qty = (TextView) vi.findViewById(R.id.txt_qty);
            holder.txt_plus = (TextView) vi.findViewById(R.id.txt_plus);
            holder.txt_price = (TextView) vi.findViewById(R.id.txt_price);

            // Shows the three names joined by "/". A missing key throws JSONException and jumps to
            // the catch at the end, leaving the rest of the row unbound.
            holder.txt_name.setText(j_obj.getString("subcategory_englishname")+"/"+j_obj.getString("subcategory_gujaratiname")+"/"+j_obj.getString("subcategory_hindiname"));

            holder.ly_dynamic=(LinearLayout) vi.findViewById(R.id.ly_dynamic);
            holder.ly_plusminus=(LinearLayout) vi.findViewById(R.id.ly_plusminus);
            holder.img_category = (ImageView) vi.findViewById(R.id.artical_images);

            Picasso.with(c).load(j_obj.getString("subcategory_image")).into(holder.img_category);

            JSONArray j_array = j_obj.getJSONArray("products_list");
            // Qty and price are shown as stored. The handlers later write them back as numbers or
            // strings, and getString accepts both.
            holder.txt_qty.setText(j_obj.getString("Qty")+" Qty");
            holder.txt_price.setText("\u20B9 "+j_obj.getString("price"));
            // Tag layout is "<layout text>*<row JSON>*<position>". The minus and plus handlers
            // split on "*" and read index 1 as the row and index 2 as the position. The row is a
            // snapshot of the JSON at bind time, not the live itemlist entry.
            holder.txt_plus.setTag(holder.ly_plusminus+"*"+j_obj.toString()+"*"+position);
            holder.txt_minus.setTag(holder.ly_plusminus+"*"+j_obj.toString()+"*"+position);
            holder.txt_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(j_click!=null) {
                            String[] alldata = v.getTag().toString().split("\\*");
                            JSONObject oldone = new JSONObject(alldata[1]);
                            int qty = Integer.parseInt(oldone.getString("Qty"));
                            // Minus does nothing at 0, so the quantity never goes negative through
                            // this button.
                            if (qty > 0) {
                                JSONArray j_array = oldone.getJSONArray("products_list");
                                // Picks the last variant whose status is "1". If none is marked, k
                                // stays 0 and the first variant is used.
                                int k = 0;
                                for (int i = 0; i < j_array.length(); i++) {
                                    JSONObject j_tempobj = j_array.getJSONObject(i);
                                    if (j_tempobj.getString("status").equalsIgnoreCase("1")) {
                                        k = i;
                                    }
                                }
                                qty -= 1;
                                j_click = j_array.getJSONObject(k);
                                // Row price is new quantity times unit price. For example, Qty 3
                                // with product_ourprice "40" becomes Qty 2 and price 80. A
                                // non-integer price string makes parseInt throw; the catch then
                                // skips the update, so the row stays as it was.
                                int price = qty * Integer.parseInt(j_click.getString("product_ourprice"));
                                oldone.put("price", price);
                                oldone.put("Qty", qty);

                                JSONObject j_send = new JSONObject();
                                j_send.put("customer_id", PrefUtil.getUser_id(common_mypref));
                                // All three handlers in this adapter send timeofdelivery_id "2".
                                j_send.put("timeofdelivery_id", "2");
                                j_send.put("product_id", j_click.getString("product_id"));
                                j_send.put("category_id", j_click.getString("category_id"));
                                j_send.put("subcategory_id", j_click.getString("subcategory_id"));
                                // The new absolute quantity is sent, not a +1 or -1 step.
                                j_send.put("product_quantity", qty);
                                // Writes the updated row back by the position taken from the tag,
                                // then refreshes before the server answers; a network error puts
                                // the old row back.
                                pos = Integer.parseInt(alldata[2]);
                                oldrow = itemlist.getJSONObject(pos);
                                itemlist.put(pos, oldone);
                                c.refrshlistnew();
                                jsonwebrequest(j_send);
                            }
                        }else
                        {
                            Toast.makeText(c, "Select your item first", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            holder.txt_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        if(j_click!=null) {
                            String[] alldata = v.getTag().toString().split("\\*");

                            JSONObject oldone = new JSONObject(alldata[1]);
                            int qty = Integer.parseInt(oldone.getString("Qty"));
                            // Holds for any non-negative stored Qty. For example, Qty 0 at unit
                            // price 25 becomes Qty 1 and price 25.
                            if (qty >= 0) {
                                JSONArray j_array = oldone.getJSONArray("products_list");
                                int k = 0;
                                for (int i = 0; i < j_array.length(); i++) {
                                    JSONObject j_tempobj = j_array.getJSONObject(i);
                                    if (j_tempobj.getString("status").equalsIgnoreCase("1")) {
                                        k = i;
                                    }
                                }
                                qty += 1;
                                j_click = j_array.getJSONObject(k);
                                int price = qty * Integer.parseInt(j_click.getString("product_ourprice"));
                                oldone.put("price", price);
                                oldone.put("Qty", qty);

                                JSONObject j_send = new JSONObject();
                                j_send.put("customer_id", PrefUtil.getUser_id(common_mypref));
                                j_send.put("timeofdelivery_id", "2");
                                j_send.put("product_id", j_click.getString("product_id"));
                                j_send.put("category_id", j_click.getString("category_id"));
                                j_send.put("subcategory_id", j_click.getString("subcategory_id"));
                                j_send.put("product_quantity", qty);
                                // Saves the row being replaced so a failed request can restore it.
                                // Then the list refreshes at once, before the server replies.
                                pos = Integer.parseInt(alldata[2]);
                                oldrow = itemlist.getJSONObject(pos);
                                itemlist.put(pos, oldone);
                                c.refrshlistnew();
                                jsonwebrequest(j_send);
                            }
                        }else
                        {
                            Toast.makeText(c, "Select your item first", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Tiles and the plus/minus block appear only when the row has variants; an empty
            // products_list hides the controls.
            if(j_array.length()>0) {
                holder.ly_plusminus.setVisibility(View.VISIBLE);
                for(int i=0;i<j_array.length();i++)
                {
                    LinearLayout row=new LinearLayout(c);
                    // Each tile is a fixed 150 px wide with 10 px margins, stacking weight, a
                    // "----" separator and price vertically.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            150,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 10, 10, 10);
                    row.setGravity(Gravity.CENTER);
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.setPadding(15,15,15,15);
                    JSONObject j_tempobj = j_array.getJSONObject(i);
                    // The selected variant's tile gets navigationBarColor and others get
                    // colorconfirm. Drawing it also sets j_click, which is what enables plus and
                    // minus.
                    if(j_tempobj.getString("status").equalsIgnoreCase("1")){
                        j_click = j_tempobj;
                        row.setBackgroundColor(c.getResources().getColor(R.color.navigationBarColor));
                    }else {
                        row.setBackgroundColor(c.getResources().getColor(R.color.colorconfirm));
                    }
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView txt_unit = new TextView(c);
                    txt_unit.setLayoutParams(lparams);
                    txt_unit.setTextSize(12);
                    txt_unit.setText(j_tempobj.getString("product_weight"));
                    txt_unit.setBackgroundColor(c.getResources().getColor(android.R.color.transparent));
                    txt_unit.setTextColor(c.getResources().getColor(R.color.card_background));
                    txt_unit.setPadding(15, 0, 15, 0);
                    row.addView(txt_unit);

                    TextView txt_line = new TextView(c);
                    txt_line.setLayoutParams(lparams);
                    txt_line.setText("----");
                    txt_line.setBackgroundColor(c.getResources().getColor(android.R.color.transparent));
                    txt_line.setTextColor(c.getResources().getColor(R.color.card_background));
                    txt_line.setPadding(15, 0, 15, 0);
                    row.addView(txt_line);

                    TextView txt_price = new TextView(c);
                    txt_price.setLayoutParams(lparams);
                    txt_price.setText("\u20B9"+" "+j_tempobj.getString("product_ourprice"));
                    txt_price.setTextSize(12);
                    txt_price.setBackgroundColor(c.getResources().getColor(android.R.color.transparent));
                    txt_price.setTextColor(c.getResources().getColor(R.color.card_background));
                    txt_price.setPadding(15, 0, 15, 0);
                    row.addView(txt_price);
                    // Tile tag is "<row JSON>*<variant index>*<position>". Unlike the button tags,
                    // the row JSON sits at index 0 here.
                    row.setTag(j_obj.toString()+"*"+i+"*"+position);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String[] alldata = v.getTag().toString().split("\\*");
                                JSONObject oldone = new JSONObject(alldata[0]);

                                JSONArray j_array = oldone.getJSONArray("products_list");
                                int k=0;
                                // Finds the currently selected variant (the last one with status
                                // "1", else index 0) so it can be cleared before the tapped one is
                                // marked.
                                for (int i = 0; i < j_array.length(); i++) {
                                    JSONObject j_tempobj = j_array.getJSONObject(i);
                                    if (j_tempobj.getString("status").equalsIgnoreCase("1")) {
                                        k=i;
                                    }
                                }

                                JSONObject j_clicknew = j_array.getJSONObject(k);
                                j_clicknew.put("status","0");

                                // Selecting a variant resets the quantity sent to the server and
                                // the row's "Qty" to "1" and the row price to that variant's unit
                                // price.
                                j_click = j_array.getJSONObject(Integer.parseInt(alldata[1]));
                                // If the tapped tile is the one already selected, both lookups
                                // return the same object and this later put leaves its status at
                                // "1".
                                j_click.put("status","1");

                                JSONObject j_send =new JSONObject();
                                j_send.put("customer_id",PrefUtil.getUser_id(common_mypref));
                                j_send.put("timeofdelivery_id","2");
                                j_send.put("product_id",j_click.getString("product_id"));
                                j_send.put("category_id",j_click.getString("category_id"));
                                j_send.put("subcategory_id",j_click.getString("subcategory_id"));
                                j_send.put("product_quantity","1");


                                // Puts both variants back into the array and the array back into
                                // the row, so the refreshed row draws the new selection.
                                j_array.put(k, j_clicknew);
                                j_array.put(Integer.parseInt(alldata[1]), j_click);
                                oldone.put("price",j_click.getString("product_ourprice"));
                                oldone.put("Qty","1");
                                oldone.put("products_list",j_array);

                                pos = Integer.parseInt(alldata[2]);
                                oldrow = itemlist.getJSONObject(pos);
                                itemlist.put(pos, oldone);
                                c.refrshlistnew();
                                // Posts quantity "1" for the newly selected variant; a failure
                                // restores the row saved in oldrow.
                                jsonwebrequest(j_send);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Tiles go into ly_dynamic of a freshly inflated layout, so tiles from earlier
                    // bindings never pile up.
                    holder.ly_dynamic.addView(row, layoutParams);
                }

            }else
            {
                holder.ly_plusminus.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return vi;
    }


    /**
     * Returns a new array without the element at idx; the input array is left unchanged. Because
     * asList drops entries that are not JSONObjects, idx counts only object entries. For example,
     * [A, 5, B] with idx 1 gives [A]. An idx outside that range throws IndexOutOfBoundsException.
     */
    public static JSONArray remove(final int idx, final JSONArray from) {
        final List<JSONObject> objs = asList(from);
        objs.remove(idx);

        final JSONArray ja = new JSONArray();
        for (final JSONObject obj : objs) {
            ja.put(obj);
        }

        return ja;
    }


    public static List<JSONObject> asList(final JSONArray ja) {
        final int len = ja.length();
        final ArrayList<JSONObject> result = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            // optJSONObject returns null for numbers, strings or nested arrays, and those are
            // skipped. The list can therefore be shorter than the array.
            final JSONObject obj = ja.optJSONObject(i);
            if (obj != null) {
                result.add(obj);
            }
        }
        return result;
    }


    public void keypresscall(View v, int position)
    {
        try
        {
            // The EditText tag is "<row JSON>#<position>". The typed text is stored under the key
            // "qty" in a copy rebuilt from that tag.
            EditText edit = (EditText) v.findViewById(R.id.input_qty);
            String alltag = edit.getTag().toString();
            String[] split = alltag.split("\\#");
            JSONObject j_edittext=new JSONObject(split[0]);
            j_edittext.put("qty",edit.getText().toString());

            int getpos = Integer.parseInt(split[1]);
            // Replaces the itemlist row at the tagged position, then mirrors it into the
            // activity's orderlist.
            itemlist.put(getpos, j_edittext);

            // A non-empty entry at getpos is removed and the edited row is inserted in its place.
            // Otherwise the row is inserted at getpos, shifting later entries.
            if(c.orderlist.get(getpos).toString().length()>0)
            {
                c.orderlist.remove(getpos);
                c.orderlist.add(getpos,j_edittext);
            }else
            {
                c.orderlist.add(getpos,j_edittext);
            }


        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    class ViewHolder {
        TextView txt_name,txt_price,txt_minus,txt_plus,txt_qty;
        LinearLayout ly_dynamic,ly_plusminus;
        ImageView img_category;

    }


    /**
     * Wraps the body as {"method_name":"addItemToCart","body":...} and POSTs it to
     * Constants.BasePath as the form field "json".
     */
    private void jsonwebrequest(final JSONObject j_send) {

        // The dialog is hidden in onResponse and on a network error.
        cd.show("");
        final JSONObject j_obj = new JSONObject();
        try {
            j_obj.put("method_name", "addItemToCart");
            j_obj.put("body", j_send);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Utils.getRequestQueue(c);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {

                    cd.hide();
                    JSONObject j_object = new JSONObject(jsonObject);
                    // On status "1" the message is shown and the server's grandtotal and
                    // total_items_in_cart go to c.orderadd. Any other status only shows the
                    // message; the locally edited row is kept, and only a network error rolls it
                    // back.
                    if(j_object.getString("status").equalsIgnoreCase("1"))
                    {
                        String grandtotal="";
                        String totalitems="";


                            Toast.makeText(c, j_object.getString("message"), Toast.LENGTH_LONG).show();

                        JSONObject j_obj = j_object.getJSONObject("data");
                        grandtotal = j_obj.getString("grandtotal");
                        totalitems = j_obj.getString("total_items_in_cart");
                        c.orderadd(grandtotal,totalitems);
                    }
                    else{
                        Toast.makeText(c, j_object.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cd.hide();
                try {
                    // Uses pos and oldrow as they are when the error arrives. If another click
                    // came in between, that later click's previous row is restored.
                    itemlist.put(pos, oldrow);
                    c.refrshlistnew();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(c, "Check your intenet connection", Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Reads j_obj when Volley builds the body, after the try block above has filled
                // it.
                String strRequest = j_obj.toString();
                Map<String, String> params = new HashMap<>();
                params.put("json", strRequest);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Retry policy with extended socket timeout
        request.setTag("addItemToCart");
        // Caching is off so every quantity change reaches the server.
        request.setShouldCache(false);
        // Starts with a 25 s timeout and allows 4 retries. With the default multiplier of 1, the
        // timeout doubles each try: 25, 50, 100, 200 and 400 s.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }



}
