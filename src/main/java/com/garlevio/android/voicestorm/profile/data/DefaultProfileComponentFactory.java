/*
 * Provides the default ProfileComponentFactory as a single shared instance. Each create call
 * builds a new object, so results from separate calls share no state. createProfileStore returns a
 * TimeZoneCache.
 */
package com.garlevio.android.voicestorm.profile.data;

import com.garlevio.dsapi.v1.DsApiMethods;
import com.garlevio.dsapi.v1.DsApiMethodsImpl;

public final class DefaultProfileComponentFactory implements ProfileComponentFactory {

    public static final DefaultProfileComponentFactory INSTANCE = new DefaultProfileComponentFactory();

    private DefaultProfileComponentFactory() {
    }

    @Override
    public DsApiMethods createMethods() {
        return new DsApiMethodsImpl();
    }

    @Override
    public ProfileQuestionCache createProfileQuestionCache() {
        return new ProfileQuestionCache();
    }

    @Override
    public TargetCache createTargetCache() {
        return new TargetCache();
    }

    @Override
    public TimeZoneCache createProfileStore() {
        return new TimeZoneCache();
    }
}
