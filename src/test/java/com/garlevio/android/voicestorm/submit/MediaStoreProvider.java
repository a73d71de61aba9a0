package com.garlevio.android.voicestorm.submit;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device's media store in a test run: what the test puts in, listed by URI and readable. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Maps each URI to {MIME type, display name, size as long}. Insertion order is kept, so
     * collection queries list ids in the order items were added.
     */
    private static final Map<Uri, Object[]> files = new LinkedHashMap<>();
    /** Every cursor that a query was given, to check that each was closed. */
    static final List<Cursor> cursors = new CopyOnWriteArrayList<>();

    /** Puts bytes in the store under collection (e.g. images), as type and name; its URI. */
    static Uri add(Context context, String collection, String type, String name, byte[] bytes) {
        // The id is the number of items plus one, counted across all collections: after two
        // images, a video gets .../video/media/3. clear restarts the ids at 1.
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/" + collection + "/media"), files.size() + 1);
        files.put(uri, new Object[]{type, name, (long) bytes.length});
        // The supplier builds a new stream on every open, so the same URI can be read more than
        // once, for example once to inspect it and once to upload it.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    static void clear() {
        files.clear();
        cursors.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (files.containsKey(uri)) {
            // With no projection, a query returns the display name and the size.
            String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // A SIZE column takes the stored length and every other column takes the name: a
                // projection of {SIZE, DISPLAY_NAME} gives {length, name}.
                row[i] = files.get(uri)[OpenableColumns.SIZE.equals(columns[i]) ? 2 : 1];
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(row);
            cursors.add(cursor);
            return cursor;
        }
        // A URI that is not an item is treated as a collection. The match on uri + "/" picks
        // .../images/media/1 for .../images/media, and an unknown URI yields an empty cursor with
        // only an _id column.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (Uri file : files.keySet()) {
            if (file.toString().startsWith(uri + "/")) {
                cursor.addRow(new Object[]{ContentUris.parseId(file)});
            }
        }
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the type given to add, and null for any URI that was not added.
        return files.containsKey(uri) ? (String) files.get(uri)[0] : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
