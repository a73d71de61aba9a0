/*
 * Runs one API call. execute picks the base URL, turns the body into a parameter map, builds a
 * DsApiNetwork.Request for the response class and hands it to a new HttpDsApiNetwork. loginUrl and
 * authenticated are protected and read on every execute, so a subclass sets them before calling
 * it.
 */
package com.garlevio.dsapi.v1;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * One API call: sends path, method and body through HttpDsApiNetwork and reads the reply as T.
 * The base URL is the login URL when one is set (the login service), else the community's API URL.
 */
public class DsApiRequest<T> {
    protected String loginUrl;
    /**
     * Requests carry authentication unless a subclass clears this.
     */
    protected boolean authenticated = true;
    private final Class<T> responseClass;

    public DsApiRequest(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * The body is a map of parameters (the query of a GET or DELETE, the JSON object of a POST or
     * PUT) or an object that is sent as its JSON fields.
     */
    public DsApiResponse<T> execute(String path, String method, Object body) {
        // The base URL is resolved on every call, so a change in DsApiSettings applies from the
        // next request.
        String baseUrl = loginUrl != null ? loginUrl : DsApiSettings.getInstance().buildUrl();
        DsApiNetwork.Request<T> request = new DsApiNetwork.Request<>(responseClass, method, path)
                .withParams(toParams(body))
                .withAuthentication(authenticated);
        return new HttpDsApiNetwork(baseUrl).execute(request);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toParams(Object body) {
        // A null body stays null and a Map is passed through unchecked, so its keys must already
        // be strings.
        if (body == null || body instanceof Map) {
            return (Map<String, Object>) body;
        }
        // Any other object goes through a Gson JSON tree into a map of its fields. Gson turns
        // numbers read as Object into Double, so an int field 5 becomes 5.0 in the map.
        return ApiResponses.getMapper().fromJson(ApiResponses.getMapper().toJsonTree(body),
                new TypeToken<Map<String, Object>>() { }.getType());
    }
}
