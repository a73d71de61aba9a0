/*
 * Schedule settings held as two string lists, times and days.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserScheduleSettings {
	public ArrayList<String> times;
	public ArrayList<String> days;
}
