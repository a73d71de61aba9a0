/*
 * Holds a batch of recommended posts together with a string next value.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiRecommendedPosts
{
  public String next;
  public ArrayList<DsApiPost> posts;
}
