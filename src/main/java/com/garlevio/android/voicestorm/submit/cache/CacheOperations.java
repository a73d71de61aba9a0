/*
 * Defines two stages, marking when a cache operation starts and when it completes.
 */
package com.garlevio.android.voicestorm.submit.cache;

public class CacheOperations {

    public enum Stage {
        OpStarted,
        OpCompleted
    }
}
