/*
 * Describes one section of a custom page, carrying text content, images, media, documents, cards
 * and raw JSON data. Three of its kinds, type, trendingType and carouselType, are stored as
 * Strings. Each getter parses its String with the matching enum's valueOf and returns null when
 * the String is null or names no constant. Each setter stores the enum's toString() and needs a
 * non-null argument.
 */
package com.garlevio.dsapi.v1.type;

import com.garlevio.dsapi.v1.type.DsApiEnums.CarouselTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.CustomPageSectionTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

public class DsApiCustomPageSection {

    public String type;
    public long displayOrder;
    public String content;
    public HashMap<String, DsApiImageInfo> images;
    public String url;
    public long categoryId;
    public String categoryName;
    public String trendingType;
    public ArrayList<DsApiPostMedia> media;
    /**
     * The elements are of type JsonObject.
     */
    public ArrayList<JsonObject> data;
    public String checkboxId;
    public ArrayList<String> cards;
    public ArrayList<DsApiDocumentInfo> documents;
    public String carouselType;
    public String scriptId;


    public CarouselTypeEnum getCarouselType() {
        try {
            return CarouselTypeEnum.valueOf(carouselType);
        } catch (Exception e) {
            //do nothing
        }
        return null;
    }

    public TrendingTypeEnum getTrendingType() {
        try {
            return TrendingTypeEnum.valueOf(trendingType);
        } catch (Exception e) {
            //do nothing
        }
        return null;
    }

    /**
     * For example, a type of "FOO" that matches no constant makes valueOf throw
     * IllegalArgumentException, so this returns null rather than failing.
     */
    public CustomPageSectionTypeEnum getType() {
        try {
            return CustomPageSectionTypeEnum.valueOf(type);
        } catch (Exception e) {
            //do nothing
        }
        return null;
    }

    /**
     * A value set here reads back through the getter only if the enum's toString() equals its
     * constant name, since the getter uses valueOf.
     */
    public void setCarouselType(CarouselTypeEnum carouselType) {
        this.carouselType = carouselType.toString();
    }

    public void setTrendingType(TrendingTypeEnum trendingType) {
        this.trendingType = trendingType.toString();
    }

    public void setType(CustomPageSectionTypeEnum customPageSectionTypeEnum) {
        this.type = customPageSectionTypeEnum.toString();
    }
}
