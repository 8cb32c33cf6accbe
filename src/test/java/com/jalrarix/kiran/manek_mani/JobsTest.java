package com.jalrarix.kiran.manek_mani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrarix.kiran.manek_mani.util.PrefUtil;

import org.json.JSONArray;
import org.junit.Test;

/** Each job of the app, run from its screen against the store stand-in. */
public class JobsTest extends StoreTestBase {

    @Test
    public void startWithoutCustomerSavesStatesAndOpensSignUp() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        Activity signup = next();
        assertTrue(signup instanceof RegisterActivity);
        assertTrue(main.isFinishing());
        assertEquals("Gujarat", new JSONArray(PrefUtil.getstateArray(prefs())).getJSONObject(0).getString("state_englishname"));
    }

    @Test
    public void startWithCustomerShowsCategoriesAndOpensPlaceOrder() throws Exception {
        customer();
        MainActivity main = open(MainActivity.class, new Intent());
        GridView grid = main.findViewById(R.id.grid_category);
        await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(((TextView) main.findViewById(R.id.mywidget)).getText().toString().startsWith("Free home delivery"));
        tapRow(grid, 1);
        Activity order = next();
        assertEquals("2", order.getIntent().getStringExtra("category_id"));
        assertEquals("Pulses", order.getIntent().getStringExtra("product"));
    }
}
