/*
 * RecyclerView adapter that shows a flat list of CompositeTargetField items, either group headers
 * or checkbox rows for targets. Each item's viewType chooses its row layout. Selection state is
 * kept in TargetEditViewModel, not in the rows: binding reads it, and a checkbox tap changes it
 * and then shows the model's result.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.appstore.webconnect.R
import com.garlevio.dsapi.v1.type.DsApiTargetInfo

class TargetAdapter(private val targetEditViewModel: TargetEditViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by setItems, which redraws the full list.
     */
    private var items: List<CompositeTargetField<*>>? = emptyList()
    private fun getItem(position: Int): CompositeTargetField<*> {
        return items!![position]
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * viewType is the one from getItemViewType. 0 is a group header; every other type gets the
     * same checkbox row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // Group header
            0 -> {
                return HeaderViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_target_header, viewGroup, false))
            }

            1 -> {
                return TargetViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_checkbox, viewGroup, false))
            }

            else -> {
                return TargetViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_checkbox, viewGroup, false))
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is HeaderViewHolder) {
            // Returns early so a header never reaches the target cast below.
            viewHolder.bind(getItem(position))
            return
        }
        if (viewHolder is TargetViewHolder) {
            // Assumes every non-header item holds a DsApiTargetInfo value.
            viewHolder.bind(getItem(position) as CompositeTargetField<DsApiTargetInfo>)
        }
    }

    fun setItems(items: List<CompositeTargetField<*>>) {
        this.items = items
        notifyDataSetChanged()
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var headerView: TextView = itemView.findViewById(R.id.header_view)!!
        private var headerTopLine: View = itemView.findViewById(R.id.header_top_line)!!

        fun bind(compositeItem: CompositeTargetField<*>) {
            // A null value throws here; the header text is the value's toString().
            headerView.text =
                compositeItem.value!!.toString()
            // Headers with empty text are hidden.
            headerView.visibility = if (TextUtils.isEmpty(headerView.text)) View.GONE else View.VISIBLE
            // The divider line is hidden for the header in the first position only.
            headerTopLine.visibility = if (adapterPosition != 0) View.VISIBLE else View.GONE
        }
    }

    inner class TargetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var nameView: TextView = itemView.findViewById(R.id.text)!!
        private var checkBox: CheckBox = itemView.findViewById(R.id.checkbox)!!
        /**
         * Set in bind before the click listener is attached, so onClick always sees the row's
         * current item.
         */
        lateinit var currentTargetInfo: CompositeTargetField<DsApiTargetInfo>

        fun bind(compositeItem: CompositeTargetField<DsApiTargetInfo>) {
            currentTargetInfo = compositeItem
            nameView.text = currentTargetInfo.value!!.name
            checkBox.isChecked = targetEditViewModel.isSelected(currentTargetInfo.value!!.id)
            checkBox.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val checked: Boolean
            // Asks the view model whether the target is selected, not the checkbox, then shows the
            // result of the toggle. For example, if deselect returns true, checked becomes false.
            // If select returns false, the box stays unchecked.
            if (targetEditViewModel.isSelected(currentTargetInfo.value!!.id)) {
                checked = !targetEditViewModel.deselect(
                    currentTargetInfo.value!!.id
                )
                checkBox.isChecked = checked
            } else {
                checked = targetEditViewModel.select(currentTargetInfo.value!!.id)
                checkBox.isChecked = checked
            }
        }
    }
}
