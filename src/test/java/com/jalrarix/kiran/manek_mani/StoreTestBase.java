package com.jalrarix.kiran.manek_mani;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.jalrarix.kiran.manek_mani.util.PrefUtil;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import store.StoreServer;

/** Starts the store stand-in once and points the app at it before Constants first loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {
    /**
     * One store serves every test of this class, and its customers, carts and orders pile up. Each
     * test therefore makes its own customer through customer().
     */
    static final StoreServer store;
    /**
     * This counter keeps mobile numbers unique, because signup refuses one already registered. The
     * first call gives 9825000001.
     */
    static int mobiles;

    static {
        try {
            // Port 0 lets the system pick a free port.
            store = new StoreServer(0);
        } catch (Exception e) {
            // A failure here makes later uses of this class throw NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("store.basepath", store.basePath());
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Signs a new customer up in the store and stores it the way VerificationActivity does. */
    static JSONObject customer() throws Exception {
        JSONObject body = new JSONObject().put("fullname", "Asha Patel")
                .put("mobilenumber", String.valueOf(9825000000L + ++mobiles)).put("address", "12 Relief Road");
        String code = store.call("signup", body).getJSONObject("data").getString("verification_code");
        JSONObject data = store.call("verifyCustomer", new JSONObject().put("verification_code", code)).getJSONObject("data");
        PrefUtil.saveUser_id(prefs(), data.getString("customer_id"));
        PrefUtil.savebranch_id(prefs(), data.getString("branch_id"));
        PrefUtil.savemobile(prefs(), data.getString("mobilenumber"));
        return data;
    }

    static void add(String customerId, String productId, int quantity) throws Exception {
        store.call("addItemToCart", new JSONObject().put("customer_id", customerId)
                .put("product_id", productId).put("product_quantity", quantity));
    }

    static JSONArray orders(String customerId) throws Exception {
        return store.call("getMyOrders", new JSONObject().put("customer_id", customerId)).getJSONArray("data");
    }

    /** Runs the main looper, where Volley hands its answers, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The test fails after 200 rounds of at least 50 ms, about ten seconds.
        for (int i = 0; i < 200; i++) {
            // Answers posted to the paused main looper run only when it is idled, so the condition
            // is checked after idling.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next activity that the app starts and opens it. */
    static Activity next() throws Exception {
        // Peeking leaves the intent queued, so the call below takes exactly that one.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs create, start and resume, as a launch would.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Taps a row of an adapter view as a user would, through the row its adapter makes. */
    static View tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The position is also passed as the row id.
        list.performItemClick(row, position, position);
        return row;
    }

    /** Waits for the picker dialog with the given id and taps its row. */
    static void pick(int listId, int position) throws Exception {
        // An earlier dialog can still be the latest one, so the wait is until a showing dialog
        // holds this list.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(listId) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow((AdapterView<?>) dialog.findViewById(listId), position);
    }
}
