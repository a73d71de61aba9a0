package com.garlevio.android.voicestorm.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.customviews.BranchBottomSheet;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.List;

/**
 * A post's documents and bookmark for a screen: the document rows of the post menu, opening a
 * document, and adding or removing the bookmark.
 */
public class DocumentFragmentRouter extends RouterFragment {

    public static DocumentFragmentRouter of(FragmentManager manager) {
        DocumentFragmentRouter router = of(manager, DocumentFragmentRouter.class);
        // Documents are opened on the router at once, so it is attached before it is handed out.
        manager.executePendingTransactions();
        return router;
    }

    /** Adds a row per document of the post (branch ids 1, 2 ...) and tags the sheet with the post. */
    public void attachToSheet(BranchBottomSheet.BranchSheetBuilder builder, DsApiPost post) {
        builder.setTag(post.postId);
        List<DsApiDocumentInfo> documents = post.documents;
        for (int i = 0; documents != null && i < documents.size(); i++) {
            builder.addBranch(R.string.post_menu_open_document, i + 1);
        }
    }

    /** A document row of the post menu was chosen. */
    public void onBottomSheetBuild(int branchId, String postId) {
        DsApiPost post = PostRepository.getPost(postId);
        if (post != null && post.documents != null && branchId > 0 && branchId <= post.documents.size()) {
            openDocument(post.documents.get(branchId - 1));
        }
    }

    /** Opens the document in the app that shows its type. */
    public void openDocument(DsApiDocumentInfo document) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(document.url), document.mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showMessage(requireActivity(), document.fileName, false);
        }
    }

    /** Opens a document that is already on the device. */
    public void previewDocument(DsApiDocumentInfo document) {
        openDocument(document);
    }

    /** Calls back with the response of adding the bookmark. */
    public void addBookmark(Callback callback, long userId, String postId) {
        send(callback, () -> BroadcastRequests.addBookmark(userId, postId), response -> new Object[]{response});
    }

    /** Calls back with the response of removing the bookmark. */
    public void removeBookmark(Callback callback, long userId, String postId) {
        send(callback, () -> BroadcastRequests.removeBookmark(userId, postId), response -> new Object[]{response});
    }
}
