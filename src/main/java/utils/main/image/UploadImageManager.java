/*
 * Uploads an image supplied as base64 in the request arguments. getResponseString posts the
 * imgBase64 argument as a JSON-typed request to the upload URL and returns the reply text, which
 * parse turns into an UploadImgResult.
 */
package utils.main.image;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;

public class UploadImageManager extends AbstractManager<UploadImgResult>
{
	public UploadImageManager(Context context)
	{
		super(context);
	}

	@Override
	protected String getResponseString(Bundle args)
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParam(args, params, IMAGE_KEY);

		ResponseInfo responseInfo = CSInteraction.getInstance()
				.post(UrlHelper.getUploadImageUrl(), new ReqParams(UFSParams.ParamType.JSON, params));
		return responseInfo.responseString;
	}

	@Override
	protected UploadImgResult parse(String returnStr)
	{
		// A null reply yields null without any parsing.
		if(null == returnStr)
		{
			return null;
		}

		UploadImgResult result = null;

		try
		{
			JSONObject rootResult = new JSONObject(returnStr);
			int hr = rootResult.getInt("hr");
			// Only hr equal to 0 yields a result, mapped from the data field by Gson; any other
			// hr, a missing field or malformed JSON gives null, since the exception is swallowed.
			if(hr == 0)
			{
				result = new Gson().fromJson(rootResult.getString("data"),UploadImgResult.class);
			}
		}
		catch (Exception e)
		{
		}
		return result;
	}

	private static final String IMAGE_KEY = "imgBase64";
}
