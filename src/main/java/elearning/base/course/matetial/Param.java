/*
 * Collects request parameters as name-value pairs in insertion order; int values are stored as
 * decimal strings, and getParams returns the list itself.
 */
package elearning.base.course.matetial;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 参数
 */
public class Param 
{
	private List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
	
	public void add(String key, String value)
	{
		list.add(new BasicNameValuePair(key, value));
	}
	
	public void add(String key, int value)
	{
		list.add(new BasicNameValuePair(key, value+""));
	}
	
	public List<BasicNameValuePair> getParams()
	{
		return list;
	}
}
