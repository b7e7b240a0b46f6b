/*
 * Lets the user search the open book's text and lists each hit with its chapter title, page number
 * and surrounding text. Pressing search or enter hides the keyboard and calls search. search runs
 * the text view's search through UIUtil.wait and, on any hit, swaps searchList for the model's
 * marks on the UI thread. The adapter reads searchList directly and formats each row from the
 * shared FBReaderApp instance. Tapping a hit closes the activity, moves the reader to that mark
 * and opens the text search popup; cancel instead clears the find results.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.UIMessageUtil;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextMark;
import org.geometerplus.zlibrary.text.model.ZLTextParagraph;
import org.geometerplus.zlibrary.ui.android.R;

public class SearchActivity extends Activity {
	/**
	 * Replaced rather than filled after each successful search: it becomes the model's mark list,
	 * which the adapter and item clicks index by position.
	 */
	private List<ZLTextMark> searchList = new ArrayList<ZLTextMark>();
	private BaseAdapter myAdapter;
	private ListView searchListView;
	private EditText searchContent;
	private TextView cancel;
	private TextView searchReault;

	private final FBReaderApp fbreader = (FBReaderApp) ZLApplication
			.Instance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.search_listview);
		searchContent = (EditText) findViewById(R.id.search_edit);
		cancel = (TextView) findViewById(R.id.cancel);
		searchReault = (TextView) findViewById(R.id.search_result);
		searchListView = (ListView) findViewById(R.id.search_result_listview);

		// 键盘监听回车搜索事件
		searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Reacts to the keyboard's search action or an enter key event. Other actions
				// return false so the editor handles them.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					clearInputMethod();
					search();
					handled = true;
				}
				return handled;
			}
		});
		// 取消事件
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearInputMethod();
				finish();
				FBReaderApp fbReader = (FBReaderApp) ZLApplication.Instance();
				// Clearing the find results makes the reading view drop the results of this search
				// when the user backs out.
				fbReader.getTextView().clearFindResults();

			}
		});
		// 适配器
		myAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return searchList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final ZLTextMark zlTextMark = searchList.get(position);
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(SearchActivity.this)
							.inflate(R.layout.textmark_item_view, null);
					holder = new ViewHolder();
					holder.chapter = (TextView) convertView
							.findViewById(R.id.chapter);
					holder.pageNumber = (TextView) convertView
							.findViewById(R.id.page_number);
					holder.content = (TextView) convertView
							.findViewById(R.id.content);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// 显示搜索结果所在页码
				if (fbreader.getCurrentView().totalPageNumber != 0) {
					holder.pageNumber.setText(""
							+ ZLView.get(zlTextMark.ParagraphIndex).get(
									Integer.valueOf(-1)));
				}
				holder.chapter.setText(getZlTextMarkTitle(zlTextMark));
				holder.content.setText(Html
						.fromHtml(getZlTextMarkContent(zlTextMark)));

				return convertView;
			}
		};

		searchListView.setAdapter(myAdapter);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				finish();
				FBReaderApp fbReader = (FBReaderApp) FBReaderApp.Instance();
				// The activity finishes first, then the reader moves to the tapped mark and the
				// text search popup is opened.
				fbReader.getTextView().gotoMark(searchList.get(position));
				((TextSearchPopup) FBReaderApp.Instance().getPopupById(
						"TextSearchPopup")).runTextSearch();
			}
		});
	}

	private void clearInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	//搜索按钮的方法
	protected void search() {
		final String pattern = searchContent.getText().toString();
		// An empty pattern shows a prompt and returns without searching.
		if (pattern == null || pattern.isEmpty()) {
			UIMessageUtil.showMessageText(SearchActivity.this, "请输入搜索内容");
			return;
		}
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final FBReaderApp fbReader = (FBReaderApp) FBReaderApp
						.Instance();
				fbReader.MiscOptions.TextSearchPattern.setValue(pattern);
				// Stores the pattern in TextSearchPattern before searching. A nonzero result means
				// at least one match. The list and views are then changed only through
				// runOnUiThread, since the runnable is handed to UIUtil.wait.
				if (fbReader.getTextView().search(pattern, true, false, false,
						false) != 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							searchList = fbReader.getTextView().getModel()
									.getMarks();
							update();
						}
					});

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UIMessageUtil.showErrorMessage(SearchActivity.this,
									"textNotFound");
						}
					});
				}
			}
		};
		UIUtil.wait("search", runnable, this);
	}

	private void update() {
		searchReault.setText("已找到" + searchList.size() + "条结果");
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Walks the table of contents in order and keeps the last entry whose paragraph index is at or
	 * before the mark's, stopping at the first entry past it; entries without a reference are
	 * skipped. With chapters at paragraphs 0, 40 and 90, a mark in paragraph 55 gets the chapter
	 * at 40. A mark before every chapter gets an empty string.
	 */
	public String getZlTextMarkTitle(ZLTextMark zlTextMark) {
		final int index = zlTextMark.ParagraphIndex;
		TOCTree result = null;
		for (TOCTree treeNode : fbreader.Model.TOCTree) {
			final TOCTree.Reference reference = treeNode.getReference();
			if (reference == null) {
				continue;
			}
			if (reference.ParagraphIndex > index) {
				break;
			}
			result = treeNode;
		}
		return result != null ? result.getText() : "";
	}

	/**
	 * Builds an HTML snippet from the text entries of the mark's paragraph, wrapping the match in
	 * a green font tag for Html.fromHtml.
	 */
	private String getZlTextMarkContent(ZLTextMark zlTextMark) {
		final StringBuilder stringBuilder = new StringBuilder();
		final int index = zlTextMark.ParagraphIndex;
		ZLTextParagraph.EntryIterator iterator = fbreader.getTextView().getModel()
				.getParagraph(index).iterator();
		while (iterator.next()) {
			if (iterator.getType() == ZLTextParagraph.Entry.TEXT) {
				final char[] data = iterator.getTextData();
				int offset;
				// 从关键字前最多10个字符开始截取
				if (zlTextMark.Offset < 10) {
					offset = iterator.getTextOffset();
				} else {
					offset = iterator.getTextOffset()
							+ (zlTextMark.Offset - 10);
				}
				for (int i = offset; i < iterator.getTextOffset()
						+ iterator.getTextLength(); ++i) {
					stringBuilder.append(data[i]);
					// The opening tag goes after the character just before the match, and the
					// closing tag after its last character. With Offset 25 and Length 3,
					// characters 25 to 27 of the entry are colored.
					if (i == zlTextMark.Offset + iterator.getTextOffset() - 1) {
						stringBuilder.append("<font color='#00EA15'>");
					}
					if (i == zlTextMark.Offset + iterator.getTextOffset()
							+ zlTextMark.Length - 1) {
						stringBuilder.append("</font>");
					}
				}
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Caches the row's three text views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView chapter;
		TextView pageNumber;
		TextView content;

	}

}
