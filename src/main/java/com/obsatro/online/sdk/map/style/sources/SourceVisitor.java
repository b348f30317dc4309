package com.obsatro.online.sdk.map.style.sources;

import com.obsatro.online.sdk.annotations.Beta;

/**
 * Visitor over style sources; no source type calls into it yet.
 */
@Beta(month = 12, year = 2019)
public interface SourceVisitor {
}
