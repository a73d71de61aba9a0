/*
 * Editable form of a multi-value profile field. It keeps its own working copy of the values,
 * separate from the defaults, so edits can be compared against the defaults. It also holds the
 * required and maximum-value settings, which form validation reads.
 */
package com.garlevio.android.voicestorm.profile.edit

import com.garlevio.android.voicestorm.model.MultiValueField
import com.garlevio.android.voicestorm.util.ObjectUtils

class EditableMultiValueField(name: String, vararg value: String) :
    MultiValueField(name, *value) {
    private var required = false
    /**
     * Copied from the defaults, so edits never change defaultValues; isChanged depends on this
     * separation.
     */
    private var values: MutableList<String> = ArrayList(ObjectUtils.copyList(defaultValues))
    private var maxValues = 1

    fun setRequired(required: Boolean) {
        this.required = required
    }

    fun setFirstValue(value: String) {
        // Index 0 must exist; an empty list throws here and in getFirstValue.
        values[0] = value
    }

    override fun getFirstValue(): String? {
        return values[0]
    }

    /**
     * Joins values with ", ". For example, ["a", "b"] gives "a, b", and an empty list gives null.
     */
    override fun getValueText(): String? {
        return if (values.size < 1) null else StringBuilder(
            values[0]
        ).apply {
            for (i in 1 until values.size) {
                append(", ").append(values[i])
            }
        }.toString()
    }

    fun getMaxValues(): Int? {
        return maxValues
    }

    /**
     * Compares only the first value, so changes to later values are not reported.
     */
    val isChanged: Boolean
        get() = values[0] != defaultValues[0]

    /**
     * A required field whose first value is blank or only whitespace counts as missing.
     */
    val isMissingRequiredValue: Boolean
        get() = if (required) {
            (getFirstValue() as CharSequence).trim().toString().isEmpty()
        } else {
            false
        }

    fun isRequired(): Boolean {
        return required
    }

    override fun addValue(value: String) {
        values.add(value)
    }

    fun setMaxValues(maxValues: Int) {
        this.maxValues = maxValues
    }
}
