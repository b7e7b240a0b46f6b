/*
 * Resolves the upload-folder placeholder in question HTML and image paths against a fixed upload
 * host.
 */
package elearning.base.course.homework.dzkd.manager;

import utils.main.image.HtmlReloverAction;

public class DZKD_HtmlReloverAction extends HtmlReloverAction {
	
	@Override
	public String getHtml(String html) {
		return html.replace("@@IPEXP_FILES_WEB_UPLOAD_FOLDER", this.getHost());
	}

	@Override
	public String getHost() {
		return "http://campus.example/files/upload/";
	}

	@Override
	public String getImageUrl(String relativeUrl) {
		String url = relativeUrl;
		if(!url.startsWith("http://")) {
			url = this.getHost() + url.replace("@@IPEXP_FILES_WEB_UPLOAD_FOLDER", "");
		}
		
		return url;
	}
}
