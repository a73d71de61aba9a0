/*
 * Wraps a list of user channels; the list is null until assigned.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserChannels {

public ArrayList<DsApiUserChannel> channels;

  public DsApiUserChannels() {
  }

}
