package org.cryse.widget.persistentsearch;

/**
 * Stand-in for PersistentSearchView's SearchItem (see PersistentSearchView): one suggestion, shown
 * by its title; choosing it puts its value in the search box. The type is not used here.
 */
public class SearchItem {
    private final String title, value;

    public SearchItem(String title, String value, int type) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
