/*
 * Controls an inflated search bar. The caller passes the root view and a mutable list of earlier
 * searches, which the control shows and reorders in place. A keyboard action or a tap on a history
 * row both run search, which moves the text to the front and then calls doAction; the cancel
 * button calls onBackPress. Searches do nothing until a callback is set, and setVisible and
 * isVisible only toggle the root view.
 */
package com.elnoren.bookshelf;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

import java.util.List;

/**
 * The search bar of a screen (layout "bookshelf_search_bar"): a text field, a cancel button and
 * the earlier searches, newest first; searching or choosing an earlier one hands the text to the
 * callback.
 */
public class SearchBarControl {

	public interface SearchBarCallback {
		void onBackPress(SearchBarControl searchBarControl);

		void doAction(SearchBarControl searchBarControl, String text);
	}

	private final View root;
	private final EditText etSearch;
	/**
	 * The caller's list itself is kept and mutated, so it must support remove and add at an index,
	 * and the caller sees the new order.
	 */
	private final List<String> history;
	private final ArrayAdapter<String> historyAdapter;
	private SearchBarCallback callback;

	/**
	 * The list is raw-typed, and its elements are used as Strings.
	 */
	@SuppressWarnings("unchecked")
	public SearchBarControl(View root, List history) {
		this.root = root;
		this.history = history;
		etSearch = (EditText) root.findViewById(ResourceHelper.getId(root.getContext(), "etSearch"));
		ListView lvHistory = (ListView) root.findViewById(ResourceHelper.getId(root.getContext(), "lvSearchHistory"));
		historyAdapter = new ArrayAdapter<String>(root.getContext(), android.R.layout.simple_list_item_1, this.history);
		lvHistory.setAdapter(historyAdapter);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The text is read at the tapped position before search reorders the list; the
				// adapter is notified after that reorder.
				search(SearchBarControl.this.history.get(position));
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action triggers a search, whatever its actionId. Surrounding spaces
				// are trimmed, so input of only spaces is ignored, and returning true consumes the
				// action.
				search(etSearch.getText().toString().trim());
				return true;
			}
		});
		root.findViewById(ResourceHelper.getId(root.getContext(), "btnCancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onBackPress(SearchBarControl.this);
				}
			}
		});
	}

	private void search(String text) {
		// Empty text or a missing callback returns before the history changes, so nothing is
		// recorded without a listener.
		if (text.length() == 0 || callback == null) {
			return;
		}
		// Removing first keeps the entries unique: searching "b" with history [a, b] gives [b, a],
		// not [b, a, b].
		history.remove(text);
		history.add(0, text);
		historyAdapter.notifyDataSetChanged();
		callback.doAction(this, text);
	}

	public void setCallback(SearchBarCallback callback) {
		this.callback = callback;
	}

	public void setVisible(boolean visible) {
		root.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean isVisible() {
		return root.getVisibility() == View.VISIBLE;
	}
}
