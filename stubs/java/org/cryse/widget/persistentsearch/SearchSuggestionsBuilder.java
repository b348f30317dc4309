package org.cryse.widget.persistentsearch;

import java.util.Collection;

/**
 * Stand-in for PersistentSearchView's SearchSuggestionsBuilder (see PersistentSearchView): gives
 * the suggestions for an empty box and for a typed query.
 */
public interface SearchSuggestionsBuilder {
    Collection<SearchItem> buildEmptySearchSuggestion(int maxCount);

    Collection<SearchItem> buildSearchSuggestion(int maxCount, String query);
}
