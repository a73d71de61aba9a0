/*
 * Holds a user's profile: id, names, email, phone numbers, awards, detail entries, a messageable
 * flag and a string-keyed map of profile picture images.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.HashMap;

public class DsApiProfile
{
  public ArrayList<DsApiUserAward> awards;
  public ArrayList<DsApiIUserDetails> details;
  public String email;
  public String firstName;
  public HashMap<String, DsApiImageInfo> profilePictureImages;
  public ArrayList<String> phoneNumbers;
  public String lastName;
  public long userId;
  public boolean userMessageable;
}
