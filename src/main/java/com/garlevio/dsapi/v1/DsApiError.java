/*
 * Error data from the API: a code, message list, extra JSON data and a stack string; only the code
 * can be set by a constructor.
 */
package com.garlevio.dsapi.v1;

import com.google.gson.JsonObject;

import java.util.ArrayList;

@SuppressWarnings({"unused"})
public class DsApiError {
    public String code;
    public ArrayList<String> messages;
    public JsonObject data;
    public String stack;

    public DsApiError() {
    }

    public DsApiError(String errorCode) {
        this.code = errorCode;
    }
}
