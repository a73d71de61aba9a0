package com.garlevio.dsapi.v1.type;

/**
 * Name and email of a single contact, all as plain strings.
 */
public class DsApiPrivateMobileContact
{
  public String email;
  public String firstName;
  public String lastName;
}
