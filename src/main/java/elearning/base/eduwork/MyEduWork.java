/*
 * Plain holder for one academic-affairs entry: its display name and the address of its web page.
 */
package elearning.base.eduwork;

/**
 * 实体类
 */
public class MyEduWork {
	public String name;
	public String url;
}
