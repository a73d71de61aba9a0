/*
 * Holds one selectable option with text, a free-form flag, a description, images and a display
 * order.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiOption {
    public long optionId;
    public String text;
    public boolean isFreeForm;
    public String description;
    public HashMap<String, DsApiImageInfo> images;
    public long displayOrder;
}
