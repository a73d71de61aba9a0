/*
 * Plain holder for one award a user has, with the number of times earned and the date it was last
 * earned.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

public class DsApiUserAward {
public String description;
public long id;
public String imageUrl;
public Date lastEarnedDate;
public int timesEarned;
public String title;
public boolean isCurrentlyEarned;
}
