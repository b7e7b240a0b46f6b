/*
 * Keeps one process-wide authorizer that gets a key through CXKeyManager, trying local storage
 * first and the server second, then asks SSAPI to authorize the app for reading or delivery and
 * records the mode granted. The state stays unable until an SSAPI call succeeds, and a missing key
 * or an unable request leaves it unchanged.
 */
package elearning.ebook.model;

import android.content.Context;

import com.zenlevex.lib.sdk.SSAPI;

import elearning.ebook.manager.CXKeyManager;

import utils.main.util.LogUtil;

public class AuthorizeControler {

	public static enum AuthorizeType{unable,read,delivery};

	private Context context;
	private static AuthorizeControler authorizeControler;
	private AuthorizeType authorizeState=AuthorizeType.unable;
	
	private AuthorizeControler(Context context){
		this.context = context;
	}
	/**
	 * Only the first call's context is stored; contexts passed later are ignored.
	 */
	public static AuthorizeControler getInstance(Context context){
		if(authorizeControler==null){
			authorizeControler = new AuthorizeControler(context);
		}
		return authorizeControler;
	}

	public void authorize (AuthorizeType authorizeType){
		String cxKey = new CXKeyManager(context).getDataFromLocal(null);
		if(cxKey==null){
			cxKey  = new CXKeyManager(context).getDataFromServer(null);
		}
		if(cxKey!=null){
			boolean state=false;
			switch (authorizeType) {
			case read:
				state = SSAPI.ssAuthorizeAppWithCXKey(context,cxKey,0);
				if(state){
					authorizeState = AuthorizeType.read;
				}	
				break;
			case delivery:
				state=  SSAPI.ssAuthorizeAppWithCXKey(context,cxKey,1);
				if(state){
					authorizeState = AuthorizeType.delivery;
				}
				break;
			}
			LogUtil.e("ssAuthorizeAppWithCXKey", "State:"+state);
		}
	}
	
	public AuthorizeType getAuthorizeState(){
		return authorizeState;
	}
}
