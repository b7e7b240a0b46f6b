/*
 * Renders one downloadable item's row and drives its download lifecycle. A subclass passes its
 * child views to bindview and then calls refersh, which fetches the remote length when the total
 * size is unknown and then calls init to style the row from the task's progress. Clicks route to
 * stopping, opening, downloading or subclass directory handling. Downloader progress callbacks are
 * wrapped as DownloadMessage objects and posted to a Handler that calls the show* methods. A long
 * click on a finished file reveals a delete button, which a second Handler hides after ten seconds
 * or once the file is removed.
 */
package utils.main.util.download.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;
import com.zenlevex.lib.sdk.SSAPI;

import elearning.base.course.courseware.Branch;
import elearning.base.more.setting.SettingManager;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

import java.io.File;
import java.lang.reflect.Field;

import org.geometerplus.android.fbreader.FBReader;

import utils.main.localserver.msf.config.Resource;
import utils.main.player.streammediaplayer.StreamMediaPlayer;
import utils.main.util.GotoCommand;
import utils.main.util.ListUtil;
import utils.main.util.LogUtil;
import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;
import utils.main.util.download.model.DownloadMessage;
import utils.main.util.download.util.NetworkTips;
import utils.main.util.download.util.OpenFileUtil;

/**
 * 
 * 通用的下载对象的view,所有行的下载对象的view都可以继承此类,继承期间,需要处理的就是view控件初始化,点击事件,long事件,等
 * 
 */
public class AbstractDownloadView extends RelativeLayout {
    /**
     * The page's activity, used for toasts, the mobile-network dialog and launching viewers.
     */
    public CustomActivity context;
    private String title;
    //以下变量为viewHolder绑定的view

    private TextView titleTv;
    //显示下载后的文件大小
    private TextView progressInfoTv;
    //进度条
    private ProgressBar pb;
    private LinearLayout delete;
    public DownloadTask downloadTask;
    public static final String BRANCH_TAG = "Activity_";
    /**
     * Every instance asks DownloadUtil for its controller under this one key, so all rows of this
     * class go through the same lookup.
     */
    private static final String DOWNLOAD_KEY = "FILE_DOWNLOAD_KEY";
    //下载状态
    private Handler handler ;
    private TextView typeTv;
    private ImageView typeImageView;

    //下载的文件类型和显示名
    private static final String[][] FILETYPE_MAPTABLE = { {".def","未知类型"}, {".pdf","PDF"},
        {".mp4","VIDEO"}, {".m3u8","VIDEO"}, {".pdz","EBOOK"}, {".html","HTML"}, 
        {".xls","XLS"},{".pps","PPS"},{".pptx","PPTS"},{".mp3","AUDIO"},{".doc","WORD"},
        {".rar","RAR"},{".exe","EXE"},{".zip","ZIP"},{".ppt","PPT"},{".docx","DOCX"},{".rtf","RTF"},{".chm","CHM"},
        {".epub","EPUB"}
    };
    /**
     * Index into FILETYPE_MAPTABLE, set by setStyle and read by setType. Entry 0 is the
     * unknown-type fallback.
     */
    private int fileTypeposition;
    public  AbstractDownloadView(Page page, String title,DownloadTask downloadTask) {
        super(page.customActivity);
        context = page.customActivity;
        this.title = title;
        this.downloadTask = downloadTask;
        // Created on the constructing thread. It maps each DownloadMessage state to its show
        // method. msg.obj must be a DownloadMessage, as downloadFile posts.
        handler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                DownloadMessage downloadMessage = (DownloadMessage)msg.obj;
                int progress = downloadMessage.progress;
                switch (downloadMessage.state) {
                case ADD_TO_QUEUE:
                    addTask();
                    break;
                case START:
                    showStart(progress);
                    break;
                case DOWNLOADING:
                    showDownloading(progress);
                    break;
                case PAUSE:
                    showPause(progress);
                    break;
                case ERROR:
                    showError(progress, downloadMessage.errorMessage);
                    break;
                case FINISHED:
                    showFinished(progress);
                    break;
                }
            }
        };
    }
    /**
     * Must run before refersh or init, because those dereference the bound views. The bar stays
     * hidden until a download starts, and its max of 100 matches the percent scale where
     * getProgress()==100 means finished.
     */
    public void bindview(TextView titleTv,TextView progressInfoTv,ProgressBar pb,LinearLayout delete,TextView type,ImageView typeImage){
        this.titleTv = titleTv;
        this.progressInfoTv = progressInfoTv;
        this.pb = pb;
        this.delete = delete;
        this.typeTv =type;
        this.typeImageView = typeImage;

        this.titleTv.setText(title);
        this.progressInfoTv.setText("");

        pb.setVisibility(GONE);
        pb.setMax(100);
        pb.setProgress(0);
    }



    /**
     * The filesize argument is not used, and the mobile_network layout becomes the delete button.
     * typeTv and typeImageView stay null here, so setStyle and getBitmap skip the type label and
     * icon.
     */
    public void bindview(TextView title2,TextView flowInfo,ProgressBar pb,TextView filesize,LinearLayout mobile_network){
        this.titleTv=title2;
        this.progressInfoTv=flowInfo;
        this.pb=pb;
        this.delete=mobile_network;
        this.titleTv.setText(title);

        pb.setMax(100);
        pb.setProgress(0);
    }
    //刷新下载状态
    public void refersh(){
        // An unknown size on a downloadable task shows a placeholder and asks for the length
        // asynchronously. The reply carries the length in msg.what, which is stored as totalSize
        // before init restyles the row.
        if (downloadTask.totalSize <= 0 && downloadTask.canDownload) {
            progressInfoTv.setText("未知大小");
            getUtil().getFileLength(downloadTask.key, downloadTask.url, new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    downloadTask.totalSize = msg.what;
                    init();
                }
            }, getContext());
        } else {
            init();
        }
    }

    /**
     * 
     * 获得下载的控制类
     */
    protected DownloadUtil getUtil(){
        return DownloadUtil.getInstance(DOWNLOAD_KEY);
    }
    /**
     * 初始化viewholder绑定的view
     */
    protected void init() {

        // Non-downloadable nodes get the grey special style. Downloadable ones are restyled only
        // when isNormal reports a size; otherwise the row keeps its bindview defaults.
        if(!downloadTask.canDownload){
            initSpecialView();
        } else {
            if(isNormal()){
                int progress = downloadTask.getProgress();
                // A finished task still flagged isInit is handed to reinitTask, and this pass is
                // left without styling or progress text.
                if(progress == 100){
                    if(downloadTask.isInit){
                        reinitTask(true);
                        return;
                    }
                    setStyle(true);
                }else{
                    titleTv.setTextColor(Color.parseColor("#a9b2bd"));
                    setStyle(false);
                }
                showProgressInfo(progress);
            }
        }
    }

    /**
     * A folder-like task can have no size of its own. For example, totalSize 0 with children of
     * 300 and 200 sums to 500, so the row counts as normal.
     */
    private boolean isNormal() {
        int childHadDownloadSize = 0;
        if(!ListUtil.isEmpty(downloadTask.childDownloadTasks)){
            for(DownloadTask task : downloadTask.childDownloadTasks){
                childHadDownloadSize += task.totalSize;
            }
        }
        return downloadTask.totalSize > 0 || childHadDownloadSize > 0;
    }

    /**
     * 已下载完成但任务需要重新初始化时的处理，由子类实现
     */
    protected void reinitTask(boolean isInit){

    }

    /**
     * 初始化不能下载的navi节点
     */
    private void initSpecialView() {
        String type = downloadTask.type;
        if(!TextUtils.isEmpty(type)){
            titleTv.setText(type.toUpperCase());
        }
        titleTv.setTextColor(getResources().getColor(R.color.download_view_gray));
        if(typeTv != null){
            typeTv.setText(getSpecialType());
        }
        getBitmap(R.drawable.file_default_inactive);
    }

    protected String getSpecialType(){
        return "HTML";
    }

    /**
     * 显示进度的方法，默认显示为：已下载/总大小.可根据进度自己显示内容
     * @param progress
     */
    public void showProgressInfo(int progress){
        // Writes nothing while isInit is set. At 0 or 100 only the total is shown; in between the
        // text reads downloaded/total.
        if(!downloadTask.isInit){	
            if(progress == 0 || progress == 100){
                progressInfoTv.setText(downloadTask.getTotalSizeStr());
            }else{
                progressInfoTv.setText(downloadTask.getHasDownloadSizeStr() + "/" + downloadTask.getTotalSizeStr());
            }
        }
    }

    /**
     * 判断下载地址或文件名中是否包含指定的后缀
     * 
     * @param str 后缀
     * @return
     */
    private boolean judgeFileFormat(String str){
        String fileName = downloadTask.fileName;

        // The extension is matched as a substring of the lowercased url or fileName. fileName may
        // be null, but url is dereferenced directly.
        return downloadTask.url.toLowerCase().contains(str)||fileName!=null && fileName.toLowerCase().contains(str);
    }
    /**
     * 设置viewholder绑定的view的样式
     * 
     * @param hasDownload
     */
    public void setStyle(Boolean hasDownload){
        // The drawable name is the table extension without its dot, plus _inactive when not yet
        // downloaded. For example, .pdf becomes pdf or pdf_inactive.
        titleTv.setTextColor(hasDownload?Color.BLACK:Color.parseColor("#a9b2bd"));
        fileTypeposition = getFiletypePosition();
        String keystr = FILETYPE_MAPTABLE[fileTypeposition][0].replace(".", "");
        String inactivekeystr = keystr + "_inactive";
        //根据进度设置type Image
        getBitmap(hasDownload?getActiveImgByFiletype(keystr):getActiveImgByFiletype(inactivekeystr));
        //根据进度设置type的值
        if(typeTv != null && typeTv.getVisibility() == View.VISIBLE){
            setType();
        }
    }

    private int getActiveImgByFiletype(String filetype){
        StringBuffer buffer = new StringBuffer();
        buffer.append(filetype);
        return getId(buffer.toString());
    }

    /**
     * 根据名称来取id
     * 
     * @param key
     * @return
     */
    private int getId(String key) {
        // Looks the name up by reflection on R.drawable. A missing field falls back to def, and
        // any other failure falls back to def_inactive.
        Class drawable = R.drawable.class;
        int i = 0;
        try {
            Field field = drawable.getDeclaredField(key);
            i = field.getInt(null);
        } catch (NoSuchFieldException e) {
            i = R.drawable.def;
        } catch (Exception e) {
            i = R.drawable.def_inactive;
        }

        return i;
    }
    private void setType(){
        String tempType = "";
        // Known positions take the display label from the table. The else branch uses the task's
        // own type uppercased instead.
        if(fileTypeposition !=FILETYPE_MAPTABLE.length){
            //已知类型
            tempType = FILETYPE_MAPTABLE[fileTypeposition][1];
        }else{
            String type = downloadTask.type;
            if(!TextUtils.isEmpty(type)){
                tempType = type.toUpperCase();
            }
        }
        String fileName = downloadTask.fileName;
        // For this one package id the label is replaced by the file name whenever one is set.
        if("edu.www.zsdx".equalsIgnoreCase(context.getPackageName())&&!TextUtils.isEmpty(fileName)){
            tempType = fileName;
        }
        typeTv.setText(tempType);
        // A RAR or EXE label switches the task to the system opener, so clickAction sends the file
        // to OpenFileUtil instead of open.
        if(!downloadTask.isSysOpen){
            if(isRarOrExe(tempType)){
                downloadTask.isSysOpen = true;
            }
        }
    }
    private boolean isRarOrExe(String type){
        return "EXE".equals(type) || "RAR".equals(type);
    }
    /**
     * 取fileType的FILETYPE_MAPTABLE的下标
     * 
     * @return
     */
    private int getFiletypePosition(){
        // Returns the first match in table order, or 0 when none matches. Because .pptx precedes
        // .ppt, a .pptx url resolves to PPTS.
        for(int i=0;i<FILETYPE_MAPTABLE.length;i++){
            if(judgeFileFormat(FILETYPE_MAPTABLE[i][0])){
                return i;
            }
        }
        return 0;
    }
    /**
     * 获得fileType对应的image
     * 
     * @param drawableId
     */
    public void getBitmap(int drawableId){
        if(typeImageView == null){
            return;
        }
        // Decodes the resource on the calling thread every time the style changes.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawableId);
        typeImageView.setImageBitmap(bmp);
    }

    /**
     * 点击事件
     */
    public void clickAction(){
        // Any visible delete button is hidden first. The branch order then decides the action:
        // directory handling, then stopping an active download, then opening a finished file, then
        // starting a download. An unfinished task that cannot be downloaded does nothing.
        LogUtil.i("AbstractDownloadView", "onAction");
        if(delete.getVisibility() == VISIBLE){
            delete.setVisibility(GONE);
        }
        if(isDir(downloadTask)){
            //目录事件
            dealDir();
        }else if(getUtil().isDownloading(downloadTask)){//正在下载
            //停止下载
            stopDownload();
        }else if(downloadTask.getProgress()==100){//下载完成
            if(downloadTask.isSysOpen){
                //用系统程序打开
                OpenFileUtil.openFile(context, downloadTask.filePath);
            }else{
                open();
            }
        }else if(downloadTask.canDownload){//下载
            download();
        }
    }
    /**
     * 在子类中实现，如果是目录时的处理办法
     */
    protected void dealDir(){

    }

    /**
     * 判断是否是目录
     */
    protected boolean isDir(DownloadTask task) {
        return false;
    }
    /**
     * 长按事件
     */
    public void longClickAction(){
        // Only finished files reveal the delete button. Message 1 hides it again after 10000 ms.
        // The click listener is attached even when the button stays hidden.
        if(downloadTask.getProgress()==100){
            delete.setVisibility(VISIBLE);
            progressInfoTv.setVisibility(GONE);
            deleteHandler.sendEmptyMessageDelayed(1, 10000);
        }
        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteFile();
            }
        });
    }

    /**
     * 下载
     */
    public void download() {
        // With no network the user gets a toast and nothing starts. On mobile data with the
        // wifi-only setting, the download waits for the dialog's positive button. Without that
        // setting it shows a warning toast and proceeds.
        if(!NetworkReceiver.isNetworkAvailable()){
            ToastUtil.toast(context, "网络状态异常，请稍后尝试！");
            return ;
        }
        if(NetworkReceiver.isMobile()){//移动网络下
            // 设置-偏好设置-文件下载仅限wifi环境的支持
            if (SettingManager.getIntance(context).isDownloadFileOnlyWifi()) {
                NetworkTips.showMobileDialog(context, new DialogListener() {
                    @Override
                    public void cancel(Dialog dialog) {
                    }
                    @Override
                    public void positive(Dialog dialog) {
                        downloadFile();		
                    }
                });
                return ;
            } else {
                NetworkTips.showMobileToast(context);
            }
        }
        downloadFile();
    }

    /**
     * 下载文件
     */
    protected void downloadFile() {
        // The callback copies state, percent progress and status plus error text into a
        // DownloadMessage. It posts that to handler so the view updates happen on the handler's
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
     * 停止下载
     */
    public void stopDownload(){
        getUtil().stopDownload(downloadTask);
    }

    public void open(){
        try {		
            // The viewer is chosen by url extension: epub opens in FBReader, pdz through SSAPI,
            // and m3u8 streams the remote url rather than the local file. Anything else wraps the
            // local path as a Branch with one Content resource. Exceptions are only printed.
            if(downloadTask.url.toLowerCase().contains(".epub")){
                FBReader.set(downloadTask.filePath);
                FBReader.openBookActivity(context, null, null);

            }else if(downloadTask.url.toLowerCase().contains(".pdz")){
                Uri uri = Uri.fromFile(new File(downloadTask.filePath));
                SSAPI.ssOpenBook(context, uri);
            }else if(downloadTask.url.toLowerCase().contains(".m3u8")){
                context.startActivity(new Intent(context, StreamMediaPlayer.class).putExtra("url", downloadTask.url));
            }else{
                Branch branch = new Branch();
                branch.needRecord = false;
                branch.resourceType = "Toc";
                branch.id = "";
                branch.content = downloadTask.filePath;
                branch.title = title;
                branch.courseWareType = "";
                Resource childRes = new Resource();
                childRes.id = branch.id;
                childRes.content = branch.content;
                childRes.resourceType = "Content";
                childRes.title = branch.title;
                branch.resources = new Resource[]{childRes};
                GotoCommand.openActivity(getContext(), branch,true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected TextView getInfoTextView(){
        return progressInfoTv;
    }
    /**
     * 添加下载任务
     */
    protected void addTask(){
        // Shown while the task waits in the download queue.
        progressInfoTv.setText("等待下载");
    }

    /**
     * 启动下载后的操作
     * 
     * @param progress 当前进度
     */
    protected void showStart(int progress){
        pb.setVisibility(VISIBLE);
        showProgressInfo(progress);
    }

    /**
     * 下载中
     * 
     * @param progress 当前进度
     */
    protected void showDownloading(int progress){
        pb.setVisibility(VISIBLE);
        pb.setProgress(progress);
        showProgressInfo(progress);
    }

    /**
     * 下载暂停
     * 
     * @param progress 当前进度
     */
    protected void showPause(int progress){
        hideProgress(progress);
    }

    /**
     * 隐藏进度条
     * 
     * @param progress
     */
    protected void hideProgress(int progress){
        pb.setVisibility(GONE);
        showProgressInfo(progress);
    }

    /**
     * 下载错误
     * 
     * @param progress 当前进度
     */
    protected void showError(int progress,String errorStr){
        hideProgress(progress);
        ToastUtil.toast(getContext(), errorStr);
    }

    /**
     * 下载完成
     * 
     * @param progress 当前进度
     */
    protected void showFinished(int progress){
        hideProgress(progress);
        setStyle(true);
    }

    /**
     * 删除操作
     */
    protected void deleteFile(){
        // The delete button is cleared through message 0 only when the file existed. If the file
        // is already gone, the button stays until the 10-second timeout.
        String filePath = downloadTask.filePath;
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
            deleteHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Message 0 follows a delete: it restores visibility and runs deleteSuccess. Message 1 is the
     * long-click timeout and only restores visibility.
     */
    protected Handler deleteHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
            case 0:
                delete.setVisibility(GONE);
                progressInfoTv.setVisibility(VISIBLE);
                deleteSuccess();
                break;
            case 1:
                delete.setVisibility(GONE);
                progressInfoTv.setVisibility(VISIBLE);
                break;
            }
        }

    };

    /**
     * 删除成功后的操作
     */
    protected void deleteSuccess(){
        // Clears the downloaded size and the bar, then re-runs init so the row is restyled from
        // the reset task.
        downloadTask.hasDownloadSize = 0;
        pb.setProgress(0);
        init();
    }

}
