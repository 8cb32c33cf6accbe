/*
 * Shows the details of one past order, passed as a JSON object string in the "orderid" extra.
 * maincategory fills the date, delivery status and item list from that object. It then calls
 * ordersumqtyprice, which adds up quantity and amount from the order_details lines on the device.
 * The window is made full-screen with no title before the content view is set. The cart button
 * opens CartActivity and closes this screen.
 */
package com.jalrarix.kiran.manek_mani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalrarix.kiran.manek_mani.adapter.orderdetailadapter;
import com.jalrarix.kiran.manek_mani.adapter.subadapter;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class orderdetailsActivity extends Activity {
	Context context;
	Utils util;
	Bundle bundle;
	ListView mainlistcategory;
	ImageView btn_back;
	SharedPreferences common_mypref;
	orderdetailadapter orderdetail;
	subadapter subadp;
	String order_json;
	JSONObject j_obj_new;
	CustomDialog cd;
	TextView txt_activityname;
	TextView txt_dateval,txt_statusval;
	public static TextView txt_qtyval,txt_amountval;
	JSONArray category_jsonarray;
	public int price = 0;
	/**
	 * Running totals; ordersumqtyprice adds onto them, so they must start at 0 for the shown
	 * totals to be correct.
	 */
	public int qtytotal = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so these calls come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		price=0;
		common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
		context = orderdetailsActivity.this;
		cd = new CustomDialog(context);
		util = new Utils(orderdetailsActivity.this);
		LinearLayout llOpen =(LinearLayout)findViewById(R.id.btn_cart);
		bundle=getIntent().getExtras();
		// Despite the key name, this extra holds the whole order object, including order_date,
		// order_deliverystatus and order_details.
		order_json=bundle.getString("orderid");
		try 
		{
		   j_obj_new = new JSONObject(order_json);
		   // If the string is not valid JSON, maincategory never runs and the header, list and
		   // totals stay empty, while the notice marquee below is still set up.
		   maincategory();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		TextView myTxt_Vw = (TextView)findViewById(R.id.mywidget);
		myTxt_Vw.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		myTxt_Vw.setText(PrefUtil.getnoticeArray(common_mypref));
		myTxt_Vw.setSelected(true);
        myTxt_Vw.setSingleLine(true);
		
		
		
	}
	
	InterstitialAd mInterstitialAd;
	
	public void advertise()
	{
		mInterstitialAd = new InterstitialAd(orderdetailsActivity.this);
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
			btn_back=(ImageView)findViewById(R.id.btn_back);
			txt_activityname=(TextView)findViewById(R.id.txt_activityname);
			txt_dateval=(TextView)findViewById(R.id.txt_dateval);
			txt_statusval=(TextView)findViewById(R.id.txt_statusval);
			txt_qtyval=(TextView)findViewById(R.id.txt_qtyval);
			txt_amountval=(TextView)findViewById(R.id.txt_amountval);
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		    // parse reads the date from the start of the text and ignores anything after it, so
		    // formatting again with the same pattern drops any time part. A value that does not
		    // start with yyyy-MM-dd throws and skips the status, list and totals.
		    Date date = simpleDate.parse(j_obj_new.getString("order_date"));
			String strDt = simpleDate.format(date);  
			txt_dateval.setText(strDt);
			txt_activityname.setText("Order Detail");
			// Only delivery status "1" counts as delivered; every other value, including a
			// missing-but-empty string, shows "Pending".
			if(j_obj_new.getString("order_deliverystatus").equalsIgnoreCase("1"))
			{
				txt_statusval.setText("Deliverd");
			}
			else
			{
				txt_statusval.setText("Pending");
			}
			category_jsonarray=j_obj_new.getJSONArray("order_details");
			
			
			   
				   orderdetail = new orderdetailadapter(orderdetailsActivity.this,category_jsonarray);
			       mainlistcategory.setAdapter(orderdetail); 
			  
			// Runs after the list is bound and relies on category_jsonarray having been set just
			// above.
			ordersumqtyprice();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
    public void ClickEvent(View view) 
    {

		switch (view.getId()) 
		{
		case R.id.btn_back:
			util.ButtonClickEffect(view);
			finish();
			break;
			case R.id.btn_cart:
				util.ButtonClickEffect(view);
				Intent i=new Intent(orderdetailsActivity.this,CartActivity.class);
				startActivity(i);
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
	
	/**
	 * Each line adds product_rate × order_quantity to price and order_quantity to qtytotal. For
	 * example, rates 20 and 15 with quantities 2 and 3 give 85 and 5. A line whose values are not
	 * plain integers (such as "12.50") throws before either total changes, so it is left out of
	 * both.
	 */
	public void ordersumqtyprice()
	{
		for(int i=0;i<category_jsonarray.length();i++)
		{
			try
			{
			     JSONObject j_obj_new=category_jsonarray.getJSONObject(i);
			     price += Integer.parseInt(j_obj_new.getString("product_rate"))*Integer.parseInt(j_obj_new.getString("order_quantity"));
			     qtytotal += Integer.parseInt(j_obj_new.getString("order_quantity"));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Empty-string concatenation turns the int totals into text for setText.
		txt_amountval.setText(""+price);
		txt_qtyval.setText(""+qtytotal);
	}


	
}
