/*
 * Wraps one JSON product object as a list entry whose isSection always answers false.
 */
package com.jalrarix.kiran.manek_mani.util;

import org.json.JSONObject;

public class EntryItem implements item_section {

    public JSONObject product;

    public EntryItem(JSONObject product) {
        super();
        this.product = product;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
