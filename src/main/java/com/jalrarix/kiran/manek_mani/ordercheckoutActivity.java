/*
 * Shows a checkout screen for a cart passed in as a JSON array string in the "order" extra, and
 * places the order with a web service. onCreate keeps each cart line whose qty is not "0" in two
 * forms: the raw object goes to temparray for the on-screen list, and a reduced object carrying
 * one chosen product_id goes to webcallarray for the request. maincategory binds the views and
 * fetches delivery time options into j_arraydelivery. getdelivery lets the user pick one of them,
 * which sets deliverd_id. The place-order button then sends webcallarray with that id through
 * jsonwebrequest.
 */
package com.jalrarix.kiran.manek_mani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalrarix.kiran.manek_mani.adapter.deliveryadapter;
import com.jalrarix.kiran.manek_mani.adapter.ordercheckoutadapter;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ordercheckoutActivity extends Activity {
	Context context;
	Utils util;
	String checkout;
	Bundle bundle;
	int ProcessId = 0;
	int productcategoryId = 0;
	/**
	 * category_jsonarray is the whole parsed cart, temparray holds only the lines with a non-zero
	 * quantity for display, and webcallarray holds the matching request items in the same order.
	 */
	JSONArray category_jsonarray,webcallarray,temparray;
	ordercheckoutadapter oredercheck;
	ListView mainlistcategory;
	ImageView btn_back;
	SharedPreferences common_mypref;
	CustomDialog cd;
	TextView txt_activityname;
	TextView txt_dateval,txt_statusval;
	/**
	 * Static, so these fields point at the views of whichever instance of this screen last ran
	 * maincategory.
	 */
	public static TextView txt_qtyval,txt_amountval;
	/**
	 * qty and amount come straight from the extras and are shown as given; deliverd_id stays null
	 * until a row is picked in the delivery dialog.
	 */
	String qty,amount,deliverd_id;
	/**
	 * Stays null until the getAllTimeOfDelivery response arrives and parses; getdelivery hands it
	 * to the adapter in whatever state it is in at that moment.
	 */
	JSONArray j_arraydelivery;
	TextView select_delivery;
	LinearLayout select_deliveryly;

	// Opens the delivery time picker when the delivery selector is tapped
	final View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_stately:
				util.ButtonClickEffect(v);
				getdelivery();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercheckout);
		common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
		context = ordercheckoutActivity.this;
		cd = new CustomDialog(context);
		util = new Utils(ordercheckoutActivity.this);
		// These reads sit outside the try, so starting this screen without extras throws here; the
		// "order" extra must also parse as a JSON array, or the catch below skips the list and
		// maincategory.
		bundle=getIntent().getExtras();
		checkout=bundle.getString("order");
		qty=bundle.getString("qty");
		amount=bundle.getString("amount");
		TextView myTxt_Vw = (TextView)findViewById(R.id.mywidget);
		myTxt_Vw.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		myTxt_Vw.setText(PrefUtil.getnoticeArray(common_mypref));
		// A marquee only scrolls while its view is selected, so setSelected(true) is what starts
		// the notice text moving.
		myTxt_Vw.setSelected(true);
        myTxt_Vw.setSingleLine(true);
		try {
			category_jsonarray = new JSONArray(checkout);
			temparray = new JSONArray();
			webcallarray = new JSONArray();
			for (int i = 0; i < category_jsonarray.length(); i++)
            {
            	JSONObject j_obj = category_jsonarray.getJSONObject(i);
            	JSONObject j_objtemp = new JSONObject();
            	// Quantity is compared as text, so only the exact string "0" (in any case) is
            	// dropped. For example, qty "0" is skipped, while qty "2" keeps the line in both
            	// arrays.
            	if(!j_obj.getString("qty").equalsIgnoreCase("0"))
            	{
            		temparray.put(j_obj);
            		j_objtemp.put("subcategory_id", j_obj.getString("subcategory_id"));
            		j_objtemp.put("category_id", j_obj.getString("category_id"));
            		j_objtemp.put("product_quantity", j_obj.getString("qty"));
            		// The product_id comes from the first status flag equal to "1": status0
            		// selects product_id0, otherwise status1 selects product_id1, and in every
            		// other case product_id2 is used without checking any further flag. For
            		// example, status0 "0" and status1 "1" send product_id1.
            		if(j_obj.getString("status0").equalsIgnoreCase("1"))
            		{
            			j_objtemp.put("product_id", j_obj.getString("product_id0"));
            		}
            		else if(j_obj.getString("status1").equalsIgnoreCase("1"))
            		{
            			j_objtemp.put("product_id", j_obj.getString("product_id1"));
            		}
            		else
            		{
            			j_objtemp.put("product_id", j_obj.getString("product_id2"));
            		}
            		webcallarray.put(j_objtemp);
            	}
            	
            }
			// This must run before setAdapter because maincategory is what assigns
			// mainlistcategory; it also starts the delivery options request.
			maincategory();
			oredercheck = new ordercheckoutadapter(ordercheckoutActivity.this,temparray);
			mainlistcategory.setAdapter(oredercheck); 
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		
	}
	
	InterstitialAd mInterstitialAd;
	
	/**
	 * Starts loading a full-screen ad; the listener shows it as soon as loading completes, and
	 * showInterstitial's isLoaded check guards the call.
	 */
	public void advertise()
	{
		mInterstitialAd = new InterstitialAd(ordercheckoutActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
   
         
        
        mInterstitialAd.setAdListener(new AdListener() {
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
	public void maincategory()
    {
		try
		{
			
			mainlistcategory = (ListView) findViewById(R.id.mainlist);
			select_deliveryly=(LinearLayout)findViewById(R.id.select_deliveryly);
			btn_back=(ImageView)findViewById(R.id.btn_back);
			txt_activityname=(TextView)findViewById(R.id.txt_activityname);
			select_delivery=(TextView)findViewById(R.id.select_delivery);
			txt_dateval=(TextView)findViewById(R.id.txt_dateval);
			txt_statusval=(TextView)findViewById(R.id.txt_statusval);
			txt_qtyval=(TextView)findViewById(R.id.txt_qtyvalue);
			txt_amountval=(TextView)findViewById(R.id.txt_totalvalue);
			// The date uses the device's default locale and time zone, in day/month/year order
			// with a four-digit year.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			String strDt = sdf.format(new Date());  
			txt_dateval.setText(strDt);
			txt_activityname.setText(" Orderconfirm");
			txt_statusval.setText("In Progress..");
			txt_qtyval.setText(qty);
			txt_amountval.setText(amount);
			
			// The row opens the dialog even before delivery options have arrived, in which case
			// the dialog gets whatever j_arraydelivery holds, possibly null.
			select_deliveryly.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getdelivery();
					
				}
			});
			// When there is no connection, no request is made, so j_arraydelivery stays null for
			// the rest of this screen's life.
			if(util.checkInternetConnection())
			{
				jsonwebrequestdeliver();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
	/**
	 * Posts {"method_name":"getAllTimeOfDelivery"} as the form field "json" to Constants.BasePath
	 * and stores the response's "data" array in j_arraydelivery; Volley runs the listeners on the
	 * main thread.
	 */
	private void jsonwebrequestdeliver() 
	 {
		JSONObject j_obj =new JSONObject();
	
	   try
	   {
		j_obj.put("method_name", "getAllTimeOfDelivery");
		
	   }
	   catch(JSONException e)
	   {
		e.printStackTrace();
	   }
	   RequestQueue requestQueue = Utils.getRequestQueue(ordercheckoutActivity.this);
	   StringRequest st=new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {
		public void onResponse(String jsonObject) {
			try
			{
				JSONObject j_object=new JSONObject(jsonObject);
				j_arraydelivery = j_object.getJSONArray("data"); 
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}, new Response.ErrorListener() 
	{
		@Override
		public void onErrorResponse(VolleyError volleyError) 
		{
			Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
			volleyError.printStackTrace();
		}
		}) 
	
	 {
			@Override
			protected Map<String, String> getParams() 
			{
				// Volley calls this when it builds the body, and the JSON captured above is sent
				// as a single form field.
				String strRequest = j_obj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("json", strRequest);
				return params;
				
			}
			
			@Override
			public Map<String, String> getHeaders()throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
		 }
		};
		st.setTag("getAllTimeOfDelivery");
		st.setShouldCache(false);
		// 25-second timeout with up to 4 retries for this read-only lookup; makeAnOrder uses 0
		// retries.
		st.setRetryPolicy(new DefaultRetryPolicy(25000,4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(st);
	}
	/**
	 * Builds a new dialog on each call from the current j_arraydelivery, so a dialog opened before
	 * the response arrives does not pick up the options later.
	 */
	private void getdelivery()
	{
		try 
		{
			final MaterialDialog dialog = new MaterialDialog(context);
			
			View views = LayoutInflater.from(ordercheckoutActivity.this).inflate(R.layout.city_dialog, null);
			ListView dialog_listview = (ListView) views.findViewById(R.id.car_type_dialog_listView);
			deliveryadapter deliver_adapter = new deliveryadapter(context, j_arraydelivery);
			dialog_listview.setAdapter(deliver_adapter);
			deliver_adapter.notifyDataSetChanged();
			dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try
					{
						TextView txt_name=(TextView)view.findViewById(R.id.txt_slidertext);
						// Each row's text view carries its delivery option as a JSON string tag;
						// the id is kept for the order request and the label is shown in
						// select_delivery.
						JSONObject j_obj=new JSONObject(txt_name.getTag().toString());
						deliverd_id=j_obj.getString("timeofdelivery_id");
						select_delivery.setText(j_obj.getString("timeofdelivery_value"));
						dialog.dismiss();
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			dialog.setView(views)
			.show();
		}
		catch(Exception e) 
		{
			e.printStackTrace();

		}
	}
    public void ClickEvent(View view) {

		switch (view.getId()) {
		case R.id.btn_placeorder:
			util.ButtonClickEffect(view);
			// A pick is detected only by select_delivery having text, which the dialog's item
			// click sets along with deliverd_id.
			if(select_delivery.getText().toString().length()>0)
			{
				jsonwebrequest();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please select delivery type", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_back:
			util.ButtonClickEffect(view);
			finish();
			break;
		default:
			break;
		}
	}
    /**
     * Sends {"method_name":"makeAnOrder","body":{customer_id, timeofdelivery_id, cart_items}} as
     * the "json" form field. Status "1" opens orderActivity and closes this screen and the earlier
     * place-order screen; any other status only shows the server's message.
     */
    private void jsonwebrequest()
    {
		// The progress dialog is hidden by the success listener and by the error listener.
		cd.show("");
			JSONObject j_obj =new JSONObject();
			JSONObject j_objbody =new JSONObject();
		   try
		   {
			j_obj.put("method_name", "makeAnOrder");
			j_objbody.put("customer_id", PrefUtil.getUser_id(common_mypref));
			// With org.json, putting a null value removes the key, so if deliverd_id is still null
			// the body has no timeofdelivery_id.
			j_objbody.put("timeofdelivery_id", deliverd_id);
			j_objbody.put("cart_items", webcallarray);
			j_obj.put("body", j_objbody);
		   }
		   catch(JSONException e)
		   {
			e.printStackTrace();
		   }
		   RequestQueue requestQueue = Utils.getRequestQueue(ordercheckoutActivity.this);
		   StringRequest st=new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {
			public void onResponse(String jsonObject) {
				try
				{
					// Hidden before parsing, so a malformed response still clears the progress
					// dialog, and the exception is only printed.
					cd.hide();
					JSONObject j_object=new JSONObject(jsonObject);
					if(j_object.getString("status").equalsIgnoreCase("1"))
					{
						Toast.makeText(getApplicationContext(), j_object.getString("message"), Toast.LENGTH_LONG).show();
						Intent intent=new Intent(ordercheckoutActivity.this,orderActivity.class);
						startActivity(intent);
						finish();
						// Finishing the place-order screen through its static reference takes it
						// off the back stack as well, so back from the order list does not return
						// to the cart.
						placeorderActivity.placeactivity.finish();
					}
					else
					{
						Toast.makeText(getApplicationContext(), j_object.getString("message"), Toast.LENGTH_LONG).show();
					}
					
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() 
		{
			@Override
			public void onErrorResponse(VolleyError volleyError) 
			{
				cd.hide();
				Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
				volleyError.printStackTrace();
			}
			}) 
		
		 {
				@Override
				protected Map<String, String> getParams() 
				{
					String strRequest = j_obj.toString();
					Map<String, String> params = new HashMap<String, String>();
					params.put("json", strRequest);
					return params;
					
				}
				
				@Override
				public Map<String, String> getHeaders()throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					return headers;
			 }
			};
			st.setTag("makeAnOrder");
			st.setShouldCache(false);
			// No retry: a slow answer must not place the order again.
			st.setRetryPolicy(new DefaultRetryPolicy(25000,0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			requestQueue.add(st);
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

}
