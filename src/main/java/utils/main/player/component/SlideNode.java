/*
 * Holds one entry of a slide timeline: its point in the whole course, its points inside its own
 * audio and video files, how long it plays, what it shows and where its sound comes from.
 */
package utils.main.player.component;

public class SlideNode {
	
	/**点播：相对于整课的时间**/
	public int timePointInAllAudio;
	/**相对于音频的时间**/
	public int audioTimePoint;
	/**相对于视频的时间**/
	public int videoTimePoint;
	
	/**节点的播放时间**/
	public int duration;
	public String audioPath;
	public String contentTitle;
	public String contentPath;
	
	public AudioType audioType;
	
	public ContentType contentType;
	public int index;
	
	public SlideNode() {
		
	}

	/**
	 * Copies another node moved forward to timePoint, shifting the audio and video points by the
	 * same offset; earlier points clamp to the node's start. Example: start 100, audio point 10
	 * and timePoint 130 give offset 30 and audio point 40; timePoint 80 gives offset 0.
	 */
	public SlideNode(SlideNode another,int timePoint){
		if (timePoint < another.timePointInAllAudio)
			timePoint=another.timePointInAllAudio;
		
		int offset=timePoint - another.timePointInAllAudio;
		this.timePointInAllAudio=timePoint;
		this.audioTimePoint=another.audioTimePoint+offset;
		this.videoTimePoint=another.videoTimePoint+offset;
		this.duration=another.duration;
		this.audioPath=another.audioPath;
		this.contentTitle=another.contentTitle;
		this.contentPath=another.contentPath;
		this.audioType=another.audioType;
		this.contentType=another.contentType;
		this.index=another.index;
	}
	
	/**
	 * Builds a start node with zeroed time points and a fixed title; everything else, index
	 * included, is copied from the given node.
	 */
	public SlideNode(SlideNode previousSlideNode) {
		this.timePointInAllAudio = 0;
		this.audioTimePoint = 0;
		this.videoTimePoint = 0;
		this.duration = previousSlideNode.duration;
		this.audioPath = previousSlideNode.audioPath;
		this.contentTitle = "\u89c6\u9891\u5f00\u59cb" ;
		this.contentPath = previousSlideNode.contentPath;
		this.audioType = previousSlideNode.audioType;
		this.contentType = previousSlideNode.contentType;
		this.index = previousSlideNode.index;
	}
	
	public enum ContentType{
		IMG,
		WEB,
		VIDEO,
		PDF
	}
	
	public enum AudioType{
		OWN,
		VIDEO_OWN,
	}
	
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("timePointInAllAudio:").append(timePointInAllAudio)
				.append(" | ").append("audioTimePoint:").append(audioTimePoint)
				.append(" | ").append("index:").append(index);
		return sb.toString();
	}
	
}
