/*
 * Response for additional-data searches, with results appended one at a time through a kept adder.
 * It is read as a list copy and error checks.
 */
package com.obsatro.online.sdk.search.data.additionaldata;

import androidx.annotation.Keep;

import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.common.service.ServiceBaseResponse;
import com.obsatro.online.sdk.search.data.additionaldata.result.AdditionalDataSearchResult;

import java.util.ArrayList;
import java.util.List;

public class AdditionalDataSearchResponse extends ServiceBaseResponse {

    @Keep
    protected final List<AdditionalDataSearchResult> results = new ArrayList<>();

    @Override
    public boolean hasError() {
        // An error object whose code is 200 counts as success, so an error exists only when the
        // object is present and its code differs.
        return error != null && error.getCode() != 200;
    }

    @Override
    public String getErrorMessage() {
        // Dereferences error without a null check, so call this only when hasError() returned
        // true.
        return error.getDescription();
    }

    public ImmutableList<AdditionalDataSearchResult> getResults() {
        // Returns a snapshot: results added after this call do not appear in the returned list.
        return ImmutableList.copyOf(results);
    }

    @Keep
    protected void addResult(AdditionalDataSearchResult result) {
        this.results.add(result);
    }
}
