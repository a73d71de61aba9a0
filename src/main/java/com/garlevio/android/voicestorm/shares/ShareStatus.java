/*
 * States of a share; the scheduled list's adapter is given SCHEDULED.
 */
package com.garlevio.android.voicestorm.shares;

public enum ShareStatus {
    SCHEDULED,
    SHARED,
    APPROVED
}
