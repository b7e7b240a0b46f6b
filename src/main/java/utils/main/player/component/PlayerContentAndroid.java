/*
 * Shows one slide node's content in a shared layout of an Android video view, an image view and a
 * web view, choosing which one is visible from the node's content type. play is the entry point:
 * it toggles visibility, then loads an image, a web page, or a video through stepSlideNode. The
 * listeners that stepSlideNode installs read the slideNode field when they fire, and they drive
 * the controler forward. start, pause and the time getters touch only the video view, and
 * getGlobalTimepoint maps the video position onto the whole slide's audio timeline.
 */
package utils.main.player.component;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.Branch;
import elearning.common.App;
import elearning.common.view.webview.WebViewSetting;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URLDecoder;

import utils.main.localserver.msf.config.FSFile;
import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.component.SlideNode.AudioType;
import utils.main.player.component.SlideNode.ContentType;
import utils.main.util.GotoCommand;
import utils.main.util.LogUtil;

/**
 * in this class ,a player for android are initialized according to the contentType and the contentPath
 * 
 * Each slideNode has its own content,the content should be structed by contentType which means one of the
 * type {@link ContentType} could be VIDEO,IMG and WEB(HTML).
 * 
 * in this modle:List of member methods
 * <ul>
 * <li>{@link #play(SlideNode)}:step to a new slideNode and do some initialization.
 * <li>{@link #start()}:start the content,(maybe not construct a new contentPlayer seriously)
 * <li>{@link #pause()}:just pause
 * <li>{@link #changeSlideNodeInBg(SlideNode)}:when the page is in the background and we want to step to a new slideNode;
 *     this thing is demanded for background-music-playing.
 * <li>{@link #setVisibility(View, boolean)}:change the visibility of VIDEO,IMG and WEB,or reset the videoView
 * <li>{@link #stepSlideNode()}:for complete initialization of videoView
 * <li>{@link #finish()}:release all views
 * </ul>
 * 
 * @see PlayerControler
 */
public class PlayerContentAndroid extends PlayerControler{

	private int maxWindowWidth = App.getScreenParams().getWidth();
	/**
	 * Recomputed on every call to the four-argument changeSize from the screen height and the
	 * full-screen state; it stays 0 until then.
	 */
	private int maxWindowHeight = 0;
	/**
	 * Field initializers run after super(controler) returns, so this lookup sees context as the
	 * superclass constructor left it.
	 */
	private Mp4VideoView videoView = (Mp4VideoView) context.findViewById(R.id.videoview);
	
	public PlayerContentAndroid(Controler controler) {
		super(controler);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
    public void start() {
        // Before the first play, and for image or web nodes, start does nothing.
        if (slideNode != null && slideNode.contentType == ContentType.VIDEO) {
            videoView.start();
        }
    }
	
	@Override
	public void pause() {
	    if (slideNode != null && slideNode.contentType == ContentType.VIDEO) {
            videoView.pause();
        }
	}
	
	@Override
	public void play(SlideNode slideNode) {
		
	    // Nodes whose audio is VIDEO_OWN are unmuted; every other audio type asks for mute.
	    if(slideNode.audioType == AudioType.VIDEO_OWN) {
            muting(false); 
        }else {
            muting(true);
        }
	    
		// slideNode is set before changeImage because changeImage calls changeSize, which reads
		// the node's content type. Hiding the video view also stops its playback.
		if (slideNode.contentType == ContentType.IMG) {
			controler.setFullScreenAvailable(true);
			this.slideNode = slideNode;
			setVisibility(webView, false);
			setVisibility(videoView, false);
			setVisibility(imageView, true);
			setVisibility(playContentFg, true);
			setVisibility(lockButton,false);
			changeImage(this.slideNode.contentPath);
		}else if(slideNode.contentType == ContentType.WEB){
			controler.setFullScreenAvailable(false);
			setVisibility(webView, true);
			setVisibility(videoView, false);
			setVisibility(imageView, false);
			setVisibility(playContentFg, false);
			setVisibility(lockButton,false);
			// When the path matches the current node, the loaded page is kept and only the node is
			// swapped, so moving between nodes of one page does not reload it.
			if(this.slideNode!=null&&this.slideNode.contentPath.equals(slideNode.contentPath)){
				this.slideNode = slideNode;
			}else{
				webviewSetting();//must have setWebViewClient ,or an HTTP request is going to be pushed away to call the Android system browser 
				this.slideNode = slideNode;
				webView.loadUrl(ResourceFactory.getHost(this.slideNode.contentPath));
			}
		}else{
			controler.setFullScreenAvailable(true);
			setVisibility(webView, false);
			setVisibility(videoView, true);
			setVisibility(imageView, false);
			setVisibility(playContentFg, true);
			
			if(this.slideNode!=null&&this.slideNode.contentPath.equals(slideNode.contentPath)){//two node use a same video
                this.slideNode = slideNode;
                // The same video is already loaded, so the new node only seeks to its own
                // videoTimePoint and resumes.
                videoView.seekTo(slideNode.videoTimePoint);
                videoView.start();
		    }else{
			    // stepSlideNode reads the slideNode field, so the field is assigned first;
			    // otherwise the previous node's file would be opened again.
			    this.slideNode = slideNode;
			    stepSlideNode();//note:slideNode has changed always infront of here .
		    }
		}
	}
	
	@Override
	public void changeSlideNodeInBg(SlideNode slideNode) {
		// With no current node nothing happens. A current image or web node is replaced through a
		// full play. A current video node only has its node swapped, so the video keeps playing,
		// and its listeners then act on the new node.
		if(this.slideNode != null){
			if(this.slideNode.contentType != ContentType.VIDEO){
				play(slideNode);
			}else{
				this.slideNode = slideNode;
			}
		}
	}
	
	@Override
	public int getTimepoint() {
	    // -1 marks "no video time", either for nodes whose audio is not the video's own or for a
	    // released view; getGlobalTimepoint checks for that value.
	    return (this.slideNode != null && this.slideNode.audioType == AudioType.VIDEO_OWN && videoView != null)?videoView.getCurrentPosition():-1;
	}
	@Override
	public int getDuration() {
	    // Reports 0 for nodes without VIDEO_OWN audio; onPrepared uses this value for the seek bar
	    // maximum.
	    return (this.slideNode != null && this.slideNode.audioType == AudioType.VIDEO_OWN)?videoView.getDuration():0;
	}
	
	@Override
    public int getGlobalTimepoint() {
        // Adds the node's offset between the overall audio timeline and the video. Example:
        // videoTimePoint 5000, timePointInAllAudio 30000 and a video position of 8000 give 33000.
        // A -1 passes through unchanged.
        int timePoint = getTimepoint(); 
        LogUtil.e("getGlobalTimepoint", timePoint+" - "+String.valueOf(slideNode));
        if (timePoint != -1 ) {
            timePoint += (slideNode == null)?0:(slideNode.timePointInAllAudio - slideNode.videoTimePoint);
        }
        return timePoint;
    }
	
	/**
	 * Null views are skipped, which covers views that finish has released. Hiding uses GONE, so
	 * the view also leaves the layout.
	 */
	private void setVisibility(View v ,boolean visibile){
		if(v!=null){
			if(visibile){
				v.setVisibility(View.VISIBLE);
			}else{
				v.setVisibility(View.GONE);
				// Only hiding stops the video; showing it never restarts playback.
				if(v==videoView)
				videoView.stopPlayback();
			}
		}
	}
	
	private void stepSlideNode(){
	    try {
	        // Stops whatever the view was playing before the new file is attached.
	        videoView.stopPlayback();
	        LogUtil.e("slideNode.contentPath", slideNode.contentPath);
	        
	        String url = slideNode.contentPath;
	        // HTML presentation paths are percent-decoded before the file lookup.
	        if(controler.slide.isHtmlPresentation) {
	            url = URLDecoder.decode(url);
	        }
        
	        FSFile fsFile = ResourceFactory.getFSFile(url);
            File file = new File(fsFile.absolutePath);
            // setReadable(true, false) grants read permission to all users, not only the owner.
            file.setReadable(true,false);
            FileInputStream fis = new FileInputStream(file);
            FileDescriptor fileDescriptor = fis.getFD();
            // The media data starts fsFile.index bytes into the file. A length of 0 falls back to
            // fis.available(), the byte count the stream reports as readable.
            videoView.setDataSource(fileDescriptor, fsFile.index , (fsFile.length == 0)?fis.available():fsFile.length);
            
            videoView.setOnPreparedListener(new OnPreparedListener(){

                @Override
                public void onPrepared(MediaPlayer mp) {
                    
                    // The seek bar takes the video duration only when the slide has no separate
                    // audio duration.
                    if(controler.slide.audioDuration == 0) controler.setSeekBarMax(getDuration());
                    
                    // Playback starts, then seeks to the node's videoTimePoint, and the view is
                    // resized once the media is ready.
                    videoView.start();
                    videoView.seekTo(slideNode.videoTimePoint);
                    changeSize(controler.isFullScreen, videoView, 0, 0);
                    
                }
                
            });

            videoView.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(slideNode.audioType == AudioType.VIDEO_OWN) {
                        
                        // slideNode is read when the video ends, so a node swapped in by
                        // changeSlideNodeInBg decides which index comes next.
                        SlideNode playNode = controler.slide.getSlideNodeByIndex(slideNode.index+1);
                        // When the node fetched for index+1 carries the current index, no later
                        // node exists. An HTML presentation then stops, and any other slide plays
                        // the returned node.
                        if(playNode.index == slideNode.index && controler.slide.isHtmlPresentation){
                            controler.stop();
                        }else{
                            controler.play(playNode);
                        }
                        
                    }
                    
                }
                
            });
        	
            videoView.setOnErrorListener(new OnErrorListener() {
                
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener. Playback is stopped and
                        // controler.changePlayer takes over.
                        Toast.makeText(context, "请稍等...", Toast.LENGTH_SHORT).show();
                        videoView.stopPlayback();
                        controler.changePlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            // Failures here are only printed, so play returns normally with whatever setup was
            // done before the exception.
            e.printStackTrace();
        }
    }
	
    @Override
    public void muting(boolean mute) {
    }

    @Override
    public void finish() {
        // After finish both views are null; only code that checks for null, such as setVisibility
        // and getTimepoint, can still run against them.
        if(videoView!=null){
        	videoView.stopPlayback();
        	videoView = null;
        }
        if(webView != null){
            // The web view is detached from the layout before destroy is called on it.
            layout.removeView(webView);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
    }
    
    private void changeImage(String imgPath){
    	Bitmap b = null;
        try {
            b = BitmapFactory.decodeStream(ResourceFactory.loadFile(imgPath));
            if(b!=null){
            	// The size is stored as "width-height" in the image view's tag before changeSize
            	// runs, because changeSize parses that tag to compute the width.
            	imageView.setTag(b.getWidth()+"-"+b.getHeight());
            	changeSize(controler.isFullScreen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when decoding failed, so a null bitmap clears the previous image.
        imageView.setImageBitmap(b);
    }
    
    
	@Override
	public void changeSize(boolean isFullScreen) {
		// Web nodes are not resized; only image and video nodes reach the four-argument
		// changeSize.
		if(slideNode.contentType ==ContentType.IMG){
			changeSize(isFullScreen, imageView ,0 ,0);
		}else if(slideNode.contentType ==ContentType.VIDEO){
			changeSize(isFullScreen, videoView ,0 ,0);
		}
	}
	@Override
	public void changeSizeWhileDrawerChanged(int target){
		// Re-runs sizing for the video view outside full screen. In this class that only
		// recomputes maxWindowHeight, since the video branch changes no layout.
		maxWindowWidth = target;
		changeSize(false, videoView ,0 ,0);
	}
	public void changeSize(boolean isFullScreen,View view,int tw,int th) {
		if(isFullScreen){
			// Full screen uses the whole screen height; otherwise the title bar height and the
			// bottom bar dimension are subtracted.
			maxWindowHeight = App.getScreenParams().getHeight();
		}else{
			maxWindowHeight = App.getScreenParams().getHeight() - context.titleBar.getHeight()
					- App.getPxSize(context.getResources().getDimensionPixelSize(R.dimen.slidePlayer_bottomBar_height))
					;
		}
		LogUtil.e("changeSize maxWindowHeight ",""+ maxWindowHeight);
		// Web and video views keep their layout; only the image view gets new layout params.
		if(view == webView){
			//nothing
		}else if (view == videoView) {
		    // nothing
		} else {
			// A 0 width or height means no size was passed, so both are read from the tag set by
			// changeImage; a bad tag is printed and leaves the zeros.
			if(th==0||tw==0){
				try {
					String[] wh = ((String)imageView.getTag()).split("-");
					tw = Integer.parseInt(wh[0]); 
					th = Integer.parseInt(wh[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Scales to the full available height and keeps the aspect ratio. Example: a 400x300
			// image with a height of 900 becomes 1200 wide. A missing tag leaves th at 0, and the
			// image gets no width.
			int realWidth = th == 0 ? 0 : maxWindowHeight*tw/th;
			RelativeLayout.LayoutParams param =new RelativeLayout.LayoutParams(realWidth,maxWindowHeight);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);	
			imageView.setLayoutParams(param);
		}
	}
	/**
	 * Installs a client that keeps page loads inside the web view and hands .flv and .mp4 links to
	 * a separate activity.
	 */
	private void webviewSetting() {
		WebViewSetting.set(webView);
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isJump = true;
				if (url.endsWith(".flv") || url.endsWith(".mp4")) {
					Branch branch = new Branch();
					branch.resourceType = "Content";
					branch.content = url.replace("file://", "");
					Resource childRes = new Resource();
					childRes.id = branch.id;
					childRes.content = branch.content;
					childRes.resourceType = "Content";
					childRes.title = branch.title;
					branch.resources = new Resource[]{childRes};
					GotoCommand.openActivity(context, branch, true);
				}else {
					// Other URLs get the default handling, which lets the web view load them.
					isJump = super.shouldOverrideUrlLoading(view, url);
				}
				return isJump;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String s) {
				LogUtil.e("shouldInterceptRequest",""+ s);
				WebResourceResponse wr = null;
				// Media requests open the same activity as in shouldOverrideUrlLoading and return
				// null, which leaves loading to the web view; other requests get the default
				// response.
				if (s.endsWith(".flv") || s.endsWith(".mp4")) {
					Branch branch = new Branch();
					branch.resourceType = "Content";
					branch.content = s.replace("file://", "");
					Resource childRes = new Resource();
					childRes.id = branch.id;
					childRes.content = branch.content;
					childRes.resourceType = "Content";
					childRes.title = branch.title;
					branch.resources = new Resource[] { childRes };
					GotoCommand.openActivity(context, branch, true);
				} else {
					wr = super.shouldInterceptRequest(view, s);
				}
				return wr;
			}
		});
	}
	

	/**
	 * The fade-in fade-out animation class
	 * 
	 */
	class AnimationControler {

		/**
		 * Both animations are built once per instance and reused, each a 400 ms alpha fade.
		 */
		private long ANIMATION_DURATION = 400;
		
		private Animation showAnimation ;
		{
			showAnimation = new AlphaAnimation(0.0f, 1.0f);
			showAnimation.setDuration(ANIMATION_DURATION);
		}
		private Animation hideAnimation ;
		{
			hideAnimation = new AlphaAnimation(1.0f, 0.0f);
			hideAnimation.setDuration(ANIMATION_DURATION);
		}
		
		AnimationControler() {
		}
		
		void show(View view){
			// Fades in only a view that is not already visible, so repeated calls do not restart
			// the animation.
			if(view.getVisibility() != View.VISIBLE){
				view.startAnimation(showAnimation);
				view.setVisibility(View.VISIBLE);
			}
		}
		void hide(View view){
			// Hiding sets INVISIBLE rather than GONE, so the view keeps its place in the layout.
			if(view.getVisibility() == View.VISIBLE){
				view.startAnimation(hideAnimation);
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
