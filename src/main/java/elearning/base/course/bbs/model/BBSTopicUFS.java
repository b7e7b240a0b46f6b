/*
 * Holds one fetched page of replies for a topic along with a total, and each reply starts with its
 * own vote-count holder in UpDown.
 */
package elearning.base.course.bbs.model;

import java.util.ArrayList;
import java.util.List;

public class BBSTopicUFS {
	public int    Total;
	public List<BBSReply> replyList = new ArrayList<BBSReply>();
	
	public static class BBSReply {
	    public String  Id;
	    public String  UserId;
	    public String  UserName;
		public String  TopicId;
		public String  Title;
		public String  Detail;
		public String  QuoteText;
	    public long    CreatedTime;
	    
	    public String  createdTimeString;
	    
	    public BBSUpDownUFS UpDown = new BBSUpDownUFS();
	    
	    public boolean equals(Object o) {
	        // Replies compare equal by Id alone, and null or other types give false.
	        if (o instanceof BBSReply) {
	            BBSReply bbsReply = (BBSReply) o;
	            return bbsReply.Id.equals(this.Id);
	        }
	        return false;
	    }
	}
}
