/*
 * Shows one downloadable Material as a row and drives its download. The container's tag holds the
 * row state: 0 downloading, 1 not started, 2 partial, 3 complete. The click listener acts on that
 * tag. Worker tasks probe the file size and then stream the file with an HTTP Range resume,
 * sending messages 1 to 4 to a Handler that updates the views and the tag. downloadFlag,
 * downloadToken and downloadLock let a pause, or a newer run, stop an older worker.
 */
package elearning.common.view.component;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.entity.Material;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.view.page.MaterialPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import utils.main.util.GotoCommand;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class MaterialItemView extends RelativeLayout
{
	/**
	 * CustomActivity 父Activity
	 */
	private CustomActivity context;
	/**
	 * 资料Container容器
	 */
	private RelativeLayout mContainer;
	/**
	 * 文件名视图
	 */
	private TextView name;
	/**
	 * 进度文字视图
	 */
	private TextView progressInfo;
	/**
	 * 进度条
	 */
	private ProgressBar progressBar;
	/**
	 * 文件实体
	 */
	private Material material;
	/**
	 * 父对象
	 */
	private MaterialPage parent;
	
	/**
	 * Set when a run is scheduled and cleared by a pause or by the current run ending. The read
	 * loop checks it after each chunk, so a pause takes effect within one chunk.
	 */
	private volatile boolean downloadFlag = false;
	
	/**
	 * Each run stores a fresh token here. A run whose token is no longer current stops looping,
	 * sends no completion or failure message, and leaves the flag alone.
	 */
	private volatile Object downloadToken;
	
	/**
	 * Held for a whole run, so a newly started run waits until an older one has released the file
	 * before appending to it.
	 */
	private final Object downloadLock = new Object();
	

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the view, so the message
	 * cases below run there and not on the worker threads.
	 */
	private Handler handler = new Handler()
	{
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			switch (msg.what)
			{
				// Message 1 arrives once the size is known and picks the start state from the
				// bytes so far: none gives start, all of them gives open, anything else gives
				// continue.
				case 1:
					if (material.hasDownloadSize == 0)
						setStateStart();
					else if(material.hasDownloadSize == material.totalSize)
						setStateOpen();
					else
						setStateContinue();
					setProgressInfo();
					break;
				case 2:
					// The worker keeps its own running byte count and sends it boxed as a Long;
					// the Material is updated only here.
					long temp = (Long)msg.obj;
					if (temp != material.hasDownloadSize)
					{
						material.hasDownloadSize = temp;
					}
					setProgressInfo();
					break;
				// Message 3 marks completion: the text switches from a percentage to the size in
				// MB, and the next click opens the file.
				case 3:
					String temp1 = transByte2MB(material.hasDownloadSize);
					progressInfo.setText(temp1);
					setStateOpen();
					break;
				// Message 4 reports a failed run, which is put back into the resumable state.
				case 4:
					stopDownload();
					setStateContinue();
					break;
				default:
					break;
			}
		}
	};

	public MaterialItemView(MaterialPage parent, Material courseUpdateItem)
	{
		super(parent.customActivity);
		setWillNotDraw(false);
		this.parent  = parent;
		this.context = parent.customActivity;
		this.material = courseUpdateItem;
		LayoutInflater.from(context).inflate(R.layout.material_item, this);
		mContainer = (RelativeLayout) findViewById(R.id.material_container);
		name = (TextView) findViewById(R.id.material_item_name);
		progressInfo = (TextView) findViewById(R.id.material_item_progress_info);
		//根据容器的TAG状态处理点击：暂停、开始/继续下载或打开文件
		mContainer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tag 0 pauses. Tags 1 and 2 start or resume only when the network is available,
				// and then show the pause state. Tag 3 opens the file.
				switch ((Integer) v.getTag())
				{
					case 0:
						stopDownload();
						setStateContinue();
						break;
					case 1:
						if( !NetworkReceiver.isNetworkAvailable() )
						{
							MaterialItemView.this.parent.customActivity.showTipsDialogWithoutGoBack("网络状态异常，请稍后尝试！");
						}
						else
						{
							download();
							setStatePause();
						}
						break;
					case 2:
						if( !NetworkReceiver.isNetworkAvailable() )
						{
							MaterialItemView.this.parent.customActivity.showTipsDialogWithoutGoBack("网络状态异常，请稍后尝试！");
						}
						else
						{
							download();
							setStatePause();
						}
						break;
					case 3:
						openFile();
						break;
				}
			}
		});
		name.setText(courseUpdateItem.fileName);
		// A file with bytes already on disk gets a different title color.
		if(courseUpdateItem.hasDownloadSize != 0)
			name.setTextColor(parent.getContext().getResources().getColor(R.color.material_hasdown_title_color));
		initCourseUpdateItem();
	}
	
	/**
	 * 设置下载标志位为暂停本地下载
	 */
	private void setStatePause()
	{
		mContainer.setTag(0);
	}
	
	/**
	 * 设置下载标志位为准备开始下载
	 */
	private void setStateStart()
	{
		mContainer.setTag(1);
	}

	/**
	 * 设置下载标志位为继续下载
	 */
	private void setStateContinue()
	{
		mContainer.setTag(2);
	}

	/**
	 * 设置下载标志位为打开文件
	 */
	private void setStateOpen()
	{
		mContainer.setTag(3);
	}
	
	/**
	 * 判断是否正在下载
	 */
	public boolean isDownloading()
	{
		return downloadFlag;
	}

	/**
	 * 打开文件
	 */
	public void openFile() 
	{
		try
		{
			GotoCommand.gotoPdfActivity(context, material.filePath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置下载进度 
	 * 分别设置进度条和进度文字视图
	 */
	private void setProgressInfo()
	{
		// transBytes2Percent truncates, so 2047 of 2048 bytes shows 99% and not 100%.
		progressInfo.setText(transBytes2Percent(material.hasDownloadSize, material.totalSize));
		setProgress();
	}
	
	/**
	 * 文件大小获取
	 * 将字节转为MB
	 * @param size
	 * @return
	 */
	private String transByte2MB(long size)
	{
		String s;
		if (size == 0)
		{
			s = "0.0MB";
		}
		else
		{
			NumberFormat formatter = new DecimalFormat("0.00");
			// Example: 1,572,864 bytes / 1024² = 1.5, formatted as "1.50MB".
			Double x = size / Math.pow(1024, 2);
			s = formatter.format(x) + "MB";
		}
		return s;
	}

	/**
	 * 获取当前文件下载百分比
	 * @param size 当前文件大小
	 * @param totalSize 文件总大小
	 * @return
	 */
	private String transBytes2Percent(long size, long totalSize)
	{
		// Example: 512 of 2048 bytes gives 0.25, which becomes "25%".
		double progress = (double)size/totalSize;
		int result = (int)(progress*100);
		return result + "%";
	}

	/**
	 * 初始化下载项
	 */
	private void initCourseUpdateItem()
	{
		//为0说明之前没有获取过这个URL的文件大小
		if (material.totalSize == 0)
		{
			// The size probe runs on a worker thread. getContentLength() connects implicitly and
			// returns -1 when the server sends no length; in that case totalSize stays 0. Message
			// 1 is sent even when the probe fails, so the row still gets a state.
			ThreadProvider.getInstance().scheduleTask(new WorkerTask()
			{
				@Override
				public void run()
				{
					try
					{
						URL url = new URL(material.url);
						URLConnection conn = url.openConnection();
						int contentLength = conn.getContentLength();
						if (contentLength != -1)
						{
							material.totalSize = contentLength;
						}
						conn.connect();
					}
					catch (MalformedURLException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					handler.sendEmptyMessage(1);
				}
			});
		}
		else
		{
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 下载停止
	 */
	private void stopDownload()
	{
		downloadFlag = false;
	}
	
	/**
	 * 文件下载
	 */
	private void download()
	{
		// A second start while a run is active is ignored.
		if ( !downloadFlag )
		{
			downloadFlag = true;
			final Object token = new Object();
			downloadToken = token;
			ThreadProvider.getInstance().scheduleTask(new WorkerTask()
			{
				@Override
				public void run()
				{
					synchronized (downloadLock)
					{
					try
					{
						File filePath = new File(material.filePath);
						File folderFile =filePath.getParentFile();
						if(!folderFile.exists()) folderFile.mkdirs();
						FileOutputStream fos;
						// Resuming: the length of the existing file becomes the start offset, and
						// the stream appends to it.
						if (filePath.exists())
						{
							material.hasDownloadSize = filePath.length();
							fos = new FileOutputStream(filePath, true);
						}
						else
						{
							fos = new FileOutputStream(filePath, false);
						}
						URLConnection conn = new URL(material.url).openConnection();
						conn.setAllowUserInteraction(true);
						// Asks the server only for the bytes not yet on disk. With 1000 bytes on
						// disk the header is "bytes=1000-".
						conn.setRequestProperty("Range", "bytes=" + material.hasDownloadSize + "-");
						conn.connect();
						InputStream is = conn.getInputStream();
						// An empty or unknown response length returns before any reading.
						if (conn.getContentLength() > 0 && is != null)
						{
							long hasDownloadSize = material.hasDownloadSize;
							byte[] buf = new byte[1024 * 100];
							int numread = 0;
							long date1 = 0;
							do
							{
								date1 = new Date().getTime();
								// At end of stream, message 3 is sent here only when the total is
								// unknown. With a known total, setProgress sends it once the count
								// reaches 100%.
								if ((numread = is.read(buf)) == -1)
								{
									if (material.totalSize == 0 && downloadToken == token)
										handler.sendEmptyMessage(3);
									break;
								}
								fos.write(buf, 0, numread);
								hasDownloadSize += numread;
								//设置进度
								Message msg = new Message();
								msg.what = 2;
								msg.obj = hasDownloadSize;
								handler.sendMessage(msg);
								long differ = new Date().getTime() - date1;
								// Each chunk takes at least 50 ms, which limits the rate to about
								// 100 KB per 50 ms, roughly 2 MB/s.
								if(differ < 50) Thread.sleep(50 - differ);//控制速度
							} while ((material.totalSize == 0 || material.hasDownloadSize < material.totalSize) && downloadFlag && downloadToken == token);
							is.close();
							fos.close();
						}
						else
						{
							return;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// Only the current run reports a failure, so an old run that fails cannot
						// reset a newer one.
						if (downloadToken == token)
						{
							Message msg = new Message();
							msg.what = 4;
							handler.sendMessage(msg);
						}
					}
					// Only the current run clears the flag, so an older run that ends late does
					// not stop a newer one.
					if (downloadToken == token)
						downloadFlag = false;
					}
				}
			});
		}
	}

	/**
	 * 设置进度
	 */
	public void setProgress()
	{
		if(progressBar == null)
		{
			// The bar is looked up on first use and scaled to 0 to 100.
			progressBar = (ProgressBar) findViewById(R.id.material_item_progressBar);
			progressBar.setMax(100);
		}
		double progress = (double)material.hasDownloadSize/material.totalSize;
		int i = (int)(progress*100);
		progressBar.setProgress((int)(progress*100));
		// Exact completion schedules message 3 after 800 ms, so 100% is shown briefly before the
		// size text replaces it.
		if(progress == (double)1.0)
			handler.sendEmptyMessageDelayed(3,800);
	}
	
	
}
