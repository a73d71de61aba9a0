/*
 * Submits a post in stages on a worker thread. It creates the post record, with or without
 * notification types, then uploads one kind of media, then uploads documents, and folds the three
 * responses into a SubmitResult. The media is a featured image, a video sent through a start,
 * file-upload and complete sequence, or a set of gallery images, checked in that order. Content
 * and file Uris are read into bytes through PathUtils, while web Uris are sent to the server as
 * URLs. The class also reads document limits from community settings, builds document metadata
 * from the content resolver, and holds a lifecycle observer that starts and stops an Animatable.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.channel.ChannelTypes;
import com.garlevio.android.voicestorm.video.VideoCompressionResults;
import com.garlevio.android.voicestorm.video.VideoSource;
import com.garlevio.android.voicestorm.util.PathUtils;
import com.garlevio.android.voicestorm.submit.cache.CategorySelection;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionViewModel;
import com.garlevio.android.voicestorm.PostVideos;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums.ApprovalStateEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.PostNotificationTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiTargetOverview;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SubmitPostUtils {
	public static final String TAG = SubmitPostUtils.class.getName();

	/**
	 * Combines the stage responses. The first failure, checked in the order post, image, document,
	 * supplies error and sets success to false. A null image or document response counts as a
	 * skipped stage, not a failure. For example, post ok, image null and documents failed gives
	 * the documents error.
	 */
	public static class SubmitResult {
		public DsApiError error;
		public DsApiResponse<DsApiPost> post;
		public boolean success;

		public SubmitResult(DsApiResponse<DsApiPost> postResponse, DsApiResponse<DsApiSuccess> postImageResponse, DsApiResponse<DsApiDocumentInfo> documentInfoResponse) {
			this.post = postResponse;
			if (!ApiResponses.isSuccessful(postResponse)) {
				this.error = postResponse.error;
				this.success = false;
			} else if (postImageResponse != null && !ApiResponses.isSuccessful(postImageResponse)) {
				this.error = postImageResponse.error;
				this.success = false;
			} else if (documentInfoResponse != null && !ApiResponses.isSuccessful(documentInfoResponse)) {
				this.error = documentInfoResponse.error;
				this.success = false;
			} else {
				this.success = true;
			}
		}
	}

	/**
	 * Blocking: each request runs in sequence on the calling thread. Tags and categoryId reach the
	 * server only through createPost, and notifyAll only through createPostWithNotifications.
	 * imageUrls is ignored when mediaUrl or videoUri is given.
	 */
	@WorkerThread
	public static SubmitResult submitPost(boolean withNotifications, String title, String content, String tagLine, String location, Boolean sharable, List<DsApiPostTag> tags, List<Long> targetIds, List<Long> externalTargetIds, DsApiPostImport importedPost, Long categoryId, Uri mediaUrl, Uri videoUri, Uri[] documentUrls, Uri[] imageUrls, Boolean notifyAll) {
		DsApiResponse<DsApiPost> postResponse;
		DsApiResponse<DsApiSuccess> imageResponse = null;
		DsApiResponse<DsApiDocumentInfo> documentResponse = null;

		Context context = getContext();

		// Stage 1: create the post record.
		if (withNotifications && isSubmitReady()) {
			// isVideo is passed as videoUri != null, so both create methods always get a non-null
			// flag.
			postResponse = createPostWithNotifications(title, content, tagLine, sharable, targetIds, externalTargetIds, videoUri != null, importedPost, notifyAll);
		} else {
			postResponse = createPost(title, content, tagLine, location, sharable, tags, targetIds, categoryId, videoUri != null, importedPost);
		}

		// Every upload needs the new postId, so nothing further runs if creation failed, and
		// SubmitResult then reports the post error.
		if (ApiResponses.isSuccessful(postResponse)) {
			// Stage: 2 Upload the featured image to the new post
			if (mediaUrl != null) {
				// Only one media branch runs: mediaUrl wins over videoUri, which wins over
				// imageUrls.
				imageResponse = uploadPostImage(context, postResponse.result.postId, mediaUrl);
				if (ApiResponses.isSuccessful(imageResponse)) {

					// Update the local images as well
					DsApiImageInfo image = new DsApiImageInfo();
					image.url = mediaUrl.toString();
					// Puts the image under IMAGE_KEY in the returned post, with the local Uri
					// string as its url, so the result already lists it.
					postResponse.result.images.put(ApiResponses.IMAGE_KEY, image);
				}
			} else if (videoUri != null) {
				imageResponse = uploadVideo(context, postResponse.result.postId, videoUri);
			} else if (imageUrls != null) {
				imageResponse = uploadImages(context, postResponse.result.postId, imageUrls);
			}

			// Stage: 3 Upload any documents

			if (documentUrls != null) {
				// Runs even when the media stage failed; SubmitResult still reports the media
				// error ahead of any document error.
				documentResponse = uploadDocuments(context, postResponse.result.postId, documentUrls);
			}

		}

		return new SubmitResult(postResponse, imageResponse, documentResponse);
	}

	@WorkerThread
	private static DsApiResponse<DsApiSuccess> uploadVideo(Context context, String postId, Uri uri) {
		String contentType;
		long fileSize;
		if (PathUtils.isFileUri(uri)) {
			File mediaFile = new File(uri.getPath());
			fileSize = mediaFile.length();
			// File Uris are taken to be MP4; content Uris ask the resolver instead, which can
			// return null.
			contentType = "video/mp4";
		} else if (PathUtils.isContentUri(uri)) {
			fileSize = PathUtils.getContentSize(context, uri);
			contentType = context.getContentResolver().getType(uri);
		} else {
			// Any other scheme fails before a request is sent.
			return new DsApiResponse<>(new DsApiError("invalid_media_source"), null);
		}

		DsApiResponse<DsApiStartUploadPostVideo> startVideoUploadResponse = BroadcastRequests.postPostStartVideo(postId, contentType, fileSize);
		ApiResponses.logResponse(TAG, "postPostStartVideo", startVideoUploadResponse);
		if (ApiResponses.isSuccessful(startVideoUploadResponse)) {
			// upload the video
			PathUtils.MediaProgressListener progressListener = new PathUtils.MediaProgressListener() {
				@Override
				public void onProgress(int progress) {
				}
			};

			DsApiResponse<DsApiSuccess> videoUploadResponse = uploadVideoFile( context, uri, startVideoUploadResponse.result.url, contentType, fileSize, progressListener);

			if (!ApiResponses.isSuccessful(videoUploadResponse)) {
				return videoUploadResponse;
			}

			// complete the upload
			VideoCompressionResults videoCompressionResults = VideoCompressionResults.from(VideoSource.from(context, uri));
			int width = videoCompressionResults.getWidth();
			int height = videoCompressionResults.getHeight();
			long duration = videoCompressionResults.getDuration();

			DsApiResponse<DsApiSuccess> completeResponse = BroadcastRequests.postPostCompleteVideo(postId, startVideoUploadResponse.result.ticket, width, height, contentType, duration);

			ApiResponses.logResponse(TAG, "postPostCompleteVideo", completeResponse);

			return completeResponse;
		} else {
			// Carries the start failure's error and exception over into the response type this
			// method returns.
			return new DsApiResponse<>(startVideoUploadResponse.error, startVideoUploadResponse.exception);
		}
	}

	public static long getDocumentAttachmentMaxFileSize() {
		// Converts megabytes to bytes; the long literals keep the product in long arithmetic. For
		// example, 10 MB gives 10 * 1024 * 1024 = 10,485,760 bytes.
		return DsApiSettings.getInstance().getCommunitySettings().documentAttachmentMaxFileSizeInMb * 1024L * 1024L;
	}

	public static int getDocumentAttachmentMaxFileCount() {
		// Read straight from community settings, with no fallback applied here.
		return DsApiSettings.getInstance().getCommunitySettings().documentAttachmentMaxFileUploadCount;
	}

	@WorkerThread
	private static DsApiResponse<DsApiPost> createPost(String title, String content, String tagLine, String location, Boolean sharable, List<DsApiPostTag> tags, List<Long> targetIds, Long categoryId, Boolean isVideo, DsApiPostImport importedPost) {
		ArrayList<String> documentInfoIds;
		String permaLink;
		ArrayList<DsApiImageInfo> previewImages;
		Long externalAuthorId;
		ArrayList<Long> externalTargetIds;
		String providerType;
		DsApiPostAuthor author = null;

		// Used only when there is no import; a null isVideo counts as Text.
		ArticleTypeEnum postType = isVideo !=null && isVideo ? ArticleTypeEnum.Video : ArticleTypeEnum.Text;

		if (importedPost != null) {
			// isVideo is unboxed here, so it must be non-null whenever an import is given;
			// submitPost always passes a boolean.
			if (isVideo && PostVideos.HostedVideoResolver.isHostedVideoImport(importedPost)) {
				// Pull the video from the existing import
				permaLink = importedPost.permaLink;

				// Hosted videos are marked as pending approval and not sharable
				importedPost.setApprovalState(ApprovalStateEnum.Pending);
				// These writes change the caller's import object before postPost reads
				// getApprovalState and sharable. The request therefore carries Pending and, when
				// the caller's sharable is null, false.
				importedPost.sharable = false;
			} else if(importedPost.getPostType() == ArticleTypeEnum.Video) {
				permaLink = importedPost.permaLink;
			} else {
				permaLink = null;
			}


			// Only the ids of documents already on the import are forwarded; nothing is uploaded
			// for them here.
			if (importedPost.documents != null) {
				documentInfoIds = new ArrayList<>(importedPost.documents.size());
				for (DsApiDocumentInfo documentInfo : importedPost.documents) {
					documentInfoIds.add(documentInfo.id);
				}
			} else {
				documentInfoIds = null;
			}

			// Copy of the imported image gallery
			if (importedPost.imageGallery != null) {
				previewImages = new ArrayList<>(importedPost.imageGallery);
			} else {
				previewImages = null;
			}

			// Null when the import has no creator info.
			externalAuthorId = importedPost.creatorInfo != null ? importedPost.creatorInfo.userId : null;

			// Stays null when the import has no targets, whereas createPostWithNotifications falls
			// back to the caller's list.
			if (importedPost.targets != null) {
				externalTargetIds = new ArrayList<>(importedPost.targets.size());
				for (DsApiTargetOverview targetOverview : importedPost.targets) {
					externalTargetIds.add(targetOverview.id);
				}
			} else {
				externalTargetIds = null;
			}

			// A known provider is kept. Otherwise any non-empty name other than GenericUrl, in any
			// letter case, is kept, and an empty name or GenericUrl becomes InApp, unless
			// isKnownProvider accepted it first.
			if (ChannelTypes.isKnownProvider(importedPost.provider)
					|| (!TextUtils.isEmpty(importedPost.provider) && !"GenericUrl".equalsIgnoreCase(importedPost.provider))) {
				providerType = importedPost.provider;
			} else {
				providerType = "InApp";
			}
		} else {
			permaLink = null;
			providerType = null;
			externalAuthorId = null;
			previewImages = null;
			documentInfoIds = null;
			externalTargetIds = null;
		}

		// A long positional call whose argument order must match BroadcastRequests.postPost
		// exactly.
		DsApiResponse<DsApiPost> postResponse = BroadcastRequests.postPost(content, importedPost != null ? importedPost.tagLine : null, importedPost != null ? importedPost.content : tagLine, importedPost != null ? location : null, importedPost != null ? importedPost.location : null, importedPost != null ? importedPost.permaLink : null, null, null, title, permaLink, importedPost != null ? importedPost.getPostType() : postType, importedPost != null ? importedPost.getPostBylineType() : null, providerType, importedPost != null ? importedPost.getApprovalState() : null, importedPost != null ? importedPost.getDisplayMode() : null, sharable != null ? sharable : importedPost != null ? Boolean.valueOf(importedPost.sharable) : null, importedPost != null ? importedPost.startDate : null, importedPost != null ? importedPost.endDate : null, importedPost != null ? importedPost.eventStartDate : null, importedPost != null ? importedPost.eventEndDate : null, importedPost != null ? importedPost.providerTimeStamp : null, importedPost != null ? importedPost.suggestedShareText : null, importedPost != null ? importedPost.shortSuggestedShareText : null, importedPost != null ? Integer.valueOf(importedPost.sharePoints) : null, importedPost != null ? Integer.valueOf(importedPost.clickPoints) : null, importedPost != null ? importedPost.providerPostId : null, importedPost != null ? importedPost.classification : null, importedPost != null ? Boolean.valueOf(importedPost.shareWithImages) : null, importedPost != null ? Boolean.valueOf(importedPost.shareImagesOnly) : null, importedPost != null ? importedPost.links : null, tags, importedPost != null ? importedPost.largeImageAssetId : null, importedPost != null ? importedPost.language : null, documentInfoIds, importedPost != null ? importedPost.author : author, externalAuthorId, categoryId, targetIds, externalTargetIds, new ArrayList());
		ApiResponses.logResponse(TAG, "postPost", postResponse);
		return postResponse;
	}

	@WorkerThread
	private static DsApiResponse<DsApiSuccess> uploadImages(Context context, String contentId, Uri[] imageUrls) {
		DsApiResponse<DsApiSuccess> imageResponse = null;

		// Loop through and upload each of the selected images
		for (Uri imageUrl : imageUrls) {

			byte[] imageBytes;
			String scheme = imageUrl.getScheme();
			if (PathUtils.isWebUri(imageUrl)) {
				// Web Uris are passed as a URL and no bytes are read.
				imageResponse = BroadcastRequests.putPostImage(contentId, imageUrl.toString(), null, null);
				ApiResponses.logResponse(TAG, "putPostImage", imageResponse);
			} else {
				if (PathUtils.isContentUri(imageUrl)) {
					imageBytes = PathUtils.readContentBytes(context, imageUrl);
				} else if (PathUtils.isFileUri(imageUrl)) {
					imageBytes = PathUtils.readFileBytes(context, imageUrl.getPath());
				} else {
					imageBytes = null;
				}

				if (imageBytes != null && imageBytes.length > 0) {
					String imageContentType = context.getContentResolver().getType(imageUrl);
					if (TextUtils.isEmpty(imageContentType)) {
						// Falls back to image/jpeg when the resolver gives no type.
						imageContentType = "image/jpeg";
					}
					imageResponse = BroadcastRequests.putPostImage(contentId, null, imageBytes, imageContentType);
					ApiResponses.logResponse(TAG, "putPostImage", imageResponse);
				} else {
					// An unreadable or empty image sends nothing. imageResponse keeps the previous
					// image's response (null for the first image), and the check below tests that
					// value.
					Log.w(TAG, "postPost: unable to process Uri scheme: " + scheme);
				}
			}

			if (!ApiResponses.isSuccessful(imageResponse)) {
				break;
			}
		}
		return imageResponse;
	}

	/**
	 * All resolver and file reads in this class go through this context.
	 */
	private static Context getContext() {
		return VoiceStormApp.getAppContext();
	}

	@WorkerThread
	private static DsApiResponse<DsApiPost> createPostWithNotifications(String title, String content, String tagLine, Boolean sharable, List<Long> targetIds, List<Long> externalTargetIds, Boolean isVideo, DsApiPostImport importedPost, Boolean notifyAll) {
		ArrayList<String> documentInfoIds;
		String permaLink = null;
		ArrayList<DsApiImageInfo> previewImages;
		List<Long> importedTargetIds;
		String providerType;
		if (importedPost != null) {

			if (isVideo && PostVideos.HostedVideoResolver.isHostedVideoImport(importedPost)) {
				// Pull the video from the existing import
				permaLink = importedPost.permaLink;

				// Hosted videos are marked as pending approval and not sharable
				importedPost.setApprovalState(ApprovalStateEnum.Pending);
				importedPost.sharable = false;
			} else if (importedPost.getPostType() == ArticleTypeEnum.Video) {
				permaLink = importedPost.permaLink;
			} else {
				permaLink = null;
			}

			if (importedPost.documents != null) {
				documentInfoIds = new ArrayList<>(importedPost.documents.size());
				for (DsApiDocumentInfo documentInfo : importedPost.documents) {
					documentInfoIds.add(documentInfo.id);
				}
			} else {
				documentInfoIds = null;
			}

			// Copy of the imported image gallery
			if (importedPost.imageGallery != null) {
				previewImages = new ArrayList<>(importedPost.imageGallery);
			} else {
				previewImages = null;
			}

			if (importedPost.targets != null) {
				importedTargetIds = new ArrayList<>(importedPost.targets.size());
				for (DsApiTargetOverview targetOverview : importedPost.targets) {
					importedTargetIds.add(targetOverview.id);
				}
			} else {
				// Without import targets, falls back to the caller's externalTargetIds, unlike
				// createPost, which sends null.
				importedTargetIds = externalTargetIds;
			}

			if (ChannelTypes.isKnownProvider(importedPost.provider) || (!TextUtils.isEmpty(importedPost.provider)
					&& !"GenericUrl".equalsIgnoreCase(importedPost.provider))) {
				providerType = importedPost.provider;
			} else {
				providerType = "InApp";
			}

		} else {
			importedTargetIds = externalTargetIds;
			providerType = null;
			documentInfoIds = null;
			previewImages = null;
		}

		List<PostNotificationTypeEnum> postNotificationTypes = new ArrayList<>();
		// notifyAll is unboxed, so it must be non-null. False sends an empty list of notification
		// types.
		if (notifyAll) {
			postNotificationTypes.add(PostNotificationTypeEnum.InApp);
			postNotificationTypes.add(PostNotificationTypeEnum.Email);
			postNotificationTypes.add(PostNotificationTypeEnum.Mobile);
		}

		// Attempt to post the whole shebang
		DsApiResponse<DsApiPost> postResponse = BroadcastRequests.postPostWithNotifications(importedPost != null ? importedPost.author : null, title, content, importedPost != null ? importedPost.content : tagLine, sharable != null ? sharable : importedPost != null ? Boolean.valueOf(importedPost.sharable) : null, importedPost != null ? importedPost.permaLink : null, permaLink, importedPost != null ? importedPost.getApprovalState() : null, importedPost != null ? importedPost.getDisplayMode() : null, importedPost != null ? importedPost.startDate : null, importedPost != null ? importedPost.endDate : null, importedPost != null ? importedPost.largeImageAssetId : null, importedPost != null ? importedPost.language : null, providerType, importedPost != null ? importedPost.providerPostId : null, importedPost != null ? importedPost.providerTimeStamp : null, importedPost != null ? importedPost.classification : null, targetIds, importedTargetIds, documentInfoIds, new ArrayList(), postNotificationTypes);
		ApiResponses.logResponse(TAG, "postPost", postResponse);
		return postResponse;
	}

	@WorkerThread
	private static DsApiResponse<DsApiSuccess> uploadPostImage(Context context, String contentId, Uri mediaUrl) {
		DsApiResponse<DsApiSuccess> imageResponse = null;
		String imageContentType;
		byte[] imageBytes;

		String scheme = mediaUrl.getScheme();
		if (PathUtils.isWebUri(mediaUrl)) {
			imageResponse = BroadcastRequests.postPostImageUrl(contentId, mediaUrl.toString());
			ApiResponses.logResponse(TAG, "postPostImageUrl", imageResponse);
		} else {

			if (PathUtils.isContentUri(mediaUrl)) {
				imageBytes = PathUtils.readContentBytes(context, mediaUrl);
			} else if (PathUtils.isFileUri(mediaUrl)) {
				imageBytes = PathUtils.readFileBytes(context, mediaUrl.getPath());
			} else {
				imageBytes = null;
			}

			if (imageBytes != null && imageBytes.length > 0) {
				imageContentType = context.getContentResolver().getType(mediaUrl);
				if (TextUtils.isEmpty(imageContentType)) {
					// Same image/jpeg fallback as uploadImages when the resolver has no type.
					imageContentType = "image/jpeg";
				}
				imageResponse = BroadcastRequests.putPostImageData(contentId, imageBytes, imageContentType);
				ApiResponses.logResponse(TAG, "putPostImage", imageResponse);
			} else {
				Log.w(TAG, "postPost: unable to process Uri scheme: " + scheme);
			}
		}
		return imageResponse;
	}

	@WorkerThread
	private static DsApiResponse<DsApiDocumentInfo> uploadDocuments(Context context, String contentId, Uri[] documentUrls) {
		DsApiResponse<DsApiDocumentInfo> response = null;
		for (Uri documentUrl : documentUrls) {
			byte[] bytes = PathUtils.readDocumentBytes(context, documentUrl);
			DsApiDocumentInfo info = getDocumentInfo(documentUrl);
			response = BroadcastRequests.postPostDocument(contentId, info.fileName, bytes, info.mimeType);
			if (!ApiResponses.isSuccessful(response)) {
				break;
			}
		}

		return response;
	}

	/**
	 * Turns the boolean from PathUtils.uploadMedia into a response. True gives success and false
	 * gives the upload_video_error code; an IOException is logged and carried as the response's
	 * exception.
	 */
	private static DsApiResponse<DsApiSuccess> uploadVideoFile(Context context, Uri uri, String url, String contentType, long fileSize, PathUtils.MediaProgressListener progressListener) {

		try {
			if (PathUtils.uploadMedia(PathUtils.getMediaFile(context, uri), url, contentType, fileSize, progressListener)) {
				return new DsApiResponse<>(new DsApiSuccess());
			}
			return new DsApiResponse<>(new DsApiError("upload_video_error"));
		} catch (IOException e) {
			Log.e(TAG, "uploadMedia: uploading " + uri, e);
			return new DsApiResponse<>(e);
		}
	}

	/**
	 * Builds metadata from the resolver's display name and MIME type, reading the first row only.
	 * Returns null for a null uri. The id comes from the current Calendar's toString, not from the
	 * file. The extension is null when the type has no known mapping, the file name when the
	 * resolver gives no row.
	 */
	public static DsApiDocumentInfo getDocumentInfo(Uri uri) {
		if (uri == null) {
			return null;
		}
		DsApiDocumentInfo attachmentInfo = new DsApiDocumentInfo();
		try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null)) {
			attachmentInfo.id = Calendar.getInstance().toString();
			if (cursor != null && cursor.moveToFirst()) {
				attachmentInfo.fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
			}
		}
		attachmentInfo.mimeType = getContext().getContentResolver().getType(uri);
		// Taken from the resolver's MIME type, so the display name's own extension is not
		// consulted.
		attachmentInfo.extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(attachmentInfo.mimeType);

		return attachmentInfo;
	}

	/**
	 * True only when CategorySelection's live value is non-null and CategorySelectionViewModel's
	 * live value is empty; the two come from different singletons. submitPost uses this to choose
	 * the notification path.
	 */
	public static boolean isSubmitReady() {
		return CategorySelection.getInstance().getSelectedIdsLive().getValue() != null
				&& CategorySelectionViewModel.getInstance().getSelectedIdsLive().getValue().isEmpty();
	}

	/**
	 * Runs the Animatable between ON_START and ON_STOP, so it animates only while its owner is
	 * started, and only once it is added to a Lifecycle. A null Animatable makes both calls do
	 * nothing.
	 */
	public static class AnimatableStarter implements LifecycleObserver {
		@Nullable
		private Animatable animatable;

		public AnimatableStarter(@Nullable Animatable animatable) {
			this.animatable = animatable;
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_START)
		public void start() {
			if (animatable != null) {
				animatable.start();
			}
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
		public void stop() {
			if (animatable != null) {
				animatable.stop();
			}
		}
	}
}
