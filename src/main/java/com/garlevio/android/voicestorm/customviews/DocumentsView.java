/*
 * Lists a post's documents as one text row each and reports taps to an EventListener. setDocuments
 * rebuilds every row from the given list and then calls onDocumentsReady; a row's tap calls
 * onDocumentSelected with that row's document. The listener field is read at call time, so a
 * listener set after setDocuments still hears taps but has missed the ready call.
 * isAvailableLocally checks for the document's file under the app's files directory.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;

import java.io.File;
import java.util.List;

/**
 * The documents attached to a post, a row each; tapping one tells the EventListener.
 */
public class DocumentsView extends LinearLayout {

    public interface EventListener {
        void onDocumentsReady(DocumentsView view);

        void onDocumentSelected(DocumentsView view, DsApiDocumentInfo document);
    }

    private EventListener eventListener;

    public DocumentsView(Context context) {
        this(context, null);
    }

    public DocumentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDocuments(List<DsApiDocumentInfo> documents) {
        // Old rows are cleared first, so a second call replaces the list instead of appending to
        // it; an empty list leaves the view empty but still reports ready.
        removeAllViews();
        for (DsApiDocumentInfo document : documents) {
            TextView row = ViewUtils.createTextView(getContext(), document.fileName);
            row.setTag(document);
            row.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onDocumentSelected(this, document);
                }
            });
            addView(row);
        }
        if (eventListener != null) {
            eventListener.onDocumentsReady(this);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** True when the document has been saved on the device (see getLocalFile). */
    public static boolean isAvailableLocally(Context context, DsApiDocumentInfo document) {
        return getLocalFile(context, document).exists();
    }

    /** Where the app keeps its copy of the document. */
    private static File getLocalFile(Context context, DsApiDocumentInfo document) {
        // The file name joins id and file name with a dash, e.g. id 42 and "plan.pdf" give
        // documents/42-plan.pdf, so two documents with the same name but different ids map to
        // different files.
        return new File(new File(context.getFilesDir(), "documents"), document.id + "-" + document.fileName);
    }
}
