/*
 * Shows a book's comments in a plain list and sends new ones, doing each network call on its own
 * thread. loadComments runs whenever the view is created and again after every successful post. In
 * both cases it fetches the reviews off the main thread and then posts the rows back through a
 * main-looper Handler. The adapter is created in onCreateView, so postComment and loadComments
 * expect the view to exist.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.BookReview;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.ScholarJsonParser;

/**
 * The readers' comments on a book ("commentUrl"), and sending a new one for the book "dxid".
 */
public class BookCommentFragment extends Fragment {

	/**
	 * Lets the host learn that a comment was accepted before the list is reloaded.
	 */
	public interface OnCommentSentListener {
		void onCommentSent();
	}

	/**
	 * Bound to the main looper, so worker threads can hand results to the adapter, which must be
	 * touched on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCommentSentListener onCommentSentListener;
	private ArrayAdapter<String> adapter;

	public static BookCommentFragment newInstance(Bundle args) {
		BookCommentFragment fragment = new BookCommentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnCommentSentListener(OnCommentSentListener listener) {
		this.onCommentSentListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		// Backed by a fresh empty list, so the screen is blank until the first load returns.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		loadComments();
		return list;
	}

	private void loadComments() {
		final String url = getArguments().getString("commentUrl");
		// Without a comment URL nothing is fetched and the list stays empty.
		if (url == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// parseBookReviews fills this list in place.
				final List<BookReview> reviews = new ArrayList<BookReview>();
				ScholarJsonParser.parseBookReviews(url, reviews);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Clearing first makes a reload replace the rows instead of appending
						// duplicates.
						adapter.clear();
						for (BookReview review : reviews) {
							adapter.add(review.getUsername() + ": " + review.getDetail());
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Sends the comment; on success the list is reloaded and the listener told.
	 */
	public void postComment(final String comment) {
		// Read on the calling thread before the worker starts, so the thread only uses captured
		// values.
		final String dxid = getArguments().getString("dxid");
		final String bookName = getArguments().getString("bookName");
		new Thread() {
			@Override
			public void run() {
				int result = 0;
				try {
					// The format takes four values: dxid, bookName twice, then the comment. Each
					// is UTF-8 encoded.
					String url = String.format(ScholarshipUrls.ADD_COMMENT_URL, URLEncoder.encode(dxid, "UTF-8"),
							URLEncoder.encode(bookName, "UTF-8"), URLEncoder.encode(bookName, "UTF-8"),
							URLEncoder.encode(comment, "UTF-8"));
					// Any exception while building the URL or parsing leaves result at 0, which
					// counts as failure.
					result = ScholarJsonParser.parseResultCode(url, null);
				} catch (Exception e) {
				}
				// Only a code of exactly 1 counts as sent. For example, 0 or 2 shows the error
				// toast.
				final boolean sent = result == 1;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may have been detached while the request ran; in that case
						// the reply is dropped.
						if (getActivity() == null) {
							return;
						}
						if (sent) {
							if (onCommentSentListener != null) {
								onCommentSentListener.onCommentSent();
							}
							// Reloading after the listener fires shows the new comment from the
							// server.
							loadComments();
						} else {
							Toast.makeText(getActivity(), com.elnoren.core.ResourceHelper.getStringId(getActivity(), "error"), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
