/*
 * Adds a search button that shows and hides a search bar, leaving what a search does to
 * subclasses. The bar is built on the first click from a view stub, bound to an injected history
 * list, and wired back to this activity as its callback, so both back presses and searches return
 * here.
 */
package com.elnoren.bookshelf;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;

import com.elnoren.core.DefaultActivity;
import com.elnoren.core.ResourceHelper;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.List;

public abstract class AbsSearchActivity extends DefaultActivity implements SearchBarControl.SearchBarCallback {

    private ImageButton searchBtn;

    @Inject
    @Named("cloudSearchHistory")
    private List historyList;

    private SearchBarControl searchBarControl;

    protected void injectViews() {
        searchBtn = (ImageButton) view(ResourceHelper.getResourceId(this, "id", "search"));
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the search bar is inflated lazily on first use
                if (searchBarControl == null) {
                    ViewStub stub = (ViewStub) view(ResourceHelper.getResourceId(AbsSearchActivity.this, "id", "bookshelf_search_bar_stub"));
                    View root = stub.inflate();
                    searchBarControl = new SearchBarControl(root, historyList);
                    searchBarControl.setCallback(AbsSearchActivity.this);
                }

                // Each later click flips visibility, so a second tap hides the bar.
                searchBarControl.setVisible(!searchBarControl.isVisible());
            }
        });
    }

    @Override
    public void onBackPress(SearchBarControl searchBarControl) {
        searchBarControl.setVisible(false);
    }

    @Override
    public abstract void doAction(SearchBarControl searchBarControl, String text);

    @Override
    protected void onPause() {
        super.onPause();
    }
}
