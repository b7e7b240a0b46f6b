/*
 * Keeps a CSV mapping of content ids for each course, cached in the app's cache directory and
 * grouped by course id for lookup. init() first refreshes the cached file, but only when the
 * server's Last-Modified header differs from the value stored in GlobalCache. It then parses that
 * file, or the bundled asset when no cached copy exists, into a map from course id to rows. A
 * download is written to a temp file and renamed over the cache file.
 */
package elearning.base.framework.common.db.patch;

import android.content.Context;

import utils.main.util.cache.GlobalCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DZKDPatchManager {
	/**
	 * Created lazily by getInstance with the first Context passed in; contexts passed later are
	 * ignored.
	 */
	public static DZKDPatchManager instance ;
	private Context context ;
	private HashMap<String ,List<DZKDPatch>> patchMap = null ;
	private static final String KEY_CACHE = "ContentIdMappingLastModifyTime" ;  
	private static final String FILE_NAME = "ContentIdMapping.csv";  
	private static final String URL_PATCH = "https://patch.example/course/contentidmapping.csv";  
	
	public static DZKDPatchManager getInstance(Context c){
		if(instance == null){
			instance = new DZKDPatchManager(c);
		}
		return instance ;
	}
	
	
	private DZKDPatchManager(Context c){
		context = c ; 
	}
	/**
	 * 下载文件并缓存至本地，然后读取补丁数据
	 */
	public void init(){
		// A null or empty map, from a failed or empty load, is retried on the next call. A loaded
		// map is kept for the life of the instance.
		if(patchMap==null||patchMap.isEmpty()){
			// The refresh runs before parsing so that the parser reads the newest cached copy.
			downloadCacheFile();
			patchMap = loadPatch();
		}
	}
	
	/**
	 * 根据课程id返回该课程的补丁信息
	 * @param courseId  课程id
	 * @return 该课程下所有的补丁数据项
	 */
	public List<DZKDPatch> getPatchsByCourseId(String courseId){
		// Null before init or after a failed load; also null for a course with no rows.
		if(patchMap == null){
			return null;
		}
		List<DZKDPatch> patchs = patchMap.get(courseId);
		return patchs;
	}
	
	/**
	 * 读取文件数据，本地缓存不存在时读取assets中的文件
	 */
	private HashMap<String ,List<DZKDPatch>> loadPatch(){
		File _cacheFile = getCacheFile();
		// No cached copy yet, so one more download is tried. If that also fails, the bundled asset
		// is read instead.
		if(!_cacheFile.exists()){
			downloadCacheFile();
		}
		  BufferedReader br = null;
		try{
			if(_cacheFile.exists()){  
		        br = new BufferedReader(new InputStreamReader(new FileInputStream(_cacheFile)));  
		    }else{  
		    	InputStream is = context.getAssets().open(FILE_NAME);
		        br = new BufferedReader(new InputStreamReader(is));  
		    }  
		    String line ; 
		    // Built locally and returned, so the field changes only when init assigns the result.
		    HashMap<String, List<DZKDPatch>> patchMap = new HashMap<String ,List<DZKDPatch>>();
		    // Each line becomes one DZKDPatch. Rows sharing a course id are appended in file
		    // order, so "C1,..." then "C1,..." gives C1 a list of two.
		    while((line=br.readLine())!=null){
		    	DZKDPatch _patch = new DZKDPatch(line);
		    	List<DZKDPatch> patchs = patchMap.get(_patch.courseId);
		    	if(patchs == null){
		    		patchs = new ArrayList<DZKDPatch>();
		    		patchMap.put(_patch.courseId, patchs);
		    	}
		    	patchs.add(_patch);
		    }
		    return patchMap;
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return null ;
	}
	

	/**
	 * 补丁文件有更新时下载至本地缓存
	 */
	private void downloadCacheFile() {
		// 判断是否有更新文件
		HttpURLConnection conn = null;
		try {
			URL url = new URL(URL_PATCH);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			// On a non-200 response, any cached file already present stays in use.
			if(conn.getResponseCode()!=200){
				return ;
			}
			String time = conn.getHeaderField("Last-Modified");
			String cacheTime = getCacheFileModifyTime();
			// An equal value means the cache is current. A missing header gives null, which never
			// equals the stored string, so the file is downloaded.
			if(cacheTime.equals(time)){
				return ;
			}
			// Removes leftovers of an earlier interrupted download before writing.
			getDownloadTempFile().delete();
			int length = -1;
			FileOutputStream fos = null ;
			try{
				fos = new FileOutputStream(getDownloadTempFile(), false);
				InputStream _is = conn.getInputStream();
				byte[] bufferBytes = new byte[1024 * 64];
				while ((length = _is.read(bufferBytes)) != -1) {
					fos.write(bufferBytes, 0, length);
				}
				// The old copy is deleted before the move. The time is saved only if the rename
				// succeeds, so a failed move leaves no cache file and no new time, and the next
				// init downloads again.
				getCacheFile().delete();
				if(getDownloadTempFile().renameTo(getCacheFile())){
					// 更新缓存中记录的文件时间
					saveCacheFileModifyTime(time);
				}
				// Only has an effect when the rename failed; after a successful rename no temp
				// file remains.
				getDownloadTempFile().delete();
			}catch(Exception e){
				e.printStackTrace();
			}
		} catch (Exception ignored) {
			ignored.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * 下载下来的补丁文件存放位置
	 * @return 返回文件
	 */
	private File getCacheFile(){
		// Android may clear the cache directory. When it does, loadPatch downloads again or falls
		// back to the asset.
		String path = context.getCacheDir().getAbsolutePath();
		return new File(path+File.separator+FILE_NAME);
	}
	
	/**
	 * 下载下来的补丁文件临时存放位置
	 * @return 返回文件
	 */
	private File getDownloadTempFile(){
		String path = context.getCacheDir().getAbsolutePath();
		return new File(path+File.separator+FILE_NAME + "temp");
	}
	

	/**
	 * 获取下载下来的补丁文件的Last-Modify
	 */
	private String getCacheFileModifyTime(){
		// The Last-Modified value saved after the last successful rename.
		return GlobalCache.getString(KEY_CACHE, "") ;
	}
	
	/**
	 * 保存下载下来的补丁文件的Last-Modify
	 */
	private void saveCacheFileModifyTime(String modifyTime){
		GlobalCache.cacheString(KEY_CACHE, modifyTime);
	}
	
	
	
}
