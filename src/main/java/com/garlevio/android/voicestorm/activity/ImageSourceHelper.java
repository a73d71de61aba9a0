package com.garlevio.android.voicestorm.activity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the images on the device, newest first, through the media store.
 */
public class ImageSourceHelper {

    private ImageSourceHelper() {
    }

    public static ImageSourceHelper from(FragmentManager fragmentManager) {
        return new ImageSourceHelper();
    }

    public List<Uri> loadImages(FragmentActivity activity) {
        List<Uri> images = new ArrayList<>();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = activity.getContentResolver().query(collection,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
            }
        }
        return images;
    }
}
