/*
 * Drives a single message TextView (list_msg inside the given root) that shows one list state at a
 * time: empty, network error, bad response, or caller-supplied HTML text. Each show method sets
 * the text and a top icon and then makes the view visible, and clearMsg hides it again. Messages
 * set through the setters replace the built-in string resources, and the private getters fall back
 * to those resources whenever a message is null. Clicks always go through one fixed listener that
 * forwards to whatever clickListener is current, so the listener can be swapped or dropped later.
 */
package elearning.common.view.listpage.errmsg;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * 统一管理出错信息显示状态
 * 
 */
public class ErrorMsgComponent {
    private TextView mErrorMsgView;
    private Context mContext;
    private String mEmptyMsg;
    private String mNetErrorMsg;
    private String mResponseErrorMsg;
    /**
     * Read at click time by the listener installed in the constructor; null means taps on the
     * message do nothing.
     */
    private OnClickListener clickListener=null;

    /**
     * root must contain a TextView with id list_msg; otherwise the constructor fails on its first
     * call to that view.
     */
    public ErrorMsgComponent(Context context, View root) {
        mErrorMsgView = (TextView) root.findViewById(R.id.list_msg);
        mContext = context;
        mErrorMsgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 消除异常时屏幕上的出错信息
     */
    public void clearMsg() {
        // GONE rather than INVISIBLE, so the hidden message takes no layout space.
        if (mErrorMsgView.getVisibility() == View.VISIBLE) {
            mErrorMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * 判断出错信息是否显示
     */
    public boolean isErrorViewShow() {
        return mErrorMsgView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示数据为空的信息
     */
    public void showEmptyList() {
        mErrorMsgView.setText(getEmptyMsg());
        // The icon goes in the top slot, above the text; the zeros leave the other three slots
        // empty.
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.msg_no_data, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);

    }

    /**
     * 显示网络错误信息
     */
    public void showNetworkError() {
        mErrorMsgView.setText(getNetErrorMsg());
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.msg_no_network, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示服务器返回码异常信息
     */
    public void showNoResponse() {
        mErrorMsgView.setText(getResponseErrorMsg());
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.msg_error, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置空列表提示信息
     * 
     * @param msg
     */
    public void setEmptyMsg(String msg) {
        mEmptyMsg = msg;
    }

    /**
     * 设置网络异常提示
     * 
     * @param msg
     */
    public void setNetErrorMsg(String msg) {
        mNetErrorMsg = msg;
    }

    /**
     * 设置返回码异常提示
     * 
     * @param msg
     */
    public void setResponseErrorMsg(String msg) {
        mResponseErrorMsg = msg;
    }

    /**
     * A null override, for example after setEmptyMsg(null), means the list_empty_data resource is
     * shown.
     */
    private String getEmptyMsg() {
        return mEmptyMsg != null ? mEmptyMsg : mContext
                .getString(R.string.list_empty_data);
    }

    private String getNetErrorMsg() {
        return mNetErrorMsg != null ? mNetErrorMsg : mContext
                .getString(R.string.list_network_error);
    }

    private String getResponseErrorMsg() {
        return mResponseErrorMsg != null ? mResponseErrorMsg : mContext
                .getString(R.string.list_response_error);
    }

	public void showNoData(String string) {
		// Drops any click listener first, so tapping this no-data message does nothing until
		// setClickListener is called again.
		clearClickListener();
        mErrorMsgView.setText(fromHtml(string));
        mErrorMsgView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.msg_no_data, 0, 0);
        mErrorMsgView.setVisibility(View.VISIBLE);
	}

	/**
	 * Html显示兼容模型
	 * @param source Html字符串
	 * @return 解析后的Span
	 */
	public static Spanned fromHtml(String source ){
        // On API 24 and above the overload that takes a mode is used; FROM_HTML_MODE_LEGACY parses
        // like the older one-argument call kept for lower levels.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source,Html.FROM_HTML_MODE_LEGACY);
        }  else {
            return Html.fromHtml(source);
        }
    }
	
	/**
	 * 清空点击
	 */
	private void clearClickListener(){
		if(clickListener != null){
			clickListener = null;
		}
	}

}
