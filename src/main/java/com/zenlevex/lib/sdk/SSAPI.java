/*
 * Static SDK entry points. The key is fetched with ssLoadCXKey and certified with
 * ssAuthorizeAppWithCXKey, both through CertificationManager. Every feature method below first
 * checks CertificationManager.isCertified with flag 0 or flag 1, and does nothing, or returns
 * false, when the check fails. Features either start an activity with the needed intent extras or
 * start a BookImporter.
 */
package com.zenlevex.lib.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.widget.ReaderEx4Phone;
import com.gartetor.certification.CertificationManager;
import com.gartetor.scholarship.ui.BookDetailsActivity;
import com.gartetor.scholarship.ui.DocumentTransferActivity;
import com.gartetor.scholarship.ui.ResourceActivity;

public class SSAPI {
	/**
	 * The private constructor prevents instances; everything here is used statically.
	 */
	private SSAPI(){}
	
	/**
	 * 获取CXKey
	 */
	public static String ssLoadCXKey(Context context){
		return CertificationManager.fetchCxKey(context);
	}
	
	/**
	 * Flag 0 gates the mail address, reader, import, bookshelf and store calls; flag 1 gates the
	 * book detail and deliver calls.
	 */
	public static final int CERTIFICATION_FLAG_0 = 0;
	public static final int CERTIFICATION_FLAG_1 = 1;
	
	/**
	 * Synchronized on SSAPI.class, the same lock held by ssSetUserDocDeliverMailAddress and
	 * ssOpenBook.
	 */
	public synchronized static boolean ssAuthorizeAppWithCXKey(Context context, String cxKey, int flag){
		return CertificationManager.certify(context, cxKey, flag);
	}
	
	public static synchronized boolean ssSetUserDocDeliverMailAddress(Context context, String mailAddress){
		if(CertificationManager.isCertified(context, CERTIFICATION_FLAG_0)){
			return CertificationManager.setUserEmail(context, mailAddress);
		}else{
			return false;
		}
	}
	
	/**
	 * 打开电子书
	 * @param context
	 * @param bookFileUri 书籍文件URI
	 */
	public synchronized static void ssOpenBook(Context context, Uri bookFileUri){
		if(CertificationManager.isCertified(context, CERTIFICATION_FLAG_0)){
			// The reader activity receives the book as the VIEW intent's data URI.
			Intent intent = new Intent(context, ReaderEx4Phone.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(bookFileUri);
			context.startActivity(intent);
		}
	}
	
	public static void ssImportAllBooksToBookShelfInForder(Context context, String directoryPath, BookImportListener listener){
		if(CertificationManager.isCertified(context, CERTIFICATION_FLAG_0)){
			BookImporter importer = new BookImporter(context, directoryPath, listener);
			// The importer is not kept and start's result is discarded, so the caller learns of
			// progress only through the listener.
			importer.start();
		}
	}
	
	public static void ssOpenBookShelfView(Context context){
		if(CertificationManager.isCertified(context, CERTIFICATION_FLAG_0)){
			Intent intent = new Intent(context, BookShelf.class);
			context.startActivity(intent);
		}
	}
	
	public static void ssOpenBookStoreView(Context context){
		if(CertificationManager.isCertified(context, CERTIFICATION_FLAG_0)){
			Intent intent = new Intent(context, ResourceActivity.class);
			context.startActivity(intent);
		}
	}
	
	public static void ssShowBookDetailPage(Context context, String data){
		if(CertificationManager.isCertified(context, CERTIFICATION_FLAG_1)){
			Intent intent = new Intent(context, BookDetailsActivity.class);
			// This overload passes one string under the "data" extra; the other overload passes a
			// Bundle under "args" instead.
			intent.putExtra("data", data);
			context.startActivity(intent);
		}
	}
	
	public static void ssShowBookDetailPage(Context context, String bookid, String bookD){
		if(CertificationManager.isCertified(context, CERTIFICATION_FLAG_1)){
			Intent intent = new Intent(context, BookDetailsActivity.class);
			
			Bundle args = new Bundle();
			// The Bundle keys are "dxId" and "d", with bookid stored under "dxId".
			args.putString("dxId", bookid);
			args.putString("d", bookD);
			
			intent.putExtra("args", args);
			context.startActivity(intent);
		}
	}
	
	public static void ssOpenBookDeliverView(Context context, String bookid, String bookD){
		if(CertificationManager.isCertified(context, CERTIFICATION_FLAG_1)){
			Intent intent = new Intent(context, DocumentTransferActivity.class);
			// Unlike the detail page, this screen takes the id as a plain "ssId" extra next to
			// "d", not inside a Bundle.
			intent.putExtra("ssId", bookid);
			intent.putExtra("d", bookD);
			context.startActivity(intent);
		}
	}
}
