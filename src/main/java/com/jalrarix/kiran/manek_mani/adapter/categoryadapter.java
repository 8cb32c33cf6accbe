/*
 * Renders a mixed list of section headers and subcategory entries for the order screen, and sends
 * each quantity or variant change to the server. Each entry row shows a product image, its three
 * names, its quantity and price, and a strip of variant tiles built from its products_list.
 * Tapping plus, minus or a tile rebuilds the entry's JSON from the string tag on the tapped view,
 * swaps the new entry into itemlistnew, asks placeorderActivity to refresh, and then posts an
 * addItemToCart request through Volley. The fields j_click, pos and olditem carry state between
 * these handlers: j_click gates the plus and minus buttons, and pos with olditem lets the
 * network-error path put the entry back. keypresscall writes an edited quantity into both
 * itemlistnew and placeorderActivity.orderlist.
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
import com.jalrarix.kiran.manek_mani.util.EntryItem;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.SectionItem;
import com.jalrarix.kiran.manek_mani.util.Utils;
import com.jalrarix.kiran.manek_mani.util.item_section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class categoryadapter extends BaseAdapter {

    /**
     * Holds SectionItem and EntryItem objects, told apart by isSection(). The constructor keeps
     * the caller's list reference, so every set() made here also changes the caller's list.
     */
    ArrayList<item_section> itemlistnew;
    /**
     * vi and holder are fields that each getView call overwrites. The holder is created fresh on
     * every call rather than stored on the view.
     */
    View vi;
    ViewHolder holder = null;
    SharedPreferences common_mypref;
    public placeorderActivity c;
    LayoutInflater inflater;
    CustomDialog cd;
    /**
     * One value for the whole adapter, not one per row. It is the variant JSON with status "1"
     * that was seen most recently while building rows, or the one set by the last tap. It stays
     * null until some row with a selected variant has been rendered or a tile has been tapped, and
     * while it is null the plus and minus buttons only show a toast.
     */
    JSONObject j_click;
    String tempstring = "";
    Context context;
    JSONArray itemlist;
    /**
     * pos and olditem record the list index and the replaced entry of the most recent tap. The
     * error listener reads them to restore that entry, so a later tap overwrites what an earlier
     * request would restore.
     */
    int pos;
    item_section olditem;


    /**
     * With this constructor every field stays null, so getCount returns 0 because itemlistnew is
     * null.
     */
    public categoryadapter() {
    }

    /**
     * The activity serves both as c, used for dialogs, toasts, Picasso and static refresh calls,
     * and as context. The "user" preferences supply the customer id placed in every request.
     */
    public categoryadapter(placeorderActivity activity, ArrayList<item_section> item) {
        this.itemlistnew = item;
        this.c = activity;
        this.context = activity;
        cd = new CustomDialog(c);

        common_mypref = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        int itemlist_size = 0;
        if (itemlistnew != null) {
            itemlist_size = itemlistnew.size();
        }
        return itemlist_size;
    }

    @Override
    public Object getItem(int position) {

        // Returns the index itself, boxed as an Integer, not the element at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is never reused. Both branches inflate a fresh view, and convertView is returned
        // unchanged (possibly null) only when the element is null.
        holder = new ViewHolder();
        vi = convertView;
        final item_section isection = itemlistnew.get(position);

        if (isection != null) {


            if (isection.isSection()) {
                SectionItem si = (SectionItem) isection;
                // Header rows are inflated without a parent, and their click and long-click
                // handling is removed so a header does not react to taps.
                vi = inflater.inflate(R.layout.reminder_list_item, null);
                vi.setOnClickListener(null);
                vi.setOnLongClickListener(null);
                vi.setLongClickable(false);
                final TextView sectionView = (TextView) vi.findViewById(R.id.txt_sectionheader);
                sectionView.setText(si.getTitle());
            } else {
                try {
                    // A wrong cast or any JSON lookup failure below jumps to the outer catch. The
                    // row is then returned with only the parts filled in so far.
                    EntryItem ei = (EntryItem) isection;
                    JSONObject j_obj = ei.product;


                    vi = inflater.inflate(R.layout.subcategory_item, parent, false);
                    holder.txt_name = vi.findViewById(R.id.txt_nameall);
                    holder.txt_minus = vi.findViewById(R.id.txt_minus);
                    holder.txt_qty = vi.findViewById(R.id.txt_qty);
                    holder.txt_plus = vi.findViewById(R.id.txt_plus);
                    holder.txt_price = vi.findViewById(R.id.txt_price);

                    // The three name fields are joined with "/", so names A, B and C show as
                    // "A/B/C".
                    holder.txt_name.setText(j_obj.getString("subcategory_englishname") + "/" + j_obj.getString("subcategory_gujaratiname") + "/" + j_obj.getString("subcategory_hindiname"));

                    holder.ly_dynamic = vi.findViewById(R.id.ly_dynamic);
                    holder.ly_plusminus = vi.findViewById(R.id.ly_plusminus);
                    holder.img_category = vi.findViewById(R.id.artical_images);

                    Picasso.with(c).load(j_obj.getString("subcategory_image")).into(holder.img_category);

                    JSONArray j_array = j_obj.getJSONArray("products_list");
                    // Qty and price are read as strings. For example, Qty "2" and price "40"
                    // display as "2 Qty" and "₹ 40".
                    holder.txt_qty.setText(j_obj.getString("Qty") + " Qty");
                    holder.txt_price.setText("₹ " + j_obj.getString("price"));
                    // Tag holds "layout*product json*list position", split on '*' by the click handlers
                    holder.txt_plus.setTag(holder.ly_plusminus + "*" + j_obj.toString() + "*" + position);
                    // The handlers read only parts [1] and [2] of this tag. The split only works
                    // while the JSON text contains no '*'.
                    holder.txt_minus.setTag(holder.ly_plusminus + "*" + j_obj.toString() + "*" + position);

                    holder.txt_minus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Because j_click is shared, any row rendered earlier with a
                                // selected variant is enough to let this handler run for this row.
                                if (j_click != null) {
                                    String[] alldata = v.getTag().toString().split("\\*");
                                    JSONObject oldone = new JSONObject(alldata[1]);
                                    int qty = Integer.parseInt(oldone.getString("Qty"));
                                    // A quantity of 0 is left alone, so minus never takes the
                                    // quantity below zero.
                                    if (qty > 0) {
                                        JSONArray j_array = oldone.getJSONArray("products_list");
                                        int k = 0;
                                        // Picks the last variant whose status is "1". If none has
                                        // that status, k stays 0 and the first variant is used.
                                        for (int i = 0; i < j_array.length(); i++) {
                                            if (j_array.getJSONObject(i).getString("status").equalsIgnoreCase("1")) {
                                                k = i;
                                            }
                                        }
                                        qty = qty - 1;
                                        j_click = j_array.getJSONObject(k);
                                        // The line total is the new quantity times the selected
                                        // variant's unit price. For example, Qty 3 with
                                        // product_ourprice "50" becomes Qty 2 and price 100. A
                                        // price that is not an integer throws here, the catch
                                        // swallows it, and nothing changes.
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
                                        // The list is updated and refreshed before the request is
                                        // sent, so the new quantity shows at once. olditem keeps
                                        // the replaced entry in case the request fails.
                                        EntryItem item = new EntryItem(oldone);
                                        pos = Integer.parseInt(alldata[2]);
                                        olditem = itemlistnew.set(pos, item);
                                        placeorderActivity.refrshlist();
                                        jsonwebrequest(j_send);
                                    }
                                } else {
                                    Toast.makeText(c, "Select your item first", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.txt_plus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (j_click != null) {
                                    String[] alldata = v.getTag().toString().split("\\*");
                                    JSONObject oldone = new JSONObject(alldata[1]);
                                    int qty = Integer.parseInt(oldone.getString("Qty"));
                                    // Unlike minus, this accepts 0, so an entry goes from 0 to 1.
                                    // For example, Qty 0 with product_ourprice "50" becomes Qty 1
                                    // and price 50.
                                    if (qty >= 0) {
                                        JSONArray j_array = oldone.getJSONArray("products_list");
                                        int k = 0;
                                        for (int i = 0; i < j_array.length(); i++) {
                                            if (j_array.getJSONObject(i).getString("status").equalsIgnoreCase("1")) {
                                                k = i;
                                            }
                                        }
                                        qty = qty + 1;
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
                                        EntryItem item = new EntryItem(oldone);
                                        pos = Integer.parseInt(alldata[2]);
                                        olditem = itemlistnew.set(pos, item);
                                        placeorderActivity.refrshlist();
                                        jsonwebrequest(j_send);
                                    }
                                } else {
                                    Toast.makeText(c, "Select your item first", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Variant tiles and the plus/minus block are shown only when products_list has
                    // items. Otherwise the block is hidden and no tiles are added.
                    if (j_array.length() > 0) {
                        holder.ly_plusminus.setVisibility(View.VISIBLE);
                        for (int i = 0; i < j_array.length(); i++) {
                            LinearLayout row = new LinearLayout(c);
                            // Each tile is a fixed 150 px wide with 10 px margins, so many
                            // variants run past the width of ly_dynamic.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(10, 10, 10, 10);
                            row.setGravity(Gravity.CENTER);
                            row.setOrientation(LinearLayout.VERTICAL);
                            row.setPadding(15, 15, 15, 15);

                            final JSONObject j_tempobj = j_array.getJSONObject(i);
                            // Marking the selected tile also stores it in j_click. After a pass,
                            // j_click therefore holds the selected variant of the last rendered
                            // row that has one.
                            if (j_tempobj.getString("status").equalsIgnoreCase("1")) {
                                j_click = j_tempobj;
                                row.setBackgroundColor(c.getResources().getColor(R.color.navigationBarColor));
                            } else {
                                row.setBackgroundColor(c.getResources().getColor(R.color.colorconfirm));
                            }
                            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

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
                            txt_price.setText("₹ " + j_tempobj.getString("product_ourprice"));
                            txt_price.setTextSize(12);
                            txt_price.setBackgroundColor(c.getResources().getColor(android.R.color.transparent));
                            txt_price.setTextColor(c.getResources().getColor(R.color.card_background));
                            txt_price.setPadding(15, 0, 15, 0);
                            row.addView(txt_price);

                            // The tile tag is "product json*variant index*list position", and the
                            // tile handler splits it into parts [0], [1] and [2].
                            row.setTag(j_obj.toString() + "*" + i + "*" + position);
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        String[] alldata = v.getTag().toString().split("\\*");
                                        JSONObject oldone = new JSONObject(alldata[0]);
                                        JSONArray j_array = oldone.getJSONArray("products_list");
                                        // As in the plus and minus handlers, the current selection
                                        // is the last variant with status "1", or index 0 when
                                        // none has it.
                                        int k = 0;
                                        for (int i = 0; i < j_array.length(); i++) {
                                            if (j_array.getJSONObject(i).getString("status").equalsIgnoreCase("1")) {
                                                k = i;
                                            }
                                        }
                                        JSONObject j_clicknew = j_array.getJSONObject(k);
                                        // The old selection is cleared before the tapped one is
                                        // set. Tapping the tile that is already selected therefore
                                        // still ends with its status at "1".
                                        j_clicknew.put("status", "0");
                                        j_click = j_array.getJSONObject(Integer.parseInt(alldata[1]));
                                        j_click.put("status", "1");
                                        JSONObject j_send = new JSONObject();
                                        j_send.put("customer_id", PrefUtil.getUser_id(common_mypref));
                                        j_send.put("timeofdelivery_id", "2");
                                        j_send.put("product_id", j_click.getString("product_id"));
                                        j_send.put("category_id", j_click.getString("category_id"));
                                        j_send.put("subcategory_id", j_click.getString("subcategory_id"));
                                        // Switching variant always sends quantity 1, and the
                                        // displayed price and Qty become one unit's.
                                        j_send.put("product_quantity", "1");
                                        // These puts store the same objects back at the indices
                                        // they were read from. The status changes are already in
                                        // j_array, and oldone then receives that array.
                                        j_array.put(k, j_clicknew);
                                        j_array.put(Integer.parseInt(alldata[1]), j_click);
                                        // The stored price is the tapped variant's unit price as a
                                        // string, which matches the Qty of "1" written next.
                                        oldone.put("price", j_click.getString("product_ourprice"));
                                        oldone.put("Qty", "1");
                                        oldone.put("products_list", j_array);
                                        EntryItem item = new EntryItem(oldone);
                                        pos = Integer.parseInt(alldata[2]);
                                        olditem = itemlistnew.set(pos, item);
                                        placeorderActivity.refrshlist();
                                        jsonwebrequest(j_send);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            holder.ly_dynamic.addView(row, layoutParams);
                        }
                    } else {
                        holder.ly_plusminus.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
        return vi;
    }

    /**
     * Builds a new array without the element at idx; from itself is not changed. For example,
     * [{a},{b},{c}] with idx 1 gives [{a},{c}]. Because asList drops elements that are not
     * objects, idx counts only JSONObject entries, and an idx out of that range throws
     * IndexOutOfBoundsException.
     */
    public static JSONArray remove(final int idx, final JSONArray from) {
        final List<JSONObject> objs = asList(from);
        objs.remove(idx);

        final JSONArray ja = new JSONArray();
        for (final Object obj : objs) {
            ja.put(obj);
        }

        return ja;
    }

    /**
     * Keeps only the elements that are JSON objects, in order. Strings, numbers and nulls are
     * skipped, so the result can be shorter than ja.
     */
    public static List<JSONObject> asList(final JSONArray ja) {
        final int len = ja.length();
        final ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
        for (int i = 0; i < len; i++) {
            final JSONObject obj = ja.optJSONObject(i);
            if (obj != null) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * Holds the views found in one inflated subcategory row. A new instance is made for every
     * getView call.
     */
    class ViewHolder {
        TextView txt_name, txt_qty, txt_price, txt_minus, txt_plus;
        ImageView img_category;
        LinearLayout ly_dynamic, ly_plusminus;

    }


    private void jsonwebrequest(JSONObject j_send) {

        // The progress dialog is closed in onResponse, whatever the returned status is, and on a
        // network error, which also puts the row back as it was before the tap.
        cd.show("");
        // The request wraps the payload in an envelope that names the server method and puts the
        // payload under "body". A JSONException here is only printed, and the request is still
        // sent.
        final JSONObject j_obj = new JSONObject();
        try {
            j_obj.put("method_name", "addItemToCart");
            j_obj.put("body", j_send);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = Utils.getRequestQueue(c);
        // Both listeners run after the request completes, so the list has already changed by the
        // time either one runs.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {

            @Override
            public void onResponse(String jsonObject) {
                try {
                    cd.hide();

                    // A reply that is not valid JSON or lacks status throws into the catch. The
                    // dialog is already hidden by then, and the updated entry stays in place.
                    JSONObject j_object = new JSONObject(jsonObject);
                    // On status "1", data.grandtotal and data.total_items_in_cart go to
                    // placeorderActivity.orderadd. Any other status only shows the server's
                    // message and keeps the entry as changed.
                    if (j_object.getString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(c, j_object.getString("message"), Toast.LENGTH_LONG).show();
                        JSONObject j_obj = j_object.getJSONObject("data");
                        String grandtotal = j_obj.getString("grandtotal");
                        String totalitems = j_obj.getString("total_items_in_cart");

                        placeorderActivity.orderadd(grandtotal, totalitems);

                    } else {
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
                // Restores the entry replaced by the most recent tap and refreshes the list,
                // undoing the change that was already shown.
                itemlistnew.set(pos, olditem);
                placeorderActivity.refrshlist();
                Toast.makeText(c, "Check your intenet connection", Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        })
        {

            @Override
            protected Map<String, String> getParams() {

                // The envelope is sent as a single form field named json, for example
                // json={"method_name":"addItemToCart","body":{...}}.
                String strRequest = j_obj.toString();
                Map<String, String> params = new HashMap<String, String>();
                params.put("json", strRequest);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The form-encoded content type matches the key/value body built by getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };

        // The tag lets the queue cancel these requests as a group. Caching is off, and each
        // attempt times out after 25000 ms with up to 4 retries at Volley's default backoff
        // multiplier.
        request.setTag("addItemToCart");
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * The input_qty tag is "row json#index". The edited text is stored as "qty" on a copy of that
     * JSON, which then replaces the entry at index in itemlistnew.
     */
    public void keypresscall(View v, int position) {
        try {
            // v must contain the input_qty EditText whose tag is in the format described above. A
            // missing view, a missing tag or a bad index ends in the catch, and nothing more is
            // updated.
            EditText edit = (EditText) v.findViewById(R.id.input_qty);
            String[] split = edit.getTag().toString().split("\\#");
            JSONObject j_edittext = new JSONObject(split[0]);
            j_edittext.put("qty", edit.getText().toString());

            // The index after "#" is used both for itemlistnew and for orderlist. itemlistnew is
            // updated first, so it keeps the new quantity even if the orderlist step throws.
            int getpos = Integer.parseInt(split[1]);
            itemlistnew.set(getpos, new EntryItem(j_edittext));
            // An existing orderlist entry at that index is replaced; otherwise the entry is
            // inserted there, shifting later entries. get(getpos) throws when the index is past
            // the end, and the catch swallows that.
            if (placeorderActivity.orderlist.get(getpos).toString()
                    .length() > 0) {
                placeorderActivity.orderlist.remove(getpos);
                placeorderActivity.orderlist.add(getpos, j_edittext);
            } else {
                placeorderActivity.orderlist.add(getpos, j_edittext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
