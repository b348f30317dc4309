/*
 * Declares an empty interface, marked beta, with no methods for implementers to provide.
 */
package com.obsatro.online.sdk.matching;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(year = 2019, month = 12)
public interface MatchingDataProvider {

}
