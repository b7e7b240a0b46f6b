/*
 * Shows and hides one status TextView, found by id list_msg inside the given view, for a list
 * page's empty, no-network and no-response states. Each show method sets the text, a top icon and
 * visibility together, and clearMsg hides the view. Texts come from the setters when set,
 * otherwise from string resources looked up at each show call.
 */
package elearning.base.common.view.listpage.errmsg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

public class ErrorMsgComponent
{
    private TextView mErrorMsgView;
    private Context mContext;

    private String mEmptyMsg;
    private String mNetErrorMsg;

    public ErrorMsgComponent(Context context, View view)
    {
        mErrorMsgView = (TextView) view.findViewById(R.id.list_msg);
        mContext = context;
    }

    public void clearMsg()
    {
        // Only a visible view is switched to GONE; an INVISIBLE one is left as it is.
        if (mErrorMsgView.getVisibility() == View.VISIBLE)
        {
            mErrorMsgView.setVisibility(View.GONE);
        }
    }

    public void showEmptyList()
    {
        mErrorMsgView.setText(getEmptyMsg());
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.msg_no_data, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    public void showNetworkError()
    {
        mErrorMsgView.setText(getNetErrorMsg());
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.msg_no_network, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    public void showNoResponse()
    {
        mErrorMsgView.setText(getNetErrorMsg());
        // Shares the network-error text with showNetworkError and differs only in the icon.
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.error_msg_icon, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    public void setEmptyMsg(String mEmptyMsg)
    {
        this.mEmptyMsg = mEmptyMsg;
    }

    public void setNetErrorMsg(String mNetErrorMsg)
    {
        this.mNetErrorMsg = mNetErrorMsg;
    }

    private String getEmptyMsg()
    {
        // Null means unset and falls back to the resource; an empty string set through setEmptyMsg
        // is shown as is.
        return mEmptyMsg != null ? mEmptyMsg : mContext.getString(R.string.list_empty_data);
    }

    private String getNetErrorMsg()
    {
        return mNetErrorMsg != null ? mNetErrorMsg : mContext.getString(R.string.list_network_error);
    }
}
