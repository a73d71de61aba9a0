package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * User model returned when the user logs in.
 */
public class DsApiLogin {
    public String deviceId;

    public long sphereId;

    public String shortLivedToken;

    /**
     * Token required to make calls to the API.
     */
    public String token;

    /**
     * java.util.Date is mutable, so a shared instance reflects later changes.
     */
    public Date shortLivedTokenExpiration;

    public Date expiration;

    /**
     * RefreshToken can be used to get a new Token.
     */
    public String refreshToken;

    public DsApiUser user;

}
