/*
 * One help section with its id, title and posts; both classes offer only getters, so code here
 * cannot change the fields, and unset ones read as null or false.
 */
package elearning.base.feedback.model;

import java.util.List;

/**
 * 帮助中心的一个专区及其帖子（/CollegeSupport/GetFileList 的 data 项，由 Gson 解析）
 */
public class HelpCenter {

    private String id;
    private String title;
    private List<HelpPost> postList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * May be null, so check it before iterating.
     */
    public List<HelpPost> getPostList() {
        return postList;
    }

    /**
     * 专区下的一个帖子：标题、HTML 内容、是否热门
     */
    public static class HelpPost {

        private String postTitle;
        private String postContent;
        private boolean isTopPost;

        public String getPostTitle() {
            return postTitle;
        }

        public String getPostContent() {
            return postContent;
        }

        public boolean isTopPost() {
            return isTopPost;
        }
    }
}
