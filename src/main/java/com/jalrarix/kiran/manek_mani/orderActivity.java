package com.jalrarix.kiran.manek_mani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrarix.kiran.manek_mani.adapter.orderadapter;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My Orders: lists the customer's orders; a tapped order opens its detail.
 */
public class orderActivity extends Activity {
    Context context;
    Utils util;
    CustomDialog cd;
    SharedPreferences common_mypref;
    ListView mainlistcategory;
    TextView txt_activityname, txt_norecord;
    orderadapter order_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);
        common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        context = this;
        cd = new CustomDialog(context);
        util = new Utils(context);
        TextView tv = (TextView) findViewById(R.id.mywidget);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setText(PrefUtil.getnoticeArray(common_mypref));
        tv.setSelected(true);
        tv.setSingleLine(true);
        txt_activityname = (TextView) findViewById(R.id.txt_activityname);
        txt_activityname.setText(" My Orders ");
        txt_norecord = (TextView) findViewById(R.id.txt_norecord);
        mainlistcategory = (ListView) findViewById(R.id.mainlist);
        mainlistcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt_order = (TextView) view.findViewById(R.id.txt_ordernumberval);
                Intent i = new Intent(orderActivity.this, orderdetailsActivity.class);
                i.putExtra("orderid", txt_order.getTag().toString());
                startActivity(i);
            }
        });

        if (util.checkInternetConnection()) {
            jsonwebrequest();
        } else {
            Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
        }
    }

    private void jsonwebrequest() {
        cd.show("");
        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            j_obj.put("method_name", "getMyOrders");
            j_objbody.put("customer_id", PrefUtil.getUser_id(common_mypref));
            j_obj.put("body", j_objbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Utils.getRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    cd.hide();
                    JSONObject j_object = new JSONObject(jsonObject);
                    if (j_object.getString("status").equalsIgnoreCase("1")) {
                        txt_norecord.setVisibility(View.GONE);
                        mainlistcategory.setVisibility(View.VISIBLE);
                        order_adapter = new orderadapter(context, j_object.getJSONArray("data"));
                        mainlistcategory.setAdapter(order_adapter);
                    } else {
                        txt_norecord.setVisibility(View.VISIBLE);
                        mainlistcategory.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cd.hide();
                Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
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
        request.setTag("getMyOrders");
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    public void ClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                util.ButtonClickEffect(v);
                finish();
                break;
            case R.id.btn_cart:
                util.ButtonClickEffect(v);
                startActivity(new Intent(orderActivity.this, CartActivity.class));
                break;
        }
    }
}
