/*
 * Holds one item name; toString returns a fixed string, not it.
 */
package com.jalrarix.kiran.manek_mani.util;

public class item_sub {
    public String itemName = "";
    @Override
    public String toString() {
        return "Hello, world.";
    }
}
