/*
 * Classifies a resource path by the text from its last dot onward, compared without case, into
 * HTML, IMG, PDF or VIDEO; any suffix not matched falls through to VIDEO.
 */
package utils.main.util;

/**
 * 内容类型工具 (IMG，HTML，VIDEO，PDF)
 * 1.判断url类型
 */
public class ContentTypeUtil {

    public static enum ContentType {
        IMG, HTML, VIDEO,PDF
    }

    /**
     * 根据后缀名判断资源类型
     * 资源类型主要有
     * 图片：.jpg .jpeg .png .gif
     * 网页：.html .htm .swf .mht .com/
     * PDF：.pdf
     * 视频：其余类型
     * 无法取得后缀名时返回null
     */
    public static ContentType getContentType(String path){
        ContentType localContentType = null;
        String str = null;
        // A path with no dot makes lastIndexOf return -1 and substring throw, as does a null path;
        // either exception is caught and null is returned.
        try {
            //取出后缀名
            str = path.substring(path.lastIndexOf("."));
        }catch (Exception ex){
            ex.printStackTrace();
            return localContentType;
        }


        if(str.equalsIgnoreCase(".html") || str.equalsIgnoreCase(".htm") || str.equalsIgnoreCase(".swf")
              || str.equalsIgnoreCase(".mht") || str.equalsIgnoreCase(".com/")) {
            localContentType =  ContentType.HTML;
        } else if(str.equalsIgnoreCase(".jpg") || str.equalsIgnoreCase(".jpeg") || str.equalsIgnoreCase(".png")
                || str.equalsIgnoreCase(".gif")){
            localContentType =  ContentType.IMG;
        } else if(str.equalsIgnoreCase(".pdf")){
            localContentType = ContentType.PDF;
        } else {
            localContentType = ContentType.VIDEO;
        }
        return localContentType;
    }
}
