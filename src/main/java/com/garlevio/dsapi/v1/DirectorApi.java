/*
 * Gives three lookups, each of which builds a "director/..." path from its one argument and runs a
 * GET through a new DsApiAuthenticatedRequest, which turns the reply into DsApiAuthGetSphere. Each
 * call makes a fresh request object.
 */
package com.garlevio.dsapi.v1;

import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;

public class DirectorApi {
    //----------------------------------------------------------------------------------------------
    public static DsApiResponse<DsApiAuthGetSphere> getByEmailDomain(String emailDomain) {
        // The domain is inserted into the path as given, so "example.com" becomes
        // "director/getbyemaildomain/example.com".
        String path = String.format("director/getbyemaildomain/%s", emailDomain);
        DsApiRequest<DsApiAuthGetSphere> request = new DsApiAuthenticatedRequest<>(DsApiAuthGetSphere.class);
        // GET with a null body; the response comes back as typed by the request's class.
        return request.execute(path, "GET", null);
    }

    //----------------------------------------------------------------------------------------------
    public static DsApiResponse<DsApiAuthGetSphere> getByMatch(String searchStr) {
        String path = String.format("director/match/%s", searchStr);
        DsApiRequest<DsApiAuthGetSphere> request = new DsApiAuthenticatedRequest<>(DsApiAuthGetSphere.class);
        return request.execute(path, "GET", null);
    }

    //----------------------------------------------------------------------------------------------
    public static DsApiResponse<DsApiAuthGetSphere> getById(long sphereId) {
        // %d prints the long in decimal, so 42 gives "director/getbyid/42".
        String path = String.format("director/getbyid/%d", sphereId);
        DsApiRequest<DsApiAuthGetSphere> request = new DsApiAuthenticatedRequest<>(DsApiAuthGetSphere.class);
        return request.execute(path, "GET", null);
    }
}
