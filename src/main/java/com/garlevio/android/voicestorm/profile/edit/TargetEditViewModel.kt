package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.profile.data.DefaultProfileComponentFactory
import com.garlevio.android.voicestorm.profile.data.TargetCache
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo

/**
 * The state of the profile-edit target list. The targets and the ids the user has chosen live in
 * a TargetCache; the chosen names, whether a choice is required and how many may be chosen in an
 * EditableMultiValueField. Here the targets are the community's divisions, under their prompt.
 */
class TargetEditViewModel : ViewModel() {
    val targetCache: TargetCache = DefaultProfileComponentFactory.INSTANCE.createTargetCache()
    var field = EditableMultiValueField(FIELD_NAME, "")
        private set
    var divisions: DsApiDivisions? = null
        private set
    private val chosenIds = MutableLiveData<List<Long>>()

    /** Emits whenever the choice changes, also for rows other than the one ticked. */
    fun getChosenIds(): LiveData<List<Long>> = chosenIds

    fun setDivisions(divisions: DsApiDivisions, userDivisions: List<DsApiDivision>?) {
        this.divisions = divisions
        targetCache.clearTargetDefinitions()
        targetCache.putTargetDefinition(DsApiTargetDefinitionInfo().apply {
            id = DIVISIONS_ID
            name = divisions.prompt
            allowMultipleSelections = divisions.allowMultipleDivisions
            selectionRequired = divisions.requireUserDivisionSelection
            childTargets = ArrayList(divisions.divisions.orEmpty().map { division ->
                DsApiTargetInfo().apply {
                    id = division.divisionId
                    name = division.name
                    parentId = division.parentDivisionId
                    definitionId = DIVISIONS_ID
                }
            })
        })
        field.setRequired(divisions.requireUserDivisionSelection)
        field.setMaxValues(if (divisions.allowMultipleDivisions) divisions.divisions.orEmpty().size else 1)
        choose(userDivisions.orEmpty().map { it.divisionId }.filter { targetCache.findTargetInfo(it) != null })
    }

    /** A header row for each target definition, followed by a row for each of its targets. */
    val items: List<CompositeTargetField<*>>
        get() = targetCache.targetDefinitionIds.flatMap { id ->
            val definition = targetCache.getTargetDefinition(id)
            listOf(CompositeTargetField(0, definition.name)) +
                definition.childTargets.orEmpty().map { CompositeTargetField(1, it) }
        }

    fun isSelected(id: Long): Boolean = targetCache.containsUserTargetId(id)

    /**
     * Where only one may be chosen the new one replaces the choice; otherwise it is refused once
     * the limit is reached. True when the target is now chosen.
     */
    fun select(id: Long): Boolean {
        val chosen = targetCache.userTargetIds
        val limit = field.getMaxValues()!!
        when {
            limit == 1 -> choose(listOf(id))
            chosen.size >= limit -> return false
            else -> choose(chosen + id)
        }
        return true
    }

    /** Refused for the last chosen target of a required field. True when it was dropped. */
    fun deselect(id: Long): Boolean {
        val rest = targetCache.userTargetIds - id
        if (rest.isEmpty() && field.isRequired()) {
            return false
        }
        choose(rest)
        return true
    }

    private fun choose(ids: List<Long>) {
        targetCache.setUserTargetIds(ids)
        val names = ids.map { targetCache.findTargetInfo(it)!!.name }.ifEmpty { listOf("") }
        val required = field.isRequired()
        val limit = field.getMaxValues()!!
        field = EditableMultiValueField(FIELD_NAME, *names.toTypedArray())
        field.setRequired(required)
        field.setMaxValues(limit)
        chosenIds.value = ids
    }

    companion object {
        const val FIELD_NAME = "divisions"
        private const val DIVISIONS_ID = 0L
    }
}
