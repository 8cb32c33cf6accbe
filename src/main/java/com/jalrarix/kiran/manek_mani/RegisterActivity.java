/*
 * Drives a signup form that collects name, phone, address and contact details, a chain of location
 * picks (state, district, city, area), an occupation and a birth date, then posts them to the
 * server. States come from a JSON array stored in the "user" shared preferences. Districts,
 * cities, areas and occupations are each fetched with a Volley POST to Constants.BasePath whose
 * single form field "json" carries a method_name and a body. Each pick shows a MaterialDialog
 * list, stores the chosen id in a field and writes the English name into a label. A state,
 * district or city pick then immediately requests the next level down. Registration runs
 * validation() first and, on a status of 1, opens VerificationActivity with the returned
 * verification code.
 */
package com.jalrarix.kiran.manek_mani;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.jalrarix.kiran.manek_mani.adapter.Areaadapter;
import com.jalrarix.kiran.manek_mani.adapter.Occupationadapter;
import com.jalrarix.kiran.manek_mani.adapter.cityadapter;
import com.jalrarix.kiran.manek_mani.adapter.districtadapter;
import com.jalrarix.kiran.manek_mani.adapter.stateadapter;
import com.jalrarix.kiran.manek_mani.util.CustomDialog;
import com.jalrarix.kiran.manek_mani.util.PrefUtil;
import com.jalrarix.kiran.manek_mani.util.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps all form state in plain fields. The picker callbacks keep the id fields and
 * the label texts in step, and validation and jsonwebrequest read them back.
 */
public class RegisterActivity extends Activity {
    Context context;
    Utils util;
    CustomDialog cd;
    /**
     * j_array_list is reused by every picker: each load replaces it, so it only holds the most
     * recently fetched states, districts, cities, areas or occupations, and the adapter built
     * right after gets that list.
     */
    JSONArray j_array_list, j_array_area;
    stateadapter state_adapter;
    districtadapter district_adapter;
    cityadapter city_adapter;
    Occupationadapter occupationadapter;
    Areaadapter area_adapter;
    /**
     * Preferences named "user", opened on the application context in onCreate and read through
     * PrefUtil.getstateArray for the stored state list.
     */
    SharedPreferences common_mypref;
    SharedPreferences pref;

    /**
     * Server ids of the current picks. Each stays null until its picker's item is tapped, and
     * jsonwebrequest sends them as they stand.
     */
    String state_id, district_id, City_id, area_id, occupation_id;
    /**
     * Labels showing the picked names. Validation treats an empty label as a missing pick, so the
     * pickers clear the lower labels whenever a higher level changes.
     */
    TextView select_state, select_district, select_citytext, select_areatext, select_occupation, select_birthday;
    /**
     * Tappable rows that open the pickers; onCreate routes all of them to mClickListener.
     */
    LinearLayout select_stately, select_districtly, select_city, select_area, select_occupationly, select_birthdayly;
    EditText edt_name, edt_phone, edt_email, edt_address, edt_landmark, edt_pin, edt_password, input_refrencetext;
    Button btn_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and fullscreen features are requested before setContentView, because window
        // features can't be requested once the content view has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_activity);
        common_mypref = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        pref = getSharedPreferences("GCMRegistrationId", Context.MODE_PRIVATE);
        // context is this activity, so the MaterialDialogs and inflaters built from it in later
        // callbacks belong to this window rather than the application.
        context = this;
        util = new Utils(context);
        cd = new CustomDialog(context);
        edt_name = (EditText) findViewById(R.id.input_name);
        edt_phone = (EditText) findViewById(R.id.input_phone);
        edt_address = (EditText) findViewById(R.id.input_address);
        edt_landmark = (EditText) findViewById(R.id.input_landmark);
        edt_email = (EditText) findViewById(R.id.input_email);
        input_refrencetext = (EditText) findViewById(R.id.input_refrencetext);
        select_stately = (LinearLayout) findViewById(R.id.select_stately);
        select_districtly = (LinearLayout) findViewById(R.id.select_districtly);
        select_city = (LinearLayout) findViewById(R.id.select_city);
        select_area = (LinearLayout) findViewById(R.id.select_area);
        select_occupationly = (LinearLayout) findViewById(R.id.select_occupationly);
        select_birthdayly = (LinearLayout) findViewById(R.id.select_birthdayly);
        select_state = (TextView) findViewById(R.id.select_state);
        select_district = (TextView) findViewById(R.id.select_district);
        select_citytext = (TextView) findViewById(R.id.select_citytext);
        select_areatext = (TextView) findViewById(R.id.select_areatext);
        select_occupation = (TextView) findViewById(R.id.select_occupation);
        select_birthday = (TextView) findViewById(R.id.select_birthday);
        btn_register = (Button) findViewById(R.id.btn_register);
        // Every tappable row and the register button share one listener that dispatches on the
        // view id.
        select_stately.setOnClickListener(mClickListener);
        select_districtly.setOnClickListener(mClickListener);
        select_city.setOnClickListener(mClickListener);
        select_occupationly.setOnClickListener(mClickListener);
        select_area.setOnClickListener(mClickListener);
        select_birthdayly.setOnClickListener(mClickListener);
        btn_register.setOnClickListener(mClickListener);
    }

    /**
     * Dispatches clicks by view id. The district, city, area and occupation rows check
     * connectivity first and show a toast instead of sending a request when offline. The state row
     * needs no check because states come from preferences.
     */
    final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // btnOkPopup is handled both here and in myClickMethod, and in both places it only
                // hides cd.
                case R.id.btnOkPopup :
                    util.ButtonClickEffect(v);
                    cd.hide();
                    break;
                case R.id.select_birthdayly :
                    util.ButtonClickEffect(v);
                    setdatetext();
                    break;
                case R.id.select_stately :
                    util.ButtonClickEffect(v);
                    getstate();
                    break;
                case R.id.select_districtly :
                    util.ButtonClickEffect(v);
                    if (util.checkInternetConnection()) {
                        // state_id is whatever the last state pick stored. Before any pick it is
                        // null, and putting null into a JSONObject removes the key, so the request
                        // body then holds no state_id.
                        getdistrict(state_id);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.select_city :
                    if (util.checkInternetConnection()) {
                        getcity(district_id);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.select_area :
                    util.ButtonClickEffect(v);
                    if (util.checkInternetConnection()) {
                        getarea(City_id);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.select_occupationly :
                    if (util.checkInternetConnection()) {
                        getoccupation();
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_register :
                    // validation runs first, so no request goes out for an incomplete form, and
                    // its own toast says what is missing.
                    if (validation()) {
                        if (util.checkInternetConnection()) {
                            jsonwebrequest();
                        } else {
                            Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Date last seeded or picked. setdatetext fills these fields with today's date, and
     * pickerListener overwrites them with the user's choice.
     */
    int year;
    int month;
    int day;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog; both places must use this same
     * constant.
     */
    final int DATE_PICKER_ID = 1111;

    /**
     * Seeds year, month and day from the device's current date. It then asks the activity to show
     * the date picker, which onCreateDialog builds from these fields.
     */
    private void setdatetext() {
        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0). DatePickerDialog expects the same, so the
        // value is passed through unchanged and is only shifted when printed.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        showDialog(DATE_PICKER_ID);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                // open datepicker dialog.
                // set date picker for current date
                // add pickerListener listner to date picker

                return new DatePickerDialog(this, pickerListener, year, month, day);
        }
        // Any id other than DATE_PICKER_ID yields null, so showDialog has nothing to show for it.
        return null;
    }

    // Implementing the DatePicker dialog
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Set Date select in Textview

            year = selectedYear;
            // selectedMonth is zero-based, so it is stored as is and the label text adds 1.
            month = selectedMonth;
            // The label gets year-month-day with no zero padding and a trailing space. For
            // example, 5 March 1990 arrives as 1990, 2, 5 and shows as "1990-3-5 ", which
            // jsonwebrequest later sends unchanged as date_of_birth.
            day = selectedDay;

            // Show selected date
            select_birthday.setText(new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(day).append(" "));

        }
    };

    /**
     * Handles only btnOkPopup by hiding cd. Any other view id falls through the switch with no
     * action.
     */
    public void myClickMethod(View v) {
        switch (v.getId()) {
            case R.id.btnOkPopup :
                util.ButtonClickEffect(v);
                cd.hide();
                break;

        }
    }

    /**
     * Builds the state picker from the JSON array saved in preferences, so it needs no network. If
     * the stored text isn't a JSON array, the constructor throws, the catch logs it and no dialog
     * appears.
     */
    private void getstate() {
        try {
            j_array_list = new JSONArray(PrefUtil.getstateArray(common_mypref));
            final MaterialDialog dialog = new MaterialDialog(context);
            View view;
            // Inflated with a null parent because the MaterialDialog becomes its container once
            // setView is called below.
            view = LayoutInflater.from(this).inflate(R.layout.city_dialog, null);
            final ListView dialog_listview = (ListView) view.findViewById(R.id.car_type_dialog_listView);
            state_adapter = new stateadapter(context, j_array_list);
            dialog_listview.setAdapter(state_adapter);
            state_adapter.notifyDataSetChanged();
            dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        TextView txt_name = (TextView) view.findViewById(R.id.txt_slidertext);
                        // Each row's text view carries its record as a JSON string in its tag. The
                        // record must hold state_id and state_englishname; otherwise getString
                        // throws, the tap is only logged and the dialog stays open.
                        JSONObject j_obj = new JSONObject(txt_name.getTag().toString());
                        state_id = j_obj.getString("state_id");
                        select_state.setText(j_obj.getString("state_englishname"));
                        // Picking a state clears the district, city and area labels, so validation
                        // refuses to submit until each of them is picked again. The stored
                        // district_id, City_id and area_id keep their earlier values until those
                        // pickers overwrite them.
                        select_district.setText("");
                        select_citytext.setText("");
                        select_areatext.setText("");
                        // select_area is enabled on every pick, and nothing in this class ever
                        // disables it.
                        select_area.setEnabled(true);
                        if (util.checkInternetConnection()) {
                            // Loading the districts straight away chains the next pick. This
                            // dialog is dismissed right after the request is queued, and the
                            // response opens its own dialog later.
                            getdistrict(state_id);
                        } else {
                            Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // setView attaches the list and show displays it. The item listener above dismisses it
            // after a pick.
            dialog.setView(view).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts getAllDistricts for the given state and, on reply, shows a district picker built from
     * the response's data array. Unlike getoccupation, it shows no progress dialog while waiting,
     * and failures only toast.
     */
    private void getdistrict(final String state_id) {
        // The envelope is built once here and captured by getParams. For state_id "7", the json
        // field holds method_name getAllDistricts and a body of {"state_id":"7"}.
        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            j_obj.put("method_name", "getAllDistricts");
            j_objbody.put("state_id", state_id);
            j_obj.put("body", j_objbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The queue comes from Utils.getRequestQueue. Volley runs the request off the main thread
        // and delivers both listeners back on it, which is why they can build dialogs directly.
        RequestQueue requestQueue = Utils.getRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    JSONObject j_object = new JSONObject(jsonObject);
                    // Only the data array is read. A reply without it throws JSONException, which
                    // is logged, and no picker appears.
                    j_array_list = j_object.getJSONArray("data");
                    final MaterialDialog dialog = new MaterialDialog(context);
                    View view;
                    view = LayoutInflater.from(context).inflate(R.layout.city_dialog, null);
                    final ListView dialog_listview = (ListView) view.findViewById(R.id.car_type_dialog_listView);
                    district_adapter = new districtadapter(context, j_array_list);
                    dialog_listview.setAdapter(district_adapter);
                    district_adapter.notifyDataSetChanged();
                    dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                TextView txt_name = (TextView) view.findViewById(R.id.txt_slidertext);
                                // District rows must carry district_id and district_englishname in
                                // their tag JSON.
                                JSONObject j_obj = new JSONObject(txt_name.getTag().toString());
                                district_id = j_obj.getString("district_id");
                                select_district.setText(j_obj.getString("district_englishname"));
                                // A district pick clears the city and area labels, then loads the
                                // cities for the new district.
                                select_citytext.setText("");
                                select_areatext.setText("");
                                select_area.setEnabled(true);
                                if (util.checkInternetConnection()) {
                                    getcity(district_id);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                                }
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure shows the same connectivity toast, whether it is a timeout
                // after all retries or an error status from the server.
                Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, after the JSON above is
                // complete. The whole envelope travels as one url-encoded form field named json.
                String strRequest = j_obj.toString();
                Map<String, String> params = new HashMap<String, String>();
                params.put("json", strRequest);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Declares the form encoding that the getParams body uses.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        request.setTag("getAllDistricts");
        // Volley's response cache is bypassed, so each opening of the picker asks the server
        // again.
        request.setShouldCache(false);
        // 25 s first timeout with up to 4 retries. With the default backoff multiplier of 1, each
        // retry doubles the timeout, so the five attempts wait 25, 50, 100, 200 and 400 seconds
        // before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Same request shape as getdistrict, with method_name getAllCities and a district_id body. Its
     * picker writes City_id and the city label, clears the area label and then loads areas.
     */
    private void getcity(final String district_id) {
        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            j_obj.put("method_name", "getAllCities");
            j_objbody.put("district_id", district_id);
            j_obj.put("body", j_objbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh StringRequest is built for each call, but all go through the queue from
        // Utils.getRequestQueue.
        RequestQueue requestQueue = Utils.getRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    JSONObject j_object = new JSONObject(jsonObject);
                    j_array_list = j_object.getJSONArray("data");
                    final MaterialDialog dialog = new MaterialDialog(context);
                    View view;
                    view = LayoutInflater.from(context).inflate(R.layout.city_dialog, null);
                    final ListView dialog_listview = (ListView) view.findViewById(R.id.car_type_dialog_listView);
                    city_adapter = new cityadapter(context, j_array_list);
                    dialog_listview.setAdapter(city_adapter);
                    city_adapter.notifyDataSetChanged();
                    dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                TextView txt_name = (TextView) view.findViewById(R.id.txt_slidertext);
                                // City rows must carry city_id and city_englishname in their tag
                                // JSON; a missing key throws and only logs.
                                JSONObject j_obj = new JSONObject(txt_name.getTag().toString());
                                City_id = j_obj.getString("city_id");
                                select_citytext.setText(j_obj.getString("city_englishname"));
                                select_areatext.setText("");
                                select_area.setEnabled(true);
                                if (util.checkInternetConnection()) {
                                    getarea(City_id);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Check your intenet connection", Toast.LENGTH_LONG).show();
                                }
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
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
        // The tag, cache and retry settings mirror the district request: a 25 s first timeout and
        // four retries.
        request.setTag("getAllCities");
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Last level of the location chain. It posts getAllAreas for city_id and shows an area picker;
     * a pick sets area_id and the area label but loads nothing further.
     */
    private void getarea(final String city_id) {
        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            j_obj.put("method_name", "getAllAreas");
            j_objbody.put("city_id", city_id);
            j_obj.put("body", j_objbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Utils.getRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    JSONObject j_object = new JSONObject(jsonObject);
                    j_array_list = j_object.getJSONArray("data");

                    final MaterialDialog dialog = new MaterialDialog(context);
                    View view;
                    view = LayoutInflater.from(context).inflate(R.layout.city_dialog, null);
                    final ListView dialog_listview = (ListView) view.findViewById(R.id.car_type_dialog_listView);
                    area_adapter = new Areaadapter(context, j_array_list);
                    dialog_listview.setAdapter(area_adapter);
                    area_adapter.notifyDataSetChanged();
                    dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                TextView txt_name = (TextView) view.findViewById(R.id.txt_slidertext);
                                JSONObject j_obj = new JSONObject(txt_name.getTag().toString());
                                // Area rows must carry area_id and area_englishname in their tag
                                // JSON.
                                area_id = j_obj.getString("area_id");
                                select_areatext.setText(j_obj.getString("area_englishname"));
                                select_area.setEnabled(true);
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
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
        request.setTag("getAllAreas");
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Loads occupations with getAllOccupation and no body. Unlike the location lists, it shows cd
     * as a progress dialog while waiting, and both the success and the error listener hide it.
     */
    private void getoccupation() {
        cd.show("");
        JSONObject j_obj = new JSONObject();
        try {
            j_obj.put("method_name", "getAllOccupation");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Utils.getRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                // cd is hidden before parsing, so a malformed reply can't leave the progress
                // dialog on screen.
                cd.hide();
                try {
                    JSONObject j_object = new JSONObject(jsonObject);
                    j_array_list = j_object.getJSONArray("data");
                    final MaterialDialog dialog = new MaterialDialog(context);
                    View view;
                    view = LayoutInflater.from(context).inflate(R.layout.city_dialog, null);
                    final ListView dialog_listview = (ListView) view.findViewById(R.id.car_type_dialog_listView);
                    occupationadapter = new Occupationadapter(context, j_array_list);
                    dialog_listview.setAdapter(occupationadapter);
                    occupationadapter.notifyDataSetChanged();
                    dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                TextView txt_name = (TextView) view.findViewById(R.id.txt_slidertext);
                                JSONObject j_obj = new JSONObject(txt_name.getTag().toString());
                                // Occupation rows carry occupation_id and occupation_name. The
                                // label shows occupation_name, not an English-name field as the
                                // location levels do.
                                occupation_id = j_obj.getString("occupation_id");
                                select_occupation.setText(j_obj.getString("occupation_name"));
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
        request.setTag("getoccupation");
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Sends the signup request from the current form. Text fields are read at call time, the five
     * ids come from the pickers, and date_of_birth is the birthday label's text, which is empty if
     * no date was picked. cd stays up until either listener hides it.
     */
    private void jsonwebrequest() {
        cd.show("");
        JSONObject j_obj = new JSONObject();
        JSONObject j_objbody = new JSONObject();
        try {
            j_obj.put("method_name", "signup");
            j_objbody.put("fullname", edt_name.getText().toString());
            j_objbody.put("mobilenumber", edt_phone.getText().toString());
            // A picker that was never used leaves its id null, and JSONObject.put then removes the
            // key, so the body lacks it. validation only guarantees that the labels are filled.
            j_objbody.put("state_id", state_id);
            j_objbody.put("district_id", district_id);
            j_objbody.put("city_id", City_id);
            j_objbody.put("area_id", area_id);
            j_objbody.put("address", edt_address.getText().toString());
            j_objbody.put("landmark", edt_landmark.getText().toString());
            j_objbody.put("occupation_id", occupation_id);
            j_objbody.put("email", edt_email.getText().toString());
            j_objbody.put("date_of_birth", select_birthday.getText().toString());
            j_objbody.put("refrence", input_refrencetext.getText().toString());
            j_obj.put("body", j_objbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Utils.getRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BasePath, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                    // cd is hidden first, so it is gone even when the reply fails to parse and the
                    // catch shows "Please try again".
                    cd.hide();
                    JSONObject j_object = new JSONObject(jsonObject);
                    // getString turns a numeric status into text, so both 1 and "1" count as
                    // success. Any other value, such as 0, shows the server's message and leaves
                    // the user on this screen.
                    if (j_object.getString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(getApplicationContext(), j_object.getString("message"), Toast.LENGTH_LONG).show();
                        JSONObject j_data = j_object.getJSONObject("data");
                        // The verification code from data goes to VerificationActivity under the
                        // extra key Verificationcode. This activity is not finished, so it stays
                        // on the back stack.
                        Intent i = new Intent(RegisterActivity.this, VerificationActivity.class);
                        i.putExtra("Verificationcode", j_data.getString("verification_code"));
                        startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), j_object.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Reached when the reply isn't JSON or lacks status or message, or, on
                    // success, lacks data or verification_code.
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // cd is hidden on failure too, so the form becomes usable again for another try.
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
        request.setTag("signup");
        request.setShouldCache(false);
        // Zero retries means one attempt with a 25 s timeout, so Volley never resends a signup; a
        // timeout goes straight to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, toasting its message and
     * focusing the field for the three text checks. Returns true only when every check passes.
     * Email, landmark, reference and birthday are not checked.
     */
    public boolean validation() {
        boolean flag = false;
        if (edt_name.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Name should contain alphabates only.", Toast.LENGTH_LONG).show();
            edt_name.requestFocus();
        } else if (edt_phone.getText().toString().trim().length() <= 9) {
            Toast.makeText(getApplicationContext(), "Mobile number should be 10 digits.", Toast.LENGTH_LONG).show();
            edt_phone.requestFocus();
        } else if (edt_address.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Address line  is compulsory.", Toast.LENGTH_LONG).show();
            edt_address.requestFocus();
        } else if (select_state.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please select state.", Toast.LENGTH_LONG).show();
        } else if (select_district.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please select District.", Toast.LENGTH_LONG).show();
        } else if (select_citytext.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please select City.", Toast.LENGTH_LONG).show();
        } else if (select_areatext.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please select Area.", Toast.LENGTH_LONG).show();
        } else if (select_occupation.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please select Occupation.", Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }
        return flag;
    }
}
