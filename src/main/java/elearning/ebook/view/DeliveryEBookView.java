/*
 * Shows one delivery e-book as a titled row. Tapping the state area shows EBookViewAuthorizeUitl's
 * dialog when the book is marked unavailable and otherwise opens it through that helper.
 */
package elearning.ebook.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.xndx.R;

import elearning.ebook.EBookActivity;
import elearning.ebook.manager.EBookViewAuthorizeUitl;
import elearning.ebook.model.EBook;

public class DeliveryEBookView extends RelativeLayout {

	public DeliveryEBookView(EBookActivity eBookActivity, EBook eBook) {
		super(eBookActivity);
		this.eBook = eBook;
		util = new EBookViewAuthorizeUitl(eBookActivity,eBook);
		LayoutInflater.from(getContext()).inflate(R.layout.delivery_book_view, this);
		title = (TextView) findViewById(R.id.delvery_book_title);
		state = (RelativeLayout) findViewById(R.id.ebook_delivery);
		title.setText(eBook.name);
		state.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Reads the field at click time, so a book passed to refreshData decides
				// availability.
				if(DeliveryEBookView.this.eBook.isAvailable==false){
					util.showDlg();
				}else{
					util.open(null);
				}
			}
		});
	}

	private TextView title;
	private RelativeLayout state;
	private EBook eBook;
	private EBookViewAuthorizeUitl util;
	
	/**
	 * Only the stored book changes; the title text and the helper built in the constructor stay as
	 * they were.
	 */
	public void refreshData(EBook eBook) {
		this.eBook = eBook;
	}
	
}
