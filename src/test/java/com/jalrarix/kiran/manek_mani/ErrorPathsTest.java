package com.jalrarix.kiran.manek_mani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jalrarix.kiran.manek_mani.util.PrefUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The refusals and error answers that the jobs rest on. */
public class ErrorPathsTest extends StoreTestBase {

    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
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
}
