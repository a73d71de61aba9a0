/*
 * One directory entry: name, email, user id, whether the user is messageable, profile picture
 * images, phone numbers and details.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.HashMap;

public class DsApiDirectoryUser {

	public String email;
	public String firstName;
	public String lastName;
	public long userId;
	public boolean userMessageable;
	public HashMap<String, DsApiImageInfo> profilePictureImages;

	public ArrayList<String> phoneNumbers;
	public ArrayList<DsApiIUserDetails> details;
}
