/*
 * Holds one sharing provider's display and sharing settings. These include names, colors, display
 * order, share permission flags, character and image URL length limits, and the reactions it
 * offers. It also has a string-keyed map of custom icons, next to the flag useCustomProviderIcon.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.HashMap;

public class DsApiProvider
{
  public String audience;
  public String backgroundColor;
  public boolean canDirectShare;
  public boolean canShare;
  public String canonicalName;
  public String corporateName;
  public HashMap<String, DsApiImageInfo> customProviderIcons;
  public String displayName;
  public int displayOrder;
  public ArrayList<String> dispositions;
  public String engagement;
  public boolean isBlog;
  public String itemName;
  /**
   * Each reaction carries its own display order and character limit, separate from the
   * provider-level limits below.
   */
  public ArrayList<DsApiProviderReaction> reactions;
  public String shareDisclosureText;
  public int shareImageUrlLength;
  public int shareMaxCharacterLimit;
  public int shareMaxCharacterProviderLimit;
  public String textColor;
  public boolean useCustomProviderIcon;
}
