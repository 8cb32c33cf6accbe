/*
 * Lets the signed-in customer send a new address to the server. onCreate binds the views and
 * routes btn_login taps through mClickListener, which calls jsonwebrequest only when the network
 * is up. jsonwebrequest posts a changeAddress request with the customer id from the "user"
 * preferences. Success shows the server's message and returns to MainActivity; failures show a
 * toast and keep the screen open.
 */
package com.jalrarix.kiran.manek_mani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressActivity extends Activity {
    /**
     * Of these fields, only edt_phone feeds the request: its text is sent as the address.
     */
    EditText edt_phone,edt_password,edt_address,edt_name,edt_email,edt_pin;
    TextView  txt_Signup,txt_forgot,txt_activityname,select_area,select_city;
    Button btn_login;
    Context context;

    CustomDialog cd;
    SharedPreferences common_mypref;
    Utils util;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changeaddress_activity);




        common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);

        context=this;
        cd=new CustomDialog(context);
        util=new Utils(context);
        LinearLayout img_cart = (LinearLayout) findViewById(R.id.btn_cart);

        edt_phone=(EditText)findViewById(R.id.input_phone);
        edt_password=(EditText)findViewById(R.id.input_password);


        txt_activityname=(TextView)findViewById(R.id.txt_activityname);
        txt_activityname.setText(" Change Address ");
        txt_forgot=(TextView)findViewById(R.id.txt_forgot);
        txt_Signup=(TextView)findViewById(R.id.txt_Signup);
        btn_login=(Button)findViewById(R.id.btn_login);

        // txt_Signup and txt_forgot share mClickListener, but its switch handles only btn_login,
        // so taps on them do nothing.
        txt_Signup.setOnClickListener(mClickListener);
        txt_forgot.setOnClickListener(mClickListener);

        btn_login.setOnClickListener(mClickListener);

    }
    /**
     * This field is set at construction, before onCreate runs, but the listener only touches util
     * when clicked, by which time onCreate has assigned it.
     */
    final View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    util.ButtonClickEffect(v);
                    if (util.checkInternetConnection()) {
                        jsonwebrequest();
                    }else {
                        Toast.makeText(getApplicationContext(),"Check your intenet connection",Toast.LENGTH_LONG).show();
                    }
                    break;

            };
        }
    };
    /**
     * btn_back closes the screen; btn_cart opens CartActivity and finishes this screen, so Back
     * does not return here.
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
                Intent i = new Intent(ChangeAddressActivity.this,CartActivity.class);
                startActivity(i);
                finish();


                break;


        }
    }


    private void jsonwebrequest() {
        // The progress dialog is hidden when a response or a network error arrives.
        cd .show("");
        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            j_obj.put("method_name","changeAddress");
            j_objbody.put("customer_id" , PrefUtil.getUser_id(common_mypref));
            // The value comes from the input_phone field. An empty field sends an empty string,
            // since nothing is checked before sending.
            j_objbody.put("address" , edt_phone.getText().toString());
            j_obj.put("body",j_objbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Utils.getRequestQueue(this);

        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath,new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    // Hiding the dialog first means a malformed reply, which is caught below,
                    // still clears it.
                    cd .hide();
                    JSONObject j_object = new JSONObject(jsonObject);

                    // Only a status of "1" is success, and both branches expect a "message" key;
                    // without it the catch shows "Please try again".
                    if (j_object.getString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(getApplicationContext(),j_object.getString("message"),Toast.LENGTH_LONG).show();


                        Intent i= new Intent(ChangeAddressActivity.this,MainActivity.class);
                        startActivity(i);
                        finish();
                    }else {
                        Toast.makeText(getApplicationContext(),j_object.getString("message"),Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Please try again",Toast.LENGTH_LONG).show();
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
        // The transport is the same as on the cart screen: a form field "json", no Volley cache, a
        // 25-second initial timeout and up to four retries.
        request .setTag("changeAddress");
        request .setShouldCache(false);
        request .setRetryPolicy(new DefaultRetryPolicy(25000,4,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);


    }
}
