/*
 * Round-trips model objects through an Android Parcel under Robolectric to check the generated
 * Parceler wrappers. One test writes a post whose nested author, media cookie map, category and
 * target lists and image map all come back, including one image instance shared by two map keys.
 * The other puts a wrapped list of type-ahead results into a Bundle, writes the bundle out, reads
 * it back and unwraps it.
 */
package com.garlevio.dsapi.v1.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    @Test
    public void postKeepsNestedValuesAndSharedInstances() {
        DsApiPost post = new DsApiPost();
        post.postId = "p1";
        post.title = "Hello";
        post.author = new DsApiPostAuthor();
        post.author.author = "Ann";
        post.author.userId = 7;
        DsApiPostMedia media = new DsApiPostMedia();
        media.url = "http://example/v.mp4";
        media.cookies = new HashMap<>();
        media.cookies.put("k", "v");
        post.media = new ArrayList<>(Arrays.asList(media));
        DsApiCategoryOverview category = new DsApiCategoryOverview();
        category.name = "News";
        post.categories = new ArrayList<>(Arrays.asList(category));
        DsApiTargetOverview target = new DsApiTargetOverview();
        target.name = "Sales";
        post.targets = new ArrayList<>(Arrays.asList(target));
        DsApiImageInfo image = new DsApiImageInfo();
        image.url = "http://example/i.png";
        post.images = new HashMap<>();
        post.images.put("small", image);
        // The same image object sits under two keys; assertSame below requires the read graph to
        // keep it as one instance, not two equal copies.
        post.images.put("large", image);

        Parcel parcel = Parcel.obtain();
        new DsApiPost$$Parcelable(post).writeToParcel(parcel, 0);
        // Rewinds to the start; without this the read would begin at the end of what was written.
        parcel.setDataPosition(0);
        DsApiPost read = DsApiPost$$Parcelable.CREATOR.createFromParcel(parcel).getParcel();
        // Recycled only after the read; the assertions use the objects that were read, not the
        // parcel.
        parcel.recycle();

        assertEquals("Hello", read.title);
        assertEquals("Ann", read.author.author);
        assertEquals(7, read.author.userId);
        assertEquals("v", read.media.get(0).cookies.get("k"));
        assertEquals("News", read.categories.get(0).name);
        assertEquals("Sales", read.targets.get(0).name);
        assertEquals("http://example/i.png", read.images.get("small").url);
        assertSame(read.images.get("small"), read.images.get("large"));
    }

    @Test
    public void typeAheadResultsSurviveABundle() {
        DsApiTypeAheadResult result = new DsApiTypeAheadResult();
        result.id = "42";
        result.name = "Bob";
        // The first constant is used, so the test depends on no particular constant name.
        result.setType(DsApiEnums.SearchRequestResponseType.values()[0]);
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected", Parcels.wrap(new ArrayList<>(Arrays.asList(result))));

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test's class loader lets the bundle find the Parceler wrapper class when it reads
        // the entry back.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        // unwrap returns the list that was wrapped, so its size and fields are compared with the
        // original result.
        List<DsApiTypeAheadResult> list = Parcels.unwrap(restored.getParcelable("selected"));
        assertEquals(1, list.size());
        assertEquals("Bob", list.get(0).name);
        assertEquals(result.getType(), list.get(0).getType());
    }
}
