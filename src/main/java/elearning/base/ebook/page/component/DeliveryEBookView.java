/*
 * Builds a list row for a delivery-package book that shows the book's name and, on tap, either
 * asks the user to activate or hands the book to EBookViewAuthorizeUitl to open. The tap checks
 * availability on whichever book refreshData last set.
 */
package elearning.base.ebook.page.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.ebook.entity.EBook;
import elearning.base.ebook.page.EBookPage;

/**
 * 发行包，私有图书样式
 *
 */
public class DeliveryEBookView extends RelativeLayout {
	private EBook eBook;
	private TextView title;
	private RelativeLayout state;

	private EBookViewAuthorizeUitl util;

	public DeliveryEBookView(EBookPage page, EBook eBook) {
		super(page.customActivity);
		this.eBook = eBook;
		this.util=new EBookViewAuthorizeUitl(page,eBook);
		LayoutInflater.from(page.customActivity).inflate(R.layout.ebook_delivery_item, this);
		title = (TextView) findViewById(R.id.common_download_view_title);
		state = (RelativeLayout)findViewById(R.id.ebook_delivery);
		title.setText(eBook.name);

		// Only the ebook_delivery container reacts to taps. open gets null because its delivery
		// branch opens the book by its dxid and bookKey rather than by a file path.
		state.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!DeliveryEBookView.this.eBook.isAvailable){
					util.showDlg();
				}else{
					util.open(null);
				}
			}
		});

	}

	public void refreshData(EBook eBook){
		this.eBook=eBook;
	}
}
