/*
 * Flattens a DsApiPost into an Android Parcel and rebuilds it, as Parceler's ParcelWrapper for
 * that type. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and
 * hand off to the static write and read. Those two methods pass that collection to each nested
 * $$Parcelable helper they call, so one key table serves the whole traversal. write emits an int
 * key and then, for a post not yet seen, every field in a fixed order; read consumes the same
 * sequence into a new DsApiPost. The Parcel carries no field names, so write and read must stay in
 * lockstep: any mismatch shifts every later read.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one DsApiPost so it can travel as a Parcelable. The instance methods only wrap and unwrap
 * it. All encoding lives in the static write and read, which take the IdentityCollection as a
 * parameter so a caller can supply a shared one.
 */
@SuppressWarnings({ "unchecked", "all" })
public class DsApiPost$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiPost>
{

    // The wrapped post. Only the constructor assigns it, and writeToParcel and getParcel read it.
    private DsApiPost dsApiPost$$0;
    // Android looks up a public static field with exactly the name CREATOR to rebuild instances
    // from a Parcel, so renaming it or dropping static breaks unparcelling.
    public final static Parcelable.Creator<DsApiPost$$Parcelable> CREATOR = new Creator<DsApiPost$$Parcelable>() {


        public DsApiPost$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel starts with a fresh IdentityCollection, so keys from one parcel are
            // never resolved against another.
            return new DsApiPost$$Parcelable(DsApiPost$$Parcelable.read(parcel, new IdentityCollection()));
        }

        // Every slot of the returned array starts out null.
        public DsApiPost$$Parcelable[] newArray(int size) {
            return new DsApiPost$$Parcelable[size] ;
        }

    }
    ;

    // Keeps the reference as given, with no copy, so changes made to the post before writeToParcel
    // runs are what gets written.
    public DsApiPost$$Parcelable(DsApiPost dsApiPost$$0) {
        this.dsApiPost$$0 = dsApiPost$$0;
    }

    // Zero declares that the parcelled contents carry no file descriptors.
    public int describeContents() {
        return  0;
    }

    // flags is forwarded unchanged to every nested write call.
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection per top-level write pairs with the fresh one used in createFromParcel.
        write(dsApiPost$$0, parcel, flags, new IdentityCollection());
    }

    // Fields are encoded by type. Booleans become 1 or 0, and ints and longs are written raw.
    // Strings use writeString, while Dates and some ArrayList fields use writeSerializable. Lists
    // and maps of wrapped types are written as a count followed by their elements, and single
    // nested objects go to their own helper. identity$$1 is shared with all of these helpers, so
    // keys stay consistent across the whole traversal.
    public static void write(DsApiPost dsApiPost$$1, Parcel parcel, int flags, IdentityCollection identity$$1) {
        // When identity$$1.getKey returns a key other than -1, only that int is written and the fields
        // are skipped. read sees the same key and returns the earlier object instead of reading
        // fields.
        int identity$$2 = identity$$1.getKey(dsApiPost$$1);
        if (identity$$2 != -1) {
            parcel.writeInt(identity$$2);
        } else {
            // The key comes from identity$$1.put and is written ahead of the fields, matching the
            // readInt that read performs first.
            identity$$2 = identity$$1 .put(dsApiPost$$1);
            parcel.writeInt(identity$$2);
            // read restores booleans with == 1, so only a stored 1 yields true.
            parcel.writeInt(((dsApiPost$$1.shareImagesOnly) ? 1 : 0));
            parcel.writeString(dsApiPost$$1.postBylineType);
            // A null list is marked by the count -1, which read turns back into null. An empty
            // list writes 0 and reads back as an empty ArrayList, so null and empty stay distinct.
            // For example, a gallery of 3 images writes 3 and then three DsApiImageInfo records.
            if (dsApiPost$$1.imageGallery == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.imageGallery.size());
                for (DsApiImageInfo dsApiImageInfo$$3 : dsApiPost$$1.imageGallery) {
                    // The same identity$$1 is passed on, keeping one key table for the whole
                    // traversal rather than one per element.
                    DsApiImageInfo$$Parcelable.write(dsApiImageInfo$$3, parcel, flags, identity$$1);
                }
            }
            // surveyId and postSourceId are written with writeLong and restored with readLong, so
            // the full 64-bit value survives.
            parcel.writeLong(dsApiPost$$1.surveyId);
            parcel.writeInt(((dsApiPost$$1.isLiveStream) ? 1 : 0));
            parcel.writeLong(dsApiPost$$1.postSourceId);
            // writeSerializable applies Java serialization, so these Dates and the ArrayList
            // fields written this way must hold Serializable contents. read casts each value back
            // to Date or to a raw ArrayList.
            parcel.writeSerializable(dsApiPost$$1.endDate);
            parcel.writeSerializable(dsApiPost$$1.documents);
            parcel.writeString(dsApiPost$$1.tagLine);
            parcel.writeSerializable(dsApiPost$$1.publishDate);
            parcel.writeInt(((dsApiPost$$1.isSharedByUser) ? 1 : 0));
            parcel.writeInt(((dsApiPost$$1.sharable) ? 1 : 0));
            parcel.writeInt(((dsApiPost$$1.broadcasted) ? 1 : 0));
            parcel.writeString(dsApiPost$$1.language);
            parcel.writeString(dsApiPost$$1.rawContent);
            parcel.writeInt(dsApiPost$$1.clickPoints);
            parcel.writeSerializable(dsApiPost$$1.socialComments);
            if (dsApiPost$$1.links == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.links.size());
                for (DsApiPostLinkInfo dsApiPostLinkInfo$$1 : dsApiPost$$1.links) {
                    DsApiPostLinkInfo$$Parcelable.write(dsApiPostLinkInfo$$1, parcel, flags, identity$$1);
                }
            }
            // A single nested object is delegated to its own helper, again sharing identity$$1,
            // and that helper decides how a null value is encoded.
            DsApiPostUserShareInfo$$Parcelable.write(dsApiPost$$1.userShareInfo, parcel, flags, identity$$1);
            parcel.writeString(dsApiPost$$1.liveStreamState);
            if (dsApiPost$$1.images == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.images.size());
                // Map entries are written as a count, then each key string followed by its value;
                // for example, one entry writes 1, the key, then the DsApiImageInfo record. The
                // write order is whatever the HashMap iterator yields. That order does not matter,
                // because read puts each pair back into a new HashMap by key.
                Iterator<Map.Entry<String, DsApiImageInfo>> iterator$$7 = dsApiPost$$1.images.entrySet().iterator();
                while (iterator$$7 .hasNext()) {
                    Map.Entry<String, DsApiImageInfo> entry$$3 = iterator$$7 .next();
                    parcel.writeString(entry$$3 .getKey());
                    DsApiImageInfo$$Parcelable.write(entry$$3 .getValue(), parcel, flags, identity$$1);
                }
            }
            parcel.writeInt(((dsApiPost$$1.visible) ? 1 : 0));
            parcel.writeInt(((dsApiPost$$1.isLikedByUser) ? 1 : 0));
            parcel.writeInt(((dsApiPost$$1.userLikeable) ? 1 : 0));
            DsApiPostAuthor$$Parcelable.write(dsApiPost$$1.author, parcel, flags, identity$$1);
            parcel.writeSerializable(dsApiPost$$1.providerTimeStamp);
            parcel.writeString(dsApiPost$$1.largeImageAssetId);
            parcel.writeString(dsApiPost$$1.pageTemplateName);
            parcel.writeInt(((dsApiPost$$1.userHidden) ? 1 : 0));
            parcel.writeString(dsApiPost$$1.postId);
            parcel.writeString(dsApiPost$$1.classification);
            parcel.writeString(dsApiPost$$1.displayMode);
            if (dsApiPost$$1.shareDisclosures == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.shareDisclosures.size());
                for (DsApiPostShareDisclosure dsApiPostShareDisclosure$$1 : dsApiPost$$1.shareDisclosures) {
                    DsApiPostShareDisclosure$$Parcelable.write(dsApiPostShareDisclosure$$1, parcel, flags, identity$$1);
                }
            }
            if (dsApiPost$$1.tags == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.tags.size());
                for (DsApiPostTag dsApiPostTag$$1 : dsApiPost$$1.tags) {
                    DsApiPostTag$$Parcelable.write(dsApiPostTag$$1, parcel, flags, identity$$1);
                }
            }
            parcel.writeInt(((dsApiPost$$1.isCommentedByUser) ? 1 : 0));
            parcel.writeInt(((dsApiPost$$1.receivedPublishPoints) ? 1 : 0));
            parcel.writeSerializable(dsApiPost$$1.currentTime);
            parcel.writeString(dsApiPost$$1.mentions);
            parcel.writeSerializable(dsApiPost$$1.modifiedDate);
            DsApiSurveyWithAnswers$$Parcelable.write(dsApiPost$$1.survey, parcel, flags, identity$$1);
            parcel.writeString(dsApiPost$$1.actions);
            parcel.writeSerializable(dsApiPost$$1.startDate);
            parcel.writeSerializable(dsApiPost$$1.eventStartDate);
            parcel.writeString(dsApiPost$$1.status);
            parcel.writeInt(((dsApiPost$$1.pinned) ? 1 : 0));
            parcel.writeInt(((dsApiPost$$1.isSocialPost) ? 1 : 0));
            parcel.writeString(dsApiPost$$1.creatorComments);
            parcel.writeString(dsApiPost$$1.permaLink);
            parcel.writeInt(((dsApiPost$$1.isLikeable) ? 1 : 0));
            parcel.writeString(dsApiPost$$1.suggestedShareText);
            if (dsApiPost$$1.candidateImages == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.candidateImages.size());
                for (DsApiPostCandidateImage dsApiPostCandidateImage$$1 : dsApiPost$$1.candidateImages) {
                    DsApiPostCandidateImage$$Parcelable.write(dsApiPostCandidateImage$$1, parcel, flags, identity$$1);
                }
            }
            parcel.writeString(dsApiPost$$1.description);
            parcel.writeString(dsApiPost$$1.pageTemplateId);
            parcel.writeInt(((dsApiPost$$1.isSocialPostProvider) ? 1 : 0));
            if (dsApiPost$$1.media == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.media.size());
                for (DsApiPostMedia dsApiPostMedia$$1 : dsApiPost$$1.media) {
                    DsApiPostMedia$$Parcelable.write(dsApiPostMedia$$1, parcel, flags, identity$$1);
                }
            }
            parcel.writeString(dsApiPost$$1.title);
            // String lists need no helper: the count is followed by each element written with
            // writeString. readString gives back null for a null element, so null elements
            // survive.
            if (dsApiPost$$1.shortSuggestedShareTextList == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.shortSuggestedShareTextList.size());
                for (String string$$2 : dsApiPost$$1.shortSuggestedShareTextList) {
                    parcel.writeString(string$$2);
                }
            }
            parcel.writeSerializable(dsApiPost$$1.targets);
            parcel.writeString(dsApiPost$$1.content);
            parcel.writeInt(dsApiPost$$1.sharePoints);
            parcel.writeInt(((dsApiPost$$1.isDiscussionViewedByUser) ? 1 : 0));
            parcel.writeString(dsApiPost$$1.cleanPermaLink);
            if (dsApiPost$$1.suggestedShareTextList == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.suggestedShareTextList.size());
                for (String string$$1 : dsApiPost$$1.suggestedShareTextList) {
                    parcel.writeString(string$$1);
                }
            }
            parcel.writeString(dsApiPost$$1.provider);
            parcel.writeSerializable(dsApiPost$$1.categories);
            parcel.writeString(dsApiPost$$1.urlSlug);
            parcel.writeInt(((dsApiPost$$1.shareWithImages) ? 1 : 0));
            parcel.writeInt(((dsApiPost$$1.isBookmarkedByUser) ? 1 : 0));
            parcel.writeSerializable(dsApiPost$$1.eventEndDate);
            parcel.writeString(dsApiPost$$1.shortSuggestedShareText);
            parcel.writeInt(((dsApiPost$$1.userShareable) ? 1 : 0));
            parcel.writeString(dsApiPost$$1.postType);
            DsApiUserOverview$$Parcelable.write(dsApiPost$$1.creatorInfo, parcel, flags, identity$$1);
            parcel.writeInt(((dsApiPost$$1.internalDiscussionsEnabled) ? 1 : 0));
            parcel.writeString(dsApiPost$$1.approvalState);
            parcel.writeInt(((dsApiPost$$1.userCommentable) ? 1 : 0));
            parcel.writeSerializable(dsApiPost$$1.directShares);
            parcel.writeString(dsApiPost$$1.postSourceType);
            parcel.writeInt(((dsApiPost$$1.userTranslatable) ? 1 : 0));
            parcel.writeInt(((dsApiPost$$1.userEditable) ? 1 : 0));
            parcel.writeSerializable(dsApiPost$$1.createdDate);
            parcel.writeString(dsApiPost$$1.providerPostId);
            parcel.writeString(dsApiPost$$1.location);
            if (dsApiPost$$1.shareCommentRules == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.shareCommentRules.size());
                for (DsApiPostShareCommentRules dsApiPostShareCommentRules$$1 : dsApiPost$$1.shareCommentRules) {
                    DsApiPostShareCommentRules$$Parcelable.write(dsApiPostShareCommentRules$$1, parcel, flags, identity$$1);
                }
            }
            if (dsApiPost$$1.properties == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dsApiPost$$1.properties.size());
                Iterator<Map.Entry<String, String>> iterator$$6 = dsApiPost$$1.properties.entrySet().iterator();
                while (iterator$$6 .hasNext()) {
                    Map.Entry<String, String> entry$$2 = iterator$$6 .next();
                    parcel.writeString(entry$$2 .getKey());
                    parcel.writeString(entry$$2 .getValue());
                }
            }
            parcel.writeInt(((dsApiPost$$1.isViewedByUser) ? 1 : 0));
            // statistics is the last field written, and read must also finish on it. Otherwise any
            // values written after this post in the same Parcel would be read from the wrong
            // position.
            DsApiPostStatistics$$Parcelable.write(dsApiPost$$1.statistics, parcel, flags, identity$$1);
        }
    }

    // Rebuilds one DsApiPost and consumes exactly what write produced for it. The first int is
    // always a key. A known key means the post was already built in this traversal; a new key is
    // followed by the full field list.
    public static DsApiPost read(Parcel parcel, IdentityCollection identity$$2) {
        int key$$1 = parcel.readInt();
        // A key that identity$$2 already knows means write emitted only the key. The earlier
        // object is returned without reading fields; ParcelerRuntimeException is thrown with the loop
        // message when identity$$2.isReserved reports true.
        if (identity$$2 .containsKey(key$$1)) {
            if (identity$$2 .isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // The cast relies on the key having been registered to a DsApiPost by this same
            // method.
            return (DsApiPost) identity$$2 .get(key$$1);
        }
        // For a new key, a slot is reserved and the still-empty post is registered under it before
        // any field is read. The instance is therefore already in identity$$2 while the nested
        // reads below run.
        int reservedKey$$1 = identity$$2 .reserve();
        // The post is built with the no-argument constructor and filled through its public fields,
        // so DsApiPost must keep both.
        DsApiPost dsApiPost$$2 = new DsApiPost();
        identity$$2 .put(reservedKey$$1, dsApiPost$$2);
        // Each read mirrors the write at the same position. For example, the first field after the
        // key is shareImagesOnly, read as an int where 1 means true and any other value means
        // false.
        dsApiPost$$2.shareImagesOnly = (parcel.readInt() == 1);
        dsApiPost$$2.postBylineType = parcel.readString();
        // Any negative count yields null. Otherwise the list is pre-sized to the count and filled
        // with exactly that many elements. A stored 2 reads two DsApiImageInfo records; a stored 0
        // gives an empty list.
        int int$$5 = parcel.readInt();
        java.util.ArrayList<com.garlevio.dsapi.v1.type.DsApiImageInfo> arrayList$$6;
        if (int$$5 <0) {
            arrayList$$6 = null;
        } else {
            arrayList$$6 = (new ArrayList<DsApiImageInfo>(int$$5));
            int int$$6 = 0;
            while (int$$6 < int$$5) {
                arrayList$$6 .add(DsApiImageInfo$$Parcelable.read(parcel, identity$$2));
                int$$6++;
            }
        }
        dsApiPost$$2.imageGallery = arrayList$$6;
        dsApiPost$$2.surveyId = parcel.readLong();
        dsApiPost$$2.isLiveStream = (parcel.readInt() == 1);
        dsApiPost$$2.postSourceId = parcel.readLong();
        // The cast assumes a Date is stored at this position. If write and read drift out of order
        // and a value of another type lands here, this line throws ClassCastException instead of
        // quietly taking the wrong field.
        dsApiPost$$2.endDate = (java.util.Date)parcel.readSerializable();
        // These casts are to raw ArrayList, so element types are not checked here. A wrong element
        // type would only show up when the list is used.
        dsApiPost$$2.documents = (java.util.ArrayList)parcel.readSerializable();
        dsApiPost$$2.tagLine = parcel.readString();
        dsApiPost$$2.publishDate = (java.util.Date)parcel.readSerializable();
        dsApiPost$$2.isSharedByUser = (parcel.readInt() == 1);
        dsApiPost$$2.sharable = (parcel.readInt() == 1);
        dsApiPost$$2.broadcasted = (parcel.readInt() == 1);
        dsApiPost$$2.language = parcel.readString();
        dsApiPost$$2.rawContent = parcel.readString();
        dsApiPost$$2.clickPoints = parcel.readInt();
        dsApiPost$$2.socialComments = (java.util.ArrayList)parcel.readSerializable();
        int int$$4 = parcel.readInt();
        java.util.ArrayList<com.garlevio.dsapi.v1.type.DsApiPostLinkInfo> arrayList$$7;
        if (int$$4 <0) {
            arrayList$$7 = null;
        } else {
            arrayList$$7 = (new ArrayList<DsApiPostLinkInfo>(int$$4));
            int int$$8 = 0;
            while (int$$8 < int$$4) {
                arrayList$$7 .add(DsApiPostLinkInfo$$Parcelable.read(parcel, identity$$2));
                int$$8++;
            }
        }
        dsApiPost$$2.links = arrayList$$7;
        dsApiPost$$2.userShareInfo = DsApiPostUserShareInfo$$Parcelable.read(parcel, identity$$2);
        dsApiPost$$2.liveStreamState = parcel.readString();
        int int$$6 = parcel.readInt();
        // Entries are read as key then value. A repeated key would keep only its last value, but a
        // map written by write cannot contain one.
        java.util.HashMap<java.lang.String, com.garlevio.dsapi.v1.type.DsApiImageInfo> hashMap$$1;
        if (int$$6 <0) {
            hashMap$$1 = null;
        } else {
            // The map is pre-sized through MapsUtil.initialHashMapCapacity from the entry count before the pairs are read.
            hashMap$$1 = (new HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(int$$6)));
            int int$$7 = 0;
            while (int$$7 < int$$6) {
                String string$$3;
                string$$3 = parcel.readString();
                DsApiImageInfo value$$8;
                value$$8 = DsApiImageInfo$$Parcelable.read(parcel, identity$$2);
                hashMap$$1 .put(string$$3, value$$8);
                int$$7++;
            }
        }
        dsApiPost$$2.images = hashMap$$1;
        dsApiPost$$2.visible = (parcel.readInt() == 1);
        dsApiPost$$2.isLikedByUser = (parcel.readInt() == 1);
        dsApiPost$$2.userLikeable = (parcel.readInt() == 1);
        dsApiPost$$2.author = DsApiPostAuthor$$Parcelable.read(parcel, identity$$2);
        dsApiPost$$2.providerTimeStamp = (java.util.Date)parcel.readSerializable();
        dsApiPost$$2.largeImageAssetId = parcel.readString();
        dsApiPost$$2.pageTemplateName = parcel.readString();
        dsApiPost$$2.userHidden = (parcel.readInt() == 1);
        dsApiPost$$2.postId = parcel.readString();
        dsApiPost$$2.classification = parcel.readString();
        dsApiPost$$2.displayMode = parcel.readString();
        int int$$9 = parcel.readInt();
        java.util.ArrayList<com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure> arrayList$$10;
        if (int$$9 <0) {
            arrayList$$10 = null;
        } else {
            arrayList$$10 = (new ArrayList<DsApiPostShareDisclosure>(int$$9));
            int int$$10 = 0;
            while (int$$10 < int$$9) {
                arrayList$$10 .add(DsApiPostShareDisclosure$$Parcelable.read(parcel, identity$$2));
                int$$10++;
            }
        }
        dsApiPost$$2.shareDisclosures = arrayList$$10;
        int int$$11 = parcel.readInt();
        java.util.ArrayList<com.garlevio.dsapi.v1.type.DsApiPostTag> arrayList$$11;
        if (int$$11 <0) {
            arrayList$$11 = null;
        } else {
            arrayList$$11 = (new ArrayList<DsApiPostTag>(int$$11));
            int int$$12 = 0;
            while (int$$12 < int$$11) {
                arrayList$$11 .add(DsApiPostTag$$Parcelable.read(parcel, identity$$2));
                int$$12++;
            }
        }
        dsApiPost$$2.tags = arrayList$$11;
        dsApiPost$$2.isCommentedByUser = (parcel.readInt() == 1);
        dsApiPost$$2.receivedPublishPoints = (parcel.readInt() == 1);
        dsApiPost$$2.currentTime = (java.util.Date)parcel.readSerializable();
        dsApiPost$$2.mentions = parcel.readString();
        dsApiPost$$2.modifiedDate = (java.util.Date)parcel.readSerializable();
        dsApiPost$$2.survey = DsApiSurveyWithAnswers$$Parcelable.read(parcel, identity$$2);
        dsApiPost$$2.actions = parcel.readString();
        dsApiPost$$2.startDate = (java.util.Date)parcel.readSerializable();
        dsApiPost$$2.eventStartDate = (java.util.Date)parcel.readSerializable();
        dsApiPost$$2.status = parcel.readString();
        dsApiPost$$2.pinned = (parcel.readInt() == 1);
        dsApiPost$$2.isSocialPost = (parcel.readInt() == 1);
        dsApiPost$$2.creatorComments = parcel.readString();
        dsApiPost$$2.permaLink = parcel.readString();
        dsApiPost$$2.isLikeable = (parcel.readInt() == 1);
        dsApiPost$$2.suggestedShareText = parcel.readString();
        int int$$14 = parcel.readInt();
        java.util.ArrayList<com.garlevio.dsapi.v1.type.DsApiPostCandidateImage> arrayList$$16;
        if (int$$14 <0) {
            arrayList$$16 = null;
        } else {
            arrayList$$16 = (new ArrayList<DsApiPostCandidateImage>(int$$14));
            int int$$17 = 0;
            while (int$$17 < int$$14) {
                arrayList$$16 .add(DsApiPostCandidateImage$$Parcelable.read(parcel, identity$$2));
                int$$17++;
            }
        }
        dsApiPost$$2.candidateImages = arrayList$$16;
        dsApiPost$$2.description = parcel.readString();
        dsApiPost$$2.pageTemplateId = parcel.readString();
        dsApiPost$$2.isSocialPostProvider = (parcel.readInt() == 1);
        int int$$16 = parcel.readInt();
        java.util.ArrayList<com.garlevio.dsapi.v1.type.DsApiPostMedia> arrayList$$20;
        if (int$$16 <0) {
            arrayList$$20 = null;
        } else {
            arrayList$$20 = (new ArrayList<DsApiPostMedia>(int$$16));
            int int$$19 = 0;
            while (int$$19 < int$$16) {
                arrayList$$20 .add(DsApiPostMedia$$Parcelable.read(parcel, identity$$2));
                int$$19++;
            }
        }
        dsApiPost$$2.media = arrayList$$20;
        dsApiPost$$2.title = parcel.readString();
        int int$$17 = parcel.readInt();
        java.util.ArrayList<java.lang.String> arrayList$$17;
        if (int$$17 <0) {
            arrayList$$17 = null;
        } else {
            arrayList$$17 = (new ArrayList<String>(int$$17));
            int int$$18 = 0;
            while (int$$18 < int$$17) {
                // Elements are read directly with readString, matching the writeString loop in
                // write.
                arrayList$$17 .add(parcel.readString());
                int$$18++;
            }
        }
        dsApiPost$$2.shortSuggestedShareTextList = arrayList$$17;
        dsApiPost$$2.targets = (java.util.ArrayList)parcel.readSerializable();
        dsApiPost$$2.content = parcel.readString();
        dsApiPost$$2.sharePoints = parcel.readInt();
        dsApiPost$$2.isDiscussionViewedByUser = (parcel.readInt() == 1);
        dsApiPost$$2.cleanPermaLink = parcel.readString();
        int int$$18 = parcel.readInt();
        java.util.ArrayList<java.lang.String> arrayList$$18;
        if (int$$18 <0) {
            arrayList$$18 = null;
        } else {
            arrayList$$18 = (new ArrayList<String>(int$$18));
            int int$$19 = 0;
            while (int$$19 < int$$18) {
                arrayList$$18 .add(parcel.readString());
                int$$19++;
            }
        }
        dsApiPost$$2.suggestedShareTextList = arrayList$$18;
        dsApiPost$$2.provider = parcel.readString();
        dsApiPost$$2.categories = (java.util.ArrayList)parcel.readSerializable();
        dsApiPost$$2.urlSlug = parcel.readString();
        dsApiPost$$2.shareWithImages = (parcel.readInt() == 1);
        dsApiPost$$2.isBookmarkedByUser = (parcel.readInt() == 1);
        dsApiPost$$2.eventEndDate = (java.util.Date)parcel.readSerializable();
        dsApiPost$$2.shortSuggestedShareText = parcel.readString();
        dsApiPost$$2.userShareable = (parcel.readInt() == 1);
        dsApiPost$$2.postType = parcel.readString();
        dsApiPost$$2.creatorInfo = DsApiUserOverview$$Parcelable.read(parcel, identity$$2);
        dsApiPost$$2.internalDiscussionsEnabled = (parcel.readInt() == 1);
        dsApiPost$$2.approvalState = parcel.readString();
        dsApiPost$$2.userCommentable = (parcel.readInt() == 1);
        dsApiPost$$2.directShares = (java.util.ArrayList)parcel.readSerializable();
        dsApiPost$$2.postSourceType = parcel.readString();
        dsApiPost$$2.userTranslatable = (parcel.readInt() == 1);
        dsApiPost$$2.userEditable = (parcel.readInt() == 1);
        dsApiPost$$2.createdDate = (java.util.Date)parcel.readSerializable();
        dsApiPost$$2.providerPostId = parcel.readString();
        dsApiPost$$2.location = parcel.readString();
        int int$$19 = parcel.readInt();
        java.util.ArrayList<com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules> arrayList$$19;
        if (int$$19 <0) {
            arrayList$$19 = null;
        } else {
            arrayList$$19 = (new ArrayList<DsApiPostShareCommentRules>(int$$19));
            int int$$20 = 0;
            while (int$$20 < int$$19) {
                arrayList$$19 .add(DsApiPostShareCommentRules$$Parcelable.read(parcel, identity$$2));
                int$$20++;
            }
        }
        dsApiPost$$2.shareCommentRules = arrayList$$19;
        int int$$20 = parcel.readInt();
        java.util.HashMap<java.lang.String, java.lang.String> hashMap$$0;
        if (int$$20 <0) {
            hashMap$$0 = null;
        } else {
            hashMap$$0 = (new HashMap<String, String>(MapsUtil.initialHashMapCapacity(int$$20)));
            int int$$21 = 0;
            while (int$$21 < int$$20) {
                String string$$4;
                string$$4 = parcel.readString();
                String value$$10;
                value$$10 = parcel.readString();
                hashMap$$0 .put(string$$4, value$$10);
                int$$21++;
            }
        }
        dsApiPost$$2.properties = hashMap$$0;
        dsApiPost$$2.isViewedByUser = (parcel.readInt() == 1);
        dsApiPost$$2.statistics = DsApiPostStatistics$$Parcelable.read(parcel, identity$$2);
        // After all fields are read, the post is also stored under key$$1, the key read from the
        // parcel. Later references that carry that key then return this same instance.
        identity$$2 .put(key$$1, dsApiPost$$2);
        return dsApiPost$$2;
    }

    // Returns the post that was passed to the constructor or produced by createFromParcel; no copy
    // is made.
    public DsApiPost getParcel() {
        return dsApiPost$$0;
    }

}
