/*
 * Describes one reaction a provider offers: display order, text, a character limit and a raw type
 * string. getReactionType parses the type string into ProviderReactionTypeEnum and returns null
 * for a null or unknown string.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiProviderReaction
{
  public int displayOrder;
  public String displayText;
  public int maxCharacterLimit;
  public String reactionType;
  
  public DsApiEnums.ProviderReactionTypeEnum getReactionType()
  {
    try
    {
      return DsApiEnums.ProviderReactionTypeEnum.valueOf(this.reactionType);
    }
    catch (Exception e) {}
    return null;
  }
  
  public void setReactionType(DsApiEnums.ProviderReactionTypeEnum value) {
    this.reactionType = value.toString();
  }
}
