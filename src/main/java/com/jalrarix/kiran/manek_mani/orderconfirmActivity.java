/*
 * Shows a confirmation screen for a placed order. The screen is built from the "order" JSON array
 * extra, the "orderid" extra, and the quantity and amount extras. onCreate starts an interstitial
 * ad and keeps each cart line with a qty other than "0" in temparray for the list. It also builds
 * a parallel item in webcallarray, with price and process class picked from the line's status
 * flags. maincategory fills the header and the confirmation message, and must run before the
 * adapter is attached. Back returns to MainActivity.
 */
package com.jalrarix.kiran.manek_mani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalrarix.kiran.manek_mani.adapter.ordercheckoutadapter;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class orderconfirmActivity extends Activity {
	Context context;
	Utils util;
	String checkout;
	Bundle bundle;
	int ProcessId = 0;
	int productcategoryId = 0;
	JSONArray category_jsonarray,webcallarray,temparray;
	ordercheckoutadapter oredercheck;
	ListView mainlistcategory;
	ImageView btn_back;
	SharedPreferences common_mypref;
	CustomDialog cd;
	TextView txt_activityname,txt_msg;
	TextView txt_dateval,txt_statusval;
	public static TextView txt_qtyval,txt_amountval;
	/**
	 * orderid is used only in the confirmation message; qty and amount are read from the extras,
	 * and this screen puts neither into a view.
	 */
	String qty,amount,orderid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderconfirm);
		// Called before anything else is set up; the ad shows whenever its load completes,
		// independent of the rest of onCreate.
		advertise();
		common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
		context = orderconfirmActivity.this;
		cd = new CustomDialog(context);
		util = new Utils(orderconfirmActivity.this);
		bundle=getIntent().getExtras();
		// getExtras is called outside the try, so a missing extras Bundle throws here. An "order"
		// value that is not a JSON array makes the catch skip maincategory and the list.
		checkout=bundle.getString("order");
		orderid=bundle.getString("orderid");
		qty=bundle.getString("qty");
		amount=bundle.getString("amount");
		try {
			category_jsonarray = new JSONArray(checkout);
			temparray = new JSONArray();
			webcallarray = new JSONArray();
			for (int i = 0; i < category_jsonarray.length(); i++)
            {
            	JSONObject j_obj = category_jsonarray.getJSONObject(i);
            	JSONObject j_objtemp = new JSONObject();
            	if(!j_obj.getString("qty").equalsIgnoreCase("0"))
            	{
            		temparray.put(j_obj);
            		// Fields are chosen by flag: status "1" uses ProcessClassId1 and Price1,
            		// otherwise status2 "1" uses the …2 fields, and any other case uses the …3
            		// fields. ProductCategoryId and ProcessId are always 0, taken from the fields.
            		if(j_obj.getString("status").equalsIgnoreCase("1"))
            		{
            			j_objtemp.put("ProductCategoryId", productcategoryId);
            			j_objtemp.put("ProcessId", ProcessId);
            			j_objtemp.put("Quantity",j_obj.getString("qty"));
            			j_objtemp.put("ProcessClassId",j_obj.getString("ProcessClassId1"));
            			j_objtemp.put("ProductId", j_obj.getString("ProductId"));
            			j_objtemp.put("Price", j_obj.getString("Price1"));
            		}
            		else if(j_obj.getString("status2").equalsIgnoreCase("1"))
            		{
            			j_objtemp.put("ProductCategoryId", productcategoryId);
            			j_objtemp.put("ProcessId", ProcessId);
            			j_objtemp.put("Quantity", j_obj.getString("qty"));
            			j_objtemp.put("ProcessClassId", j_obj.getString("ProcessClassId2"));
            			j_objtemp.put("ProductId", j_obj.getString("ProductId"));
            			j_objtemp.put("Price", j_obj.getString("Price2"));
            		}
            		else
            		{
            			j_objtemp.put("ProductCategoryId", productcategoryId);
            			j_objtemp.put("ProcessId", ProcessId);
            			j_objtemp.put("Quantity", j_obj.getString("qty"));
            			j_objtemp.put("ProcessClassId", j_obj.getString("ProcessClassId3"));
            			j_objtemp.put("ProductId", j_obj.getString("ProductId"));
            			j_objtemp.put("Price", j_obj.getString("Price3"));
            		}
            		webcallarray.put(j_objtemp);
            	}
            	
            }
			// mainlistcategory is assigned inside maincategory, so it has to run before
			// setAdapter.
			maincategory();
			oredercheck = new ordercheckoutadapter(orderconfirmActivity.this,temparray);
			mainlistcategory.setAdapter(oredercheck); 
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		
	}
	
	InterstitialAd mInterstitialAd;
	
	public void advertise()
	{
		mInterstitialAd = new InterstitialAd(orderconfirmActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
   
         
        
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });
	}
	 /**
	  * isLoaded guards show.
	  */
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
			btn_back=(ImageView)findViewById(R.id.btn_back);
			txt_activityname=(TextView)findViewById(R.id.txt_activityname);
			txt_msg=(TextView)findViewById(R.id.txt_msg);
			// String concatenation prints a missing orderid as "null"; with orderid "125" the text
			// reads "...Order Number 125 Soon...".
			txt_msg.setText("Your Order Is Confirm With Order Number "+orderid+" Soon To Take Your Order For Laundry");
			txt_activityname.setText(" OrderConfirm");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
    public void ClickEvent(View view) {

		switch (view.getId()) {
		case R.id.btn_back:
			util.ButtonClickEffect(view);
			Intent intent=new Intent(context,MainActivity.class);
			// SINGLE_TOP reuses an existing MainActivity when it is already on top of the task
			// instead of creating another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}


	
}
