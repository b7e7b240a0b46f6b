/*
 * A thin subclass that passes both constructor forms straight to CommonDownloadMaterialView and
 * adds no behaviour of its own. The second form also forwards the needClickAction flag.
 */
package elearning.base.common.view.download;

import elearning.base.framework.ui.page.Page;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.view.CommonDownloadMaterialView;

public class MaterialView extends CommonDownloadMaterialView {

    public MaterialView(Page page, String downloadText, String resourceId, DownloadTask downloadTask) {
        super(page, downloadText, resourceId, downloadTask);
    }
    public MaterialView(Page page, String downloadText, String resourceId, DownloadTask downloadTask, boolean needClickAction) {
        super(page, downloadText, resourceId, downloadTask, needClickAction);
    }

}
