/*
 * Holds one fetched page of a board's topic list: whether posting is allowed, a total, and topic
 * overviews in TopicList, which starts as an empty list. Each overview carries both a numeric
 * CreatedTime and a separate createdTime string.
 */
package elearning.base.course.bbs.model;

import java.util.ArrayList;
import java.util.List;

public class BBSForumUFS {
	public boolean IsPostEnable;
	public int    Total;
	public List<BBSTopicOverview> TopicList = new ArrayList<BBSTopicOverview>();
	
	public static class BBSTopicOverview {
		public String Id;
		public String BoardId;
				
		public String Title;
		public String Content;
		
		public String  UserId;
		public String  UserName;
		public String  NickName;
		public String  QuoteText;
		public int     ReNum;
		public String  LastPostId;
		public String  LastPostNickName;
		public long    CreatedTime;
    	public long    LastPostTime;
		public int     Click;
		public boolean Sticky;
		public boolean IsTop;
		public boolean IsLock;
    	
		public String createdTime;
		public String TopicUrl;
		
		public boolean IsDateTime;
	    
	    // 以帖子id判断是否为同一帖子
	    @Override
	    public boolean equals(Object o) {
	    	// Anything that is not an overview, null included, is unequal, and two overviews match
	    	// on Id alone, whatever their other fields hold.
	    	if (o instanceof BBSTopicOverview) {
	    		BBSTopicOverview bbsTopicOV = (BBSTopicOverview) o;
	    		return bbsTopicOV.Id.equals(this.Id);
	    	}
	    	return false;
	    }
	}
}
