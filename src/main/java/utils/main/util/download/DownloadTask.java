/*
 * Downloads one file over HTTP with resume support, or acts as a parent whose children are
 * downloaded in list order and whose sizes are summed. excuseDownload takes the resume offset from
 * the local file's length, sends a GET with a Range header from that offset, reads the total from
 * Content-Range or Content-Length, and appends the body to filePath. The transfer loop updates
 * hasDownloadSize and totalSize, and getProgress reads and rewrites them. A newly learned total is
 * saved through DownloadTaskManager.getInstance(), which returns null until getInstance(Context)
 * has run.
 */
package utils.main.util.download;

import elearning.common.cookie.manager.ICookieCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import utils.main.util.LogUtil;
import utils.main.util.download.util.IEncode;
import utils.main.util.io.IoUtil;

public class DownloadTask {
    public boolean                  isInit       = false;                          //是否初始化过

    public String                   key;                                           //key
    public String                   url;                                           //下载路径地址
    public String                   filePath;                                      //本地存储路径
    public String                   folderPath;                                    //本地文件夹路径
    public String                   fileName;                                      //文件名
    /**
     * Bytes already on disk for this file; a parent reports the sum of its children through the
     * getters instead.
     */
    public long                     hasDownloadSize;                               //已下载文件大小
    /**
     * Zero or negative means the total is unknown; the getters clamp negative values to 0.
     */
    public long                     totalSize;                                     //文件总大小
    public String                   type;                                          //文件类型
    public boolean                  isSysOpen;                                     //文件是否勾选系统打开
    public String                   courseId;                                      //文件所属的课程ID

    /**
     * When true, a Range request resumes from hasDownloadSize; set to false once the server
     * ignores the range, and the file is then fetched from byte 0.
     */
    public boolean                  canPause     = true;                           //是否可断点下载
    public String                   id;                                            //文件id
    /**
     * When non-empty, the getters ignore this task's own size fields, and children sharing a url
     * are counted once.
     */
    public List<DownloadTask>       childDownloadTasks = new ArrayList<DownloadTask>(); //子任务集合
    public boolean                  canDownload  = true;                             //是否可以下载
    public ICookieCache             mCookieCache;

    public DownloadTask(){}
    
    public DownloadTask(boolean canDownload){
        this.canDownload = canDownload;
    }
    
    /**
     * 下载,可添加到队列中下载
     * @throws IOException
     */
    public void download(DownloadIndicator indicator, IEncode encode) throws IOException {
        // Children run one after another; once indicator.flag is cleared, the loop keeps iterating
        // but skips every remaining child.
        if(childDownloadTasks.size() == 0) {
            excuseDownload(indicator, encode);
        }else{
            for(DownloadTask task : childDownloadTasks) {
                if(indicator.flag) {
                    task.excuseDownload(indicator, encode);
                }
            }
        }
    }
    
    /**
     * Restores the same field values a new DownloadTask() starts with, so reverseInit can refill
     * the object.
     */
    public void clear(){
        childDownloadTasks.clear();
        key = null;
        url = null;
        fileName = null;
        filePath = null;
        folderPath = null;
        hasDownloadSize = 0;
        totalSize = 0;
        canPause = true;
        canDownload = true;
        type = null;
        isSysOpen = false;
        id = null;
        isInit = false;
        courseId = null;
        mCookieCache = null;
    }
    
    /**
     * The first non-null cache set is kept and later calls are ignored until clear() nulls it.
     */
    public void setCookieCache(ICookieCache cookieCache){
        if(this.mCookieCache == null){
            this.mCookieCache = cookieCache;
        }
    }
    
    public String getHasDownloadSizeStr(){
        String result = "";
        if(childDownloadTasks.size() != 0) {
            long temp = getChildHasDownloadSize();
            result = FileUtil.formatSize(temp);
        }else{
            result = FileUtil.formatSize(hasDownloadSize);
        }
        return result;
    }
    
    public String getTotalSizeStr(){
        String result = "";
        if(childDownloadTasks.size() != 0) {
            long temp = getChildTotalSize();
            // Clamps a negative sum, which one child with an unknown negative total can cause.
            temp = temp < 0 ? 0 : temp;
            result = FileUtil.formatSize(temp);
        }else{
            result = FileUtil.formatSize(totalSize >= 0 ? totalSize : 0);
        }
        return result;
    }
    
    public long getHasDownloadSize(){
        long result = 0;
        if(childDownloadTasks.size() != 0) {
            result = getChildHasDownloadSize();
        } else {
            result = hasDownloadSize >= 0 ? hasDownloadSize : 0;
        }
        return result;
    }
    
    public long getTotalSize(){
        long result = 0;
        if(childDownloadTasks.size() != 0) {
            result = getChildTotalSize();
        } else {
            result = totalSize >= 0 ? totalSize : 0;
        }
        return result;
    }

    /**
     * Writes the aggregated sizes back into this task's own fields, so a parent's fields become
     * its children's sums. Integer division truncates: 5 of 1000 bytes gives 0, which is raised to
     * 1 so a started download never shows 0; 999 of 1000 gives 99; 1000 of 1000 gives 100.
     */
    public synchronized int getProgress(){
        hasDownloadSize = getHasDownloadSize();
        totalSize = getTotalSize();
        int progress = 0;
        if(hasDownloadSize > 0 && totalSize > 0){
            progress = (int)(hasDownloadSize*100/totalSize);
            progress = progress == 0 ? 1 : progress;
        }
        return progress;
    }

    /**
     * Uses the summed sizes through getProgress, so it also works for a parent task.
     */
    public boolean isDownloadFinished(){
        return getProgress() == 100 ? true : false;
    }

    /**
     * 是否已下载完成
     * @return
     */
    public boolean hasDownload(){
        // Reads the raw fields directly, so it needs a known positive total that matches the byte
        // count exactly; a parent only matches after getProgress has written the sums back.
        return totalSize > 0 && totalSize == hasDownloadSize ? true : false;
    }

    /**
     * 判断存储空间是否不足
     * @return
     */
    public boolean isSpaceShortage(){
        // Returns false while the total is unknown, because there is nothing to compare.
        return totalSize > 0 && FileUtil.readSystemFlashAvailableSize() < totalSize;
    }

    /**
     * 具体下载文件操作
     * @throws IOException
     */
    protected void excuseDownload(DownloadIndicator indicator, IEncode encode) throws IOException {
        // With no known total, the file is created and then deleted, so file.length() becomes 0
        // and the download restarts from the first byte instead of trusting a partial file of
        // unknown size.
        long temTotalSize = this.totalSize;
        File file = new File(filePath);
        FileUtil.createNewFile(filePath);
        if(temTotalSize <= 0) {
            file.delete();
        }

        // The resume offset comes from the real file on disk, not from the stored field.
        hasDownloadSize = file.length();

        // A complete file skips the network entirely.
        if (!hasDownload()) {
            LogUtil.e("TotalSize:" + totalSize, url);

            HttpURLConnection conn = null;
            try {
                conn = initHttpConnection(encode);
                int responseCode = conn.getResponseCode();
                LogUtil.e("ResponseCode", responseCode+"");

                // A rejected status ends the attempt as a NETWORK error without throwing.
                if(!isResponseOK(responseCode)){
                    notifyError(indicator);
                    return;
                }
                
                // Content-Range is present only when the server answered the Range request with a
                // partial body.
                String contentRange = conn.getHeaderField("Content-Range");
                getFileLength(conn, contentRange);

                // The total just read from the response can show that the file was already
                // complete.
                if (hasDownload()) {
                    return;
                }

                //如果下载下来的文件大于获取到的文件total大小，已经下载的删除
                if (hasDownloadSize > totalSize){
                    deleteFile();
                }

                // Bytes are appended only when the server honoured the range, or when ranges are
                // already off. Otherwise a full body would be appended after the partial bytes, so
                // the file is wiped, canPause is cleared and the method runs once more; that
                // second pass sends no Range header and always reaches downloadFile.
                if (!canPause || contentRange != null) {
                    downloadFile(indicator, conn);
                } else {
                    deleteFile();
                    canPause = false;
                    excuseDownload(indicator, encode);
                }
            } catch (IOException e) {
                throw e;
            }finally{
                // Runs on every exit path, including the early returns and after a nested retry.
                if(conn != null){
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Opens the file in append mode, so resumed bytes land after the ones already on disk.
     */
    private void downloadFile(DownloadIndicator indicator, HttpURLConnection conn) throws IOException{
        FileOutputStream fos = null;
        InputStream is = null;
        try{
            fos = new FileOutputStream(new File(filePath), true);
            long lastNotifyTime = 0;
            // The plain branch counts raw bytes; the loop ends at end of stream, at 100 percent,
            // or when indicator.flag is cleared.
            if(!isGzip(conn)){
                is = conn.getInputStream();
                byte[] buf = new byte[1024*64];
                do {
                    int numread = is.read(buf);
                    if (numread == -1) {
                        // At end of stream an unknown total (exactly 0) takes the byte count, so
                        // progress can reach 100.
                        refreshTotalSize();
                        break;
                    }
                    fos.write(buf, 0, numread);
                    // The notification fires before the count is increased, so listeners see the
                    // count from before this chunk.
                    lastNotifyTime = notifyDownloading(lastNotifyTime, indicator);
                    hasDownloadSize += numread;
                } while (getProgress() != 100 && indicator.flag);
            }else{
                is = new GZIPInputStream(conn.getInputStream());
                byte[] buf = new byte[1024*64];
                do {
                    int numread = is.read(buf);
                    if (numread == -1) {
                        hasDownloadSize = conn.getContentLength();
                        refreshTotalSize();
                        break;
                    }
                    fos.write(buf, 0, numread);
                    lastNotifyTime = notifyDownloading(lastNotifyTime, indicator);
                    // Checked after each write so the loop stops as soon as progress reports 100.
                    if (getProgress() == 100)
                        break;
                } while (indicator.flag);
            }

            // A cleared flag means DownloadUtil stopped this indicator, so the state becomes
            // PAUSE.
            if (!indicator.flag) {
                indicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
            }else{
                LogUtil.e("DownloadSize:"+hasDownloadSize, filePath);
            }
        }catch(IOException e){
            throw e;
        }finally {
            // Both streams are closed on success and on failure.
            IoUtil.close(is);
            IoUtil.close(fos);
        }
    }

    /**
     * Case-insensitive substring match; a missing Content-Encoding counts as not gzip.
     */
    private boolean isGzip(HttpURLConnection conn){
        return conn.getContentEncoding() == null ? false : conn.getContentEncoding().toLowerCase().contains("gzip");
    }

    protected void refreshTotalSize() {
        // Only an unknown total of exactly 0 is replaced; a negative value stays.
        if (totalSize == 0)
            totalSize = hasDownloadSize;
    }

    /**
     * Sends DOWNLOADING at most once every 50 ms; the first call always fires because
     * lastNotifyTime starts at 0. Calls at 1000, 1030 and 1060 ms notify at 1000 and 1060, since
     * 1060 - 1000 = 60.
     */
    protected long notifyDownloading(long lastNotifyTime, DownloadIndicator indicator) {
        long thisNotifyTime = new Date().getTime();
        if (thisNotifyTime - lastNotifyTime >= 50) {
            indicator.setState(DownloadIndicator.INDICATOR_STATE.DOWNLOADING);
            lastNotifyTime = thisNotifyTime;
        }
        return lastNotifyTime;
    }

    private HttpURLConnection initHttpConnection(IEncode encode) throws IOException {
        // The stored url goes through encode.getUrl before the request is opened.
        URL connectUrl = new URL(encode.getUrl(url));
        HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
        conn.setRequestMethod("GET");
        // Only the connect timeout is set, at 5 seconds; reads have no timeout here.
        conn.setConnectTimeout(5000);
        conn.setRequestProperty("Connection", "Keep-Alive");
        // Asks for an uncompressed body so byte counts match Content-Length and the Range offsets.
        conn.setRequestProperty("Accept-Encoding", "identity");
        
        if(mCookieCache != null){
            // A fresh cookie string is fetched for each request.
            String cookies = mCookieCache.getNewCookie();
            conn.setRequestProperty("Cookie", cookies);
        }
    
        if (canPause) {
            // A file holding 500 bytes produces "bytes=500-".
            conn.setRequestProperty("Range", "bytes=" + hasDownloadSize + "-");
        }else{
            // Without range support the local file is emptied and the count reset, so the full
            // body is written from the start.
            deleteFile();
        }
    
        // Request headers must be read before connect(), because HttpURLConnection throws
        // IllegalStateException for getRequestProperties once connected.
        Map<String, List<String>> map = conn.getRequestProperties();
        for(String key : map.keySet() ){
            // 不记录Cookie内容
            if ("Cookie".equalsIgnoreCase(key)) {
                continue;
            }
            List<String> elements = map.get(key);
            for(String string : elements ){
                LogUtil.i("RequestHeader", key + ":" +string);
            }
        }
        
        conn.connect();
        return conn;
    }

    private void notifyError(DownloadIndicator indicator){
        // Every rejected status is reported as a NETWORK error; the error is set before the state
        // changes.
        indicator.setError(DownloadIndicator.INDICATOR_ERROR.NETWORK);
        indicator.setState(DownloadIndicator.INDICATOR_STATE.ERROR);
    }

    /**
     * Leaves an empty file in place and a count of zero.
     */
    protected void deleteFile() {
        File file = new File(filePath);
        file.delete();
        hasDownloadSize = 0;
        FileUtil.createNewFile(filePath);
    }

    /**
     * 获得文件的总大小
     * @param conn
     */
    private void getFileLength(HttpURLConnection conn, String contentRange){
        // Starts from Content-Length, which is -1 when absent and, for a partial response, covers
        // only the remaining bytes.
        long fileLength = conn.getContentLength();
        
        if(contentRange != null){
            // Takes the total after the slash, e.g. "bytes 500-999/1000" gives 1000.
            // An unknown total ("*") leaves totalSize as it is.
            String[]    strs    = contentRange.split("/");
            // Any other Content-Range shape keeps the Content-Length value; a non-numeric total
            // makes Long.valueOf throw NumberFormatException.
            if(strs.length == 2){
                fileLength = "*".equals(strs[1]) ? -1 : Long.valueOf(strs[1]);
            }
        }
    
        // Only a positive total that differs is stored, for example "bytes 500-999/1000" with
        // totalSize 0 sets and saves 1000; it is saved under key, not url.
        if (fileLength > 0 && totalSize != fileLength) {
            totalSize = fileLength;

            //write total size into cache
            DownloadTaskManager.getInstance().save(key, totalSize);
        }
    }

    private boolean isResponseOK(int code) {
        // Matches status codes whose decimal text starts with "20", so 200 and 206 pass while 304
        // and 404 fail.
        return String.valueOf(code).startsWith("20");
    }

    /**
     * 获得子任务下载总文件大小
     * @return
     */
    private long getChildTotalSize() {
        // Only the first child for each url is counted: children A, A, B with totals 10, 10 and 5
        // give 15.
        long temp = 0;
        Set<String> urlSet = new HashSet<String>();
        for(DownloadTask task : childDownloadTasks) {
            boolean addSuccess = urlSet.add(task.url);
            if(addSuccess == true) {
                temp = temp + task.totalSize;
            }
        }
        return temp;
    }
    
    /**
     * 获得子任务下载已下载文件大小
     * @return
     */
    private long getChildHasDownloadSize() {
        // Uses the same url de-duplication as getChildTotalSize, so both sums cover the same
        // children.
        long temp = 0;
        Set<String> urlSet = new HashSet<String>();
        for(DownloadTask task : childDownloadTasks) {
            boolean addSuccess = urlSet.add(task.url);
            if(addSuccess == true) {
                temp = temp + task.hasDownloadSize;
            }
        }
        return temp;
    }
}
