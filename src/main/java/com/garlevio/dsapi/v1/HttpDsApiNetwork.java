package com.garlevio.dsapi.v1;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Default Network implementation using {@link HttpURLConnection}.
 */
public class HttpDsApiNetwork implements DsApiNetwork {

    // region Prepare HTTP Request

    private String baseUrl;

    /**
     * The base URL is prepended only to relative paths in sendRequest; paths starting with "http"
     * are used as they are.
     */
    public HttpDsApiNetwork(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private <T> DsApiResponse<T> executeRequest(DsApiNetwork.Request<T> request) {
        Map<String, Object> requestParams = request.getParams();
        if (requestParams != null && !requestParams.isEmpty()) {
            // Non-empty params take precedence: when params are present, the body bytes are not
            // sent.
            return prepareRequest(request.getResponseClass(),
                                  request.getPath(),
                                  request.getMethod(),
                                  request.getParams(),
                                  request.isAuthenticated());
        } else if (request.getBodyBytes() != null && request.getBodyBytes().length > 0) {
            // The body string is passed through as the Content-Type header value, so an empty one
            // adds no header.
            return sendRequest(request.getResponseClass(),
                               request.getPath(),
                               request.getMethod(),
                               request.getBodyBytes(),
                               request.getBodyString(),
                               request.isAuthenticated());
        } else {
            return sendRequest(request.getResponseClass(),
                               request.getPath(),
                               request.getMethod(),
                               null,
                               null,
                               request.isAuthenticated());
        }
    }

    @Override
    public <T> DsApiResponse<T> execute(DsApiNetwork.Request<T> request) {
        return executeRequest(request);
    }

    private <T> DsApiResponse<T> prepareRequest(Class<T> responseClass, String path,
                                                String requestMethod, Map<String, Object> params,
                                                boolean isAuthenticated) {
        try {
            byte[] requestData = null;
            String requestContentType = null;

            if (params != null && !params.isEmpty()) {

                // Params go into the query string for GET and DELETE and into the body for POST
                // and PUT. For any other method they are not sent.
                if (requestMethod.equalsIgnoreCase("GET") || requestMethod.equalsIgnoreCase("DELETE")) {

                    // Encode params and append the string to the URL
                    if (!path.contains("?")) {
                        // Join rule examples: "p" becomes "p?a=1", "p?x=1" becomes "p?x=1&a=1",
                        // and a path already ending in "?" or "&" gets no extra separator.
                        path += "?";
                    } else {
                        if (!path.endsWith("?") && !path.endsWith("&")) {
                            path += "&";
                        }
                    }

                    // Append the encoded query
                    path += encodeQuery(params);

                } else if (requestMethod.equalsIgnoreCase("POST") || requestMethod.equalsIgnoreCase("PUT")) {

                    // These parameters are packed into the body of the request
                    String requestJson = ApiResponses.getMapper().toJson(params);
                    requestData = requestJson.getBytes("UTF-8");
                    // This content type goes with the UTF-8 bytes above. It is set only when a
                    // body was built here.
                    requestContentType = "application/json";
                }
            }

            // Finally, build request and send it
            return sendRequest(responseClass, path, requestMethod, requestData, requestContentType, isAuthenticated);

        } catch (Exception ex) {
            // Failures are returned inside the response and never thrown, including a failing
            // params conversion or encoding.
            return new DsApiResponse<T>(ex);
        }
    }

    /**
     * All API communication flows through this utility method after initializing.
     *
     * Importantly this is where our headers get built and 'Authorization' pulled in from
     * {@link DsApiCurrentUser}, if we have one.
     *
     * @param responseClass Use this to tell us the model you're expecting to match
     *                      the response from the server.
     * @param path The path to hit relative to the base URL, or a full URL
     * @param requestMethod The HTTP method, e.g. "GET", "POST", "PUT", "DELETE"
     * @param requestData Data packed into the request body.
     * @param requestContentType This should match {@code requestData} and if it's null we'll do nothing
     * @param isAuthenticated Whether we should add the {@code 'Authorization'} access token header
     */
    private <T> DsApiResponse<T> sendRequest(Class<T> responseClass, String path,
                                             String requestMethod, byte[] requestData,
                                             String requestContentType, boolean isAuthenticated) {

        // Build the url from the data we have
        try {
            // Prepend baseUrl if it isn't included in path
            if (!path.startsWith("http")) {
                // A relative path gets a leading slash before joining, so "users" and "/users"
                // both resolve to baseUrl + "/users".
                if (!path.startsWith("/"))
                    path = "/" + path;
                path = this.baseUrl + path;
            }

            // This runs after the base URL is joined, so relative paths are normalized too.
            path = normalizeUrl(path);
            final URL url = new URL(path);

            HttpURLConnection con = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            // The method is sent upper-cased, since the "GET"/"POST" checks elsewhere ignore case.
            con.setRequestMethod(requestMethod.toUpperCase());

            // Build the rest of our headers
            setHeader(con, "Content-Type", requestContentType); // Content type should match up with request body data
            // setHeader skips null and empty values, so an unset app version or content type adds
            // no header.
            setHeader(con, "Accept", "application/json");
            setHeader(con, "User-Agent", DsApiSettings.getInstance().getUserAgent());
            setHeader(con, "X-Client-Version", DsApiSettings.getInstance().getAppVersion());
            // Sends only the language code, for example "en", without the region.
            setHeader(con, "Accept-Language", Locale.getDefault().getLanguage());

            if (isAuthenticated) {
                String accessToken = DsApiCurrentUser.getInstance().getAccessToken();
                // With no token the request still goes out, just without Authorization.
                if (accessToken != null && !accessToken.isEmpty()) {
                    setHeader(con, "Authorization", "AccessToken " + accessToken);
                }
            }

            // If not a GET then we expect it to have data packed, so do it
            if (! requestMethod.equalsIgnoreCase("GET") && requestData != null) {
                // GET never sends a body, even when requestData is set.
                con.setDoOutput(true);
                // The length must be fixed before getOutputStream. It sends Content-Length and
                // streams the body instead of buffering it.
                con.setFixedLengthStreamingMode(requestData.length);
                OutputStream out = new BufferedOutputStream(con.getOutputStream());
                out.write(requestData);
                out.flush();
                out.close();
            }

            return readResponse(responseClass, url, con);

        } catch (Exception ex) {
            return new DsApiResponse<T>(ex);
        }
    }

    private static <T> DsApiResponse<T> readResponse(Class<T> responseClass, URL url, HttpURLConnection con) {
        com.google.gson.Gson objectMapper = ApiResponses.getMapper();
        BufferedReader contentBufferedReader = null;
        BufferedReader contentErrorBufferedReader = null;

        try {
            // getResponseCode sends the request and reads the status. For a status of 400 or
            // above, getInputStream below throws IOException and the error branch runs.
            int responseCode = con.getResponseCode();
            String responseMessage = con.getResponseMessage();
            String contentType = con.getContentType();
            int contentLength = con.getContentLength();
            boolean contentDoInput = con.getDoInput();

            Log.d("DsApiNetworkDefault", "getResponseHelper: " + "url: " + url
                    + ", responseCode: " + responseCode
                    + ", responseMessage: " + responseMessage
                    + ", contentType: " + contentType
                    + ", contentLength: " + contentLength
                    + ", doInput: " + contentDoInput);

            // Read the content as-is from the input stream.
            BufferedInputStream in = new BufferedInputStream(con.getInputStream());
            // The stream is opened before the host check so that con.getURL() reflects any
            // redirect the connection followed.
            contentBufferedReader = new BufferedReader(new InputStreamReader(in));

            // If the API redirects to another server we throw the response away.
            if (!url.getHost().equals(con.getURL().getHost()))
                return new DsApiResponse<T>(new DsApiError("unexpected_redirect"));

            // Only a response from the original host gets this far. A same-host redirect is
            // accepted.
            return new DsApiResponse<T>(objectMapper.fromJson(contentBufferedReader, responseClass));

        } catch (IOException ex) {

            try {
                // Error bodies are parsed as DsApiError. If that yields null, the original
                // IOException is returned at the end of this branch.
                InputStream errorStream = con.getErrorStream();
                if (errorStream != null) {
                    contentErrorBufferedReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(errorStream)));
                    DsApiError internalApiError = objectMapper.fromJson(contentErrorBufferedReader, DsApiError.class);
                    if (internalApiError != null) {
                        return new DsApiResponse<T>(internalApiError, ex);
                    }
                }

            } catch (Exception exI) {
                // A failure while reading the error body replaces the original IOException in the
                // response.
                return new DsApiResponse<T>(exI);
            } finally {
                if (contentErrorBufferedReader != null) {
                    try {
                        contentErrorBufferedReader.close();
                    } catch (IOException exI) {
                        // do nothing
                    }
                }
            }

            return new DsApiResponse<T>(ex);

        } catch (Exception ex) {
            return new DsApiResponse<T>(ex);

        } finally {
            if (contentBufferedReader != null) {
                try {
                    // Clean up the full content of the inputstream (errors will be ignored)
                    contentBufferedReader.close();
                } catch (IOException ex) {
                    // do nothing
                }
            }
            // The connection is always disconnected, on success and on every error path.
            con.disconnect();
        }
    }

    private static void setHeader(HttpURLConnection con, String key, String value) {
        // Null and empty values never produce a header.
        if (value != null && !value.isEmpty()) {
            con.setRequestProperty(key, value);
        }
    }

    /**
     * UTF-8 encoded URL params returned as a single {@link String}.
     */
    private static String encodeQuery(Map<String, Object> params) {
        // A null map gives "", so the caller appends only the separator.
        if (params == null) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                // Example: {a: "x y", b: null} gives "a=x+y&b=". A null key is skipped, and a null
                // value becomes an empty value. Pair order follows the map's iteration order.
                Map.Entry<String, Object> next = iter.next();
                String key = next.getKey();
                Object value = next.getValue();

                if (key == null) {
                    continue;
                }

                if (value == null) {
                    value = "";
                }

                stringBuilder.append(URLEncoder.encode(key, "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(value.toString(), "UTF-8"));
                stringBuilder.append("&");
            }

            if (stringBuilder.length() > 0) {
                // Removes the trailing "&". An empty map or one with only null keys gives "".
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();

        } catch (UnsupportedEncodingException ignored) {

        }
        return "";
    }

    // Re-encodes host and path of an absolute http(s) URL into ASCII form; the query is kept as-is
    private static String normalizeUrl(String url)
    {
        // Assumption: valid URLs
        String proto;
        if (url.startsWith("http://")) {
            proto = "http";
        } else if (url.startsWith("https://")) {
            proto = "https";
        } else {
            // Only absolute http/https URLs are rewritten. Anything else is returned unchanged.
            return url;
        }

        // Split into host + path
        String hostAndPath = url.substring(proto.length() + "://".length());
        int pathBegin = hostAndPath.indexOf('/');
        // -1 means there is no "/" after the host, and 0 means the host is empty. Both are
        // returned unchanged.
        if (pathBegin < 1) {
            return url;
        }
        String host = hostAndPath.substring(0, pathBegin);
        String path = hostAndPath.substring(pathBegin);

        // Split host into host + port
        String portStr = "-1";
        int portBegin = host.indexOf(':');
        if (portBegin > 0) {
            portStr = host.substring(portBegin + 1);
            host = host.substring(0, portBegin);
        }

        // Split path into path + query
        String query = null;
        int queryBegin = path.indexOf('?');
        // The path always starts with "/", so a "?" is never at index 0.
        if (queryBegin > 0) {
            query = path.substring(queryBegin + 1);
            path = path.substring(0, queryBegin);
        }

        // Leave the URL untouched if the path already has escapes
        if (path.contains("%")) {
            // An existing "%" means the path is treated as already encoded; encoding it again
            // would turn "%20" into "%2520".
            return url;
        }

        URI uri;
        try {
            // A port that does not parse, or an invalid host or path, throws here, and the
            // original URL is kept.
            uri = new URI(proto, null, host, Integer.parseInt(portStr), path, null, null);
        } catch (Exception ex) {
            return url;
        }

        // Non-ASCII and illegal characters in the path are escaped, for example "/a b" becomes
        // "/a%20b".
        url = uri.toASCIIString();

        if (query != null) {
            // The query is appended raw, because encodeQuery has already encoded it.
            url += "?" + query;
        }

        return url;
    }

    // endregion
}
