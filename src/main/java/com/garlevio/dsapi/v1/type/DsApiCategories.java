/*
 * Category list with subscription settings; landingPageDefaultCategory is a long and is zero when
 * unset.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiCategories {

    public ArrayList<DsApiCategory> categories;
    public boolean enableCategorySubscription;
    public long landingPageDefaultCategory;
    public boolean requireSubscriptionSelection;
    public String subscriptionPrompt;
}
