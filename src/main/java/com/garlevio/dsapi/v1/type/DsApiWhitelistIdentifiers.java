/*
 * Implements Serializable, so default Java serialization writes both string fields, either of
 * which may be null.
 */
package com.garlevio.dsapi.v1.type;

/**
 * One whitelisted identifier of a user. DsApiUser$$Parcelable writes the list with writeSerializable.
 */
public class DsApiWhitelistIdentifiers implements java.io.Serializable {
	public String identifier;
	public String type;
}
