package elearning.base.course.homework.base.manager.image;

/**
 * Hooks used to turn server HTML into displayable text with images that resolve.
 */
public interface IHtmlReloverAction {

	/**
	 * 获取img标签中的图片地址
	 * 
	 * @param source
	 * @return
	 */
	public String getImageUrl(String source);

	/**
	 * 获取拼接图片地址所用的Host
	 * 
	 * @return Host
	 */
	public String getHost();

	/**
	 * 由于后台返回的HTML和程序需要的HTML有些出入( 有些Html标签没处理)，该接口只是为了解决这种问题
	 * 
	 * @param source
	 * @return
	 */
	public String getHtml(String source);

}
