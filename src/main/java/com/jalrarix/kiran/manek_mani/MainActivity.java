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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrarix.kiran.manek_mani.adapter.maincategorydapter;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen. Without a stored customer it loads the states for sign-up and opens it; otherwise
 * it shows the category grid and the notice.
 */
public class MainActivity extends Activity {
    Context context;
    Utils util;
    CustomDialog cd;
    SharedPreferences common_mypref;
    GridView grid_category;
    TextView txt_activityname, mywidget;
    maincategorydapter category_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        context = this;
        cd = new CustomDialog(context);
        util = new Utils(context);

        txt_activityname = (TextView) findViewById(R.id.txt_activityname);
        txt_activityname.setText(getString(R.string.app_name));
        mywidget = (TextView) findViewById(R.id.mywidget);
        mywidget.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        grid_category = (GridView) findViewById(R.id.grid_category);
        grid_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    TextView txt_name = (TextView) view.findViewById(R.id.text);
                    JSONObject j_obj = new JSONObject(txt_name.getTag().toString());
                    Intent i = new Intent(MainActivity.this, placeorderActivity.class);
                    i.putExtra("category_id", j_obj.getString("category_id"));
                    i.putExtra("product", j_obj.getString("category_englishname"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (util.checkInternetConnection()) {
            if (PrefUtil.getUser_id(common_mypref).length() == 0) {
                jsonwebrequeststate();
            } else {
                jsonwebrequest();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the states for RegisterActivity's picker, then opens sign-up.
     */
    private void jsonwebrequeststate() {
        cd.show("");
        JSONObject j_obj = new JSONObject();
        try {
            j_obj.put("method_name", "getAllStates");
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
                    PrefUtil.savestateArray(common_mypref, j_object.getJSONArray("data").toString());
                    Intent i = new Intent(MainActivity.this, RegisterActivity.class);
                    startActivity(i);
                    finish();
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
        request.setTag("getAllStates");
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Loads the categories of the customer's branch into the grid and stores both notices.
     */
    private void jsonwebrequest() {
        cd.show("");
        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            j_obj.put("method_name", "getAllCategories");
            j_objbody.put("branch_id", PrefUtil.getbranch_id(common_mypref));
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
                    PrefUtil.savenoticeArray(common_mypref, j_object.getString("notice"));
                    PrefUtil.savenoticeArray2(common_mypref, j_object.getString("notice2"));
                    mywidget.setText(PrefUtil.getnoticeArray(common_mypref));
                    mywidget.setSelected(true);
                    mywidget.setSingleLine(true);
                    category_adapter = new maincategorydapter(context, j_object.getJSONArray("data"));
                    grid_category.setAdapter(category_adapter);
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
        request.setTag("getAllCategories");
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    public void ClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_cart:
                util.ButtonClickEffect(v);
                startActivity(new Intent(MainActivity.this, CartActivity.class));
                break;
            case R.id.btn_myorder:
                util.ButtonClickEffect(v);
                startActivity(new Intent(MainActivity.this, orderActivity.class));
                break;
            case R.id.btn_changeaddress:
                util.ButtonClickEffect(v);
                startActivity(new Intent(MainActivity.this, ChangeAddressActivity.class));
                break;
        }
    }
}
