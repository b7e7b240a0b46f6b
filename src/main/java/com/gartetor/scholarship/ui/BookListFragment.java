/*
 * Lists books page by page, either for a category or for a search keyword. It loads the next page
 * whenever the last row scrolls into view. Each page is fetched on a worker thread. The result is
 * applied on the main thread, where books and the adapter are appended together, so a row's
 * position indexes its SearchResultInfo. The fields page, loading and finished are shared between
 * scroll events and load results, and are only written on the main thread.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.CateInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ScholarJsonParser;

/**
 * Books of a category ("category") or found by a keyword ("keyword"), a page at a time as the
 * list is scrolled; choosing one opens its details.
 */
public class BookListFragment extends Fragment {
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Kept in step with the adapter rows; item clicks read from it by position.
	 */
	private final List<SearchResultInfo> books = new ArrayList<SearchResultInfo>();
	private ArrayAdapter<String> adapter;
	/**
	 * The last page loaded successfully. It starts at 0, so the first request asks for page 1.
	 */
	private int page;
	/**
	 * Blocks overlapping requests, since onScroll fires many times while the end of the list stays
	 * visible.
	 */
	private boolean loading;
	/**
	 * Set once a page comes back empty; after that no more pages are requested.
	 */
	private boolean finished;

	public static BookListFragment newInstance(CateInfo category, String keyword) {
		BookListFragment fragment = new BookListFragment();
		Bundle args = new Bundle();
		args.putParcelable("category", category);
		args.putString("keyword", keyword);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Back is not taken over by the list.
	 */
	public boolean consumeBack() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle args = new Bundle();
				// Type 0 and the "resultInfo"/"dxId" extras are what the details screen is opened
				// with for a book from this list.
				args.putInt("type", 0);
				args.putParcelable("resultInfo", books.get(position));
				args.putString("dxId", books.get(position).getDxid());
				startActivity(new Intent(getActivity(), BookDetailsActivity.class).putExtra("args", args));
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// This is true when the last row is visible. For example, first 5, visible 10 and
				// total 15 gives 15 >= 15, so it loads. An empty list also passes, because 0 + 0
				// >= 0, and the loading flag keeps that from repeating.
				if (first + visible >= total) {
					loadNextPage();
				}
			}
		});
		// Starts the first page without waiting for a scroll event.
		loadNextPage();
		return list;
	}

	private String pageUrl(int page) throws Exception {
		CateInfo category = getArguments().getParcelable("category");
		if (category != null) {
			// A category takes precedence; the keyword is used only when no category was given.
			return String.format(ScholarshipUrls.BOOK_SEARCH_BY_CLASS_URL, category.getcId(), page);
		}
		// For a keyword search the page number is appended after the formatted URL rather than
		// filling a placeholder.
		return String.format(ScholarshipUrls.BOOK_SEARCH_URL, URLEncoder.encode(getArguments().getString("keyword"), "UTF-8"))
				+ page;
	}

	private void loadNextPage() {
		if (loading || finished) {
			return;
		}
		loading = true;
		// page advances only when a load succeeds, so after a failure the next scroll retries the
		// same page.
		final int next = page + 1;
		new Thread() {
			@Override
			public void run() {
				final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
				// A one-element array lets the exception escape the try block into the posted
				// Runnable.
				final Exception[] error = new Exception[1];
				try {
					ScholarJsonParser.parseSearchResults(pageUrl(next), found);
				} catch (Exception e) {
					error[0] = e;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared in both outcomes, so a failed load does not block later ones.
						loading = false;
						if (error[0] != null) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "Could not load books", Toast.LENGTH_SHORT).show();
							}
							return;
						}
						page = next;
						// Only an empty page ends paging; a short but non-empty page still allows
						// another request.
						finished = found.isEmpty();
						for (Map<String, Object> item : found) {
							SearchResultInfo info = (SearchResultInfo) item.get("resultInfo");
							books.add(info);
							adapter.add(info.getTitle());
						}
					}
				});
			}
		}.start();
	}
}
