package asd.makemyplan;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder in tests that name it in @Config(shadows): every point lies in the city, state and
 * country the test sets with at(..). (Robolectric's own geocoder answers only the instance a test holds.)
 */
@Implements(Geocoder.class)
public class ShadowGeocoderAt {
    private static Address address;

    public static void at(String city, String state, String country) {
        address = new Address(Locale.getDefault());
        address.setLocality(city);
        address.setAdminArea(state);
        address.setCountryName(country);
        address.setAddressLine(0, city + ", " + state + ", " + country);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return address == null ? new ArrayList<>() : Collections.singletonList(address);
    }
}
