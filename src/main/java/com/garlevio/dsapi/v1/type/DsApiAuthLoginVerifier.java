package com.garlevio.dsapi.v1.type;

/**
 * The login verifier object
 */

public class DsApiAuthLoginVerifier {
    public String token;
}
