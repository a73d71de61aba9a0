/*
 * Decides whether to warn that the chosen categories reach a large audience, and keeps the result
 * in a resettable singleton. updateWarning reads the warning flag from the first map entry; only
 * when that flag is set does it add up the totals of all entries and compare them against 5000.
 * reset drops the instance, so getInstance builds a fresh one with showWarning false.
 */
package com.garlevio.android.voicestorm.submit.cache;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCount;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;

import java.util.Iterator;

public class CategoryWarningState extends ResettableSingleton {

    private static final int LARGE_CATEGORY_AUDIENCE_THRESHOLD = 5000;
    private static CategoryWarningState instance;

    public static CategoryWarningState getInstance() {
        if (instance == null) {
            instance = new CategoryWarningState();
        }
        return instance;
    }

    @Override
    public void reset() {
        instance = null;
    }

    public boolean showWarning;

    public void updateWarning(DsApiCategorySubCounts categorySubCounts) {
        // Uses the first entry the map's iterator yields; an empty map makes next throw
        // NoSuchElementException.
        DsApiCategorySubCount firstSubCount = categorySubCounts.counts.entrySet().iterator().next().getValue();
        if (firstSubCount.showLargeCategoryWarning) {
            showWarning = exceedsThreshold(categorySubCounts, LARGE_CATEGORY_AUDIENCE_THRESHOLD);
        } else {
            showWarning = false;
        }
    }

    private boolean exceedsThreshold(DsApiCategorySubCounts categorySubCounts, int threshold) {
        int count = 0;
        Iterator<DsApiCategorySubCount> subCountIterator = categorySubCounts.counts.values().iterator();
        while (subCountIterator.hasNext()) {
            DsApiCategorySubCount sub = subCountIterator.next();
            count += sub.total;
            // Stops as soon as the running total passes the threshold; for example, totals of 3000
            // and 2500 reach 5500, which is above 5000, on the second entry.
            if (count > threshold) {
                return true;
            }
        }
        return count > threshold;
    }
}
