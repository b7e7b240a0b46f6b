/*
 * Carries the outcome of one data request: the parsed data, an optional error message and a status
 * code hr, which is one of the constants below.
 */
package elearning.qsxt.train.ui.common.manager;

public class Result<T> {
	// 返回结果
	// 正常请求
	public static final int OK = 0;
	// 无数据
	public static final int NO_DATA = 1;
	// 未登录
	public static final int INVALID_USER = 2;
	// 接口错误
	public static final int API_ERROR = 3;
	// 网络错误
	public static final int NETWORK_ERROR = -1;

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	private int hr;//网络请求结果

	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}

	public Result(int hr) {
		super();
		this.hr = hr;
	}

	/**
	 * hr keeps its default 0, which equals OK, so a Result built this way reports success.
	 */
	public Result() {
		super();
	}
}
