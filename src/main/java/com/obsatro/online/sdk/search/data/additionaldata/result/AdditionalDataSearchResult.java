/*
 * Base type for visitable additional-data results. Each result carries an optional error message
 * that starts out absent.
 */
package com.obsatro.online.sdk.search.data.additionaldata.result;

import androidx.annotation.Keep;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.util.Visitable;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchResultVisitor;

public abstract class AdditionalDataSearchResult implements Visitable<AdditionalDataSearchResultVisitor> {

    @Keep
    protected Optional<String> errorMessage = Optional.absent();

    public Optional<String> getErrorMessage() {
        return errorMessage;
    }

    @Keep
    private void setErrorMessage(String errorMessage) {
        this.errorMessage = Optional.fromNullable(errorMessage);
    }
}
