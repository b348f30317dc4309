package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.Keep;

import com.obsatro.online.sdk.common.util.Visitable;

/**
 * Base of the request scopes; each subclass routes itself to its own visitor overload.
 */
@Keep
abstract class CopyrightsContext implements Visitable<CopyrightsContextVisitor> {
}
