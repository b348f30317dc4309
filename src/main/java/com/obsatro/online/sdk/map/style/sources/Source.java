package com.obsatro.online.sdk.map.style.sources;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;
import com.obsatro.online.sdk.common.util.Visitable;

/**
 * <p>
 * This class is a common interface for all data sources.
 * </p>
 */
@Beta(year = 2019, month = 12)
public interface Source extends JniNativeHandleOwner, Visitable<SourceVisitor> {

    /**
     * Gets the ID of the current source.
     *
     * @return - the current source's ID.
     */
    @Beta(year = 2019, month = 12)
    @NonNull
    String getId();
}
