/*
 * Wraps a list of user bookmarks; the list stays null until assigned.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserBookmarks {

public ArrayList<DsApiUserBookmark> bookmarks;

  public DsApiUserBookmarks() {
  }

}
