/*
 * Postal address as six public string fields, each null until assigned.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserAddress {
    public String mailingAddress1;
    public String mailingAddress2;
    public String city;
    public String stateProvince;
    public String postalCode;
    public String countryCode;
}
