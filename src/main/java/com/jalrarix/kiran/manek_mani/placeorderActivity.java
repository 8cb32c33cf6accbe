/*
 * Lists laundry items for one category, or for a search word, fetched from the server and grouped
 * under section headers, and shows a running total and quantity in the header. onCreate reads the
 * intent extras and sets up a scrolling notice, then maincategory binds the views, sends the first
 * request and wires the search button. jsonwebrequest posts the request, and its response handler
 * turns the "offer" and "data" arrays into section and entry rows for a categoryadapter. Static
 * fields hold the latest instance, its adapter and its two total views, so the static helpers at
 * the end can refresh the list and totals without a reference to the activity.
 */
package com.jalrarix.kiran.manek_mani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalrarix.kiran.manek_mani.adapter.categoryadapter;
import com.jalrarix.kiran.manek_mani.adapter.categoryadapternew;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.EntryItem;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.SectionItem;
import com.jalrarix.kiran.manek_mani.util.Utils;
import com.jalrarix.kiran.manek_mani.util.item_section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class placeorderActivity extends Activity {
    CustomDialog cd;
    Context context;
    Utils util;
    ImageView btn_back;
    SharedPreferences common_mypref;
    EditText edt_search;
    ImageView img_search;
    ListView mainlistcategory, mainbestoffer;
    LinearLayout img_cart;
    View v;
    /**
     * Static references always point at the most recently created instance and its views, so they
     * are overwritten each time this screen is opened again.
     */
    public static placeorderActivity placeactivity;
    public static TextView txt_qtyvalue, txt_totalvalue;
    int checkout = 0, Position, i;
    Button btn_checkout;
    JSONArray temparray = null;
    InterstitialAd mInterstitialAd;
    /**
     * Static counters shared across instances; orderadd takes parameters with the same names, so
     * it never changes these fields.
     */
    public static int total = 0, QTY = 0, notempty = 0;

    TextView txt_activityname;
    /**
     * main_id chooses the request type: non-null fetches sub-categories, null runs a keyword
     * search with productname as the keyword.
     */
    String main_id, productname, tempproductid;
    Bundle bundle;
    public static ArrayList orderlist;
    JSONArray PermentArray = null;
    public static categoryadapter subadapter;
    public static categoryadapter category_adp;
    public static categoryadapternew subadapternew;
    String processclasid1, processclassid2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);


        common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        context = this;
        placeactivity = this;
        cd = new CustomDialog(context);
        orderlist = new ArrayList<>();
        this.util = new Utils(context);

        // getExtras returns null when the starting intent carries no extras, so callers must
        // supply "category_id" and "product".
        bundle = getIntent().getExtras();
        main_id = bundle.getString("category_id");
        productname = bundle.getString("product");
        TextView tv = (TextView) findViewById(R.id.mywidget);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // The notice text comes from the "user" preferences; selecting the single-line view is
        // what starts the marquee scrolling.
        tv.setText(PrefUtil.getnoticeArray(common_mypref));
        tv.setSelected(true);
        tv.setSingleLine(true);
        maincategory();

    }

    public void advertise() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    public void maincategory() {

        img_search = (ImageView) findViewById(R.id.img_search);
        edt_search = (EditText) findViewById(R.id.edt_search);
        mainlistcategory = (ListView) findViewById(R.id.mainlist);
        mainbestoffer = (ListView) findViewById(R.id.mainbestoffer);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        txt_activityname = (TextView) findViewById(R.id.txt_activityname);
        txt_activityname.setText("Place Order");
        img_cart = (LinearLayout) findViewById(R.id.btn_cart);
        img_cart.setVisibility(View.VISIBLE);
        txt_qtyvalue = (TextView) findViewById(R.id.txt_qtyvalue);
        txt_totalvalue = (TextView) findViewById(R.id.txt_totalvalue);

        // The first request is sent only when a connection is found; otherwise the list stays
        // empty until a search is made.
        if (this.util.checkInternetConnection()) {
            jsonwebrequest();
        } else {
            Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
        }

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing main_id turns this and every later request from this screen into a
                // search, and the typed word also becomes the section header title.
                if (edt_search.getText().toString().length() > 0) {
                    main_id = null;
                    productname = edt_search.getText().toString();
                    jsonwebrequest();
                } else {
                    Toast.makeText(getApplicationContext(), "please enter word", Toast.LENGTH_LONG).show();
                }


            }
        });

    }

    private void jsonwebrequest() {
        // The dialog is hidden in both the success and the error listener, so each request that
        // finishes closes it.
        cd.show("");
        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            if (main_id != null) {
                j_obj.put("method_name", "getAllSubCategories");
                j_objbody.put("category_id", main_id);
            } else {
                j_obj.put("method_name", "searchProducts");
                j_objbody.put("keyword", productname);
            }
            // The branch id from preferences is sent with both request types.
            j_objbody.put("branch_id", PrefUtil.getbranch_id(common_mypref));
            j_obj.put("body", j_objbody);
            Log.v("request", j_obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley sends the JSON text as a form field named "json", built in getParams below from
        // this same j_obj, with a form-encoded content type.
        RequestQueue requestQueue = Utils.getRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String jsonObject) {
                        try {
                            // Hidden before parsing, so the dialog also closes when the catch
                            // below handles a malformed reply.
                            cd.hide();
                            JSONObject j_object = new JSONObject(jsonObject);
                            ArrayList<item_section> itemsmain = new ArrayList<>();
                            // getJSONArray throws when "offer" or "data" is missing, which ends in
                            // the "Please try again" toast and leaves the old list in place.
                            JSONArray j_arrayoffer = j_object.getJSONArray("offer");
                            JSONArray j_arraysendoffer = new JSONArray();
                            // The "Best Offer" header is added only when at least one offer
                            // exists; the product header below is always added, even for an empty
                            // "data" array.
                            if (j_arrayoffer.length() > 0) {
                                itemsmain.add(new SectionItem("Best Offer"));
                                for (int i = 0; i < j_arrayoffer.length(); i++) {
                                    JSONObject j_obj = j_arrayoffer.getJSONObject(i);
                                    // Every row gets price "000" and Qty "1", and each product
                                    // inside it gets status "0", before it reaches the adapter.
                                    j_obj.put("price", "000");
                                    j_obj.put("Qty", "1");

                                    JSONArray j_ineerarray = j_obj.getJSONArray("products_list");
                                    JSONArray j_arraytemp = new JSONArray();
                                    for (int j = 0; j < j_ineerarray.length(); j++) {
                                        JSONObject ineerobj = j_ineerarray.getJSONObject(j);
                                        ineerobj.put("status", "0");
                                        j_arraytemp.put(ineerobj);
                                    }
                                    // The rebuilt array holds the same inner objects, now carrying
                                    // the status key, and replaces the original list.
                                    j_obj.put("products_list", j_arraytemp);

                                    EntryItem item = new EntryItem(j_obj);
                                    itemsmain.add(item);
                                    j_arraysendoffer.put(j_obj);
                                }
                            }
                            orderlist.add("");
                            JSONArray j_array = j_object.getJSONArray("data");
                            // Example: two offers and three data rows give seven rows: "Best
                            // Offer", two entries, the product header, then three entries.
                            itemsmain.add(new SectionItem(productname));
                            JSONArray j_arraysend = new JSONArray();
                            for (int i = 0; i < j_array.length(); i++) {

                                JSONObject j_obj = j_array.getJSONObject(i);
                                j_obj.put("price", "000");
                                j_obj.put("Qty", "1");

                                JSONArray j_ineerarray = j_obj.getJSONArray("products_list");
                                JSONArray j_arraytemp = new JSONArray();
                                for (int j = 0; j < j_ineerarray.length(); j++) {
                                    JSONObject ineerobj = j_ineerarray.getJSONObject(j);
                                    ineerobj.put("status", "0");
                                    j_arraytemp.put(ineerobj);
                                }
                                j_obj.put("products_list", j_arraytemp);

                                EntryItem item = new EntryItem(j_obj);
                                itemsmain.add(item);
                                j_arraysend.put(j_obj);
                            }
                            orderlist.add("");


                            // A new adapter replaces the old one on each response, and the static
                            // field lets refrshlist reach it.
                            subadapter = new categoryadapter(placeorderActivity.this, itemsmain);
                            mainlistcategory.setAdapter(subadapter);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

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
                Map<String, String> params = new HashMap<String, String>();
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
        // The tag lets the queue cancel this request with cancelAll; search requests carry the
        // same tag.
        request.setTag("getAllSubCategories");

        // With caching off, a repeated search always reaches the server.
        request.setShouldCache(false);

        // Volley adds the current timeout times the multiplier on each retry, so with the default
        // multiplier of 1 the five attempts wait 25, 50, 100, 200 and 400 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each key code is logged, then normal handling goes on unchanged.
        Log.i("key pressed", String.valueOf(event.getKeyCode()));
        return super.dispatchKeyEvent(event);
    }

    /**
     * Public with one View parameter, the signature a layout's onClick attribute needs.
     */
    public void ClickEvent(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                this.util.ButtonClickEffect(v);
                finish();
                break;

            case R.id.btn_cart:
                this.util.ButtonClickEffect(v);
                Intent i = new Intent(this, CartActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }


    /**
     * Requires a response to have arrived first, since subadapter is assigned only in the response
     * handler.
     */
    public static void refrshlist() {
        subadapter.notifyDataSetChanged();
    }

    public static void refrshlistnew() {
        subadapternew.notifyDataSetChanged();
    }

    /**
     * Values are shown as given, so callers format them; any exception, such as views not yet
     * bound, is caught and only logged.
     */
    public static void orderadd(String total, String QTY) {
        try {
            txt_totalvalue.setText("" + total);
            txt_qtyvalue.setText("" + QTY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
