/*
 * Public fields for one sphere: host name, name, description, id and two flags.
 */
package com.garlevio.dsapi.v1.type;

/**
 * The sphere object
 */
public class DsApiAuthGetSphere {
    public String hostName;
    public String name;
    public String description;
    public long id;
    public boolean ssoEnabled;
    public boolean unlisted;
}
