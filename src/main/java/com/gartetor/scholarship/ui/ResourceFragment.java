/*
 * Front page of the resource store. A search box and a category list both open
 * ResourceListActivity for books. Categories are fetched on a worker thread each time the view is
 * created. They are applied on the main thread, where the categories list and adapter rows are
 * replaced together so that a clicked position picks the matching CateInfo.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtils2;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.CateInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScholarJsonParser;

/**
 * The resource store's front page: a book search and the book categories; either opens the
 * book list.
 */
public class ResourceFragment extends Fragment {
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Kept in step with the adapter rows; clicks index into it by position.
	 */
	private final List<CateInfo> categories = new ArrayList<CateInfo>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceHelper.getLayoutResId(getActivity(), "fragment_resource"), container, false);
		final EditText etSearch = (EditText) view.findViewById(ResourceHelper.getIdResId(getActivity(), "etSearch"));
		view.findViewById(ResourceHelper.getIdResId(getActivity(), "btnSubmit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = etSearch.getText().toString().trim();
				// A blank or whitespace-only search does nothing.
				if (!StringUtils2.isEmpty(keyword)) {
					openBookList(null, keyword);
				}
			}
		});
		ListView list = (ListView) view.findViewById(ResourceHelper.getIdResId(getActivity(), "lvCategory"));
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openBookList(categories.get(position), null);
			}
		});
		new Thread() {
			@Override
			public void run() {
				final List<CateInfo> found = ScholarJsonParser.getCategories(ScholarshipUrls.BOOK_CLASSIFY_URL);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Both lists are replaced in the same main-thread step, so positions never
						// disagree between them.
						categories.clear();
						categories.addAll(found);
						adapter.clear();
						for (CateInfo cate : found) {
							adapter.add(cate.getName());
						}
					}
				});
			}
		}.start();
		return view;
	}

	/**
	 * Exactly one of category and keyword is non-null at each call site. A category opens that
	 * category's books; a keyword opens a search.
	 */
	private void openBookList(CateInfo category, String keyword) {
		Intent intent = new Intent(getActivity(), ResourceListActivity.class);
		intent.putExtra("resourceType", "book");
		intent.putExtra("category", category);
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}
}
