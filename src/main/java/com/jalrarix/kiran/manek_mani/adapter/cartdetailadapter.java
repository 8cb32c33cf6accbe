/*
 * Lists cart entries from a JSON array, one row per entry showing quantity, rate, weight, amount,
 * subcategory name and image, and lets each row delete its entry on the server. A row's delete
 * icon carries the entry's cart_id as its tag. Tapping it calls jsonwebrequest, which posts a
 * deleteCartItem request through the shared Volley queue while the loading dialog shows. On a
 * status of "1" the owning CartActivity's own jsonwebrequest is called; any other status or a
 * network error only shows a toast.
 */
package com.jalrarix.kiran.manek_mani.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.jalrarix.kiran.manek_mani.CartActivity;
import com.jalrarix.kiran.manek_mani.Constants;
import com.jalrarix.kiran.manek_mani.R;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class cartdetailadapter extends BaseAdapter {

    public CartActivity c;
    JSONArray itemlist;
    /**
     * Opened in the constructor from the "user" preferences file and read only to get the customer
     * id for delete requests.
     */
    SharedPreferences common_mypref;
    ViewHolder holder = null;
    String sum;
    CustomDialog cd;

    public cartdetailadapter() {

    }


    public cartdetailadapter(CartActivity activity, JSONArray item) {
        itemlist = item;
        c = activity;
        cd = new CustomDialog(c);
        common_mypref = c.getSharedPreferences("user", Context.MODE_PRIVATE);

    }

    @Override
    public int getCount() {
        return itemlist != null ? itemlist.length() : 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder and a newly inflated row are made on every call. The recycled view argument
        // survives only as the return value when the record lookup fails before inflation.
        holder = new ViewHolder();
        View vi = view;
        try {

            JSONObject j_obj = itemlist.getJSONObject(i);
            LayoutInflater inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.cart_detailitem, viewGroup, false);
            holder.txt_qtyval = vi.findViewById(R.id.txt_qtyval);
            holder.txt_rateval = vi.findViewById(R.id.txt_rateval);
            holder.txt_weightval = vi.findViewById(R.id.txt_weightval);
            holder.text = vi.findViewById(R.id.txt_nameall);
            holder.txt_amountval = vi.findViewById(R.id.txt_amountval);
            // Values are shown exactly as the server's strings; nothing here derives the amount
            // from quantity and rate.
            holder.txt_amountval.setText(j_obj.getString("total"));
            holder.txt_qtyval.setText(j_obj.getString("product_quantity"));
            holder.txt_rateval.setText(j_obj.getString("product_price"));
            holder.txt_weightval.setText(j_obj.getString("product_weight"));
            holder.text.setText(j_obj.getString("subcategory_name"));
            holder.img = vi.findViewById(R.id.artical_images);
            holder.img_delete = vi.findViewById(R.id.img_delete);
            // The cart id rides on the icon's tag, so the listener reads it from the clicked view
            // itself.
            holder.img_delete.setTag(j_obj.getString("cart_id"));

            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    jsonwebrequest(v.getTag().toString());
                }
            });
            // Picasso loads the image asynchronously, so the row is returned before the picture
            // arrives. Because this is the last step, an earlier missing key skips the image while
            // still returning the row.
            Picasso.with(c).load(j_obj.getString("subcategory_image")).into(holder.img);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * Sends one delete request. The dialog shown first is hidden in both the success and the error
     * listener.
     */
    private void jsonwebrequest(String cart_id) {
        // DIALOG LOADING
        cd.show("");
        // Builds an envelope of the form
        // {"method_name":"deleteCartItem","body":{"customer_id":...,"cart_id":...}}, which
        // getParams sends as a single form field named json.
        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();

        try {
            j_obj.put("method_name", "deleteCartItem");
            j_objbody.put("customer_id", PrefUtil.getUser_id(common_mypref));
            j_objbody.put("cart_id", cart_id);
            j_obj.put("body", j_objbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest jsonRequest;
        RequestQueue requestQueue = Utils.getRequestQueue(c);
        jsonRequest = new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {

            @Override
            public void onResponse(String jsonObject) {

                try {

                    // Hiding before parsing closes the dialog even when the reply is not valid
                    // JSON or lacks a field.
                    cd.hide();
                    final JSONObject j_object = new JSONObject(jsonObject);

                    // The status is compared as text, so a string "1" and a numeric 1 in the reply
                    // both match.
                    if (j_object.getString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(c, j_object.getString("message"), Toast.LENGTH_LONG).show();
                        // On success, control passes to the activity's own jsonwebrequest.
                        c.jsonwebrequest();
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
                Toast.makeText(c, "Check your intenet connection", Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }

        }) {


            @Override
            protected Map<String, String> getParams() {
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


        // The tag lets pending deletes be cancelled through the queue by name. Disabling the cache
        // makes every tap reach the server.
        jsonRequest.setTag("deleteCartItem");
        jsonRequest.setShouldCache(false);
        // Waits 25000 ms at first and retries up to 4 times. With the default multiplier of 1,
        // Volley doubles the timeout on each retry, giving attempts of 25, 50, 100, 200 and 400
        // seconds.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonRequest);

    }


    class ViewHolder {
        TextView txt_qtyval, txt_rateval, txt_weightval, text, txt_amountval;
        ImageView img, img_delete;
    }

}
