package com.obsatro.online.sdk.search.data.fuzzy;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.LatLng;

/**
 * Builds a {@link FuzzySearchQuery}: the search term is required, everything else is optional.
 */
public class FuzzySearchQueryBuilder {

    private final String term;
    private LatLng position;
    private Integer limit;
    private Boolean typeAhead;

    private FuzzySearchQueryBuilder(String term) {
        this.term = term;
    }

    @NonNull
    public static FuzzySearchQueryBuilder create(@NonNull String term) {
        return new FuzzySearchQueryBuilder(term);
    }

    /**
     * Results near the position rank first.
     */
    @NonNull
    public FuzzySearchQueryBuilder withPosition(LatLng position) {
        this.position = position;
        return this;
    }

    @NonNull
    public FuzzySearchQueryBuilder withLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The term is partial input: its last word may be the start of a word.
     */
    @NonNull
    public FuzzySearchQueryBuilder withTypeAhead(Boolean typeAhead) {
        this.typeAhead = typeAhead;
        return this;
    }

    @NonNull
    public FuzzySearchQuery build() {
        return new FuzzySearchQuery(term, position, limit, typeAhead);
    }
}
