package com.garlevio.dsapi.v1;

/**
 * API requests grouped for the screens that use them: static requests for the feed's Kotlin
 * requests, instance requests (implemented by DsApiMethodsImpl) that profile caches can replace.
 */
public interface DsApiMethods {

    // region Feed

    // endregion

    // region Profile

    // endregion
}
