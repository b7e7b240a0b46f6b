/*
 * A downloadable list row for a book. The base view drives the download, and opening passes the
 * downloaded file's path to EBookViewAuthorizeUitl. Taps on books that are not available show the
 * activation dialog instead of the base click behavior.
 */
package elearning.base.ebook.page.component;

import elearning.base.ebook.entity.EBook;
import elearning.common.framework.ui.page.Page;

import utils.main.util.download.DownloadTask;
import utils.main.util.download.view.CommonDownloadMaterialView;

public class NormalEbookView extends CommonDownloadMaterialView{

	private EBookViewAuthorizeUitl util;
	private EBook eBook;

	public NormalEbookView(Page page, EBook eBook, DownloadTask downloadTask) {
		super(page, eBook.name, null, downloadTask,true);
		util=new EBookViewAuthorizeUitl(page,eBook);
		this.eBook=eBook;
	}

	public void refreshData(EBook eBook){
		this.eBook=eBook;
	}

	@Override
	public void open() {
		// Uses the download task's file path, which the PDZ and EPUB branches of open need.
		util.open(downloadTask.filePath);
	}


	@Override
	public void clickAction(){
		if(!eBook.isAvailable){
			util.showDlg();
		}else{
			super.clickAction();
		}
	}
}
