/*
 * Builds a Slide playback description from a Resource tree. init probes the duration of every
 * Audio and Video child and registers each as a MediaInfo in mediaInfoManager. It then lays the
 * audios, or the videos when there are no audios, end to end to get the total length and each
 * file's start offset. generateSlideNodes turns Slide children, or else each video, into
 * SlideNodes whose time points are measured against those offsets, and init finally fills in the
 * node durations. generateSlideNodes reads sourceResource and mediaInfoManager as init leaves
 * them, so it must run after init's probing.
 */
package utils.main.player.component;

import android.content.Context;

import io.vov.vitamio.MediaMetadataRetriever;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import utils.main.localserver.msf.config.FSFile;
import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.component.SlideNode.AudioType;
import utils.main.player.component.SlideNode.ContentType;

public class SlideManager {

	/** 当前播放的资源，其子资源包括Audio、Video、Slide等*/
	public Resource sourceResource;
	/**
	 * Registry written by init and read by figureTotalDuration and generateSlideNodes; it is built
	 * once in the constructor and nothing clears it, so entries from an earlier init stay in its
	 * lists.
	 */
	public MediaInfoManager mediaInfoManager;
	/**
	 * Used only to build the metadata retriever in getVideoDuration.
	 */
	private Context context;
	
	public SlideManager(Context context) {
		this.context=context;
		mediaInfoManager=new MediaInfoManager();
	}

	/**
	 * Returns null as soon as one probe yields -1, or when there are no audios and no Video list,
	 * so callers must handle a null Slide.
	 */
	public Slide init(Resource sourceResource) {
		this.sourceResource=sourceResource;
		Slide slide = new Slide();
		slide.isHtmlPresentation = sourceResource.resourceType.equals("HtmlPresentation");
			
		// get all mediainfo
		for (Resource mediaResource : sourceResource.resources) {
			if (mediaResource.resourceType.equals("Audio") || mediaResource.resourceType.equals("Video")) {
				// For an HtmlPresentation the content is URL-decoded only for probing; the raw
				// content is stored as path, because figureTotalDuration looks files up by raw
				// content.
				int duration=getVideoDuration(slide.isHtmlPresentation ? URLDecoder.decode(mediaResource.content) : mediaResource.content);
				
				if(duration==-1) return null;
				MediaInfo info=new MediaInfo(mediaResource.resourceType);
				info.id=mediaResource.id;
				info.path=mediaResource.content;
				info.duration=duration;
				mediaInfoManager.put(info);
			}
		}
		
		// get cover
		Resource _res = sourceResource.GetResourceByType("Cover");
		if (_res != null)
			slide.cover = _res.content;
		
		// get cover video
		_res = sourceResource.GetResourceByType("CoverVideo");
		if (_res != null)
			slide.coverVideo = _res.content;
		
		// get all audio and duration
		Resource[] audios = sourceResource.GetResourcesByType("Audio");
		// Durations are summed over the audios when any exist; only when there are none do the
		// videos form the timeline.
		if (audios == null || audios.length == 0){
			
			// get all video and duration
			audios= sourceResource.GetResourcesByType("Video");
			if(audios==null) return null;
			
			// is mp4?
			for (Resource audio : audios) {
				// With no dot, lastIndexOf gives -1 and the whole content is compared; a null
				// content throws inside the try and leaves the suffix empty, which counts as
				// non-mp4.
				String fileSubfix = "";
				try {
					fileSubfix = audio.content.substring(audio.content.lastIndexOf(".") + 1);
				} catch (Exception e) {
				}
				// isMp4Video ends true only if every video ends in mp4: the first other suffix
				// sets it false and stops the loop.
				if (fileSubfix.equalsIgnoreCase("mp4")) {
					slide.isMp4Video=true;
				}else{
					slide.isMp4Video=false;
					break;
				}
			}
		}
		slide.audioDuration =figureTotalDuration(audios);
		
		// slide manager nodes
		slide.slideNodes = generateSlideNodes();
		
		// Each middle node sets the duration of the node before it to the gap between their
		// whole-course time points, and the last node gets audioDuration minus the last recorded
		// point; the last-index check comes first, so a single node takes the whole audioDuration.
		int lastTimeponit=0;
		int nodeCount=slide.slideNodes.length;
		for(int index=0;index<nodeCount;index++){
			SlideNode slideNode=slide.slideNodes[index];
			if(index==nodeCount-1){
				slideNode.duration=slide.audioDuration-lastTimeponit;
			}else if(index==0){
				lastTimeponit=slideNode.audioTimePoint;
			}else{
				slide.slideNodes[index-1].duration=slideNode.timePointInAllAudio-lastTimeponit;
				lastTimeponit=slideNode.timePointInAllAudio;
			}
		}
		
		return slide;
	}

	
	/**
	 * examine those resources' info
	 * fill MediaInfo beforeDuration
	 * @param audios
	 * @return  all audios' duration
	 */
	public int figureTotalDuration(Resource[] audios) {
		// Each file's beforeDuration is the sum of the durations before it: durations 60, 90 and
		// 30 give offsets 0, 60 and 150 and a total of 180. Every path must already be registered
		// by init, since a lookup miss returns null and the field write then throws.
		int totalDuration = 0;
		for (Resource audioRes : audios) {
			MediaInfo info = mediaInfoManager.getByPath(audioRes.content);
			info.beforeDuration = totalDuration;
			totalDuration += info.duration;
		}
		return totalDuration;
	}
	
	/**
	 * 取得所有Slide节点<br>
		没有Slide资源：每个video生成一个slide node<br>
		有Slide资源：每个Slide资源生成一个slide node，
			若第一个节点的视频时间点不为0，则在开头再插入一个视频开始节点
	 * @return
	 */
	public SlideNode[] generateSlideNodes(){
		// Without Slide resources, node i pairs video i with audio i when that audio exists,
		// otherwise with the video's own track, and starts at that file's beforeDuration.
		SlideNode[] _slideNodes=null;
		Resource[] slides = sourceResource.GetResourcesByType("Slide");
		if (slides == null || slides.length == 0){
			
			MediaInfo[] audios = mediaInfoManager.getByType("Audio");
			MediaInfo[] videos = mediaInfoManager.getByType("Video");
			
			_slideNodes=new SlideNode[videos.length];
			boolean hasAudios=audios == null || audios.length == 0?false:true;
			
			// 创建slide node
			for (int index = 0; index < videos.length; index++) {
				SlideNode slideNode = new SlideNode();
				// Title is a fixed prefix followed by the 1-based node number.
				slideNode.contentTitle=new StringBuilder().append("\u77e5\u8bc6\u70b9\uff1a").append(index+1).toString();
				// Videos beyond the audio count use their own path as audio, which the audio type
				// check below turns into VIDEO_OWN.
				slideNode.audioPath=hasAudios&&index<audios.length?audios[index].path:videos[index].path;
				slideNode.contentPath = videos[index].path ;
				
				// setting time point value
				slideNode.timePointInAllAudio = hasAudios&&index<audios.length?audios[index].beforeDuration:videos[index].beforeDuration;
				slideNode.audioTimePoint = 0;
				slideNode.videoTimePoint = 0;
				
				// setting audio type
				if(slideNode.audioPath==null||slideNode.audioPath.equals("")||slideNode.audioPath.equals(slideNode.contentPath))
					slideNode.audioType=AudioType.VIDEO_OWN;
				else
					slideNode.audioType=AudioType.OWN;
				
				// setting content type
				slideNode.contentType = getContentType(slideNode.contentPath);
				slideNode.index=index;
				
				_slideNodes[index]=slideNode;
			}
		}else{
			
			// Sized for one node per Slide; when a start node is inserted the list holds one more,
			// and toArray below then returns a new, larger array instead of filling this one.
			_slideNodes=new SlideNode[slides.length];
			int slideNodeIndex=0;
			List<SlideNode> slideNodeList=new ArrayList<SlideNode>();
			// foreach slide resource
			for (int index = 0; index < slides.length; index++) {
				Resource slideNodeResource = slides[index];
				
				// Without an AudioId or VideoId parameter the first registered info of that type
				// is used; an id with no match leaves the info null.
				String audioId = slideNodeResource.getParam("AudioId");
				MediaInfo mediaInfo = null;
				if ((audioId == null)){
					mediaInfo = mediaInfoManager.getByIndexAndType(0, "Audio");
				}else {
					mediaInfo = mediaInfoManager.getById(audioId);
				}
				
				String videoId = slideNodeResource.getParam("VideoId");
				MediaInfo mediaInfo2 = null;
				if (videoId == null)
					mediaInfo2 = mediaInfoManager.getByIndexAndType(0, "Video");
				else
					mediaInfo2 = mediaInfoManager.getById(videoId);

				// TimePoint is an offset inside the chosen file, while AudioTimePoint and
				// VideoTimePoint, when present, replace the per-file points; Integer.parseInt
				// throws on non-numeric values and nothing here catches it, so init fails with it.
				String tp = slideNodeResource.getParam("TimePoint");
				String AudioTP = slideNodeResource.getParam("AudioTimePoint");
				String VideoTP = slideNodeResource.getParam("VideoTimePoint");

				SlideNode slideNode = new SlideNode();
				slideNode.contentTitle = slideNodeResource.title==null?"\u77e5\u8bc6\u70b9\uff1a"+(index+1):slideNodeResource.title;
				slideNode.audioPath = mediaInfo==null?null:mediaInfo.path;
				// The slide's own content wins; only when it is null does the node show the video
				// file.
				slideNode.contentPath= slideNodeResource.content!=null?slideNodeResource.content:mediaInfo2 == null ? null : mediaInfo2.path;
				
				// setting time point
				if (mediaInfo != null) {
					// Example: audio beforeDuration 120 and TimePoint 15 give timePointInAllAudio
					// 135, and without AudioTimePoint the audioTimePoint below becomes 135 - 120 =
					// 15. With neither audio nor video info the point keeps its default.
					if (tp != null)
						slideNode.timePointInAllAudio = mediaInfo.beforeDuration + Integer.parseInt(tp);
					else
						slideNode.timePointInAllAudio = mediaInfo.beforeDuration;
				} else {
					// only video
					if (mediaInfo2 != null) {
						if (tp != null)
							slideNode.timePointInAllAudio = mediaInfo2.beforeDuration + Integer.parseInt(tp);
						else
							slideNode.timePointInAllAudio = mediaInfo2.beforeDuration;
					}
				}

				if (mediaInfo != null) {
					if (AudioTP == null)
						slideNode.audioTimePoint = slideNode.timePointInAllAudio - mediaInfo.beforeDuration;
					else
						slideNode.audioTimePoint = Integer.parseInt(AudioTP);
				}
				// videoTimePoint is measured against the video's own offset, which
				// figureTotalDuration writes only when the videos formed the timeline.
				if (mediaInfo2 != null) {
					if (VideoTP == null)
						slideNode.videoTimePoint = slideNode.timePointInAllAudio - mediaInfo2.beforeDuration;
					else
						slideNode.videoTimePoint = Integer.parseInt(VideoTP);
				}

				// setting audio type
				if (slideNode.audioPath == null || slideNode.audioPath.equals("") || slideNode.audioPath.equals(slideNode.contentPath))
					slideNode.audioType = AudioType.VIDEO_OWN;
				else
					slideNode.audioType = AudioType.OWN;

				// setting content type
				slideNode.contentType = getContentType(slideNode.contentPath);
				
				// 第一个slide节点的视频timepoint不为0，首先添加一个视频开始节点
				if(index==0&&slideNode.videoTimePoint!=0){
					// The start node copies this slide with zeroed time points; it is made before
					// slideNode.index is assigned, so it carries the int default 0, which is its
					// position, and the slide itself moves to index 1.
					SlideNode tmpNode = new SlideNode(slideNode);
					slideNodeList.add(tmpNode);
					slideNodeIndex++;
				}
				
				slideNode.index=slideNodeIndex;
				slideNodeList.add(slideNode);
				slideNodeIndex++;
			}
			_slideNodes=slideNodeList.toArray(_slideNodes);
		}
		return _slideNodes;
	}


	/**
	 * Returns the metadata duration; returns -1 when the file is unknown or probing throws, which
	 * includes a missing duration failing parseInt; returns 0 without probing for files of 20 MiB
	 * (20 × 1024 × 1024 bytes) or more. init treats only -1 as failure.
	 */
	private int getVideoDuration(String videoUrl) {

		try {
			FSFile fsFile = ResourceFactory.getFSFile(videoUrl);
			if (fsFile == null)
				return -1;

			// large files are not probed
			if (fsFile.length >= 1024 * 1024 * 20) {
				return 0;
			}
			MediaMetadataRetriever retriever = new MediaMetadataRetriever(context);
			// The retriever reads from the address ResourceFactory.getHost gives, not from the
			// file path.
			retriever.setDataSource(ResourceFactory.getHost(videoUrl));
			String duration = retriever.extractMetadata("duration");
			retriever.release();
			return Integer.parseInt(duration);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * get ContentType by file path
	 * 
	 * @param filePath
	 * @return
	 */
	public static ContentType getContentType(String filePath) {
		// The suffix keeps its dot; a path with no dot makes substring(-1) throw, and a null path
		// throws too, so both return null.
		String fileSubfix = "";
		try {
			fileSubfix = filePath.substring(filePath.lastIndexOf("."));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ContentType contentType;
		// A path whose last dot starts exactly ".com/" counts as web; anything not matched as web,
		// image or PDF, such as ".mp3", counts as VIDEO.
		if (fileSubfix.equalsIgnoreCase(".html") || fileSubfix.equalsIgnoreCase(".htm") || fileSubfix.equalsIgnoreCase(".swf")
				|| fileSubfix.equalsIgnoreCase(".mht") || fileSubfix.equalsIgnoreCase(".com/")) {
			contentType = ContentType.WEB;
		} else if (fileSubfix.equalsIgnoreCase(".jpg") || fileSubfix.equalsIgnoreCase(".jpeg") || fileSubfix.equalsIgnoreCase(".png") || fileSubfix.equalsIgnoreCase(".gif")) {
			contentType = ContentType.IMG;
		} else if (fileSubfix.equalsIgnoreCase(".pdf")) {
			contentType = ContentType.PDF;
		} else {
			contentType = ContentType.VIDEO;
		}
		return contentType;
	}
	
	
	/**
	 * Keeps infos in two lists by type: put sends mediaType "Audio" (any case) to the audio list
	 * and every other type to the video list, skipping an info the list already contains. Lookups
	 * by path and id scan audios before videos and return the first match or null.
	 */
	class MediaInfoManager{
		List<MediaInfo> audioMediaInfos=new ArrayList<MediaInfo>();
	    List<MediaInfo> videoMediaInfos = new ArrayList<MediaInfo>();
	    public void put(MediaInfo info){
	    	if(info.mediaType.equalsIgnoreCase("Audio")){
	    		if(!audioMediaInfos.contains(info))
	    			audioMediaInfos.add(info);
	    	}
	    	else if(!videoMediaInfos.contains(info))
    			videoMediaInfos.add(info);
	    }
	    
	    public MediaInfo getByPath(String path){
	    	for(MediaInfo info:audioMediaInfos){
	    		if(info.path.equals(path))
	    			return info;
	    	}
	    	for(MediaInfo info:videoMediaInfos){
	    		if(info.path.equals(path))
	    			return info;
	    	}
	    	return null;
	    }
	    
	    /**
	     * Any type other than "Audio" selects the video list; the result is a new array, so
	     * changing it leaves the lists untouched.
	     */
	    public MediaInfo[] getByType(String type){
	    	List<MediaInfo> tmp=null;
	    	if(type.equalsIgnoreCase("Audio"))
	    		tmp=audioMediaInfos;
	    	else
	    		tmp=videoMediaInfos;
	    	MediaInfo[] infos=new MediaInfo[tmp.size()];
	    	tmp.toArray(infos);
	    	return infos;
	    }
	    
	    public MediaInfo getById(String id){
	    	for(MediaInfo info:audioMediaInfos){
	    		if(info.id.equals(id))
	    			return info;
	    	}
	    	for(MediaInfo info:videoMediaInfos){
	    		if(info.id.equals(id))
	    			return info;
	    	}
	    	return null;
	    }
	    
	    /**
	     * Returns the first info in the list whose mediaType equals type exactly (case-sensitive,
	     * unlike getByType); callers pass index 0, so this is the first registered info of that
	     * type.
	     */
	    public MediaInfo getByIndexAndType(int index, String type){
	    	MediaInfo[] infos=getByType(type);
	    	for(MediaInfo info:infos){
	    		if(info.mediaType.equals(type))
	    			return info;
	    	}
	    	return null;
	    }
	}
}
