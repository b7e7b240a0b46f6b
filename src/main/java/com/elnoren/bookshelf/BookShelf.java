/*
 * Screen that lists the shelf's books by title and opens the tapped one through BookFileUtils.
 * onCreate checks the licence, builds the list with its empty view and wires the click. onResume
 * reloads every book from the shelf store and sets a new adapter each time, so books added or
 * removed elsewhere show on return. The click handler reads the books field that onResume filled.
 */
package com.elnoren.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.DefaultActivity;
import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.gartetor.certification.CertificationManager;
import com.google.inject.Inject;
import com.zenlevex.lib.sdk.SSAPI;

import java.util.List;

import unnamed.BookFileUtils;

/**
 * The bookshelf: the books downloaded or imported, newest first; choosing one opens it in the
 * reader.
 */
public class BookShelf extends DefaultActivity {
	/**
	 * Filled by the injector; it must be set before onResume reads from it.
	 */
	@Inject
	private ShelfDao shelfDao;
	private ListView bookList;
	private List<Book> books;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As the library's other screens do: without the licence the shelf closes at once.
		if (!CertificationManager.isCertified(this, SSAPI.CERTIFICATION_FLAG_0)) {
			Toast.makeText(this, getString(getStringId("lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
			// Calling finish inside onCreate skips onStart and onResume, so the list that was
			// never set up is not touched.
			finish();
			return;
		}
		setContentView(getLayoutId("activity_bookshelf"));
		bookList = view(getId("bookshelf_list"));
		bookList.setEmptyView(findViewById(getId("bookshelf_empty")));
		bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the current adapter was built from, so the
				// two stay aligned. When openBook returns null, nothing is opened.
				Intent intent = BookFileUtils.openBook(false, BookShelf.this, books.get(position));
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		books = shelfDao.getAll(SqliteShelfDao.BOOK_INFO_MAPPER);
		bookList.setAdapter(new ArrayAdapter<Book>(this, android.R.layout.simple_list_item_1, books) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				// The stock row is a TextView whose text would come from Book.toString, so the
				// title replaces it.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).title);
				return view;
			}
		});
	}
}
