/*
 * Holds a name and drawable id; toString ignores both fields.
 */
package com.jalrarix.kiran.manek_mani.util;

public class item {
    public String name = "";
    public int drawableId = 0;
    @Override
    public String toString() {
        return "Hello, world.";
    }
}
