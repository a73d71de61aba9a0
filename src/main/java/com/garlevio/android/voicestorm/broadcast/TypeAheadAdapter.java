/*
 * Shows type-ahead search results in a RecyclerView, each row with a checkbox, and keeps a
 * separate list of selected results that is written to a Bundle by saveState and read back by the
 * constructor. When the result list is empty the adapter reports one row, which shows the filter
 * text in an empty-state view. A row click either deselects by id, or asks the listener whether to
 * select, checks the limit and then adds. Results are matched by their id string, not by object
 * identity, so selection holds across new searches.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseSelectionAdapter;
import com.garlevio.android.voicestorm.databinding.EmptyStateBinding;
import com.garlevio.android.voicestorm.databinding.TypeAheadItemBinding;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcels;

public class TypeAheadAdapter extends BaseSelectionAdapter
{
	/**
	 * Built from the class name so that saveState and the constructor read and write the same
	 * Bundle entry.
	 */
	private static final String SELECTED_RESULTS_KEY = TypeAheadAdapter.class.getName() + ".SELECTED_TYPE_AHEAD";
	private static final int EMPTY_TYPE = 1;
	private static final int RESULT_TYPE = 2;
	private List<DsApiTypeAheadResult> items;
	private List<DsApiTypeAheadResult> selectedResults;
	private CharSequence filterText;
	/**
	 * The default of -1 means no limit, because the selected list size can never equal -1.
	 */
	private int maxSelection = -1;

	public interface SelectionListener
	{
		boolean onBeforeSelect(@NonNull TypeAheadAdapter adapter, @NonNull DsApiTypeAheadResult result);

		void onSelectionChanged(@NonNull TypeAheadAdapter adapter, @NonNull DsApiTypeAheadResult result, boolean selected);

		void onLimitReached(@NonNull TypeAheadAdapter adapter);
	}

	private SelectionListener listener;

	public TypeAheadAdapter(@Nullable Bundle savedInstanceState)
	{
		if (savedInstanceState == null)
		{
			selectedResults = new ArrayList<>();
		}
		else
		{
			// Replaces the empty list with the results that saveState stored, so selections
			// survive recreation.
			selectedResults = Parcels.unwrap(savedInstanceState.getParcelable(SELECTED_RESULTS_KEY));
		}

		items = new ArrayList<>();
		// Stable ids depend on getItemId, which derives them from each result's id.
		setHasStableIds(true);
	}

	private int getListSize()
	{
		return items.size();
	}

	public void clearItems()
	{
		items.clear();
		notifyDataSetChanged();
	}

	@NonNull
	public List<DsApiTypeAheadResult> getSelectedResults()
	{
		return selectedResults;
	}

	@NonNull
	public DsApiTypeAheadResult getItem(int position)
	{
		// Returns a blank result when there are no items, so that the single placeholder position
		// does not index an empty list.
		if (getListSize() == 0) return new DsApiTypeAheadResult();
		return items.get(position);
	}

	@Override
	public int getItemCount()
	{
		int size = getListSize();
		// An empty list still reports one row, the empty-state message.
		if (size == 0) return 1;
		return size;
	}

	@Override
	public long getItemId(int position)
	{
		// The placeholder row gets the fixed id 0.
		if (getListSize() == 0) return 0;
		DsApiTypeAheadResult item = getItem(position);
		return item.id.hashCode();
	}

	@Override
	public int getItemViewType(int position)
	{
		//no results: show a single message row
		if (items.size() == 0)
		{
			return EMPTY_TYPE;
		}
		return RESULT_TYPE;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		super.onBindViewHolder(holder, position);
		// The holder class matches the view type chosen in onCreateViewHolder: an empty-state
		// holder gets the filter text and a result holder gets its item.
		if (holder instanceof EmptyStateViewHolder)
		{
			EmptyStateViewHolder emptyStateHolder = (EmptyStateViewHolder) holder;
			emptyStateHolder.setText(filterText);
		}
		else if (holder instanceof ResultViewHolder)
		{
			ResultViewHolder resultHolder = (ResultViewHolder) holder;
			resultHolder.bind(getItem(position));
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// Only EMPTY_TYPE builds the message view; any other type builds a result row.
		if (viewType == EMPTY_TYPE)
		{
			EmptyStateBinding binding = EmptyStateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
			return new EmptyStateViewHolder(binding);
		}

		TypeAheadItemBinding binding = TypeAheadItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
		return new ResultViewHolder(binding);
	}

	public void setMaxSelection(final int maxSelection)
	{
		this.maxSelection = maxSelection;
	}

	public boolean isSelected(@NonNull DsApiTypeAheadResult result)
	{
		for (DsApiTypeAheadResult selected : selectedResults)
		{
			// Compares ids, so a result from a later search matches an earlier selection that has
			// the same id.
			if (ObjectUtils.areEqual(selected.id, result.id))
			{
				return true;
			}
		}
		return false;
	}

	public void setFilterText(CharSequence filterText)
	{
		this.filterText = filterText;
	}

	public void saveState(@NonNull Bundle outState)
	{
		outState.putParcelable(SELECTED_RESULTS_KEY, Parcels.wrap(selectedResults));
	}

	public void setItems(@NonNull List<DsApiTypeAheadResult> items)
	{
		// Stores the caller's list itself, not a copy, and redraws every row.
		this.items = items;
		notifyDataSetChanged();
	}

	public void setListener(@Nullable SelectionListener listener)
	{
		this.listener = listener;
	}

	public void deselectById(@NonNull String id)
	{
		DsApiTypeAheadResult result = removeById(selectedResults, id);
		// An id that is not selected does nothing, with no callback and no redraw.
		if (result != null)
		{
			if (listener != null) listener.onSelectionChanged(this, result, false);
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes only the first entry with a matching id and returns it, or returns null when none
	 * matches.
	 */
	public static DsApiTypeAheadResult removeById(@NonNull List<DsApiTypeAheadResult> items, @NonNull String id)
	{
		Iterator<DsApiTypeAheadResult> iterator = items.iterator();
		while (iterator.hasNext())
		{
			DsApiTypeAheadResult result = iterator.next();
			if (ObjectUtils.areEqual(result.id, id))
			{
				iterator.remove();
				return result;
			}
		}

		return null;
	}

	public boolean addSelected(@NonNull DsApiTypeAheadResult result)
	{
		// Adds without checking the limit or duplicates and always returns true; the row's own
		// checkbox toggle updates the view.
		selectedResults.add(result);
		if (listener != null) listener.onSelectionChanged(this, result, true);
		return true;
	}

	@Override
	public void bindFooter(AdapterListener adapterListener)
	{
		super.bindFooter(adapterListener);
	}

	private static class EmptyStateViewHolder extends RecyclerView.ViewHolder
	{
		private EmptyStateBinding binding;

		public EmptyStateViewHolder(EmptyStateBinding binding)
		{
			super(binding.getRoot());
			this.binding = binding;
		}

		public void setText(CharSequence text)
		{
			binding.messageText.setText(text);
		}
	}

	/**
	 * An inner class, so clicks can reach the adapter's selection list, limit and listener.
	 */
	protected class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		protected DsApiTypeAheadResult boundResult;
		protected TypeAheadItemBinding binding;

		ResultViewHolder(@NonNull TypeAheadItemBinding binding)
		{
			super(binding.getRoot());
			this.binding = binding;
		}

		public void bind(@NonNull DsApiTypeAheadResult result)
		{
			try
			{
				boundResult = result;
				if (TextUtils.isEmpty(result.name))
				{
					binding.userItem.nameView.setVisibility(View.GONE);
				}
				else
				{
					binding.userItem.nameView.setVisibility(View.VISIBLE);
					binding.userItem.setName(result.name);
				}
				if (!TextUtils.isEmpty(result.email))
				{
					binding.userItem.setEmail(result.email);
				}
				else
				{
					binding.userItem.setEmail(null);
				}
				binding.userItem.setImages(result.images);

				try
				{
					// A numeric id such as "42" is used directly as 42; a non-numeric id falls
					// back to the absolute value of its string hash.
					binding.userItem.setUserId(Long.valueOf(result.id));
				}
				catch (NumberFormatException numberFormatException)
				{
					//well we gave it our best effort...
					binding.userItem.setUserId(Math.abs(result.id.hashCode()));
				}
				//reset padding
				binding.userItem.getRoot().setPadding(0, 0, 0, 0);
				// Holders are recycled, so the checkbox is reset from the selection list on every
				// bind.
				binding.selectedCheckBox.setChecked(isSelected(result));
				binding.getRoot().setOnClickListener(this);
			}
			catch (NumberFormatException ex)
			{
				ex.printStackTrace();
				// Any parse failure that reaches this point hides the whole row.
				binding.getRoot().setVisibility(View.GONE);
			}
		}

		//selection changed
		@Override
		public void onClick(View v)
		{
			//deselect
			if (binding.selectedCheckBox.isChecked())
			{
				// A checked box means the result is currently selected; toggling after the removal
				// keeps the box in step with the list.
				deselectById(boundResult.id);
				binding.selectedCheckBox.toggle();
				return;
			}
			
			// The listener can veto a selection before the limit is checked.
			if (listener != null && !listener.onBeforeSelect(TypeAheadAdapter.this, boundResult))
			{
				//no selection
				return;
			}

			// With maxSelection 3 and three results already selected, the click only reports
			// onLimitReached and the box stays unchecked.
			if ((selectedResults.size() == maxSelection))
			{
				if (listener != null) listener.onLimitReached(TypeAheadAdapter.this);
				return;
			}

			addSelected(boundResult);
			binding.selectedCheckBox.toggle();
		}
	}
}
