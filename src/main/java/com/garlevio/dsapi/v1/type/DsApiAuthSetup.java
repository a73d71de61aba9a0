/*
 * Carries a host name and its fully qualified form as public fields.
 */
package com.garlevio.dsapi.v1.type;

/**
 * The setup object
 */
public class DsApiAuthSetup {
    public String hostName;
    public String fullyQualifiedHostName;
 }
