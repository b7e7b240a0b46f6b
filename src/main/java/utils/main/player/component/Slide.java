/*
 * Holds a presentation's timeline: slide nodes that each start at a point in the whole audio, and
 * a total duration that stays -1 until it is set. createSlideNodeByTimepoint finds the node whose
 * span holds a time and wraps it in a new node with that time.
 */
package utils.main.player.component;

public class Slide{
	
	protected int audioDuration = -1;
	public String cover;
	public String coverVideo;
	protected SlideNode[] slideNodes;
	public boolean isHtmlPresentation = false;
	public boolean isMp4Video = false;
	
	public Slide(){
	}
	
	public int getDuration(){
		return audioDuration;
	}

	public SlideNode createSlideNodeByTimepoint(int timepoint){
		if(timepoint<=0 || timepoint>=audioDuration && audioDuration!=0){
			return new SlideNode(slideNodes[0],0);
		}else{
			for(int i=0; i<slideNodes.length; i++){
				SlideNode slideNode = slideNodes[i];
				// For nodes sorted by start, takes the node before the first one starting at or
				// after the time; starts 0, 5000 and 9000 with time 6000 give the second node.
				if(timepoint<=slideNode.timePointInAllAudio && i!=0){
					return new SlideNode(slideNodes[i-1],timepoint);
				}
			}
			if(timepoint > slideNodes[slideNodes.length-1].timePointInAllAudio){
				return new SlideNode(slideNodes[slideNodes.length-1],timepoint);
			}else{
				return new SlideNode(slideNodes[0],timepoint);
			}
		}
	}
	
	public SlideNode getSlideNodeByIndex(int index){
		if(index>=0 && index<slideNodes.length){
			return slideNodes[index];
		}else{
			return slideNodes[0];
		}
	}
}
