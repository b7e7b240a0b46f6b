/*
 * The fragment shows one book's details in a panel that slides in over three quarters of the
 * screen width. It fills the labels first from the SearchResultInfo in its arguments, then from a
 * detail page fetched on a background thread. That thread hands the parsed link list to
 * FragmentHandler, which on the main thread fills in missing fields from mResultInfo2 and takes
 * the first link entry as mBookDetailUrlInfo. The read, download and transfer clicks act only
 * after mBookDetailUrlLoadCompleted is set. Read and download go through openBook to
 * PathRequestActivity, and its result in onActivityResult either reports online reading or starts
 * a shelf download whose progress returns through BookDownloadListener.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtils2;
import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.book.BookDownloadManager;
import com.elnoren.download.error.FileAlreadyExistException;
import com.elnoren.pathserver.PathCallback;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.util.ConstantModule;
import com.gartetor.certification.CertificationManager;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.scholarship.ScholarshipUrls;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import roboguice.fragment.RoboFragment;

import unnamed.CoverPaths;
import unnamed.HttpHelper;
import unnamed.ScholarJsonParser;
import unnamed.StatisticsLauncher;
import unnamed.ToastUtils;

/**
 * Lifecycle order matters: onAttach stores mActivity before onCreateView uses it, and initView and
 * initData run only after the certification check passes. So the views, receiver and download
 * provider exist only for certified hosts.
 */
public class BookDetailsFragment extends RoboFragment {

	public static final int FROM_SEARCH_RESULTS = 0;

	/**
	 * Request code for DocumentTransferActivity; its result either replaces the first transfer URL
	 * or triggers a background re-fetch of it.
	 */
	private static final int TRANSFER_REQUEST = 2;

	/**
	 * Request code for PathRequestActivity as launched by openBook; onActivityResult branches on
	 * the returned usestyle.
	 */
	protected static final int PATH_REQUEST = 1;

	/**
	 * Injected by RoboGuice and forwarded unchanged to PathRequestActivity in openBook.
	 */
	@Inject
	@Named("uniqueId")
	public String uniqueId;

	/**
	 * Consulted by isDownload and openBook to see whether an ssid is already on the shelf, and
	 * handed to the download provider when a download starts.
	 */
	@Inject
	public ShelfDao shelfDao;

	/**
	 * Only the "classify" entry is read, and it is copied into the downloaded book's classify
	 * field.
	 */
	@Inject
	public SharedPreferences preferences;

	private ViewFlipper mVfBottom;

	private Handler mHandler;

	/**
	 * Set once by onFinish so that repeated outside taps do not restart the exit animations or
	 * finish the activity twice.
	 */
	private boolean mFinished;

	private InputMethodManager mImm;

	private RelativeLayout mRlParent;

	private ImageView mIvCover;

	private TextView mTvTitle;

	private TextView mTvAuthor;

	private TextView mTvDate;

	private TextView mTvISBN;

	private TextView mTvPageCount;

	private RelativeLayout mRlReadOnline;

	private RelativeLayout mRlDownloadBook;

	private RelativeLayout mRlDocumentTransfer;

	private Button mBtnDownloadBook;

	/**
	 * Receives the entries parsed from the detail page; only the first one is used, as
	 * mBookDetailUrlInfo.
	 */
	private List<BookDetailUrlInfo> mUrlList;

	private View mViewLoading;

	private TextView mTvLabSummary;

	private TextView mTvLabComment;

	private SearchResultInfo mResultInfo;

	/**
	 * Written by ScholarJsonParser on the worker thread and read on the main thread only after the
	 * handler message arrives, as a source for fields the search result lacked.
	 */
	private SearchResultInfo mResultInfo2;

	/**
	 * First parsed link entry; supplies the read, epub, download, first-transfer and comment URLs,
	 * and stays null when parsing yields nothing.
	 */
	private BookDetailUrlInfo mBookDetailUrlInfo;

	private TextView mTvSummary;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mFadeInOptions;

	private FragmentActivity mActivity;

	/**
	 * The URL that was actually fetched; it is kept so the transfer screen and the re-fetch after
	 * a transfer can reuse it.
	 */
	private String mDetailUrl;

	private String mCommentUrl;

	private String mDxId;

	private String mDCode;

	private String mBookName;

	/**
	 * Becomes true after a load succeeds, after it fails, or at once when there is nothing to
	 * load; until then taps on read, download and transfer do nothing at all.
	 */
	private boolean mBookDetailUrlLoadCompleted;

	/**
	 * Created on the first switch to the comment tab and reused afterwards; btnComment posts
	 * through it.
	 */
	private BookCommentFragment mBookCommentFragment;

	private Button mBtnShare;

	private RelativeLayout mRlEditComment;

	private EditText mEtComment;

	private Button mBtnComment;

	private RelativeLayout mRlContent;

	private ScholarshipManager scholarshipManager;

	/**
	 * Book identifier from the search result, possibly adopted later from the detail page. The
	 * receiver, isDownload and the cover file path are all keyed by it.
	 */
	private String SSID;
	/**
	 * Page count sent to DocumentTransferActivity; taken from the first transfer URL's "pages"
	 * parameter, otherwise from either result info when clicked.
	 */
	private String mPageNum;

	private PathCallback pathRequestHelper;
	private BookDownloadManager bookDownloadProvider;
	/**
	 * Listener of the most recent download; onDestroy hands it back to the provider under the
	 * book's ssid before releasing it.
	 */
	private BookDownloadListener bookDownloadListener;

	/**
	 * Registered in initData for BOOK_DOWNLOADED_ACTION. The label changes only when the
	 * broadcast's "ssid" extra equals this book's SSID, so a broadcast without that extra, like
	 * the one sent from onCompleted, changes nothing here.
	 */
	private BroadcastReceiver downloadedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String ssid = intent.getStringExtra("ssid");
			if (ssid != null && SSID != null && SSID.equals(ssid)) {
				mBtnDownloadBook.setText(ResourceHelper.getStringResId(
						mActivity, "lib_resource_downloaded"));
				mRlDownloadBook.setClickable(false);
			}
		}

	};

	/**
	 * Arguments read later are "resultInfo", "dxId", "d" and "language".
	 */
	public static BookDetailsFragment newInstance(Bundle args) {
		BookDetailsFragment fragment = new BookDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires a FragmentActivity host, and any other activity throws a
		// ClassCastException here; the support fragment manager used for comments depends on it.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceHelper.getLayoutResId(mActivity,
				"fragment_book_details"), container, false);
		
		// When the check fails, a toast is shown, the activity is finished and the bare inflated
		// view is returned, so none of the fields set in initView are assigned.
		if (CertificationManager.isCertified(getActivity(),1)) {
			
			Bundle args = getArguments();
			mResultInfo = args.getParcelable("resultInfo");
			// An empty SearchResultInfo keeps the later getters from failing when no result was
			// passed; the labels then wait for the detail page.
			if (mResultInfo == null) {
				mResultInfo = new SearchResultInfo();
			}
			mDxId = args.getString("dxId");
			mDCode = args.getString("d");
	
			SSID = mResultInfo.getSsnum();
			mBookName = mResultInfo.getTitle();
	
			mImageLoader = ImageLoader.getInstance();
			// Options reused when the cover arrives later from the detail page, fading it in over
			// the platform's long animation time.
			mFadeInOptions = new DisplayImageOptions.Builder()
					.displayer(
							new FadeInBitmapDisplayer(mActivity.getResources()
									.getInteger(
											android.R.integer.config_longAnimTime)))
					.build();
	
			initView(view);

		} else {
			Toast.makeText(mActivity,getString(ResourceHelper.getStringResId(mActivity, "lib_core_certificate_unsanctioned")) , Toast.LENGTH_SHORT).show();
			mActivity.finish();
		}
		
		return view;
	}

	/**
	 * Looks up every view by resource name through ResourceHelper, wires the shared ClickListener,
	 * and only then calls initData, which needs these views to exist.
	 */
	private void initView(View view) {
		mImm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Created here on the main thread so that results posted from the detail-loading thread
		// are handled on the main thread.
		mHandler = new FragmentHandler(this);

		scholarshipManager = ScholarshipManager.getInstance();

		mRlContent = (RelativeLayout) view.findViewById(ResourceHelper
				.getIdResId(mActivity, "rlContent"));
		mRlContent.startAnimation(AnimationUtils.loadAnimation(mActivity,
				ResourceHelper.getAnimResId(mActivity, "slide_in_right")));
		WindowManager manager = mActivity.getWindowManager();
		int screenWidth = manager.getDefaultDisplay().getWidth();
		// Integer arithmetic: a 1080 pixel wide screen gives 1080 * 3 / 4 = 810 pixels for the
		// content panel.
		int w = screenWidth * 3 / 4;
		ViewGroup.LayoutParams lp = mRlContent.getLayoutParams();
		lp.width = w;
		mRlContent.setLayoutParams(lp);
		// A listener on the panel itself stops taps inside it from counting as taps on rlParent,
		// which would close the screen.
		mRlContent.setOnClickListener(new ClickListener());

		mRlParent = (RelativeLayout) view.findViewById(ResourceHelper
				.getIdResId(mActivity, "rlParent"));
		// Tapping the dimmed area outside the panel ends the screen through onFinish.
		mRlParent.setOnClickListener(new ClickListener());

		mIvCover = (ImageView) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "ivCover"));

		mTvTitle = (TextView) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "tvTitle"));
		mTvAuthor = (TextView) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "tvAuthor"));
		mTvDate = (TextView) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "tvDate"));
		mTvISBN = (TextView) view.findViewById(ResourceHelper.getIdResId(
				mActivity, ""));
		mTvPageCount = (TextView) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "tvPageCount"));

		mRlReadOnline = (RelativeLayout) view.findViewById(ResourceHelper
				.getIdResId(mActivity, "rlReadOnline"));
		mRlReadOnline.setOnClickListener(new ClickListener());
		mRlDownloadBook = (RelativeLayout) view.findViewById(ResourceHelper
				.getIdResId(mActivity, "rlDownloadBook"));
		mRlDownloadBook.setOnClickListener(new ClickListener());
		mBtnDownloadBook = (Button) view.findViewById(ResourceHelper
				.getIdResId(mActivity, "btnDownloadBook"));
		mRlDocumentTransfer = (RelativeLayout) view.findViewById(ResourceHelper
				.getIdResId(mActivity, "rlDocumentTransfer"));
		mRlDocumentTransfer.setOnClickListener(new ClickListener());

		mTvSummary = (TextView) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "tvSummary"));
		mViewLoading = view.findViewById(ResourceHelper.getIdResId(mActivity,
				"viewLoading"));

		mTvLabSummary = (TextView) view.findViewById(ResourceHelper
				.getIdResId(mActivity, ""));
		mTvLabSummary.setOnClickListener(new ClickListener());

		mTvLabComment = (TextView) view.findViewById(ResourceHelper
				.getIdResId(mActivity, ""));
		mTvLabComment.setOnClickListener(new ClickListener());

		mVfBottom = (ViewFlipper) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "vfBottom"));

		mBtnShare = (Button) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "btnShare"));
		// Stays hidden unless resetDetailInfo finds identifiers to share and sharing is
		// configured.
		mBtnShare.setVisibility(View.GONE);

		mRlEditComment = (RelativeLayout) view.findViewById(ResourceHelper
				.getIdResId(mActivity, "rlEditCommentPanel"));
		// Shown only when the comment tab is selected, which happens after mBookCommentFragment
		// exists.
		mRlEditComment.setVisibility(View.GONE);
		mEtComment = (EditText) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "etComment"));
		mBtnComment = (Button) view.findViewById(ResourceHelper.getIdResId(
				mActivity, "btnComment"));
		mBtnComment.setOnClickListener(new ClickListener());

		initData();
	}

	/**
	 * Returns false only when StringUtils2.isAllEmpty reports all three of dxId, book name and
	 * comment URL as empty.
	 */
	private boolean labCommentClickable() {
		if (StringUtils2.isAllEmpty(new String[] { mDxId, mBookName,
				mCommentUrl })) {
			return false;
		}
		return true;
	}

	/**
	 * Fills the labels from the search result right away, registers the download receiver,
	 * prepares the download provider, and then starts loading the detail page.
	 */
	private void initData() {
		mImageLoader.loadImage(mResultInfo.getCoverUrl(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The null check on mIvCover keeps a late image callback from touching a
						// view that was never found.
						if (loadedImage != null && mIvCover != null) {
							mIvCover.setImageBitmap(loadedImage);
							mIvCover.startAnimation(AnimationUtils
									.loadAnimation(mActivity,
											android.R.anim.fade_in));
						}
					}
				});
		mImageLoader.loadImage(mResultInfo.getCoverUrl(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						if (bitmap != null && mIvCover != null) {
							mIvCover.setImageBitmap(bitmap);
							mIvCover.startAnimation(AnimationUtils
									.loadAnimation(mActivity,
											android.R.anim.fade_in));
						}
					}
				});
		// onActivityResult forwards every non-OK path result to this helper as an empty message
		// whose what is the result code.
		pathRequestHelper = new PathCallback() {
			@Override
			protected void onPathResponse(String bookProtocol,
					PathResponse response) {

			};
		}.bind(mActivity);

		mTvTitle.setText(mResultInfo.getTitle());
		mTvAuthor.setText(mResultInfo.getAuthor());
		mTvDate.setText(mResultInfo.getYear());
		mTvISBN.setText(mResultInfo.getIsbn());
		mTvPageCount.setText(mResultInfo.getPages());
		mTvSummary.setText(mResultInfo.getIntroduce());

		mUrlList = new ArrayList<BookDetailUrlInfo>();
		mResultInfo2 = new SearchResultInfo();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantModule.BOOK_DOWNLOADED_ACTION);
		// Paired with the unregister call in onDestroy, which runs only when the download provider
		// was also created here.
		mActivity.registerReceiver(downloadedReceiver, filter);

		bookDownloadProvider = new BookDownloadManager();
		// Released in onDestroy; proccesPathResponse0 and onDestroy use it in between.
		bookDownloadProvider.init(mActivity);
		
		loadRelativeUrl();
	}



	/**
	 * Picks the page to fetch. The result's own detail URL comes first, and without it a URL is
	 * built from dxId and the d code. With no dxId either, loading is simply marked complete, so
	 * the action taps then show the unusable toast.
	 */
	private void loadRelativeUrl() {
		mDetailUrl = mResultInfo.getDetailUrl();
		if (!StringUtils2.isEmpty(mDetailUrl)) {
			getDetailUrl(mDetailUrl);
		} else {
			if (mDxId == null || mDxId.equals("")) {
				mBookDetailUrlLoadCompleted = true;
			} else {
				String dxNumberUrl = "dxNumber=" + mDxId;
				String dUrl = "" + mDCode;
				// The "language" argument defaults to true. True appends "dxNumber=<dxId>" and the
				// d code to the search URL; false fills the two format slots of BOOK_DETAIL_URL
				// with dxId and d.
				boolean chinese = getArguments().getBoolean("language", true);
				if (chinese) {
					mDetailUrl = ScholarshipUrls.BOOK_IPHONE_SEARCH_URL
							+ dxNumberUrl + dUrl;
				} else {
					mDetailUrl = String.format(ScholarshipUrls.BOOK_DETAIL_URL,
							mDxId, mDCode);
				}
				getDetailUrl(mDetailUrl);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PATH_REQUEST) {
			if (resultCode != Activity.RESULT_OK) {
				// Cancelled or failed path requests are passed to the PathCallback as messages.
				pathRequestHelper.sendEmptyMessage(resultCode);
			} else if (resultCode == Activity.RESULT_OK) {
				// The usestyle the path activity returns decides the outcome: 1 only reports an
				// online read to StatisticsLauncher, and 2 starts a download, with a toast and a
				// statistics report only when the download was started.
				int usestyle = data.getIntExtra("usestyle", -1);
				PathResponse response = (PathResponse) data
						.getSerializableExtra("response");
				String bookUrl = data.getStringExtra("bookProtocal");

				Book book = getBookFromPathResponse(response);

				if (usestyle == 1) {
					StatisticsLauncher.readBookOnline(mActivity,
							HttpHelper.toQueryString(book.toNameValuePairs()));
				} else if (usestyle == 2) {
					if (proccesPathResponse0(response, bookUrl)) {
						showBookShelfDialog(ResourceHelper.getStringResId(
								mActivity, "already_add_to_bookshelf"));
						StatisticsLauncher.downloadBook(mActivity, HttpHelper
								.toQueryString(book.toNameValuePairs()));
					}
				}
			}
		} else if (requestCode == TRANSFER_REQUEST) {
			// A transfer screen that returns a new first URL replaces the stored one. Otherwise
			// the first URL is re-read from mDetailUrl on a separate thread and stored only if it
			// comes back non-empty.
			if (data != null
					&& !StringUtils2.isEmpty(data.getStringExtra("transferUrl"))) {
				if (mBookDetailUrlInfo != null) {
					mBookDetailUrlInfo.setFirsturl(data
							.getStringExtra("transferUrl"));
				}
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String t = ScholarJsonParser.getFirstUrl(mDetailUrl);
						if (!StringUtils2.isEmpty(t)
								&& mBookDetailUrlInfo != null) {
							mBookDetailUrlInfo.setFirsturl(t);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Builds a shelf Book from the path response's metadata. Cover and subject come from the
	 * current search result, and book_source is fixed at 2.
	 */
	private Book getBookFromPathResponse(PathResponse resData) {
		Book book = new Book();
		book.title = resData.getBookName();
		book.author = resData.getAuthor();
		book.ssid        = resData.getSSId();
		book.publisher   = resData.getPublisher();
		book.publishdate = resData.getPublishDate();
		book.pageNum     = resData.getPages();
		
		book.book_source = 2;
		book.cover       = mResultInfo.getCoverUrl();
		
		book.subject     = mResultInfo.getContent();
		if (resData.getMediaType() != null
				&& resData.getMediaType().equals("")) {
			book.bookType = 5;
		} else {
			book.bookType = 0;
		}
		return book;
	}

	/**
	 * Returns false without starting anything when the response has no pdz URL, when the book's
	 * ssid is empty, or when an IOException occurs. It returns true once the download was handed
	 * to the provider.
	 */
	private boolean proccesPathResponse0(PathResponse resData,
			String bookProtocol) {
		Book book = getBookFromPathResponse(resData);
		book.bookProtocol = bookProtocol;
		String bookUrl = resData.getPdzUrl();
		if (bookUrl == null) {
			return false;
		}
		boolean result = true;
		if (!StringUtils2.isEmpty(book.ssid)) {
			try {
				// Only the last path segment is URL-encoded as UTF-8. For example ".../files/my
				// book.pdz" keeps ".../files/" and the name becomes "my+book.pdz". A URL without
				// '/' is used as is.
				int index = bookUrl.lastIndexOf('/');
				if (index > -1) {
					String bookPath = bookUrl.substring(0, index + 1);
					String bookName = bookUrl.substring(index + 1);
					bookName = URLEncoder.encode(bookName, "utf-8");
					bookUrl = bookPath + bookName;
				}
				book.pdzUrl = bookUrl;

				String classifyId = preferences.getString("classify", null);
				book.classify = classifyId;

				// The cover URL carried in the book protocol's "coverurl" parameter replaces the
				// search result's cover for the stored book.
				String coverUrl = HttpHelper.getParam(bookProtocol, "coverurl");
				book.cover = coverUrl;

				// Kept in a field so onDestroy can re-register it with the provider after this
				// fragment is gone.
				bookDownloadListener = new BookDownloadListener(book);

				bookDownloadProvider.startDownload(book, shelfDao,
						bookDownloadListener);

				// The cover is fetched separately, into the CoverPaths location for this ssid, and
				// only when a cover URL was present.
				if (!TextUtils.isEmpty(coverUrl)) {
					bookDownloadProvider.downloadCover(getActivity(),
							book.ssid, coverUrl,
							CoverPaths.getResourceCoverPath(book.getSsid()));
				}

				// Reports the download to ScholarshipManager with the school id, dxId, ssid and d
				// code.
				scholarshipManager.onBookDownload(
						scholarshipManager.getSchoolId(), mDxId,
						book.getSsid(), mDCode);
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Shows the "book_is_Downloading" string as a short toast.
	 */
	private void showBookShelfDialog(int message) {
		Toast.makeText( mActivity,
				getString(ResourceHelper.getStringResId(mActivity,
						"book_is_Downloading")), Toast.LENGTH_SHORT).show();
	}

	private void gotoBookShelf() {
		Intent intent = new Intent(ConstantModule.BookShelfAction);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Shows the loading view and parses the page on a new thread. Success posts MSG_DETAIL_LOADED
	 * with the parsed list, and any exception posts MSG_DETAIL_FAILED with a localized message, so
	 * the UI is touched only on the handler's thread.
	 */
	private void getDetailUrl(final String detailUrl) {
		mViewLoading.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					// A fresh list per fetch means mUrlList is modified only on the main thread,
					// in loadDetailUrlSuccess.
					List<BookDetailUrlInfo> tempList = new ArrayList<BookDetailUrlInfo>();
					ScholarJsonParser.parseBookDetail(detailUrl, tempList,
							mResultInfo2);
					mHandler.obtainMessage(FragmentHandler.MSG_DETAIL_LOADED,
							tempList).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(
							FragmentHandler.MSG_DETAIL_FAILED,
							mActivity.getString(ResourceHelper.getStringResId(
									mActivity,
									"lib_resource_details_page_loading_failed")))
							.sendToTarget();
				}
			};
		}.start();
	}

	/**
	 * Marks loading complete and hides the spinner. Entries are copied into mUrlList and the
	 * passed list is cleared; an empty or null result keeps whatever mUrlList held before.
	 */
	private void loadDetailUrlSuccess(List<BookDetailUrlInfo> urlInfo) {
		mBookDetailUrlLoadCompleted = true;
		mViewLoading.setVisibility(View.GONE);
		if (urlInfo != null && !urlInfo.isEmpty()) {
			mUrlList.clear();
			mUrlList.addAll(urlInfo);
			urlInfo.clear();
		}
		if (mUrlList.size() > 0) {
			mBookDetailUrlInfo = mUrlList.get(0);
		}
		resetDetailInfo();
	}

	/**
	 * Merges the fetched details into mResultInfo field by field. A field is replaced only when it
	 * is empty and the fetched one is not, so search values win: a search title "A" and a fetched
	 * title "B" leave "A".
	 */
	private void resetDetailInfo() {
		if (mResultInfo2 == null) {
			return;
		}

		if (mBookDetailUrlInfo != null) {
			mCommentUrl = mBookDetailUrlInfo.getCommenturl();
		}

		if (StringUtils2.isEmpty(mDxId)
				&& !StringUtils2.isEmpty(mResultInfo2.getDxid())) {
			// Adopting the fetched dxId also makes the comment tab usable when the arguments
			// carried none.
			mResultInfo.setDxid(mResultInfo2.getDxid());
			mDxId = mResultInfo2.getDxid();
		}

		if (StringUtils2.isEmpty(mResultInfo.getCoverUrl())
				&& !StringUtils2.isEmpty(mResultInfo2.getCoverUrl())) {
			mResultInfo.setCoverUrl(mResultInfo2.getCoverUrl());
			mImageLoader.displayImage(mResultInfo2.getCoverUrl(), mIvCover,
					mFadeInOptions);
		}

		if (StringUtils2.isEmpty(mResultInfo.getTitle())
				&& !StringUtils2.isEmpty(mResultInfo2.getTitle())) {
			mResultInfo.setTitle(mResultInfo2.getTitle());
			mTvTitle.setText(mResultInfo2.getTitle());
			// mBookName follows the title because it is passed to the comment fragment.
			mBookName = mResultInfo.getTitle();
		}
		if (StringUtils2.isEmpty(mResultInfo.getAuthor())
				&& !StringUtils2.isEmpty(mResultInfo2.getAuthor())) {
			mResultInfo.setAuthor(mResultInfo2.getAuthor());
			mTvAuthor.setText(mResultInfo2.getAuthor());
		}
		if (StringUtils2.isEmpty(mResultInfo.getYear())
				&& !StringUtils2.isEmpty(mResultInfo2.getYear())) {
			mResultInfo.setYear(mResultInfo2.getYear());
			mTvDate.setText(mResultInfo2.getYear());
		}
		if (StringUtils2.isEmpty(mResultInfo.getIsbn())
				&& !StringUtils2.isEmpty(mResultInfo2.getIsbn())) {
			mResultInfo.setIsbn(mResultInfo2.getIsbn());
			mTvISBN.setText(mResultInfo2.getIsbn());
		}
		if (StringUtils2.isEmpty(mResultInfo.getPages())
				&& !StringUtils2.isEmpty(mResultInfo2.getPages())) {
			mResultInfo.setPages(mResultInfo2.getPages());
			mTvPageCount.setText(mResultInfo2.getPages());
		}
		if (StringUtils2.isEmpty(mResultInfo.getIntroduce())
				&& !StringUtils2.isEmpty(mResultInfo2.getIntroduce())) {
			mResultInfo.setIntroduce(mResultInfo2.getIntroduce());
			mTvSummary.setText(mResultInfo2.getIntroduce());
		}
		if (StringUtils2.isEmpty(SSID)
				&& !StringUtils2.isEmpty(mResultInfo2.getSsnum())) {
			mResultInfo.setSsnum(mResultInfo2.getSsnum());
			// SSID is adopted before isDownload below so the shelf check can use an identifier
			// found only on the detail page.
			SSID = mResultInfo2.getSsnum();
		}
		if (mBookDetailUrlInfo != null
				&& !StringUtils2.isEmpty(mBookDetailUrlInfo.getFirsturl())) {
			showTransfer(mBookDetailUrlInfo.getFirsturl());
		}

		// Reflects an existing shelf entry on the download button before the user can tap it.
		isDownload();

		// Share stays hidden when all seven identifiers are empty. Otherwise it is shown only if
		// ConstantModule enables book sharing with a non-empty action, and it stays hidden in
		// every other case.
		if (StringUtils2.isAllEmpty(new String[] { mResultInfo.getTitle(),
				mResultInfo.getAuthor(), mResultInfo.getIsbn(),
				mResultInfo.getCoverUrl(), mResultInfo.getSsnum(),
				mResultInfo.getDxid(), mDCode })) {
			mBtnShare.setVisibility(View.GONE);
		} else if (ConstantModule.supportBookShare
				&& !StringUtils2.isEmpty(ConstantModule.bookShareAction)) {
			mBtnShare.setVisibility(View.VISIBLE);
			mBtnShare.setOnClickListener(new ClickListener());
		}
	}

	/**
	 * A shelf entry for SSID sets the label to downloaded when getCompleted() is 1, and to
	 * downloading otherwise. In both cases the download row stops taking taps.
	 */
	private void isDownload() {
		if (!StringUtils2.isEmpty(SSID) && shelfDao.isExist(SSID)) {
			Book book = shelfDao.get(SSID, SqliteShelfDao.BOOK_INFO_MAPPER);
			if (book.getCompleted() == 1)
				mBtnDownloadBook.setText(ResourceHelper.getStringResId(
						mActivity, "lib_resource_downloaded"));
			else {
				mBtnDownloadBook.setText(ResourceHelper.getStringResId(
						mActivity, "lib_resource_downloading"));
			}
			mRlDownloadBook.setClickable(false);
		}
	}

	/**
	 * Stores the "pages" query parameter of the first transfer URL, which the transfer click uses
	 * before any other page count.
	 */
	private void showTransfer(String firstUrl) {
		if (!StringUtils2.isEmpty(firstUrl)) {
			mPageNum = HttpHelper.getParamValue(
					HttpHelper.extractQuery(firstUrl), "pages");
		}
	}

	/**
	 * Completion is marked on failure too, so the action taps then answer with toasts instead of
	 * being ignored.
	 */
	private void loadDetailUrlFailed(String errorInfo) {
		mBookDetailUrlLoadCompleted = true;
		mViewLoading.setVisibility(View.GONE);
		if (errorInfo != null) {
			Toast.makeText(mActivity, errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Joins seven fields, each defaulting to empty, with "'," between them and a final "'", then
	 * encrypts the result. A title "T" with everything else empty gives "T',',',',',','" before
	 * encryption. Any exception yields null, which the share click answers with a toast.
	 */
	private Intent getShareIntent() {
		Intent intent = null;
		try {
			String title = "";
			if (!StringUtils2.isEmpty(mResultInfo.getTitle())) {
				title = mResultInfo.getTitle();
			}
			String author = "";
			if (!StringUtils2.isEmpty(mResultInfo.getAuthor())) {
				author = mResultInfo.getAuthor();
			}
			String isbn = "";
			if (!StringUtils2.isEmpty(mResultInfo.getIsbn())) {
				isbn = mResultInfo.getIsbn();
			}
			String cover = "";
			if (!StringUtils2.isEmpty(mResultInfo.getCoverUrl())) {
				cover = mResultInfo.getCoverUrl();
			}
			String ssnum = "";
			if (!StringUtils2.isEmpty(mResultInfo.getSsnum())) {
				ssnum = mResultInfo.getSsnum();
			}
			String dxid = "";
			if (!StringUtils2.isEmpty(mResultInfo.getDxid())) {
				dxid = mResultInfo.getDxid();
			}
			String d = "";
			if (!StringUtils2.isEmpty(mDCode)) {
				d = mDCode;
			}

			String data = "";
			data += title + "',";
			data += author + "',";
			data += isbn + "',";
			data += cover + "',";
			data += ssnum + "',";
			data += dxid + "',";
			data += d + "'";
			data = CertificationManager.encrypt(data + "");

			intent = new Intent();
			intent.setAction(ConstantModule.bookShareAction);
			intent.putExtra("data", data);
			intent.putExtra("title", title);
			intent.putExtra("author", author);
			intent.putExtra("", title);
			intent.putExtra("cover", cover);
		} catch (Exception e) {
		}
		return intent;
	}

	/**
	 * Runs at most once per fragment. It blocks further outside taps, fades the backdrop and
	 * slides the panel out, hides the soft keyboard, and finishes the activity with no transition
	 * when the fade ends.
	 */
	public synchronized void onFinish() {
		if (!mFinished) {
			mFinished = true;

			mRlParent.setClickable(false);
			Animation fadeOut = AnimationUtils.loadAnimation(mActivity,
					android.R.anim.fade_out);
			// Fill-after keeps both views in their final animated state until the activity is
			// gone, so they do not flash back.
			fadeOut.setFillEnabled(true);
			fadeOut.setFillAfter(true);
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mActivity.finish();
					mActivity.overridePendingTransition(ResourceHelper
							.getAnimResId(mActivity, "lib_resource_none"),
							ResourceHelper.getAnimResId(mActivity,
									"lib_resource_none"));
				}
			});
			mRlParent.startAnimation(fadeOut);

			Animation slideOut = AnimationUtils.loadAnimation(mActivity,
					ResourceHelper.getAnimResId(mActivity, "slide_out_right"));
			slideOut.setFillEnabled(true);
			slideOut.setFillAfter(true);
			mRlContent.startAnimation(slideOut);

			View fv = mActivity.getCurrentFocus();
			if (fv != null) {
				mImm.hideSoftInputFromWindow(
						fv.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// initView registers the receiver just before it makes the download provider
		if (downloadedReceiver != null && bookDownloadProvider != null) {
			mActivity.unregisterReceiver(downloadedReceiver);
		}
		
		// Hands the listener back to the provider under the ssid as a string before release, so
		// download callbacks keep a target after this fragment is destroyed.
		if (bookDownloadListener != null) {
			String taskId = String.valueOf(bookDownloadListener.book.ssid);
			bookDownloadProvider.addListener(taskId, bookDownloadListener);
		}
		
		if (bookDownloadProvider != null) {
			bookDownloadProvider.release();
		}
	}

	/**
	 * One instance type serves every clickable view and dispatches on the clicked view's id.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only a read URL that starts with READ_BY_URL is accepted; that prefix is removed and
			// the rest goes to openBook.
			if (v.getId() == mRlReadOnline.getId()) {
				if (mBookDetailUrlLoadCompleted) {
					if (mBookDetailUrlInfo != null
							&& !StringUtils2.isEmpty(mBookDetailUrlInfo
									.getReadurl())
							&& mBookDetailUrlInfo.getReadurl().startsWith(
									ScholarshipUrls.READ_BY_URL)) {
						openBook(
								mBookDetailUrlInfo.getReadurl().replace(
										ScholarshipUrls.READ_BY_URL, ""), 0, 0);
					} else {

						Toast.makeText(
								mActivity,
								ResourceHelper.getStringResId(mActivity,
										"lib_resource_unusable"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (v.getId() == mRlDownloadBook.getId()) {
				// The epub URL is preferred. When it is non-empty but lacks the DOWNLOAD_BY_URL
				// prefix, the download URL is not tried and the unusable toast is shown.
				if (mBookDetailUrlLoadCompleted) {
					if (mBookDetailUrlInfo != null
							&& (!StringUtils2.isEmpty(mBookDetailUrlInfo
									.getEpuburl()) || !StringUtils2
									.isEmpty(mBookDetailUrlInfo.getDownurl()))) {
						if (!StringUtils2.isEmpty(mBookDetailUrlInfo
								.getEpuburl())) {
							if (mBookDetailUrlInfo.getEpuburl().startsWith(
									ScholarshipUrls.DOWNLOAD_BY_URL)) {
								String epubUrl = mBookDetailUrlInfo
										.getEpuburl();
								// The search result's cover is appended as "&coverurl=" when the
								// epub URL carries none, and getDownloadUrl then encodes that
								// cover part.
								if (!mBookDetailUrlInfo.getEpuburl().contains(
										"&coverurl=")
										&& mResultInfo.getCoverUrl() != null
										&& !mResultInfo.getCoverUrl().equals("")) {
									epubUrl = mBookDetailUrlInfo.getEpuburl()
											+ "&coverurl="
											+ mResultInfo.getCoverUrl();
								}

								String url = getDownloadUrl(new String(
										epubUrl
												.replace(
														ScholarshipUrls.DOWNLOAD_BY_URL,
														"")));
								openBook(url, 0, 0);
								return;
							}
						} else {
							// The fallback download URL must begin with READ_BY_URL, not
							// DOWNLOAD_BY_URL, before that prefix is stripped.
							if (!StringUtils2.isEmpty(mBookDetailUrlInfo
									.getDownurl())
									&& mBookDetailUrlInfo.getDownurl()
											.startsWith(
													ScholarshipUrls.READ_BY_URL)) {
								final String url = getDownloadUrl(new String(
										mBookDetailUrlInfo.getDownurl()
												.replace(
														ScholarshipUrls.READ_BY_URL,
														"")));
								openBook(url, 0, 0);
								return;
							}
						}

						Toast.makeText(
								mActivity,
								ResourceHelper.getStringResId(
										mActivity,
										"lib_resource_unusable"),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, ResourceHelper
								.getStringResId(mActivity,
										"lib_resource_unusable"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (v.getId() == mRlDocumentTransfer.getId()) {
				if (mBookDetailUrlLoadCompleted) {
					if (mBookDetailUrlInfo != null
							&& !StringUtils2.isEmpty(mBookDetailUrlInfo
									.getFirsturl())) {
						// Page count precedence: the value parsed from the first URL, then the
						// search result's pages, then the fetched details' pages; if all are
						// empty, a toast explains instead.
						if (StringUtils2.isEmpty(mPageNum)) {
							if (!StringUtils2
									.isEmpty(mResultInfo.getPages())) {
								mPageNum = mResultInfo.getPages();
							} else {
								mPageNum = mResultInfo2.getPages();
							}
						}
						if (StringUtils2.isEmpty(mPageNum)) {
							Toast.makeText(
									mActivity,
									ResourceHelper.getStringResId(
											mActivity,
											"lib_resource_get_book_page_num_failed"),
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(mActivity,
									DocumentTransferActivity.class);
							intent.putExtra("pageNum", mPageNum);
							intent.putExtra("transferUrl",
									mBookDetailUrlInfo.getFirsturl());
							intent.putExtra("detailUrl", mDetailUrl);
							startActivityForResult(intent, TRANSFER_REQUEST);
							mActivity.overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					} else {
						Toast.makeText(mActivity, ResourceHelper
								.getStringResId(mActivity,
										"lib_resource_unusable"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (v.getId() == ResourceHelper.getIdResId(mActivity,
					"rlParent")) {
				onFinish();
			} else if (v.getId() == ResourceHelper.getIdResId(mActivity,
					"rlContent")) {
				// clicks inside the content panel are consumed here
			} else if (v.getId() == ResourceHelper.getIdResId(mActivity, "")) {
				// Going back to the summary page hides the keyboard and the comment edit panel and
				// swaps the tab backgrounds.
				if (mVfBottom.getDisplayedChild() != 0) {
					InputMethodManager imm = (InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							mTvLabSummary.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					mRlEditComment.setVisibility(View.GONE);
					mVfBottom.setDisplayedChild(0);
					mTvLabComment.setBackgroundResource(ResourceHelper
							.getDrawableResId(mActivity, "bg_book_detail_nav"));
					mTvLabSummary.setBackgroundResource(android.R.color.transparent);
				}
			} else if (v.getId() == ResourceHelper.getIdResId(mActivity, "")) {
				if (mVfBottom.getDisplayedChild() != 1) {
					if (!labCommentClickable()) {
						Toast.makeText(mActivity, "暂不支持评论", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The comment fragment is built once with dxid, book name, comment URL and
						// the edit panel flag, and placed in flComment; later tab switches only
						// show it again.
						if (mBookCommentFragment == null) {
							Bundle args = new Bundle();
							args.putString("dxid", mDxId);
							args.putString("bookName", mBookName);
							args.putString("commentUrl", mCommentUrl);
							args.putInt("showEditPanel", 1);
							mBookCommentFragment = BookCommentFragment
									.newInstance(args);
							mBookCommentFragment
									.setOnCommentSentListener(new BookCommentFragment.OnCommentSentListener() {
										@Override
										public void onCommentSent() {
											// Clears the input box once the comment fragment
											// reports a sent comment.
											mEtComment.setText("");
										}
									});
							mActivity
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(
											ResourceHelper
													.getIdResId(mActivity,
															"flComment"),
											mBookCommentFragment).commit();
						}
						mRlEditComment.setVisibility(View.VISIBLE);
						mVfBottom.setDisplayedChild(1);

						mTvLabComment.setBackgroundResource(android.R.color.transparent);
						mTvLabSummary.setBackgroundResource(ResourceHelper
								.getDrawableResId(mActivity,
										"bg_book_detail_nav"));
					}
				}
			} else if (v.getId() == ResourceHelper.getIdResId(mActivity,
					"btnShare")) {
				if (!StringUtils2.isEmpty(ConstantModule.bookShareAction)) {
					Intent intent = getShareIntent();
					if (intent == null) {
						Toast.makeText(mActivity, "", Toast.LENGTH_SHORT)
								.show();
					} else {
						startActivity(intent);
					}
				}
			} else if (v.getId() == ResourceHelper.getIdResId(mActivity,
					"btnComment")) {
				// The trimmed comment must be non-empty and at most 512 characters, so a 513
				// character comment is rejected with a toast.
				String comment = mEtComment.getText().toString().trim();
				if (StringUtils2.isEmpty(comment)) {
					Toast.makeText(mActivity, "评论内存不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (comment.length() > 512) {
						Toast.makeText(mActivity, "评论内存长度不能超过 512 字符",
								Toast.LENGTH_SHORT).show();
					} else {
						mImm.hideSoftInputFromWindow(
								mEtComment.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// mBookCommentFragment is set here because the edit panel becomes visible
						// only in the branch that creates it.
						mBookCommentFragment.postComment(comment);
					}
				}
			}
		}
	}

	/**
	 * Holds the fragment weakly so a pending message does not keep a destroyed fragment alive;
	 * messages arriving after collection are dropped.
	 */
	private static final class FragmentHandler extends Handler {
		public static final int MSG_DETAIL_LOADED = 1;
		public static final int MSG_DETAIL_FAILED = 2;
		public static final int MSG_DOWNLOADED    = 3;
		private WeakReference<BookDetailsFragment> fragmentRef;

		FragmentHandler(BookDetailsFragment fragment) {
			fragmentRef = new WeakReference<BookDetailsFragment>(fragment);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			BookDetailsFragment fragment = fragmentRef.get();
			if (fragment != null) {
				switch (msg.what) {
				case MSG_DETAIL_LOADED:
					List<BookDetailUrlInfo> urlInfo = (List<BookDetailUrlInfo>) msg.obj;
					fragment.loadDetailUrlSuccess(urlInfo);
					break;
				case MSG_DETAIL_FAILED:
					String errorInfo = (String) msg.obj;
					fragment.loadDetailUrlFailed(errorInfo);
					break;
				// Sent by BookDownloadListener.onCompleted so the button is updated on the
				// handler's thread.
				case MSG_DOWNLOADED:
					fragment.mBtnDownloadBook.setText(ResourceHelper.getStringResId(
							fragment.mActivity, "lib_resource_downloaded"));
					fragment.mRlDownloadBook.setClickable(false);
					break;
				}
			}
		}
	}

	/**
	 * Reads ssid and usestyle from the URL's query. It returns false when the URL cannot be
	 * parsed, when ssid is empty, or when usestyle 2 targets a book already on the shelf;
	 * otherwise it launches PathRequestActivity for a result and returns true, even if launching
	 * throws.
	 */
	public boolean openBook(final String url, int pageType, int pageNo) {
		int usestyle = -1;
		String ssid = null;
		List<NameValuePair> list;
		try {
			list = URLEncodedUtils.parse(new URI(url), "");
		} catch (Exception e) {
			return false;
		}
		// For "x?ssid=42&usestyle=2" this finds ssid "42" and usestyle 2; a missing usestyle keeps
		// -1.
		for (NameValuePair p : list) {
			if (p.getName().equals("ssid")) {
				ssid = p.getValue();
			} else if (p.getName().equals("usestyle")) {
				usestyle = StringUtils2.toInt(p.getValue());
			}
		}

		if (StringUtils2.isEmpty(ssid))
			return false;

		if (usestyle == 2 && shelfDao.isExist(ssid)) {
			// The parent activity is preferred as the toast context when this activity is nested,
			// falling back to the activity itself.
			Context context = mActivity.getParent();
			if (context == null) {
				context = mActivity;
			}
			ToastUtils.showToast(context, "这本书已经存在!");
			return false;
		}

		try {
			Log.v("", "--------" + url);
			Intent intent = new Intent();
			// NO_HISTORY keeps the path activity off the back stack once it returns its result.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setClass(mActivity, PathRequestActivity.class);
			intent.putExtra("bookProtocal", url);
			intent.putExtra("readerAction", ConstantModule.ReaderExAction);
			String userName = ScholarshipManager.getInstance()
					.getUsername4BookReader();
			intent.putExtra("userName", userName);
			intent.putExtra("uniqueId", uniqueId);
			intent.putExtra("page_type", pageType);
			intent.putExtra("page_no", pageNo);
			intent.putExtra("extra_user_name", userName);
			intent.putExtra("extra_cloud_svr",
					"http://cloud.example/reader_cloud");
			startActivityForResult(intent, PATH_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Splits the URL right after the last "coverurl=", whose nine characters explain index + 9. It
	 * passes the tail to URLEncoder.encode and rejoins it; a URL without that key is returned
	 * unchanged.
	 */
	protected String getDownloadUrl(String downUrl) {
		int index = downUrl.lastIndexOf("coverurl=");
		if (index != -1) {
			int length = downUrl.length();
			String beforIndex = downUrl.substring(0, index + 9);
			String afterIndex = downUrl.substring(index + 9, length);
			StringBuffer sBuffer1 = new StringBuffer(beforIndex);
			String string = null;
			try {
				string = URLEncoder.encode(afterIndex, "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			StringBuffer sBuffer = sBuffer1.append(string);
			String downloadUrl = sBuffer.toString();
			return downloadUrl;
		}
		return downUrl;

	}

	/**
	 * Keeps the downloading book so onDestroy can re-register this listener by its ssid.
	 */
	private class BookDownloadListener extends
			com.elnoren.download.DownloadListener {
		private Book book;

		public BookDownloadListener(Book book) {
			this.book = book;
		}

		@Override
		public void onStart(String id) {
			mBtnDownloadBook.setText(ResourceHelper.getStringResId(mActivity,
					"lib_resource_downloading"));
			mRlDownloadBook.setClickable(false);
			// Writing the cover when the download starts places it in the book's cover path before
			// the download finishes.
			copyCover2BookFolder();
		}

		@Override
		public void onProgress(String id, long existLength, long totalLength,
				long speed) {
		}

		@Override
		public void onCompleted(String id) {
			mHandler.obtainMessage(FragmentHandler.MSG_DOWNLOADED).sendToTarget();
			Intent intent = new Intent();
            intent.setAction(ConstantModule.BOOK_DOWNLOADED_ACTION);
            mActivity.sendBroadcast(intent);
		}

		@Override
		public void onError(String id, Throwable error) {
			// A file that already exists counts as a completed download; any other error leaves
			// the button as it is.
			if (error instanceof FileAlreadyExistException) {
				onCompleted(id);
			}
		}

		@Override
		public void onPending(String id) {
			super.onPending(id);
			// A pending download is shown to the user the same way as a started one.
			onStart(id);
		}
	}

	/**
	 * Loads the search result's cover bitmap and writes it as a quality-100 JPEG to the CoverPaths
	 * file for SSID, creating parent folders first. Nothing is written for an empty path or a null
	 * bitmap, and write errors are swallowed.
	 */
	private void copyCover2BookFolder() {
		mImageLoader.loadImage(mResultInfo.getCoverUrl(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						if (bitmap != null) {
							try {
								String coverPath = CoverPaths
										.getResourceCoverPath(SSID);
								if (!StringUtils2.isEmpty(coverPath)) {
									File coverFileTo = new File(
											CoverPaths.getResourceCoverPath(SSID));
									File coverDir = coverFileTo.getParentFile();
									if (!coverDir.exists()) {
										coverDir.mkdirs();
									}
									FileOutputStream fos = new FileOutputStream(
											coverFileTo);
									bitmap.compress(Bitmap.CompressFormat.JPEG,
											100, fos);
									fos.flush();
									fos.close();
								}
							} catch (Exception e) {
							}
						}
					}
				});
	}
}
