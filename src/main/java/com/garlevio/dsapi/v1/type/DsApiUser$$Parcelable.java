/*
 * Flattens a DsApiUser into an Android Parcel and rebuilds it from one, wrapping the user so it
 * can travel as a Parcelable. writeToParcel and createFromParcel each start a fresh
 * IdentityCollection and hand it to the static write and read. Those methods pass the same
 * collection down to every nested type's write and read, so an object already sent in that pass
 * goes out as just its number and comes back as the same shared instance. read consumes values in
 * exactly the order write produces them, so adding, removing or reordering a field in one method
 * needs the same change in the other.
 */
package com.garlevio.dsapi.v1.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DsApiUser$$Parcelable
    implements Parcelable, ParcelWrapper<DsApiUser>
{

    /**
     * User held by this wrapper, serialized by writeToParcel and handed back by getParcel.
     */
    private DsApiUser user;
    /**
     * Used by the Android framework to rebuild wrappers from a parcel; each call reads with a new
     * IdentityCollection, so identity numbers only refer to objects within the same parcel.
     */
    public static final Creator<DsApiUser$$Parcelable> CREATOR = new Creator<DsApiUser$$Parcelable>() {


        public DsApiUser$$Parcelable createFromParcel(Parcel parcel) {
            return new DsApiUser$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public DsApiUser$$Parcelable[] newArray(int size) {
            // Array slots start as null; the framework fills them.
            return new DsApiUser$$Parcelable[size] ;
        }

    };

    /**
     * Wraps the given user as is, without copying it; later changes to the user are what
     * writeToParcel will see.
     */
    public DsApiUser$$Parcelable(DsApiUser user) {
        this.user = user;
    }

    public int describeContents() {
        // 0 reports that the parcel carries no file descriptors needing special handling.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call restarts numbering for each top-level write, matching
        // the fresh collection createFromParcel gives read.
        write(user, parcel, flags, new IdentityCollection());
    }

    /**
     * The leading int is always written first. If identityMap.getKey returns anything other than -1,
     * only that int is written and every field is skipped. read branches on the same int.
     */
    public static void write(DsApiUser user, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(user);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put registers the user and returns its number before any field is written, so a nested
        // object that points back to this user is written as that number instead of recursing
        // forever.
        parcel.writeInt(identityMap.put(user));
        // Nested wrappers share identityMap, so an instance already sent anywhere in this pass is
        // written as its number only.
        DsApiUserPrivileges$$Parcelable.write(user.privileges, parcel, flags, identityMap);
        // Booleans go out as 1 or 0; read treats only 1 as true.
        parcel.writeInt(user.hasPassword ? 1 : 0);
        parcel.writeInt(user.canBroadcast ? 1 : 0);
        parcel.writeInt(user.canSharePosts ? 1 : 0);
        // A null collection is marked by a count of -1 and an empty one by 0, so read can restore
        // null and empty differently.
        if (user.divisions == null) {
            parcel.writeInt(-1);
        } else {
            // Example: two divisions write 2, then each division's record; a division repeated in
            // the list is written the second time as its number only, and read returns one
            // instance for both slots.
            parcel.writeInt(user.divisions.size()) ;
            Iterator<DsApiDivision> divisionIterator = user.divisions.iterator();
            while (divisionIterator.hasNext()) {
                DsApiDivision division = divisionIterator.next();
                DsApiDivision$$Parcelable.write(division, parcel, flags, identityMap);
            }
        }
        // Dates go through Java serialization; writeSerializable accepts null and readSerializable
        // gives null back.
        parcel.writeSerializable(user.lastActivityDate);
        DsApiUserPermissions$$Parcelable.write(user.permissions, parcel, flags, identityMap);
        // Numeric fields take fixed-width slots, so each write type here must match the read type
        // used for the same field.
        parcel.writeLong(user.id);
        // writeString carries null through, so empty and null text stay distinct.
        parcel.writeString(user.organizationName);
        parcel.writeInt(user.profileCompleted ? 1 : 0);
        parcel.writeString(user.timeZone);
        parcel.writeInt(user.mustChangePassword ? 1 : 0);
        parcel.writeString(user.handle);
        parcel.writeString(user.apiInfo);
        parcel.writeInt(user.canSubmitPosts ? 1 : 0);
        if (user.tags == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.tags.size()) ;
            // Each entry goes out as its key then the value's record; two tags write 2, key1,
            // tag1, key2, tag2. HashMap order is unspecified, but read puts entries by key, so
            // order does not matter.
            Iterator<Map.Entry<String, DsApiUserTag>> tagIterator = user.tags.entrySet().iterator();
            while (tagIterator.hasNext()) {
                Map.Entry<String, DsApiUserTag> tagEntry = tagIterator.next();
                parcel.writeString(tagEntry.getKey()) ;
                DsApiUserTag$$Parcelable.write(tagEntry.getValue(), parcel, flags, identityMap);
            }
        }
        parcel.writeString(user.firstName);
        DsApiPhoneNumber$$Parcelable.write(user.phoneNumber, parcel, flags, identityMap);
        if (user.channels == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.channels.size()) ;
            Iterator<DsApiUserChannel> channelIterator = user.channels.iterator();
            while (channelIterator.hasNext()) {
                DsApiUserChannel channel = channelIterator.next();
                DsApiUserChannel$$Parcelable.write(channel, parcel, flags, identityMap);
            }
        }
        // Each nested wrapper writes its own identity number first, so read must call the matching
        // wrapper at this same position.
        DsApiUserDefaults$$Parcelable.write(user.defaults, parcel, flags, identityMap);
        DsApiUserScheduleSettings$$Parcelable.write(user.scheduleSettings, parcel, flags, identityMap);
        parcel.writeLong(user.redeemedPoints);
        parcel.writeInt(user.canCommentPosts ? 1 : 0);
        parcel.writeSerializable(user.modifiedDate);
        parcel.writeString(user.selectedTimeZone);
        if (user.profileUrls == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.profileUrls.size()) ;
            // String list elements are written one by one with writeString, so a null element
            // comes back as null.
            Iterator<String> profileUrlIterator = user.profileUrls.iterator();
            while (profileUrlIterator.hasNext()) {
                String profileUrl = profileUrlIterator.next();
                parcel.writeString(profileUrl) ;
            }
        }
        parcel.writeString(user.status);
        parcel.writeSerializable(user.birthday);
        parcel.writeString(user.lastName);
        parcel.writeString(user.gender);
        parcel.writeString(user.displayName);
        if (user.profilePictureImages == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.profilePictureImages.size()) ;
            Iterator<Map.Entry<String, DsApiImageInfo>> imageIterator = user.profilePictureImages.entrySet().iterator();
            while (imageIterator.hasNext()) {
                Map.Entry<String, DsApiImageInfo> imageEntry = imageIterator.next();
                parcel.writeString(imageEntry.getKey()) ;
                DsApiImageInfo$$Parcelable.write(imageEntry.getValue(), parcel, flags, identityMap);
            }
        }
        if (user.affiliations == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.affiliations.size()) ;
            Iterator<DsApiUserAffiliation> affiliationIterator = user.affiliations.iterator();
            while (affiliationIterator.hasNext()) {
                DsApiUserAffiliation affiliation = affiliationIterator.next();
                DsApiUserAffiliation$$Parcelable.write(affiliation, parcel, flags, identityMap);
            }
        }
        parcel.writeString(user.title);
        // targets goes out as one whole serialized ArrayList rather than element by element, so
        // its elements skip identityMap and must be Serializable for the write to succeed.
        parcel.writeSerializable(user.targets);
        parcel.writeInt(user.isEmailVerified ? 1 : 0);
        parcel.writeString(user.aboutMe);
        parcel.writeInt(user.isPublic ? 1 : 0);
        DsApiUserTheme$$Parcelable.write(user.theme, parcel, flags, identityMap);
        parcel.writeInt(user.followerCount);
        parcel.writeString(user.email);
        parcel.writeLong(user.pointBalance);
        DsApiUserAddress$$Parcelable.write(user.address, parcel, flags, identityMap);
        if (user.languages == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.languages.size()) ;
            Iterator<String> languageIterator = user.languages.iterator();
            while (languageIterator.hasNext()) {
                String language = languageIterator.next();
                parcel.writeString(language) ;
            }
        }
        // identifiers is serialized the same way as targets, so shared instances inside it are not
        // preserved as shared.
        parcel.writeSerializable(user.identifiers);
        parcel.writeString(user.fullName);
        parcel.writeString(user.userName);
        parcel.writeLong(user.unredeemedPoints);
        if (user.badges == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.badges.size()) ;
            Iterator<Map.Entry<String, DsApiUserBadge>> badgeIterator = user.badges.entrySet().iterator();
            while (badgeIterator.hasNext()) {
                Map.Entry<String, DsApiUserBadge> badgeEntry = badgeIterator.next();
                parcel.writeString(badgeEntry.getKey()) ;
                DsApiUserBadge$$Parcelable.write(badgeEntry.getValue(), parcel, flags, identityMap);
            }
        }
        parcel.writeString(user.externalApiUserId);
        parcel.writeSerializable(user.createdDate);
        parcel.writeInt(user.postsRequireApproval ? 1 : 0);
        parcel.writeLong(user.managerUserId);
        parcel.writeInt(user.welcomeBannerDismissed ? 1 : 0);
        parcel.writeInt(user.isSso ? 1 : 0);
        parcel.writeString(user.location);
        parcel.writeInt(user.isAccountVerified ? 1 : 0);
        if (user.securityGroups == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.securityGroups.size()) ;
            Iterator<String> securityGroupIterator = user.securityGroups.iterator();
            while (securityGroupIterator.hasNext()) {
                String securityGroup = securityGroupIterator.next();
                parcel.writeString(securityGroup) ;
            }
        }
        parcel.writeString(user.displayNameFormat);
        // age keeps its fraction because it is written as a double.
        parcel.writeDouble(user.age);
        parcel.writeString(user.primaryLanguage);
        // Last value written; read ends on the same statistics call before storing the finished
        // user.
        DsApiPostStatistics$$Parcelable.write(user.statistics, parcel, flags, identityMap);
    }

    public static DsApiUser read(Parcel parcel, IdentityCollection identityMap) {
        // The first int is either a number already registered in this pass or a new one whose
        // fields follow.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // When identityMap.isReserved(identity) is true, reading stops with the exception below and no fields
            // are read.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A repeat number means write sent no fields, so the instance built earlier is
            // returned and shared references come back as one object.
            return (DsApiUser)identityMap.get(identity);
        }
        // The empty user is registered before any nested read, mirroring write. After all fields
        // are set, it is stored again under identity.
        int reservedIdentity = identityMap.reserve();
        DsApiUser user = new DsApiUser();
        identityMap.put(reservedIdentity, user);
        user.privileges = DsApiUserPrivileges$$Parcelable.read(parcel, identityMap);
        // Any int other than 1 reads as false.
        user.hasPassword = (parcel.readInt() == 1) ;
        user.canBroadcast = (parcel.readInt() == 1) ;
        user.canSharePosts = (parcel.readInt() == 1) ;
        int divisionCount = parcel.readInt();
        ArrayList<DsApiDivision> divisions = null;
        // A negative count, which write uses for null, leaves the field null; 0 gives an empty
        // list.
        if (divisionCount < 0) {
            divisions = null;
        } else {
            // Sized to the count so adding elements does not regrow the list.
            divisions = new ArrayList(divisionCount);
            for (int index = 0; index < divisionCount; index++) {
                DsApiDivision division = DsApiDivision$$Parcelable.read(parcel, identityMap);
                divisions.add(division);
            }
        }
        user.divisions = divisions;
        // readSerializable returns Object, so this cast relies on write having placed
        // lastActivityDate in exactly this slot.
        user.lastActivityDate = (Date)parcel.readSerializable();
        user.permissions = DsApiUserPermissions$$Parcelable.read(parcel, identityMap);
        user.id = parcel.readLong() ;
        user.organizationName = parcel.readString();
        user.profileCompleted = (parcel.readInt() == 1) ;
        user.timeZone = parcel.readString();
        user.mustChangePassword = (parcel.readInt() == 1) ;
        user.handle = parcel.readString();
        user.apiInfo = parcel.readString();
        user.canSubmitPosts = (parcel.readInt() == 1) ;
        int tagCount = parcel.readInt();
        HashMap<String, DsApiUserTag> tags = null;
        if (tagCount < 0) {
            tags = null;
        } else {
            // The map is sized for tagCount entries up front; each key is read before its value,
            // matching write.
            tags = new HashMap(MapsUtil.initialHashMapCapacity(tagCount));
            for (int index = 0; index < tagCount; index++) {
                String key = parcel.readString();
                DsApiUserTag tag = DsApiUserTag$$Parcelable.read(parcel, identityMap);
                // A key arriving twice would overwrite the earlier entry, but write takes keys
                // from a map, so they are distinct.
                tags.put(key, tag);
            }
        }
        user.tags = tags;
        user.firstName = parcel.readString();
        user.phoneNumber = DsApiPhoneNumber$$Parcelable.read(parcel, identityMap);
        int channelCount = parcel.readInt();
        ArrayList<DsApiUserChannel> channels = null;
        if (channelCount < 0) {
            channels = null;
        } else {
            channels = new ArrayList(channelCount);
            for (int index = 0; index < channelCount; index++) {
                DsApiUserChannel channel = DsApiUserChannel$$Parcelable.read(parcel, identityMap);
                channels.add(channel);
            }
        }
        user.channels = channels;
        user.defaults = DsApiUserDefaults$$Parcelable.read(parcel, identityMap);
        user.scheduleSettings = DsApiUserScheduleSettings$$Parcelable.read(parcel, identityMap);
        user.redeemedPoints = parcel.readLong() ;
        user.canCommentPosts = (parcel.readInt() == 1) ;
        user.modifiedDate = (Date)parcel.readSerializable();
        user.selectedTimeZone = parcel.readString();
        int profileUrlCount = parcel.readInt();
        ArrayList<String> profileUrls = null;
        if (profileUrlCount < 0) {
            profileUrls = null;
        } else {
            profileUrls = new ArrayList(profileUrlCount);
            for (int index = 0; index < profileUrlCount; index++) {
                // Strings are read back in list order, restoring nulls where write sent them.
                String profileUrl = parcel.readString();
                profileUrls.add(profileUrl);
            }
        }
        user.profileUrls = profileUrls;
        user.status = parcel.readString();
        user.birthday = (Date)parcel.readSerializable();
        user.lastName = parcel.readString();
        user.gender = parcel.readString();
        user.displayName = parcel.readString();
        int imageCount = parcel.readInt();
        HashMap<String, DsApiImageInfo> profilePictureImages = null;
        if (imageCount < 0) {
            profilePictureImages = null;
        } else {
            profilePictureImages = new HashMap(MapsUtil.initialHashMapCapacity(imageCount));
            for (int index = 0; index < imageCount; index++) {
                String key = parcel.readString();
                DsApiImageInfo imageInfo = DsApiImageInfo$$Parcelable.read(parcel, identityMap);
                profilePictureImages.put(key, imageInfo);
            }
        }
        user.profilePictureImages = profilePictureImages;
        int affiliationCount = parcel.readInt();
        ArrayList<DsApiUserAffiliation> affiliations = null;
        if (affiliationCount < 0) {
            affiliations = null;
        } else {
            affiliations = new ArrayList(affiliationCount);
            for (int index = 0; index < affiliationCount; index++) {
                DsApiUserAffiliation affiliation = DsApiUserAffiliation$$Parcelable.read(parcel, identityMap);
                affiliations.add(affiliation);
            }
        }
        user.affiliations = affiliations;
        user.title = parcel.readString();
        // Only the ArrayList type is checked at run time; element types are not, and a null that
        // write sent comes back as null.
        user.targets = ((ArrayList) parcel.readSerializable());
        user.isEmailVerified = (parcel.readInt() == 1) ;
        user.aboutMe = parcel.readString();
        user.isPublic = (parcel.readInt() == 1) ;
        user.theme = DsApiUserTheme$$Parcelable.read(parcel, identityMap);
        user.followerCount = parcel.readInt() ;
        user.email= parcel.readString();
        user.pointBalance= parcel.readLong() ;
        user.address = DsApiUserAddress$$Parcelable.read(parcel, identityMap);
        int languageCount = parcel.readInt();
        ArrayList<String> languages = null;
        if (languageCount < 0) {
            languages = null;
        } else {
            languages = new ArrayList(languageCount);
            for (int index = 0; index < languageCount; index++) {
                String language = parcel.readString();
                languages.add(language);
            }
        }
        user.languages = languages;
        // Restored by deserialization as its own copy, outside identityMap.
        user.identifiers = (ArrayList) parcel.readSerializable();
        user.fullName = parcel.readString();
        user.userName = parcel.readString();
        user.unredeemedPoints = parcel.readLong() ;
        int badgeCount = parcel.readInt();
        HashMap<String, DsApiUserBadge> badges = null;
        if (badgeCount < 0) {
            badges = null;
        } else {
            badges = new HashMap(MapsUtil.initialHashMapCapacity(badgeCount));
            for (int index = 0; index < badgeCount; index++) {
                String key = parcel.readString();
                DsApiUserBadge badge = DsApiUserBadge$$Parcelable.read(parcel, identityMap);
                badges.put(key, badge);
            }
        }
        user.badges = badges;
        user.externalApiUserId = parcel.readString();
        user.createdDate = (Date)parcel.readSerializable();
        user.postsRequireApproval = (parcel.readInt() == 1) ;
        user.managerUserId = parcel.readLong() ;
        user.welcomeBannerDismissed = (parcel.readInt() == 1) ;
        user.isSso = (parcel.readInt() == 1) ;
        user.location = parcel.readString();
        user.isAccountVerified = (parcel.readInt() == 1) ;
        // Same -1 and 0 convention as the other lists.
        int securityGroupCount = parcel.readInt();
        ArrayList<String> securityGroups = null;
        if (securityGroupCount < 0) {
            securityGroups = null;
        } else {
            securityGroups = new ArrayList(securityGroupCount);
            for (int index = 0; index < securityGroupCount; index++) {
                String securityGroup = parcel.readString();
                securityGroups.add(securityGroup);
            }
        }
        user.securityGroups = securityGroups;
        user.displayNameFormat = parcel.readString();
        user.age = parcel.readDouble() ;
        user.primaryLanguage = parcel.readString();
        // Last nested read; it must stay last to match write.
        user.statistics = DsApiPostStatistics$$Parcelable.read(parcel, identityMap);
        // The finished user is stored under identity, the number read first.
        identityMap.put(identity, user);
        return user;
    }

    /**
     * Returns the user this wrapper holds; after createFromParcel it is the instance read built.
     */
    public DsApiUser getParcel() {
        return user;
    }
}
