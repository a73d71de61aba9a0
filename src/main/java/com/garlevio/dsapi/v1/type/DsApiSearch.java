/*
 * Holds one page of search results and an int next value.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiSearch
{
  public ArrayList<DsApiSearchResult> results;
  public int next;
}
