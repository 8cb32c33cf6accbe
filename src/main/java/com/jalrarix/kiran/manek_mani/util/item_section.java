/*
 * Implementers report through isSection whether they are a section; EntryItem answers false.
 */
package com.jalrarix.kiran.manek_mani.util;

public interface item_section {
    public boolean isSection();
}
