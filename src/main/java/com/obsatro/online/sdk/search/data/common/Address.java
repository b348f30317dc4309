/*
 * Serializable holder for the parts of one address, each a string exposed only through a getter;
 * with no setter or constructor here, the protected fields can be written only from subclasses,
 * this package, deserialization or reflection.
 */
package com.obsatro.online.sdk.search.data.common;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class Address implements Serializable {

    /**
     * Fixed so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -6866011976134451350L;

    @Getter
    protected String streetNumber;

    @Getter
    protected String street;

    @Getter
    protected String streetName;

    @Getter
    protected String municipalitySubdivision;

    @Getter
    protected String municipality;

    @Getter
    protected String countrySecondarySubdivision;

    @Getter
    protected String countryTertiarySubdivision;

    @Getter
    protected String countrySubdivision;

    @Getter
    protected String postalCode;

    @Getter
    protected String countryCode;

    @Getter
    protected String country;

    @Getter
    protected String countryCodeISO3;

    @Getter
    protected String freeformAddress;

    @Getter
    protected String countrySubdivisionName;

}
