/*
 * Shows the signed-in customer's cart, lets them pick a delivery time slot, and places the order.
 * onCreate fills two notice marquees from saved preferences, works out order and delivery dates
 * from the current day and hour, then calls jsonwebrequest to load the cart. Picking a slot runs
 * jsonwebrequestdeliver and then getdelivery, whose dialog stores the chosen id in deliverd_id.
 * The payout button checks that id before jsonwebrequestpayout sends the order. All three requests
 * POST a "json" form field to Constants.BasePath, name the server operation in "method_name", and
 * take the customer id from the "user" preferences.
 */
package com.jalrarix.kiran.manek_mani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.google.android.gms.ads.InterstitialAd;
import com.jalrarix.kiran.manek_mani.adapter.cartdetailadapter;
import com.jalrarix.kiran.manek_mani.adapter.deliveryadapter;
import com.jalrarix.kiran.manek_mani.adapter.subadapter;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends Activity {
    ListView mainlistcategory;
    CustomDialog cd;
    Context context;
    subadapter subadp;
    cartdetailadapter cartdetail;
    Utils util;
    SharedPreferences common_mypref;
    /**
     * These are public static, so they point at the views of the most recently created
     * CartActivity; each onCreate assigns them again.
     */
    public static TextView txt_qtyval,txt_amountval;
    TextView txt_norecord,txt_dateval,select_delivery,txt_statusval,txt_activityname,txt_orderdateval,txt_deliverydateval,select_notice;
    ImageView btn_back;
    LinearLayout ly_payout,select_deliveryly;

    /**
     * deliverd_id stays null until a slot is tapped in the picker, and the payout listener refuses
     * to order while it is null.
     */
    String order_id,deliverd_id;
    Bundle bundle;
    InterstitialAd mInterstitialAd;
    JSONObject j_obj_new;
    /**
     * j_arraydelivery holds the slot list from the latest getAllTimeOfDelivery response and is
     * what getdelivery hands to the adapter.
     */
    JSONArray category_jsonarray,j_arraydelivery;
    public int price=0,qtytotal=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView adds content, so these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // The header's cart shortcut is hidden on the cart screen itself.
        LinearLayout img_cart = (LinearLayout) findViewById(R.id.btn_cart);
        img_cart.setVisibility(View.GONE);
        price=0;
        common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);

        context=this;
        cd=new CustomDialog(context);
        util=new Utils(context);
        final TextView textView = (TextView) findViewById(R.id.mywidget);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        try {

            // Any exception while reading the notice leaves the marquee as laid out, and onCreate
            // carries on. setSelected(true) is what lets a marquee TextView scroll without having
            // focus.
            textView.setText(PrefUtil.getnoticeArray(common_mypref));
            textView.setSelected(true);
            textView.setSingleLine(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        select_notice = (TextView) findViewById(R.id.select_notice);
        select_notice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        try {

            select_notice.setText(PrefUtil.getnoticeArray2(common_mypref));
            select_notice.setSelected(true);
            select_notice.setSingleLine(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        txt_activityname=(TextView)findViewById(R.id.txt_activityname);
        txt_activityname.setText(" Your Cart  ");
        txt_norecord =(TextView)findViewById(R.id.txt_norecord);
        txt_orderdateval =(TextView)findViewById(R.id.txt_orderdateval);
        txt_deliverydateval =(TextView)findViewById(R.id.txt_deliverydateval);


        Calendar cal = Calendar.getInstance();
        // strDate also carries the time, but parsing it with the date-only pattern reads just the
        // leading day, month and year, so date becomes today at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String strDate = sdf.format(cal.getTime());
        SimpleDateFormat sdf1 = new SimpleDateFormat();
        sdf1.applyPattern("dd/MM/yyyy");
        Date date = null;
        Date today = new Date();
        // Tomorrow is worked out as now plus one day's worth of milliseconds. Across a
        // daylight-saving change that can land an hour away from the same clock time.
        Date tomorrow = new Date(today.getTime() + DateUtils.DAY_IN_MILLIS);
        String strDatedilivery = sdf1.format(tomorrow);

        // d is two days ahead of now. It is used only in the Saturday-evening case, so that
        // delivery lands on Monday.
        Calendar c = new GregorianCalendar();
        c.add(Calendar.DATE, 2);
        Date d = c.getTime();


        try
        {
            // If the parse fails, date stays null and the format call below throws, stopping
            // onCreate.
            date = sdf1.parse(strDate);

        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }


        String nextday = sdf1.format(d);
        String strDateorder = sdf1.format(date);

        // dayname is the full English day name, which the "Saturday" and "Sunday" checks below
        // match whatever the device's locale.
        SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String dayname = sdf2.format(date);
        long now = System.currentTimeMillis();

        // currenthour is the local hour of day, from 0 to 23.
        Time nowTime = new Time(now);
        int currenthour = nowTime.getHours();
        // Orders from 15:00 on are delivered the next day; Saturday evenings skip Sunday
        String stringdeliverytext="";
        // Worked cases: Saturday at 14:00 gives today's date; Saturday at 16:00 gives today plus
        // two days; Sunday at any hour gives tomorrow; Wednesday at 15:00 gives tomorrow, because
        // 15 < 15 is false.
        if (dayname.equalsIgnoreCase("Saturday")) {
            if (currenthour<15){
                stringdeliverytext=strDateorder;
            }else {
                stringdeliverytext=nextday;
            }
        }
        else if (dayname.equalsIgnoreCase("Sunday")) {
            stringdeliverytext=strDatedilivery;
        }else {
            if (currenthour<15){
                stringdeliverytext=strDateorder;
            }else {
                stringdeliverytext=strDatedilivery;
            }
        }

        // Both dates are for display only. Neither is sent with the order.
        txt_orderdateval.setText(strDateorder);
        txt_deliverydateval.setText(stringdeliverytext);


        txt_qtyval=(TextView)findViewById(R.id.txt_qtyval);
        txt_amountval=(TextView)findViewById(R.id.txt_amountval);

        select_deliveryly=(LinearLayout)findViewById(R.id.select_deliveryly);
        ly_payout=(LinearLayout)findViewById(R.id.ly_payout);

        select_delivery=(TextView) findViewById(R.id.select_delivery);

        mainlistcategory=(ListView)findViewById(R.id.mainlist);

        // The cart loads at once. Unlike the click handlers, this call does not check connectivity
        // first, so starting offline ends in the error listener's toast.
        jsonwebrequest();


        select_deliveryly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (util.checkInternetConnection()) {
                    jsonwebrequestdeliver();
                }else {
                    Toast.makeText(getApplicationContext(),"Check internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });
        ly_payout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (util.checkInternetConnection()) {
                    // An order goes out only when the network is reachable and a slot has been
                    // chosen; otherwise one of two toasts says which is missing.
                    if (deliverd_id!=null){
                        jsonwebrequestpayout();
                    }else {
                        Toast.makeText(getApplicationContext(),"Select your time of delivery",Toast.LENGTH_LONG).show();
                    }

                }else {
                    Toast.makeText(getApplicationContext(),"Check internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });



    }
    /**
     * Fetches every delivery time slot and opens the picker once they arrive. A network failure
     * opens no picker and tells the user.
     */
    private void jsonwebrequestdeliver() {

        JSONObject j_obj = new JSONObject();
        try {
            // The body holds only the method name, so the slot list is not tied to the customer.
            j_obj.put("method_name","getAllTimeOfDelivery");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tapping repeatedly sends duplicate requests.
        RequestQueue requestQueue = Utils.getRequestQueue(this);

        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath,new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {

                    JSONObject j_object = new JSONObject(jsonObject);
                    // A response without a "data" array throws here and is caught below, so no
                    // picker opens.
                    j_arraydelivery = j_object.getJSONArray("data");


                    getdelivery();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(),"Check your intenet connection",Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        })
        {
            // Volley calls getParams when it builds the form body, after j_obj has been filled
            // above; the JSON travels as the single field "json".
            @Override
            protected Map<String, String> getParams() {
                String strRequest=j_obj.toString();
                Map<String, String> params = new HashMap<>();
                params.put("json", strRequest);
                return params;

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        // The tag names the request so Volley can cancel it by tag. setShouldCache(false) keeps
        // replies out of Volley's cache, so the slots are fetched fresh each time.
        request .setTag("getAllTimeOfDelivery");
        request .setShouldCache(false);
        // This means a 25-second initial timeout and up to four retries, each using Volley's
        // default backoff multiplier.
        request .setRetryPolicy(new DefaultRetryPolicy(25000,4,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
    /**
     * Builds a MaterialDialog around a list backed by j_arraydelivery and shows it. It must run
     * after j_arraydelivery is set, which jsonwebrequestdeliver's listener does just before
     * calling it.
     */
    private void getdelivery() {

        try {


            final MaterialDialog dialog = new MaterialDialog(context);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.city_dialog,null);
            ListView dialog_listview = (ListView) view.findViewById(R.id.car_type_dialog_listView);
            deliveryadapter deliver_adapter =new  deliveryadapter(context,  j_arraydelivery);
            dialog_listview .setAdapter(deliver_adapter);
            deliver_adapter.notifyDataSetChanged();


            dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)  {
                    try {
                        // Each row's txt_slidertext tag must hold a JSON object string with
                        // "timeofdelivery_id" and "timeofdelivery_value". A missing tag or key
                        // throws, is caught, and leaves the dialog open with deliverd_id
                        // unchanged.
                        TextView txt_name = (TextView) view.findViewById(R.id.txt_slidertext);
                        JSONObject j_obj = new JSONObject(txt_name.getTag().toString());
                        deliverd_id=j_obj.getString("timeofdelivery_id");
                        select_delivery.setText(j_obj.getString("timeofdelivery_value"));
                        dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.setView(view).show();

        } catch (Exception e) {
            e.printStackTrace();
        }




   }

    /**
     * Shows the progress dialog, posts getMyCartItem for the stored customer id, and redraws the
     * cart from the reply.
     */
    public void jsonwebrequest() {
        cd.show("");


        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            j_obj.put("method_name","getMyCartItem");
            j_objbody.put("customer_id", PrefUtil.getUser_id(common_mypref));
            j_obj.put("body",j_objbody);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Utils.getRequestQueue(this);

        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath,new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    // The progress dialog is hidden on a response here and on a network error below.
                    cd .hide();
                    JSONObject j_object = new JSONObject(jsonObject);
                    // Only a status of "1" counts as a filled cart. Any other value hides the
                    // list, shows the empty message, and disables the payout button so no order
                    // can be sent.
                    if (j_object.getString("status").equalsIgnoreCase("1")){
                        txt_norecord.setVisibility(View.GONE);
                        mainlistcategory.setVisibility(View.VISIBLE);
                        ly_payout.setEnabled(true);
                        ly_payout.setClickable(true);
                        // data must carry total_items_in_cart, grandtotal and cart_items. The
                        // totals go straight into the static text views and the array into a new
                        // cartdetailadapter. A missing key throws after earlier views may already
                        // have been updated.
                        JSONObject j_obj = j_object.getJSONObject("data");
                        txt_qtyval.setText(j_obj.getString("total_items_in_cart"));
                        txt_amountval.setText(j_obj.getString("grandtotal"));
                        cartdetail = new cartdetailadapter(CartActivity.this, j_obj.getJSONArray("cart_items"));
                        mainlistcategory.setAdapter(cartdetail);


                    }else {
                        txt_norecord.setVisibility(View.VISIBLE);
                        mainlistcategory.setVisibility(View.GONE);
                        ly_payout.setEnabled(false);
                        ly_payout.setClickable(false);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cd .hide();
                Toast.makeText(getApplicationContext(),"Check your intenet connection",Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                String strRequest=j_obj.toString();
                Map<String, String> params = new HashMap<>();
                params.put("json", strRequest);
                return params;

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        request .setTag("getMyCartItem");
        request .setShouldCache(false);
        request .setRetryPolicy(new DefaultRetryPolicy(25000,4,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }




    /**
     * Sends makeAnOrder with the customer id and deliverd_id. It is only called once deliverd_id
     * is non-null.
     */
    private void jsonwebrequestpayout() {
        cd.show("");

        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            j_obj.put("method_name","makeAnOrder");
            j_objbody.put("customer_id" , PrefUtil.getUser_id(common_mypref));

            j_objbody.put("timeofdelivery_id" , deliverd_id);

            j_obj.put("body",j_objbody);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Utils.getRequestQueue(this);

        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath,new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    cd.hide();
                    JSONObject j_object = new JSONObject(jsonObject);

                    // On status "1" the server's message is shown and the app moves to
                    // MainActivity, finishing this screen so Back does not return to the ordered
                    // cart. Otherwise the message is shown and the cart stays open.
                    if (j_object.getString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(getApplicationContext(),j_object.getString("message"),Toast.LENGTH_LONG).show();
                        Intent i= new Intent(CartActivity.this,MainActivity.class);
                        startActivity(i);
                        finish();
                    }else {
                        Toast.makeText(getApplicationContext(),j_object.getString("message"),Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cd.hide();
                Toast.makeText(getApplicationContext(),"Check your intenet connection",Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                String strRequest=j_obj.toString();
                Map<String, String> params = new HashMap<>();
                params.put("json", strRequest);
                return params;

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        request .setTag("makeAnOrder");
        request .setShouldCache(false);
        // No retry: a slow answer must not place the order again.
        request .setRetryPolicy(new DefaultRetryPolicy(25000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Takes a View so it fits a layout's onClick attribute. btn_back closes the screen; btn_cart
     * opens a fresh CartActivity and finishes this one, which reloads the cart.
     */
    public void ClickEvent(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_back:
                util.ButtonClickEffect(v);
                finish();


                break;
            case R.id.btn_cart:
                util.ButtonClickEffect(v);
                Intent i = new Intent(CartActivity.this,CartActivity.class);
                startActivity(i);
                finish();


                break;


        }
    }
    /**
     * Returning true makes the inflated menu_main items available as the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }




}
