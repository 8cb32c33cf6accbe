/*
 * Drives each screen of the app through Robolectric, one test per job, against the in-memory
 * StoreServer that StoreTestBase starts, and checks both what the screens show and what the store
 * recorded. Most tests first call customer() so prefs hold a verified customer. They then open a
 * screen with open(), wait with await() until store answers have reached the views, tap buttons,
 * rows or picker dialogs, and take the screen the app starts with next(). Calls made straight
 * through store.call or store.customer either set up data or look past the screens at the store's
 * own records. Rows are read with getView(position, null, list), so a test asks for a row again
 * after every change to see it as it now is.
 */
package com.jalrarix.kiran.manek_mani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.kiran.manek_mani.util.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app, run from its screen against the store stand-in. */
public class JobsTest extends StoreTestBase {

    /**
     * Reads the shown text of any TextView, which also covers EditText and Button, as a plain
     * String.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills a field by setting its text straight on the view, so the text is in place before a
     * button reads it.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * With no customer saved, the start screen is expected to hand over to sign-up and finish
     * itself, after storing the states answer in prefs as JSON; which state comes first depends on
     * the order in the seed.
     */
    @Test
    public void startWithoutCustomerSavesStatesAndOpensSignUp() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        assertTrue(next() instanceof RegisterActivity);
        assertTrue(main.isFinishing());
        assertEquals("Gujarat", new JSONArray(PrefUtil.getstateArray(prefs())).getJSONObject(0).getString("state_englishname"));
    }

    @Test
    public void startWithCustomerShowsCategoriesAndOpensPlaceOrder() throws Exception {
        // customer() saves a verified customer in prefs, so the start screen stays open and loads
        // the categories.
        customer();
        MainActivity main = open(MainActivity.class, new Intent());
        GridView grid = main.findViewById(R.id.grid_category);
        // Categories come from the store asynchronously, so the grid has no adapter until that
        // answer is handled on the main looper.
        await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(text(main, R.id.mywidget).startsWith("Free home delivery"));
        // Each header link is tapped in turn and matched by class name against the intent it
        // starts, without opening that screen.
        int[] links = {R.id.btn_cart, R.id.btn_myorder, R.id.btn_changeaddress};
        Class<?>[] screens = {CartActivity.class, orderActivity.class, ChangeAddressActivity.class};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Row 1 is the second category, and its id and name travel to the order screen as extras.
        tapRow(grid, 1);
        Activity order = next();
        assertTrue(order instanceof placeorderActivity);
        assertEquals("2", order.getIntent().getStringExtra("category_id"));
        assertEquals("Pulses", order.getIntent().getStringExtra("product"));
    }

    @Test
    public void signUpPicksPlacesAndOpensVerificationWithStoreCode() throws Exception {
        // Starting with no customer leads to sign-up, so the test reaches that screen as a user
        // would.
        open(MainActivity.class, new Intent());
        Activity signup = next();
        // One tap opens the state list, and the four picks that follow expect each choice to bring
        // up the next level in the same list id: state, then district, then city, then area.
        signup.findViewById(R.id.select_stately).performClick();
        pick(R.id.car_type_dialog_listView, 1);
        pick(R.id.car_type_dialog_listView, 0);
        pick(R.id.car_type_dialog_listView, 0);
        pick(R.id.car_type_dialog_listView, 1);
        signup.findViewById(R.id.select_occupationly).performClick();
        pick(R.id.car_type_dialog_listView, 2);
        signup.findViewById(R.id.select_birthdayly).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the field reads 1990-5-12 with the
        // trailing space the screen writes.
        date.updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(signup, R.id.select_birthday).equals("1990-5-12 "));
        assertEquals("Maharashtra", text(signup, R.id.select_state));
        assertEquals("Pune City", text(signup, R.id.select_citytext));
        assertEquals("Aundh", text(signup, R.id.select_areatext));
        type(signup, R.id.input_name, "Meera Joshi");
        type(signup, R.id.input_phone, "9876543210");
        type(signup, R.id.input_address, "7 FC Road");
        // Registering posts signup, and the verification code from its answer reaches the next
        // screen as the Verificationcode extra.
        signup.findViewById(R.id.btn_register).performClick();
        Activity verification = next();
        assertTrue(verification instanceof VerificationActivity);
        // Verifying through the store with the code the app received ties that code to the new
        // customer and its number.
        JSONObject customer = store.call("verifyCustomer", new JSONObject()
                .put("verification_code", verification.getIntent().getStringExtra("Verificationcode"))).getJSONObject("data");
        assertEquals("9876543210", customer.getString("mobilenumber"));
        // StoreServer.signup keeps a copy of the posted body as the customer record, so these
        // fields show exactly what the app sent, including the date string with its trailing
        // space.
        JSONObject stored = store.customer(customer.getString("customer_id"));
        assertEquals("4", stored.getString("area_id"));
        assertEquals("3", stored.getString("occupation_id"));
        assertEquals("1990-5-12 ", stored.getString("date_of_birth"));
    }

    @Test
    public void verificationRefusesWrongCodeAndStoresCustomer() throws Exception {
        // The customer is signed up straight in the store, so only the verification screen is
        // under test.
        String code = store.call("signup", new JSONObject().put("fullname", "Ravi Shah").put("mobilenumber", "9898000001"))
                .getJSONObject("data").getString("verification_code");
        Activity verification = open(VerificationActivity.class, new Intent().putExtra("Verificationcode", code));
        // A wrong code is refused with a toast and leaves no customer id in prefs.
        type(verification, R.id.input_code, "12");
        verification.findViewById(R.id.btn_verify).performClick();
        assertEquals("Verification code does not match", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefUtil.getUser_id(prefs()));
        type(verification, R.id.input_code, code);
        verification.findViewById(R.id.btn_verify).performClick();
        // The right code opens the start screen and saves the customer's id and branch; the store
        // takes the branch from the seed's branch_id.
        assertTrue(next() instanceof MainActivity);
        assertEquals("9898000001", store.customer(PrefUtil.getUser_id(prefs())).getString("mobilenumber"));
        assertEquals("1", PrefUtil.getbranch_id(prefs()));
    }

    @Test
    public void placeOrderAddsPickedVariantToCartAndShowsTotals() throws Exception {
        customer();
        Activity place = open(placeorderActivity.class, new Intent().putExtra("category_id", "1").putExtra("product", "Grains"));
        ListView list = place.findViewById(R.id.mainlist);
        await(() -> list.getAdapter() != null);
        // Grains gives five rows, the first a plain Best Offer header TextView rather than a
        // product row.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Best Offer", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Counting live threads before the taps lets the check after them catch requests that each
        // leave a thread behind.
        int threads = Thread.activeCount();
        // Row 4 holds one view per variant in ly_dynamic, and tapping a child picks that variant.
        LinearLayout variants = list.getAdapter().getView(4, null, list).findViewById(R.id.ly_dynamic);
        variants.getChildAt(0).performClick();
        // The asserted totals step 35, 70, 105 as the first variant's quantity goes 1, 2, 3.
        await(() -> text(place, R.id.txt_totalvalue).equals("35"));
        list.getAdapter().getView(4, null, list).findViewById(R.id.txt_plus).performClick();
        await(() -> text(place, R.id.txt_totalvalue).equals("70"));
        list.getAdapter().getView(4, null, list).findViewById(R.id.txt_plus).performClick();
        await(() -> text(place, R.id.txt_totalvalue).equals("105"));
        assertEquals("3", text(place, R.id.txt_qtyvalue));
        ((LinearLayout) list.getAdapter().getView(4, null, list).findViewById(R.id.ly_dynamic)).getChildAt(1).performClick();
        await(() -> text(place, R.id.txt_totalvalue).equals("270"));
        TextView qty = list.getAdapter().getView(4, null, list).findViewById(R.id.txt_qty);
        assertEquals("1 Qty", qty.getText().toString());
        list.getAdapter().getView(4, null, list).findViewById(R.id.txt_plus).performClick();
        await(() -> text(place, R.id.txt_totalvalue).equals("435"));
        assertTrue("request threads pile up", Thread.activeCount() - threads < 10);
        place.findViewById(R.id.btn_cart).performClick();
        assertTrue(next() instanceof CartActivity);
    }

    @Test
    public void placeOrderSearchListsMatchingSubcategories() throws Exception {
        customer();
        Activity place = open(placeorderActivity.class, new Intent().putExtra("category_id", "3").putExtra("product", "Spices"));
        ListView list = place.findViewById(R.id.mainlist);
        await(() -> list.getAdapter() != null);
        // Keeping the first adapter lets the wait tell when the search answer has replaced the
        // list.
        Object spices = list.getAdapter();
        // StoreServer lowercases the keyword and matches it against the English, Gujarati and
        // Hindi names joined by slashes, so the upper-case DAL still matches.
        type(place, R.id.edt_search, "DAL");
        place.findViewById(R.id.img_search).performClick();
        await(() -> list.getAdapter() != spices);
        assertEquals(3, list.getAdapter().getCount());
        TextView moong = list.getAdapter().getView(2, null, list).findViewById(R.id.txt_nameall);
        assertTrue(moong.getText().toString().startsWith("Moong Dal/"));
    }

    @Test
    public void cartDeletesItemAndPlacesOrderForPickedTime() throws Exception {
        String id = customer().getString("customer_id");
        // Lines go straight into the store's cart: product 4 twice and product 7 once make 3 items
        // and 210 in all.
        add(id, "4", 2);
        add(id, "7", 1);
        Activity cart = open(CartActivity.class, new Intent());
        ListView list = cart.findViewById(R.id.mainlist);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The cart totals are read from static fields of CartActivity, not through the opened
        // activity.
        assertEquals("210", CartActivity.txt_amountval.getText().toString());
        assertEquals("3", CartActivity.txt_qtyval.getText().toString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(cart, R.id.txt_orderdateval));
        // Row 0 is the first line added, product 4; deleting it drops 210 to 140, so that line was
        // worth 70.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_delete).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("140", CartActivity.txt_amountval.getText().toString());
        cart.findViewById(R.id.ly_payout).performClick();
        // The toast is read right after the tap with no wait, so the refusal must come during the
        // click, before any store answer.
        assertEquals("Select your time of delivery", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.select_deliveryly).performClick();
        // Row 0 of the delivery times becomes timeofdelivery_id 1 in the placed order.
        pick(R.id.car_type_dialog_listView, 0);
        cart.findViewById(R.id.ly_payout).performClick();
        assertTrue(next() instanceof MainActivity);
        // Status 0 is the store's answer for an empty cart, so placing the order must have emptied
        // it.
        assertEquals("0", store.call("getMyCartItem", new JSONObject().put("customer_id", id)).getString("status"));
        JSONObject order = orders(id).getJSONObject(0);
        // The line left, product 7, is named after its subcategory, Toor Dal.
        assertEquals("Toor Dal", order.getJSONArray("order_details").getJSONObject(0).getString("product_name"));
        assertEquals("1", order.getString("timeofdelivery_id"));
    }

    /**
     * Builds one order line for the order extra of the checkout and confirmation screens; only qty
     * differs between calls, so a test can mix a line to order with one at 0.
     */
    static JSONObject line(String qty) throws Exception {
        return new JSONObject().put("qty", qty).put("subcategory_id", "3").put("category_id", "2")
                .put("status0", "1").put("status1", "0").put("product_id0", "6").put("product_id1", "7").put("product_id2", "")
                .put("subcategory_englishname", "Toor Dal").put("subcategory_image", "http://www.store.example/images/subcat/toor.png")
                .put("product_ourprice0", "75").put("product_weight0", "500 g")
                .put("status", "1").put("ProcessClassId1", "1").put("ProductId", "6").put("Price1", "75");
    }

    @Test
    public void checkoutOrdersOnlyLinesWithQuantity() throws Exception {
        String id = customer().getString("customer_id");
        JSONArray lines = new JSONArray().put(line("2")).put(line("0"));
        ordercheckoutActivity checkout = open(ordercheckoutActivity.class, new Intent()
                .putExtra("order", lines.toString()).putExtra("qty", "2").putExtra("amount", "150"));
        ListView list = checkout.findViewById(R.id.mainlist);
        // Only the line with a quantity is listed, and this screen has no cart button.
        assertEquals(1, list.getAdapter().getCount());
        assertNull(checkout.findViewById(R.id.btn_cart));
        checkout.findViewById(R.id.btn_placeorder).performClick();
        // Placing the order before a delivery type is picked is refused with a toast.
        assertEquals("Please select delivery type", ShadowToast.getTextOfLatestToast());
        // Waits until the delivery types answer has filled j_arraydelivery before opening the
        // picker.
        await(() -> checkout.j_arraydelivery != null);
        checkout.findViewById(R.id.select_deliveryly).performClick();
        pick(R.id.car_type_dialog_listView, 1);
        checkout.findViewById(R.id.btn_placeorder).performClick();
        assertTrue(next() instanceof orderActivity);
        // The store's record holds just the one line, with its quantity of 2 and its product's
        // weight.
        JSONArray details = orders(id).getJSONObject(0).getJSONArray("order_details");
        assertEquals(1, details.length());
        assertEquals("2", details.getJSONObject(0).getString("order_quantity"));
        assertEquals("500 g", details.getJSONObject(0).getString("product_weight"));
    }

    @Test
    public void orderConfirmationShowsNumberAndGoesBackToStart() throws Exception {
        // This screen is built from its extras alone, so it needs no customer; as at checkout, the
        // line at quantity 0 is left out of the list.
        Activity confirm = open(orderconfirmActivity.class, new Intent()
                .putExtra("order", new JSONArray().put(line("2")).put(line("0")).toString()).putExtra("orderid", "1042"));
        assertTrue(text(confirm, R.id.txt_msg).contains("Order Number 1042"));
        assertEquals(1, ((ListView) confirm.findViewById(R.id.mainlist)).getAdapter().getCount());
        confirm.findViewById(R.id.btn_back).performClick();
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void myOrdersListsOrdersAndOpensDetail() throws Exception {
        String id = customer().getString("customer_id");
        add(id, "1", 1);
        // The order is placed straight through the store, so the screen must read it back; the
        // number comes from makeAnOrder.
        String number = store.call("makeAnOrder", new JSONObject().put("customer_id", id).put("timeofdelivery_id", "2"))
                .getJSONObject("data").getString("order_number");
        Activity orders = open(orderActivity.class, new Intent());
        ListView list = orders.findViewById(R.id.mainlist);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The number is read from the tapped row itself, and the detail screen then gets the whole
        // order as JSON in the orderid extra.
        View row = tapRow(list, 0);
        assertEquals(number, ((TextView) row.findViewById(R.id.txt_ordernumberval)).getText().toString());
        Activity detail = next();
        assertTrue(detail instanceof orderdetailsActivity);
        assertEquals(number, new JSONObject(detail.getIntent().getStringExtra("orderid")).getString("order_number"));
    }

    @Test
    public void orderDetailComputesTotalsFromLines() throws Exception {
        // The detail screen totals the lines itself, and the test reads them from its static
        // fields: amount 60 + 30 = 90, quantity 3 + 2 = 5. An order_deliverystatus of 0 reads as
        // Pending.
        JSONArray lines = new JSONArray()
                .put(new JSONObject().put("product_name", "Rice").put("product_weight", "1 kg").put("product_rate", "20")
                        .put("order_quantity", "3").put("order_price", "60").put("subcategory_image", "http://www.store.example/r.png"))
                .put(new JSONObject().put("product_name", "Wheat").put("product_weight", "1 kg").put("product_rate", "15")
                        .put("order_quantity", "2").put("order_price", "30").put("subcategory_image", "http://www.store.example/w.png"));
        JSONObject order = new JSONObject().put("order_date", "2026-03-05").put("order_deliverystatus", "0").put("order_details", lines);
        Activity detail = open(orderdetailsActivity.class, new Intent().putExtra("orderid", order.toString()));
        assertEquals("90", orderdetailsActivity.txt_amountval.getText().toString());
        assertEquals("5", orderdetailsActivity.txt_qtyval.getText().toString());
        assertEquals("2026-03-05", text(detail, R.id.txt_dateval));
        assertEquals("Pending", text(detail, R.id.txt_statusval));
        assertEquals(2, ((ListView) detail.findViewById(R.id.mainlist)).getAdapter().getCount());
    }

    @Test
    public void changeAddressReachesStoreAndOpensStart() throws Exception {
        String id = customer().getString("customer_id");
        Activity change = open(ChangeAddressActivity.class, new Intent());
        // On this screen input_phone holds the new address, and btn_login sends it; the store's
        // record must hold that address afterwards.
        type(change, R.id.input_phone, "45 Ring Road, Surat");
        change.findViewById(R.id.btn_login).performClick();
        assertTrue(next() instanceof MainActivity);
        assertEquals("45 Ring Road, Surat", store.customer(id).getString("address"));
    }

    @Test
    public void processesListAndOpenPlaceOrderForCategory() throws Exception {
        // Processes come from main.phpGetProcess, which answers only for a registered mobile
        // number, so customer() must save the mobile in prefs first.
        customer();
        Activity process = open(processActivity.class, new Intent().putExtra("mainid", "2"));
        ListView list = process.findViewById(R.id.mainlist);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 opens the order screen with category 2, process 2 and the process name Dry Clean
        // as its product.
        tapRow(list, 1);
        Activity place = next();
        assertTrue(place instanceof placeorderActivity);
        assertEquals("2", place.getIntent().getStringExtra("category_id"));
        assertEquals("2", place.getIntent().getStringExtra("processid"));
        assertEquals("Dry Clean", place.getIntent().getStringExtra("product"));
        assertNull(process.findViewById(R.id.btn_cart));
        process.findViewById(R.id.btn_back).performClick();
        assertTrue(process.isFinishing());
    }
}
