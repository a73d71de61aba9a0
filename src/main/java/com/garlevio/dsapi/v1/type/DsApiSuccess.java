/*
 * Holds the single code string of a success response.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiSuccess
{
    public String code;

    public DsApiSuccess() {
    }
}
