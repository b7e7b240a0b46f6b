/*
 * Fetches a check-in update result with an HTTP GET to a URL built from the bundle. It turns the
 * response body into a Boolean through AbstractManager's getResponseString and parse hooks.
 */
package elearning.login.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.UrlAddress;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;

public class UpdateCheckInTimesManager extends AbstractManager<Boolean> {

	public UpdateCheckInTimesManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle bundle) {

		ResponseInfo responseInfo = CSInteraction.getInstance().get(UrlAddress.getUpdateCheckInUrl(bundle), null);
		return responseInfo.responseString;
	}

	@Override
	protected Boolean parse(String responseString) {
		try {
			// Only the exact body true yields true; a null body throws inside the try and becomes
			// false.
			return responseString.equals("true");
		}catch (Exception e){
			return false;
		}
	}

}
