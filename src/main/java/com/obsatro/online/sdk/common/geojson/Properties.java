/*
 * Keeps a feature's properties as a raw JSON string, exposed as an Optional that is absent when
 * the string is null.
 */
package com.obsatro.online.sdk.common.geojson;

import androidx.annotation.Keep;

import com.google.common.base.Optional;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Properties implements Serializable {

    private String json;

    @Keep
    private void setProperties(final String json) {
        this.json = json;
    }

    public Optional<String> getProperties() {
        return Optional.fromNullable(json);
    }

}
