package com.jalrarix.kiran.manek_mani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.kiran.manek_mani.util.PrefUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The refusals and error answers that the jobs rest on. */
public class ErrorPathsTest extends StoreTestBase {

    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Waits for the screen's progress dialog to close, then checks what the user was told. */
    static void told(String message) throws Exception {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    static Activity signUpFilledBut(String missing) {
        Activity signup = open(RegisterActivity.class, new Intent());
        int[] fields = {R.id.input_name, R.id.input_phone, R.id.input_address, R.id.select_state, R.id.select_district,
                R.id.select_citytext, R.id.select_areatext, R.id.select_occupation};
        String[] values = {"Kiran Mehta", "9712345678", "3 Lal Darwaja", "Gujarat", "Ahmedabad", "Ahmedabad City", "Maninagar", "Service"};
        for (int i = 0; i < fields.length; i++) {
            JobsTest.type(signup, fields[i], values[i].equals(missing) ? "" : values[i]);
        }
        signup.findViewById(R.id.btn_register).performClick();
        return signup;
    }

    @Test
    public void withoutNetworkScreensSayCheckConnectionAndSendNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(MainActivity.class, new Intent());
        assertEquals("Check your intenet connection", ShadowToast.getTextOfLatestToast());
        String id = customer().getString("customer_id");
        Activity change = open(ChangeAddressActivity.class, new Intent());
        JobsTest.type(change, R.id.input_phone, "9 Station Road");
        change.findViewById(R.id.btn_login).performClick();
        assertEquals("Check your intenet connection", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("", PrefUtil.getstateArray(prefs()));
        assertEquals("12 Relief Road", store.customer(id).getString("address"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signUpValidationStopsBeforeSending() throws Exception {
        signUpFilledBut("Kiran Mehta");
        assertEquals("Name should contain alphabates only.", ShadowToast.getTextOfLatestToast());
        signUpFilledBut("9712345678");
        assertEquals("Mobile number should be 10 digits.", ShadowToast.getTextOfLatestToast());
        signUpFilledBut("Maninagar");
        assertEquals("Please select Area.", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signUpWithRegisteredNumberShowsStoreRefusal() throws Exception {
        store.call("signup", new JSONObject().put("fullname", "Kiran Mehta").put("mobilenumber", "9712345678"));
        signUpFilledBut("");
        await(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void placeOrderAsksForAWordAndAVariantFirst() throws Exception {
        customer();
        Activity place = open(placeorderActivity.class, new Intent().putExtra("category_id", "2").putExtra("product", "Pulses"));
        place.findViewById(R.id.img_search).performClick();
        assertEquals("please enter word", ShadowToast.getTextOfLatestToast());
        ListView list = place.findViewById(R.id.mainlist);
        await(() -> list.getAdapter() != null);
        list.getAdapter().getView(1, null, list).findViewById(R.id.txt_plus).performClick();
        assertEquals("Select your item first", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("", JobsTest.text(place, R.id.txt_totalvalue));
    }

    @Test
    public void emptyCartAndNoOrdersShowNoRecord() throws Exception {
        customer();
        Activity cart = open(CartActivity.class, new Intent());
        await(() -> cart.findViewById(R.id.txt_norecord).getVisibility() == View.VISIBLE);
        assertFalse(cart.findViewById(R.id.ly_payout).isEnabled());
        Activity orders = open(orderActivity.class, new Intent());
        await(() -> orders.findViewById(R.id.txt_norecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.mainlist).getVisibility());
    }

    @Test
    public void storeFailureOnAddressAndCatalogueScreensIsTold() throws Exception {
        open(processActivity.class, new Intent().putExtra("mainid", "2"));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        customer();
        Activity place = open(placeorderActivity.class, new Intent().putExtra("category_id", "1").putExtra("product", "Grains"));
        ListView list = place.findViewById(R.id.mainlist);
        await(() -> list.getAdapter() != null);
        ((LinearLayout) list.getAdapter().getView(4, null, list).findViewById(R.id.ly_dynamic)).getChildAt(0).performClick();
        await(() -> JobsTest.text(place, R.id.txt_totalvalue).equals("35"));
        store.down = true;
        try {
            list.getAdapter().getView(4, null, list).findViewById(R.id.txt_plus).performClick();
            told("Check your intenet connection");
            View row = list.getAdapter().getView(4, null, list);
            assertEquals("1 Qty", ((TextView) row.findViewById(R.id.txt_qty)).getText().toString());
            Activity change = open(ChangeAddressActivity.class, new Intent());
            JobsTest.type(change, R.id.input_phone, "9 Station Road");
            change.findViewById(R.id.btn_login).performClick();
            told("Check your intenet connection");
            open(placeorderActivity.class, new Intent().putExtra("category_id", "2").putExtra("product", "Pulses"));
            told("Check your intenet connection");
            open(processActivity.class, new Intent().putExtra("mainid", "2"));
            told("Check your intenet connection");
        } finally {
            store.down = false;
        }
    }

    @Test
    public void cartAndCheckoutTellFailuresAndOrderOnceWhenAnswerIsSlow() throws Exception {
        String id = customer().getString("customer_id");
        add(id, "4", 1);
        Activity cart = open(CartActivity.class, new Intent());
        await(() -> ((ListView) cart.findViewById(R.id.mainlist)).getAdapter() != null);
        cart.findViewById(R.id.select_deliveryly).performClick();
        pick(R.id.car_type_dialog_listView, 0);
        ordercheckoutActivity checkout = open(ordercheckoutActivity.class, new Intent()
                .putExtra("order", new JSONArray().put(JobsTest.line("2")).toString()).putExtra("qty", "2").putExtra("amount", "150"));
        await(() -> checkout.j_arraydelivery != null);
        checkout.findViewById(R.id.select_deliveryly).performClick();
        pick(R.id.car_type_dialog_listView, 1);
        store.down = true;
        try {
            cart.findViewById(R.id.ly_payout).performClick();
            told("Check your intenet connection");
            checkout.findViewById(R.id.btn_placeorder).performClick();
            told("Check your intenet connection");
            open(CartActivity.class, new Intent());
            told("Check your intenet connection");
        } finally {
            store.down = false;
        }
        store.delay = 27000;
        try {
            cart.findViewById(R.id.ly_payout).performClick();
            checkout.findViewById(R.id.btn_placeorder).performClick();
            Thread.sleep(24000);
            await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            store.delay = 0;
        }
        assertEquals("Check your intenet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, orders(id).length());
        assertFalse(cart.isFinishing());
    }
}
