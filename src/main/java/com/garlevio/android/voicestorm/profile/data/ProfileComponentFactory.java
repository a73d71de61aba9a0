/*
 * Creates the API client and the profile caches, so other implementations can be supplied.
 */
package com.garlevio.android.voicestorm.profile.data;

import com.garlevio.dsapi.v1.DsApiMethods;

public interface ProfileComponentFactory {
    DsApiMethods createMethods();
    TimeZoneCache createProfileStore();
    ProfileQuestionCache createProfileQuestionCache();
    TargetCache createTargetCache();
}
