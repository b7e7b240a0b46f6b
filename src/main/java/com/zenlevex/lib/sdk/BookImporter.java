/*
 * Imports book files under one directory in two stages and reports progress to a
 * BookImportListener. start() sets up a recursive FileScanTask, and its ImportScanTask listener
 * collects files that match the book filter and are not yet imported into pendingFiles. If the
 * scan ends without being cancelled, startCount hands that list to an ImportFileTask, and its
 * ImportCountTask listener tallies imported files and reports the total. The idle flag keeps start
 * from opening a second run; stop or a finished import sets it back.
 */
package com.zenlevex.lib.sdk;

import android.content.Context;

import com.elnoren.bookshelf.imports.BookFileFilter;
import com.elnoren.bookshelf.imports.FileComparatorFactory;
import com.elnoren.bookshelf.imports.FileScanTask;
import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.bookshelf.imports.ImportFileTask;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.gartetor.task.AsyncTaskListenerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public class BookImporter {
	
	private Context context;
	private BookImportListener listener;
	
	private String directory;
	/**
	 * True while no run is active; start clears it, and stop or ImportCountTask.onPostExecute sets
	 * it again.
	 */
	private boolean idle = true;
	
	private String deviceUniqueId;

	private FileScanTask scanner;
	private ImportFileTask saveTask;
	private BookDao bookDao;
	private ShelfDao fileDao;
	
	private List<ImportFileInfo> pendingFiles;
	private int fileCount;
	
	public BookImporter(Context context, String directory, BookImportListener listener) {
		this.context = context;
		this.listener = listener;
		this.directory = directory;
		// The application context must be a BaseRoboApplication, or this cast throws
		// ClassCastException.
		this.deviceUniqueId = ((BaseRoboApplication)context.getApplicationContext()).getDeviceUniqueId();
		
		RoboInjector injector = RoboGuice.getInjector(this.context);
		this.bookDao = injector.getInstance(BookDao.class);
		this.fileDao = injector.getInstance(ShelfDao.class);
	}

	public boolean start(){
		boolean ret = false;
		
		// A start call while a run is active returns false and leaves the current run untouched.
		if(idle){
			idle = false;
			scanner = new FileScanTask();
			// The list and count are rebuilt for each run, so files from an earlier run are not
			// imported again.
			pendingFiles = new ArrayList<ImportFileInfo>();
			fileCount = 0;
			saveTask = new ImportFileTask(context);
			
			startScan();
			ret = true;
		}
		
		return ret;
	}
	
	public void stop(){
		if(scanner != null){
			// Only the scan is cancelled; an import task that is already running is not touched
			// here.
			scanner.cancelTask(true);
		}
		idle = true;
	}
	
	public boolean isIdle(){
		return idle;
	}
	
	private void startScan(){
		// 加载扫描任务
		scanner.setAsyncTaskListener(new ImportScanTask());

		// 创建筛选器
		FileComparatorFactory fc = new FileComparatorFactory();
		// Sorting, book-type filtering and recursion into subdirectories are set before
		// executeTask, because the task reads them when it starts.
		scanner.setComparator(fc.createComparator());
		scanner.setFileFilter(new BookFileFilter());
		scanner.setRecursive(true);
		scanner.setBookDao(bookDao);
		scanner.setShelfDao(fileDao);

		// 开始扫描
		scanner.executeTask(new String[] { directory });
	}
	
	private void startCount(){
		// saveTask is null only if start has never run.
		if(saveTask != null){
			saveTask.setDeviceId(deviceUniqueId);
			saveTask.setBookDao(bookDao);
			saveTask.setShelfDao(fileDao);
			saveTask.setImportFiles(pendingFiles);
			saveTask.setAsyncTaskListener(new ImportCountTask());
			saveTask.executeTask(new Void[] {});
		}
	}
	
	class ImportScanTask extends AsyncTaskListenerImpl{
		/**
		 * Captures the scanner of the run that built this listener, so the cancel checks below
		 * refer to that scan even if start later replaces the field.
		 */
		private final FileScanTask task = scanner;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if(listener != null){
				listener.onScanStarted(directory);
			}
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A cancelled scan reports onScanFinished and imports nothing; a scan that completes
			// goes straight to the import without calling onScanFinished.
			if(task.isTaskCancelled()){
				if(listener != null){
					listener.onScanFinished(directory);
				}
			}else{
				startCount();
			}
		}

		@Override
		public void onUpdateProgress(Object value) {
			super.onUpdateProgress(value);
			if (value != null && !task.isTaskCancelled()) {
				// The scanner publishes ImportFileInfo objects as progress values; anything else
				// would fail the cast below.
				File file = (File)value;
				if (!file.isFile()) {
					return;
				}

				// All five formats are handled the same way. fileCount counts every matching file,
				// including ones already imported. For example, three PDFs with one already
				// imported give fileCount 3 but only 2 pending files.
				if (BookFileFilter.isPdgBook(file)) {
					addPendingFile((ImportFileInfo)file);
					fileCount++;
				} else if (BookFileFilter.isPdfBook(file)) {
					addPendingFile((ImportFileInfo)file);
					fileCount++;
				} else if (BookFileFilter.isEpubBook(file)) {
					addPendingFile((ImportFileInfo)file);
					fileCount++;
				} else if (BookFileFilter.isTxtBook(file)) {
					addPendingFile((ImportFileInfo)file);
					fileCount++;
				} else if (BookFileFilter.isCxbBook(file)) {
					addPendingFile((ImportFileInfo)file);
					fileCount++;
				}
				// Fires for every regular file reported, matched or not; a file that matches no
				// format repeats the previous count.
				if(listener != null){
					listener.onFileFound(directory, fileCount);
				}
			}
		}
		
		private void addPendingFile(ImportFileInfo file){
			// Files that are already imported are counted but not queued for ImportFileTask.
			if(!file.isImported()){
				pendingFiles.add(file);
			}
		}
	}
	
	class ImportCountTask extends AsyncTaskListenerImpl{
		private int importedCount;
		private int skippedCount;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(listener != null){
				// Reports only importedCount, meaning files that ImportFileTask marked as
				// imported; skippedCount is not passed on.
				listener.onImportFinished(directory, importedCount);
			}
			// This is where a completed run makes the importer startable again.
			idle = true;
		}

		@Override
		public void onUpdateProgress(Object value) {
			super.onUpdateProgress(value);
			if (value != null) {
				ImportFileInfo file = (ImportFileInfo)value;
				if (file.isImported()) {
					importedCount++;
				} else {
					skippedCount++;
				}
			}
		}
		
	}
	
}
