package com.garlevio.dsapi.v1;

/**
 * The API requests of DsApiMethods, sent to the server.
 */
public class DsApiMethodsImpl implements DsApiMethods {

    // region Profile

    // endregion
}
