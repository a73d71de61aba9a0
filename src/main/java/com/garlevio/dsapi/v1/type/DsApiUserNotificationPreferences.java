/*
 * A user's notification settings: an SMS number and verification flag, email, SMS and digest
 * subscriptions, and a list of individual preferences.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserNotificationPreferences {
public long id;
public String smsPhoneNumber;
public ArrayList<DsApiUserNotificationPreference> preferences;
public boolean subscribeToShareFollowup;
public boolean subscribeToEmails;
public boolean subscribeToSms;
public boolean smsVerified;
public boolean subscribeToDigests;
}
