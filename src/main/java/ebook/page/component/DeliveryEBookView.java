/*
 * Shows one e-book as a titled row inflated from ebook_delivery_item and routes taps on it to
 * EBookViewAuthorizeUitl. An unavailable book gets the activation prompt, while an available one
 * is authorized if needed and then opened. refreshData swaps the book whose isAvailable flag later
 * taps check.
 */
package ebook.page.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import ebook.entity.EBook;
import ebook.page.EBookPage;

public class DeliveryEBookView extends RelativeLayout {

    private TextView title;
    private RelativeLayout state;
    private EBook eBook;
    private EBookViewAuthorizeUitl util;

    public DeliveryEBookView(final EBookPage page, EBook eBook) {
        super(page.customActivity);
        this.eBook = eBook;
        util = new EBookViewAuthorizeUitl(page,eBook);
        LayoutInflater.from(page.customActivity).inflate(R.layout.ebook_delivery_item, this);
        title = (TextView) findViewById(R.id.common_download_view_title);
        state = (RelativeLayout) findViewById(R.id.ebook_delivery);
        title.setText(eBook.name);
        state.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeliveryEBookView.this.eBook.isAvailable) {
                    util.showDlg();
                }else {
                    // No file path is passed, because the DELIVERY branch of open opens the book
                    // by dxid and bookKey instead.
                    util.open(null);
                }
            }
        });
    }

    public void refreshData(EBook eBook) {
        this.eBook = eBook;
    }

}
