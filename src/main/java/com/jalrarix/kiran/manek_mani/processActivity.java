/*
 * Shows the laundry processes for one main category and opens the order screen for the one the
 * user taps. onCreate loads a banner ad, reads the "mainid" extra, sets up the scrolling notice,
 * wires the list click, then posts the stored mobile number and password to fetch the processes.
 * The response fills a processadapter, and the click handler reads each row's JSON back from a tag
 * on its text view. The banner ad follows the activity lifecycle through pause, resume and
 * destroy.
 */
package com.jalrarix.kiran.manek_mani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrarix.kiran.manek_mani.adapter.processadapter;
import com.jalrarix.kiran.manek_mani.adapter.subadapter;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;
import com.jalrarix.kiran.manek_mani.util.item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class processActivity extends Activity {
    CustomDialog cd;
    Context context;
    Utils util;
    ImageView btn_back;
    SharedPreferences common_mypref;
    ListView mainlistcategory;
    TextView txt_activityname;
    item iteminner;
    Bundle bundle;
    processadapter processadp;
    subadapter subadp;
    String main_id, process_id;
    private DrawerLayout mDrawerLayout;
    private AdView mAdView;
    ArrayList<item> listarray;
    private ArrayAdapter<String> mAdapter;
    private String mActivityTitle;
    private ListView mDrawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        // Must run after setContentView, because it looks up the ad view in the inflated layout.
        advertise();
        common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        context = this;
        cd = new CustomDialog(context);
        util = new Utils(context);
        bundle = getIntent().getExtras();
        // The value read here is passed on to placeorderActivity as its "category_id" extra.
        main_id = bundle.getString("mainid");
        TextView tv = (TextView) findViewById(R.id.mywidget);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setText(PrefUtil.getnoticeArray(common_mypref));
        tv.setSelected(true);
        tv.setSingleLine(true);

        maincategory();
        jsonwebrequest();
    }
    public void advertise() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // Pausing the ad before super.onPause and resuming it after super.onResume stops ad work
        // while the screen is hidden.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy so the ad view releases its resources while the
        // activity still exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public void maincategory() {

        mainlistcategory = (ListView) findViewById(R.id.mainlist);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        txt_activityname = (TextView) findViewById(R.id.txt_activityname);
        txt_activityname.setText(" Laundry Category");

        mainlistcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row's text view must carry a tag whose string is a JSON object with
                    // "ProcessId" and "Process"; if it doesn't, the exception is only logged and
                    // nothing opens.
                    TextView txt_name = (TextView) view.findViewById(R.id.txt_slidertext);
                    JSONObject j_obj = new JSONObject(txt_name.getTag().toString());
                    process_id = j_obj.getString("ProcessId");

                    Intent intent = new Intent(context, placeorderActivity.class);
                    intent.putExtra("category_id", main_id);
                    // The process name goes in as "product", which placeorderActivity uses as its
                    // section header and, after a search, its keyword.
                    intent.putExtra("product", j_obj.getString("Process"));
                    intent.putExtra("processid", process_id);
                    startActivity(intent);
                    // Must follow startActivity to apply the custom enter and exit animations to
                    // this transition.
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void ClickEvent(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                this.util.ButtonClickEffect(v);
                finish();
                break;
            default:
                break;
        }
    }

    private void jsonwebrequest() {
        cd.show("");
        JSONObject obj = new JSONObject();
        JSONObject j_obj = new JSONObject();
        try {
            // The request body has the form {"userInfo":{"Password":…,"MobileNumber":…}}, filled
            // from the "user" preferences.
            j_obj.put("Password", PrefUtil.getpassword(common_mypref));
            j_obj.put("MobileNumber", PrefUtil.getmobile(common_mypref));
            obj.put("userInfo", j_obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Utils.getRequestQueue(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, Constants.Laundry_process, obj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            cd.hide();
                            // "Success" is compared without case; any other value leaves the list
                            // empty with no message, since the dialog is already hidden.
                            if (response.getString("Success").equalsIgnoreCase("true")) {
                                System.out.println(response);
                                // A missing "Processes" array throws and is only logged, so the
                                // list also stays empty.
                                JSONArray category_jsonarray = response.getJSONArray("Processes");
                                processadp = new processadapter(context, category_jsonarray);
                                mainlistcategory.setAdapter(processadp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cd.hide();
                        Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                    }
                });

        requestQueue.add(jsObjRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

}
