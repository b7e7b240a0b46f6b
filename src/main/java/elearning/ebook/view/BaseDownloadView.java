/*
 * Renders one downloadable course file as a row with a type icon, title, size text, progress bar
 * and action button, and drives its download through the DownloadUtil instance registered under
 * DOWNLOAD_KEY. A tap runs clickAction, which pauses an active or queued task, opens a finished
 * one by its URL extension, or starts a download after network checks; a long press on a finished
 * file reveals a delete button. Download callbacks are posted to handler, whose show* hooks
 * repaint the row, while refersh and init redraw it from the task's sizes and progress, re-reading
 * an M3U8 playlist when a finished task is still marked isInit.
 */
package elearning.ebook.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.common.broadcast.ConnectionChangedReceiver;

import com.zenlevex.lib.sdk.SSAPI;

import edu.www.xndx.R;

import elearning.base.more.setting.SettingManager;
import elearning.common.view.processbar.RectProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.geometerplus.android.fbreader.FBReader;

import utils.main.player.parser.ParseException;
import utils.main.player.parser.Playlist;
import utils.main.player.streammediaplayer.StreamMediaPlayer;
import utils.main.player.streammediaplayer.model.M3u8File;
import utils.main.util.GotoCommand;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;
import utils.main.util.download.model.DownloadMessage;
import utils.main.util.download.util.NetworkTips;
import utils.main.util.download.util.OpenFileUtil;

public class BaseDownloadView extends RelativeLayout {
	/**
	 * Key passed to DownloadUtil.getInstance and to every getFileLength request made by this
	 * class.
	 */
	private static final String DOWNLOAD_KEY = "PEIXUN_DOWNLOAD_KEY";
	protected ImageView typeImageView;
	protected TextView titleTv;
	protected TextView progressInfoTv;
	protected RectProgressBar pb;
	protected ImageView downloadBtn;
	public DownloadTask downloadTask;
	private TextView delete;
	private M3u8File mFile;
	private int fileTypeposition;
	private String title;
	/**
	 * Leaves task, views and handler unset; callers must run initParameter and then
	 * initViewAndEvent before using the view.
	 */
	public BaseDownloadView(Activity context) {
		super(context);
	}
	public Activity context;
	public BaseDownloadView(Activity context,String title,DownloadTask downloadTask) {
		super(context);
		initParameter(context, title, downloadTask);
		initViewAndEvent();
	}
	public void initParameter(Activity context,String title,DownloadTask downloadTask){
		this.context = context;
		this.downloadTask = downloadTask;
		this.title=title;
	}
	/**
	 * The layout must be inflated before initView looks up child views, and initEvent creates the
	 * handler that downloadFile's callbacks post to.
	 */
	public void initViewAndEvent(){
		setContentView();
		initView();
		initEvent();
	}
	private void setContentView() {
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
	}
	protected int getLayoutId(){
		return R.layout.base_download_view;
	}
	
	protected void initView(){
		typeImageView = (ImageView) findViewById(R.id.icon_img);
		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText(title);
		progressInfoTv = (TextView) findViewById(R.id.download_progress);
		pb = (RectProgressBar) findViewById(R.id.progress);
		downloadBtn = (ImageView) findViewById(R.id.download_btn);
		delete = (TextView) findViewById(R.id.delete);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFile();
			}
		});
	}
	private void initEvent() {
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAction();
			}
		});
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClickAction();
				return true;
			}
		});
		// Each message carries a DownloadMessage whose state picks the show* hook to run; CANCLE
		// resets the row to the undownloaded look showing only the total size.
		handler = new Handler(){
			public void dispatchMessage(android.os.Message msg) {
				super.dispatchMessage(msg);
				DownloadMessage downloadMessage = (DownloadMessage)msg.obj;
				int progress = downloadMessage.progress;
				switch (downloadMessage.state) {
					case ADD_TO_QUEUE:
						addTask();
						break;
					case START:
						showStart();
						break;
					case DOWNLOADING:
						showDownloading(progress);
						break;
					case PAUSE:
						showPause(progress);
						break;
					case ERROR:
						showError(downloadMessage.errorMessage);
						break;
					case FINISHED:
						showFinished(progress);
						break;
					case CANCLE:
						pb.setProgress(0);
						pb.setVisibility(View.GONE);
						downloadBtn.setImageResource(R.drawable.download);
						progressInfoTv.setText(downloadTask.getTotalSizeStr());
						break;
					default:
						break;
				}
			};
		};
	};
	protected void showDownloadSize(){
		String hasDownloadSizeStr=downloadTask.getHasDownloadSizeStr();
		String totalSize = downloadTask.getTotalSizeStr();
		// With nothing downloaded the text is the total alone; otherwise it reads
		// downloaded/total, for example 3MB/12MB.
		progressInfoTv.setText("0KB".equals(hasDownloadSizeStr) ? totalSize:hasDownloadSizeStr+"/"+totalSize);
	}
	
	protected void addTask() {
		// Tasks still marked isInit keep their current look; only initialised tasks get the wait
		// icon.
		if(!downloadTask.isInit){
			pb.setVisibility(View.VISIBLE);
			downloadBtn.setVisibility(View.VISIBLE);
			downloadBtn.setImageResource(R.drawable.download_wait);
		}
	}

	protected void showStart() {
		pb.setVisibility(View.VISIBLE);
		downloadBtn.setVisibility(View.VISIBLE);
		downloadBtn.setImageResource(R.drawable.download_pause);
	}

	protected void showPause(int progress) {
		showProgressInfo(progress);
	}

	protected void showDownloading(int progress) {
		if(!downloadTask.isInit){
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(progress);
			showDownloadSize();
			downloadBtn.setVisibility(View.VISIBLE);
			downloadBtn.setImageResource(R.drawable.download_pause);
		}
	}

	/**
	 * In this class only the delete handler makes the size text visible again after this.
	 */
	protected void showError(String errorMessage) {
		progressInfoTv.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		downloadBtn.setImageResource(R.drawable.download);
		ToastUtil.toast(getContext(), errorMessage);
	}

	/**
	 * Besides the progress display, switches the type icon to its active image.
	 */
	protected void showFinished(int progress) {
		showProgressInfo(progress);
		setStyle(true);
	}

	private Handler handler;
	
	/**
	 * Checks run in a fixed order so a tap means one thing: an empty URL stops with a toast, a
	 * running or queued task is paused, a finished one (progress 100) is opened, and otherwise a
	 * download starts only if the task allows it. A visible delete button is hidden first.
	 */
	public void clickAction(){
		if(downloadTask.url==null||downloadTask.url.equals("")){
			Toast.makeText(context, "内容不存在", Toast.LENGTH_LONG).show();
			return;
		}
		if (delete.getVisibility() == View.VISIBLE) {
			delete.setVisibility(View.GONE);
		}
		if(isDownloading()){
			// 下载中,则暂停下载
			stopDownload();
			return;
		}
		if(isWaitingForDownload()){
			// 等待下载,则暂停下载
			stopDownload();
			return;
		}
		if(isFinishDownload()){
			// 已下载,则打开文件
			open();
			return;
		}
		if(downloadTask.canDownload){
			// 未下载或已暂停,则点击下载
			download();
			return;
		}
	}
	/**
	 * Both state checks ask the DownloadUtil instance rather than anything stored in this view.
	 */
	public boolean isDownloading(){
		return getUtil().isDownloading(downloadTask);
	}
	public boolean isWaitingForDownload(){
		return getUtil().isWaitingForDownload(downloadTask);
	}
	public boolean isFinishDownload(){
		return downloadTask.getProgress()==100;
	}
	/**
	 * Only finished tasks offer deletion; a what=1 message queued for ten seconds later hides the
	 * button again.
	 */
	public void longClickAction() {
		if (downloadTask.getProgress() == 100) {
			delete.setVisibility(View.VISIBLE);
			progressInfoTv.setVisibility(View.GONE);
			deleteHandler.sendEmptyMessageDelayed(1, 10 * 1000);
		}
	}

	/**
	 * Posts what=0 to reset the row only when the file existed; otherwise the delete button stays
	 * until the delayed hide.
	 */
	public void deleteFile() {
		File file = new File(downloadTask.filePath);
		if (file.exists()) {
			file.delete();
			deleteHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Clears the downloaded byte count and the bar before init redraws the row from the task.
	 */
	protected void deleteSuccess() {
		downloadTask.hasDownloadSize=0;
		pb.setProgress(0);
		init();
	};
	protected void deleteM3u8Success(){
		
	}
	/**
	 * what 0 completes a file delete, 1 only hides the delete button, and 2 completes an M3U8
	 * delete through the overridable deleteM3u8Success.
	 */
	protected Handler deleteHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case 0:
					delete.setVisibility(View.GONE);
					progressInfoTv.setVisibility(View.VISIBLE);
					deleteSuccess();
					break;
				case 1:
					delete.setVisibility(View.GONE);
					break;
				case 2:
					delete.setVisibility(View.GONE);
					progressInfoTv.setVisibility(View.VISIBLE);
					deleteM3u8Success();
					break;
			}
		}
	};

	public void stopDownload() {
		DownloadUtil util=getUtil();
		util.stopDownload(downloadTask);
	}
	/**
	 * The opener is chosen from the lowercased URL in this order, so a URL containing both .epub
	 * and .pdf opens in FBReader; .m3u8 plays from the URL rather than the local file. Other types
	 * open with the system only when isSysOpen is set, and any exception is printed and otherwise
	 * ignored.
	 */
	public void open() {
		try {
			if(downloadTask.url.toLowerCase().contains(".epub")){
				FBReader.set(downloadTask.filePath);
				FBReader.openBookActivity(context, null, null);
			}else if(downloadTask.url.toLowerCase().contains(".pdz")){
				Uri uri=Uri.fromFile(new File(downloadTask.filePath));
				SSAPI.ssOpenBook(context, uri);
			}else if(downloadTask.url.toLowerCase().contains(".m3u8")){
				context.startActivity(new Intent(context, StreamMediaPlayer.class).putExtra("url", downloadTask.url));
		    }else if(downloadTask.url.toLowerCase().contains(".pdf")){
		    	GotoCommand.gotoPdfActivity(getContext(), downloadTask.filePath,title);
		    }else if(downloadTask.isSysOpen){
		    	OpenFileUtil.openFile(context, downloadTask.filePath);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no network it only toasts. On mobile data with the Wi-Fi-only setting on, it asks first
	 * and downloads only on confirm, returning so downloadFile is not also called directly; with
	 * the setting off it toasts a warning and continues.
	 */
	public void download() {
		if (isNetworkError()) {
			ToastUtil.toast(context, "网络状态异常，请稍后尝试");
		} else if (isMobile()) {
			if (isDownloadOnlyWife()) {
				NetworkTips.showMobileDialog(context,new DialogListener() {
					@Override
					public void positive(Dialog dialog) {
						downloadFile();
					}
					@Override
					public void cancel(Dialog dialog) {
					}
				});
				return;
			} else {
				NetworkTips.showMobileToast(context);
			}
		}
		downloadFile();
	}
	private boolean isDownloadOnlyWife(){
		return SettingManager.getIntance(context).isDownloadFileOnlyWifi();
	}
	protected void downloadFile(){
		// Each progress callback is wrapped in a DownloadMessage with the task's progress and the
		// state and error text, then sent to handler so the show* hooks run on the handler's
		// thread.
		getUtil().downloadFile(downloadTask, new IDownloadIndicator() {
			@Override
			public void onProgressChanged(DownloadIndicator downloadIndicator) {
				Message msg = new Message();
				DownloadMessage obj = new DownloadMessage(downloadIndicator.state, downloadIndicator.task.getProgress(), downloadIndicator.stateStr+" "+downloadIndicator.errorStr);
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});
	}
	/**
	 * 根据文件类型和下载状态设置图标
	 */
	public void setStyle(Boolean hasDownload) {
		
		// The icon name is the matched extension without its dot, so .pdf gives pdf when
		// downloaded and pdf_inactive otherwise; nothing happens if the layout has no icon view.
		if(typeImageView!=null){
			fileTypeposition = getFiletypePosition();
			String filetype=FILETYPE_MAPTABLE[fileTypeposition][0].replace(".", "");
			int drawableId = hasDownload?getActiveImgByFiletype(filetype):getActiveImgByFiletype(filetype+"_inactive");   
			getBitmap(drawableId);
		}
	}
	private int getActiveImgByFiletype(String filetype){
		StringBuffer drawableNameBuffer = new StringBuffer();
		drawableNameBuffer.append(filetype);
		return getId(drawableNameBuffer.toString()); 
	}
	/**
	 * Finds the drawable field by name through reflection; an unknown name falls back to def, so
	 * an unknown xyz_inactive still gets def, while any other lookup failure gives def_inactive.
	 */
	private int getId(String filetype){
		Field field = null;  
        int drawableId = R.drawable.def;  
        try {  
            field = R.drawable.class.getDeclaredField(filetype);
            drawableId = field.getInt(null);  
        }  
        catch (NoSuchFieldException e) {  
        }  
        catch (Exception e) {  
        	drawableId = R.drawable.def_inactive;
        }  
        return drawableId; 
	}
	/** 文件类型 */
	private static final String[][] FILETYPE_MAPTABLE = 
		{
		{".def", "未知类型"},
        {".pdf", "PDF"},
        {".mp4", "VIDEO"},
		{".m3u8","VIDEO"},
        {".pdz", "EBOOK"},
        {".html", "HTML"},
        {".xls", "XLS"},
        {".pps", "PPS"},
        {".pptx", "PPTS"},
        {".mp3", "AUDIO"},
        {".doc", "WORD"},
        {".rar", "RAR"},
        {".exe", "EXE"},
        {".zip", "ZIP"},
        {".ppt", "PPT"},
        {".docx", "DOCX"},
        {".rtf", "RTF"},
        {".chm","CHM"},
        {".epub","EPUB"}
		};
	protected boolean isNetworkError() {
		// 0: 无网络
		return ConnectionChangedReceiver.getNetStatus(context)==0;
	}

	protected boolean isMobile() {
		// 2: 移动网络
		return ConnectionChangedReceiver.getNetStatus(context)==2;
	}
	/**
	 * Decodes the resource into a new bitmap on every call.
	 */
	public	void getBitmap(int id){
		Resources res = getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res, id);     
		typeImageView.setImageBitmap(bmp);
	}
	
	/**
	 * Returns the first row whose extension appears anywhere in the URL or file name, so order
	 * matters: x.docx matches the earlier .doc row, while x.pptx matches .pptx, which precedes
	 * .ppt. Row 0 is the fallback.
	 */
	private int getFiletypePosition() {
		for (int i = 0; i < BaseDownloadView.FILETYPE_MAPTABLE.length; i++) {
			if (judgeFileFormat(FILETYPE_MAPTABLE[i][0])) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * A substring match rather than a suffix check: the lowercased URL is searched, and the file
	 * name too when it is non-null.
	 */
	private boolean judgeFileFormat(String fileFormat) {
		String fileSp = downloadTask.fileName;
		return downloadTask.url.toLowerCase().contains(fileFormat) || (fileSp != null && fileSp.toLowerCase().contains(fileFormat));
	}
	/**
	 * When the size is unknown (zero or less) and downloading is allowed, it first fetches the
	 * length, stores msg.what as totalSize and then redraws; otherwise it redraws at once. Because
	 * msg.what is an int, the length must fit in int range.
	 */
	public void refersh(){
		long totalSize = downloadTask.totalSize;
		boolean canDownload = downloadTask.canDownload;
		if(totalSize<=0&&canDownload)
		getUtil().getFileLength(DOWNLOAD_KEY, downloadTask.url, new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				downloadTask.totalSize=msg.what;
				init();
			}
		}, getContext());
		else init();
	}
	protected DownloadUtil getUtil(){
		return DownloadUtil.getInstance(DOWNLOAD_KEY);
	}
	/**
	 * Draws nothing until some size is known. A finished task still marked isInit goes to
	 * reinitTask(true), which redraws on its own, so showProgressInfo is skipped; otherwise the
	 * icon is active at 100 and inactive below that.
	 */
	protected void init(){
		if(isNormal()){
			int progress = downloadTask.getProgress();
			if(progress==100){
				if(downloadTask.isInit){
					reinitTask(true);
					return;
				}
				else setStyle(true);
			}else setStyle(false);
			showProgressInfo(progress);
		}
	}
	/**当前课件显示是否正常*/
	private boolean isNormal() {
		// Summing child sizes lets a playlist task with no size of its own still count as soon as
		// any segment size is known.
		int totalSize = 0;
		if(!ListUtil.isEmpty(downloadTask.childDownloadTasks)){
			for (DownloadTask temp : downloadTask.childDownloadTasks) {
				totalSize+=temp.totalSize;
			}
		}
		return downloadTask.totalSize>0||totalSize>0;
	}
	/**
	 * Re-reads the local M3U8 playlist for the task's course and URL, passes task, file and
	 * playlist to DownloadTaskManager.reinit and clears isInit; a missing or unparsable playlist
	 * is printed and reinit gets null. Children with unknown sizes are then measured, and when
	 * isInit is false, clickAction runs after the redraw as if the row had been tapped.
	 */
	protected void reinitTask(final boolean isInit) {
		final String url = downloadTask.url;
		String courseId = downloadTask.courseId;
		mFile = new M3u8File(courseId, url);
		mFile.checkFile();
		final Playlist playlist[] = { null };
		try {
			playlist[0] = Playlist.parse(new FileReader(mFile
					.getAbsolutePath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DownloadTaskManager.getInstance(context).reinit(downloadTask, mFile, playlist[0]);
		downloadTask.isInit=false;
		downloadTask.folderPath = mFile.getFolderPath();
		boolean isReqSize = false;
		if (downloadTask != null && !ListUtil.isEmpty(downloadTask.childDownloadTasks)) {
			// Duplicate segment URLs share one entry: with two children on the same URL, both send
			// requests and set their own size, but only the first reply's remove returns true, so
			// init runs once.
			final Set<String> urlList = new HashSet<String>();
			for (final DownloadTask temp:downloadTask.childDownloadTasks) {
			   if(temp.totalSize<=0) {
				   urlList.add(temp.url);
			   }
			}
			for (final DownloadTask temp:downloadTask.childDownloadTasks) {
			    if(temp.totalSize<=0){
			    	isReqSize = true;
					getUtil().getFileLength(DOWNLOAD_KEY, temp.url, new Handler() {
						@Override
						public void dispatchMessage(Message msg) {
							super.dispatchMessage(msg);
							temp.totalSize = msg.what;
							// msg.obj must be the requested URL for the removal to match; the
							// redraw waits until the last pending URL has answered.
							boolean success = urlList.remove((String)msg.obj);
							if(success&&(urlList==null||urlList.size()==0)){
								init();
								if(!isInit)clickAction();
							}
						}
					}, getContext());
			    }			
			}
			// No size was missing, so the row redraws right away; with no child tasks at all
			// nothing is redrawn here.
			if(!isReqSize){
				init();
				if(!isInit)clickAction();
			}
		}
	}

	/**
	 * At 0 it shows the total size with no bar or button, and at 100 it hides all three; in
	 * between the bar, size text and button show, for example at 40 with the wait icon while
	 * queued, pause while running and continue otherwise. Tasks still marked isInit use the
	 * showIntiSize hook instead.
	 */
	public void showProgressInfo(int progress) {
		if(downloadTask.isInit){
			showIntiSize();
		}else if(progress==0){
			intiUDownloadView();
		}else if(progress==100){
			intiHasDownloadView();
		}else{
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(progress);
			showDownloadSize();
			downloadBtn.setVisibility(View.VISIBLE);
			if(isWaitingForDownload()){
				downloadBtn.setImageResource(R.drawable.download_wait);
			}else if(isDownloading()){
				downloadBtn.setImageResource(R.drawable.download_pause);
			}else{
				downloadBtn.setImageResource(R.drawable.download_continue);
			}
		}
	}
	/**
	 * Empty by default; subclasses can override it to show something while a task is still marked
	 * isInit.
	 */
	protected void showIntiSize() {
	}
	protected void intiUDownloadView() {
		pb.setVisibility(View.GONE);
		progressInfoTv.setText(downloadTask.getTotalSizeStr());
		downloadBtn.setVisibility(View.GONE);
	}
	/**
	 * A finished row shows only the title and icon until the delete handler makes the size text
	 * visible again.
	 */
	protected void intiHasDownloadView() {
		pb.setVisibility(View.GONE);
		downloadBtn.setVisibility(View.GONE);
		progressInfoTv.setVisibility(View.GONE);
	}
	
}
