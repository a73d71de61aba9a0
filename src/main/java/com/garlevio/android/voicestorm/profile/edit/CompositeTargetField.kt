package com.garlevio.android.voicestorm.profile.edit

/**
 * One row of the target list: viewType 0 is a group header whose value is shown as text, any
 * other type a target (a DsApiTargetInfo) with a checkbox.
 */
class CompositeTargetField<T>(val viewType: Int, val value: T?)
