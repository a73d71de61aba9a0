/*
 * Holds a single primary phone number string.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPhoneNumber {
    public String primaryNumber;
}
