package elearning.course.logic;

import android.os.Bundle;

import base.common.framwork.logic.ILogic;

/**
 * 课程逻辑接口
 * 
 */
public interface ICourseLogic extends ILogic {
	/************************************本地************************************/
	/**
	 * 获取缓存大小
	 */
	public void getCacheSize();
	/**
	 * 清除缓存
	 */
	public void deleteCache();
	
	/*************************************远程************************************/
	/**
	 * 获取课程列表
	 * 
	 * @param param
	 */
	public void getCourseList(final Bundle param);
	
	
	/**
	 * 获取课程总进度
	 * 
	 * @param param
	 * @param savekey 缓存文件名
	 */
	public void getCourseProgress(final Bundle param,final String savekey);
	/**
	 * 获取公告列表
	 * 
	 * @param param
	 */
	public void getMessageList(final Bundle param);
	
	/**
	 * 获取公告详情
	 * 
	 * @param param
	 * @param messageId
	 */
	public void getMessageDetail(final Bundle param,final String messageId);
	/**
	 * 获取学习进度
	 * 
	 * @param param
	 * @param savekey 缓存文件名
	 */
	public void getCourseStudyProgress(final Bundle param,final String savekey);


	/**
	 * 课程介绍
	 * 
	 * @param param
	 */
	public void getCourseIntro(final Bundle param);

	/**
	 * 课程目录
	 * 
	 * @param param
	 */
	public void getCourseContent(final Bundle param);
	
	  /**
	    * 获取电子书列表
	    *
	    * @param param
	    */
	   public void getEBookList(final Bundle param,final String courseId);
	   
	   /**
	    * 获取作业列表；PageIndex 为 "1" 时回 12301，其他回 12302。
	    */
	   public void getHomeworkList(final Bundle param);
	   
	   /**
	    * 获取作业详情，结果以 12303 返回。
	    */
	   public void getHomeworkDetail(final Bundle param);
	   
	   /**
	    * 提交作业批改，成功回 12304，失败回 12305。
	    */
	   public void goMarkHomework(final Bundle param);

}
