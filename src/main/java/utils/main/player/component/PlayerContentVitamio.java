/*
 * Shows one slide node's content by switching between a Vitamio video view, an image view and a
 * web view according to the node's content type. play toggles visibility, then loads an image, a
 * web page, or a video through stepSlideNode. stepSlideNode loads the video from a host URL and
 * installs listeners that read the slideNode field when they fire. Video size follows screen-size
 * and drawer changes through setVideoLayout, and muting drives the video volume.
 */
package utils.main.player.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.Branch;
import elearning.common.App;
import elearning.common.view.webview.WebViewSetting;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.widget.VideoView;
import io.vov.vitamio.widget.VideoView.OnScreenSizeChangedListener;

import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.component.SlideNode.AudioType;
import utils.main.player.component.SlideNode.ContentType;
import utils.main.util.GotoCommand;
import utils.main.util.LogUtil;

/**
 * in this class ,a player for vitamio are initialized according to the contentType and the contentPath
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
public class PlayerContentVitamio extends PlayerControler{

	/**
	 * Width bound passed to setVideoLayout outside full screen; it starts at the screen width and
	 * changeSizeWhileDrawerChanged replaces it.
	 */
	private int maxWindowWidth = App.getScreenParams().getWidth();
	/**
	 * Recomputed on every call to the four-argument changeSize; it stays 0 until then.
	 */
	private int maxWindowHeight = 0; 
	/**
	 * Field initializers run after the superclass constructor returns, so this lookup sees context
	 * as that constructor left it.
	 */
	private VideoView videoView = (VideoView) context.findViewById(R.id.vitamio);
	
	public PlayerContentVitamio (Controler courseware) {
		super(courseware);
	}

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

	    // The volume is set before anything else: full volume only when the node's audio is the
	    // video's own track, silence for every other audio type.
	    if(slideNode.audioType == AudioType.VIDEO_OWN) {
	        muting(false); 
	    }else {
	        muting(true);
	    }
	    
		// slideNode is assigned before changeImage because changeImage calls changeSize, which
		// reads the node's content type.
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
			// A node with the same path keeps the loaded page, so moving between nodes of one page
			// does not reload it.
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
				// otherwise the previous node's video would be loaded again.
				this.slideNode = slideNode;
				stepSlideNode();//note:slideNode has changed always infront of here .
			}
		}
	}
	
	@Override
	public void changeSlideNodeInBg(SlideNode slideNode) {
		// With no current node nothing happens. A current image or web node is replaced through
		// play. A current video node only has its node swapped, so the video keeps playing and its
		// listeners then act on the new node.
		if(this.slideNode != null){
			if(this.slideNode.contentType != ContentType.VIDEO){
				play(slideNode);
			}else{
				this.slideNode = slideNode;
			}
		}
	}
	
	@Override
	public int getDuration() {
	    // The long duration is cast to int; nodes without VIDEO_OWN audio report 0.
	    return (this.slideNode != null && this.slideNode.audioType == AudioType.VIDEO_OWN)?(int)videoView.getDuration():0;
	}
	@Override
	public int getTimepoint() {
	    // -1 marks "no video time" for nodes whose audio is not the video's own;
	    // getGlobalTimepoint checks for it.
	    return (this.slideNode != null && this.slideNode.audioType == AudioType.VIDEO_OWN)?(int)videoView.getCurrentPosition():-1;
	}
	@Override
    public int getGlobalTimepoint() {
        // Example: videoTimePoint 2000, timePointInAllAudio 12000 and a video position of 4500
        // give a global time of 14500; a -1 is returned unchanged.
        int timePoint = getTimepoint(); 
        LogUtil.e("getGlobalTimepoint", timePoint+" - "+String.valueOf(slideNode));
        if (timePoint != -1 ) {
            timePoint += (slideNode == null)?0:(slideNode.timePointInAllAudio- slideNode.videoTimePoint);
        }
        return timePoint;
    }
	
	/**
	 * Null views are skipped. Hiding uses GONE and also stops the video view's playback; showing
	 * never restarts it.
	 */
	private void setVisibility(View v ,boolean visibile){
		if(v!=null){
			if(visibile){
				v.setVisibility(View.VISIBLE);
			}else{
				v.setVisibility(View.GONE);
				if(v==videoView)
				    videoView.stopPlayback();
			}
		}
	}
	
	private void stepSlideNode(){
	    try {
	        // Stops the previous video before the new URL is set.
	        videoView.stopPlayback();
	        LogUtil.e("slideNode.contentPath", slideNode.contentPath);
	        // The video is loaded from the URL that ResourceFactory.getHost builds for the content
	        // path.
	        videoView.setVideoURL(ResourceFactory.getHost(slideNode.contentPath));
        
	        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

	            @Override
	            public void onPrepared(MediaPlayer mp) {
	                // The seek bar takes the video duration only when the slide has no separate
	                // audio duration.
	                if(controler.slide.audioDuration == 0) controler.setSeekBarMax(getDuration());
	                videoView.start();
	                videoView.seekTo(slideNode.videoTimePoint);
	            }
	            
	        });

	        // Each time the video's screen size changes, the video is fitted again with the
	        // current full-screen state.
	        videoView.setOnScreenSizeChangedListener(new OnScreenSizeChangedListener(){
	            @Override
	            public void onScreenSizeChanged() {
	                changeSize(controler.isFullScreen, videoView, 0, 0);
	            }
	        });    
	        videoView.setOnErrorListener(new OnErrorListener() {
	            
	            @Override
	            public boolean onError(MediaPlayer mp, int what, int extra) {
	                // Returning true marks the error as handled, so the completion listener is not
	                // also called. Playback is stopped and controler.changePlayer takes over.
	                try {
	                    LogUtil.e("what = "+what, "extra="+ extra);
	                    Toast.makeText(context, "请稍等...", Toast.LENGTH_LONG).show();
	                    videoView.stopPlayback();
	                    controler.changePlayer();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	                return true;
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
        } catch (Exception e) {
            // Failures are only printed, so play returns normally with whatever setup was done
            // before the exception.
            e.printStackTrace();
        }
	}
	
	@Override
    public void muting(boolean isQuiet) {
        // videoView is null after finish, so the volume is left alone then. Unmuting sets both
        // channels to getCurrentVolume().
        if (videoView != null) {
            if (isQuiet) {
                videoView.setVolume(0, 0);
            }else {
                videoView.setVolume(getCurrentVolume(), getCurrentVolume());
            }
        }
    }


	@Override
    public void finish() {
        LogUtil.e("vitamio", "finish");
        // After finish both views are null; only null-checking code such as setVisibility and
        // muting can still run against them.
        if (videoView != null) {
            videoView.stopPlayback();
        	videoView = null;
        	LogUtil.e("vitamio", "finished");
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
                // The size goes into the image view's tag as "width-height" before changeSize,
                // which parses that tag.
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
	    // Web nodes are not resized; image and video nodes each go to the four-argument
	    // changeSize.
	    if(slideNode.contentType ==ContentType.IMG){
			changeSize(isFullScreen, imageView ,0 ,0);
		}else if(slideNode.contentType ==ContentType.VIDEO){
			changeSize(isFullScreen, videoView ,0 ,0);
		}
	}
	
	@Override
	public void changeSizeWhileDrawerChanged(int target){
		// The new width takes effect at once in the setVideoLayout call used outside full screen.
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
		if(view == webView){
			//nothing
		}else if (view == videoView) {
			// In full screen, setVideoLayout gets only its two layout arguments; otherwise
			// maxWindowWidth and maxWindowHeight are passed as the bounds.
			if(isFullScreen){
				videoView.setVideoLayout(1, 0);
			}else{
				videoView.setVideoLayout(1, 0,maxWindowWidth,maxWindowHeight);
			}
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

			// Example: a 400x300 image at a height of 900 gets a width of 1200. A missing tag
			// leaves th at 0, and the image gets no width.
			int realWidth = th == 0 ? 0 : maxWindowHeight*tw/th;
			RelativeLayout.LayoutParams param =new RelativeLayout.LayoutParams(realWidth,maxWindowHeight);
			// The image is centred in its parent at the computed size.
			param.addRule(RelativeLayout.CENTER_IN_PARENT);	
			imageView.setLayoutParams(param);
		}
	}
	
	/**
	 * Installs a client that keeps page loads inside the web view and sends .flv and .mp4 links to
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
				// Media requests open the same activity and return null, which leaves loading to
				// the web view; other requests get the default response.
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
}
