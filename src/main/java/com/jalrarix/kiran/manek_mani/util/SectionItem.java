package com.jalrarix.kiran.manek_mani.util;

/**
 * Header row of a sectioned list; isSection() is always true.
 */
public class SectionItem implements item_section {

    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
