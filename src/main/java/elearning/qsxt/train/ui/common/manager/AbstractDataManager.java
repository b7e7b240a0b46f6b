package elearning.qsxt.train.ui.common.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import utils.main.connection.http.ResponseError;
import elearning.common.framework.common.network.NetworkReceiver;
import utils.main.util.cache.UserReqCache;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 服务端请求管理器基类
 *
 * @param <T> 数据实体类型
 *
 */
public class AbstractDataManager<T> extends ParseHelper{
	//文件存储TAG
	public String TAG = "DEFAULT_TAG";

	public Bundle bundle = null;

	public boolean needCache = true;
	public Context context;

	//设置以这种形式存储的数据的TAG
	public AbstractDataManager(Context context, String tag) {
		if(tag != null ){
			// Cache key is prefixed with the login id when a user is logged in, so two accounts on
			// one device never read each other's cached response for the same tag.
			TAG = !App.isLogout()?App.getUser().getLoginId()+"_"+tag:tag;
			needCache = true;
		}else
			needCache = false;
		this.context =context;
	}

	public AbstractDataManager(Context context) {
		this(context, null);
	}

	public AbstractDataManager(){
		this(null, null);
	}

	/**
	 * 获取网络数据
	 * @param bundle 网络请求参数
	 * @return 网络响应字符串，失败时为null
	 */
	protected String getResponseString(Bundle bundle){ return null;}

	/**
	 * 保存数据
	 * @param json 需要保存为文件时的数据源
	 */
	protected void save(String json) {
		if(needCache)
			UserReqCache.put(TAG, TAG, json);
	}

	/**
	 * 响应失败时的默认数据
	 * @return
	 */
	protected T getDef(){ return null;}

	/**
	 * 网络请求结果的处理
	 * @param json 网络请求结果
	 * @return
	 */
	protected T parse(String json){ return null;}

	/**
	 * 本地缓存中优先获取数据
	 * @return
	 */
	public Result<T> getDataLocalPriority(Bundle bundle){
		this.bundle = bundle;
		Result<T> result =getDataFromLocal(bundle);
		// Local lookup reports a non-OK code on a cache miss, so the server is asked then.
		if(result.getHr()!= Result.OK)
			result =getDataFromServer(bundle);
		return result;
	}

	/**
	 * 请求服务端优先获取数据
	 * @return
	 */
	public Result<T> getDataServerPriority(Bundle bundle){
		this.bundle = bundle;
		Result<T> result =getDataFromServer(bundle);
		// Fallback to cache only when the server call failed and caching is on; the error code and
		// message are replaced by the local result only when the cache holds data.
		if(result.getHr()!= Result.OK && needCache) {
			Result<T> local =getDataFromLocal(bundle);
			if(local.getHr()== Result.OK)
				result =local;
		}
		return result;
	}


	/**
	 * 从客户端获取数据
	 *
	 * @return
	 */
	public Result<T> getDataFromLocal(Bundle bundle){
		this.bundle = bundle;
		T data = null;
		Result<T> result = new Result<T>(Result.OK);
		// A cache miss yields an empty string, which goes to parse; a null parse result leaves
		// data null and reports a non-OK code.
		if (needCache && (data = parse(UserReqCache.get(TAG, TAG, ""))) != null) {
			result.setData(data);
		} else {
			result.setHr(Result.NO_DATA);
		}
		return result;
	}

	/**
	 * 从服务端获取数据获取数据
	 *
	 * @return
	 */
	public Result<T> getDataFromServer(Bundle bundle){
		Result<T> result = new Result<T>(Result.OK);
		// When logged out no request is made and an OK result with null data is returned.
		if(!isLogout()){
			this.bundle = bundle;
			String jsonString ;
			jsonString = getResponseString(bundle);
			//网络请求错误
			if (jsonString == null) {
				// A null response means failure; the code only tells "no network" apart from any
				// other failure.
				if (!NetworkReceiver.isNetworkAvailable())
					result.setHr(Result.NETWORK_ERROR);
				else
					result.setHr(Result.NO_DATA);
				result.setMessage(ResponseError.getErrorInfo());
			} else {
				//保存数据到缓存
				if(jsonString!=null && needCache)
					this.save(jsonString);
				T data = null;
				if ((data = parse(jsonString)) != null) {
					result.setData(data);
				}
			}
		}
		return result;
	}

	public boolean isLogout(){
	  return App.isLogout();
	}


	/**
	 * 删除缓存
	 */
	public void clear(){
		UserReqCache.clearCache(TAG);
	}

	/**
	 * 快速添加请求网络参数
	 * @param bundle
	 * @param params 网络请求与bundle的键值映射表
	 * @param key 对应bundle中存放数据的key
	 */
	protected void addParam(Bundle bundle, List<BasicNameValuePair> params, String key){
		// Copies the bundle value under the same key; a missing key adds a pair with a null value.
		params.add(new BasicNameValuePair(key, bundle.getString(key)));
	}

}
