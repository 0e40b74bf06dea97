/*
 * Hosts a leanback SearchSupportFragment in content_frag, started with a preset query and with
 * result rows drawn by VideoInfoPresenter.
 */
package com.file.function.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ObjectAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.file.function.R;
import com.file.function.base.BaseActivity;
import com.file.function.presenter.video.VideoInfoPresenter;

public class NewSearchActivity extends BaseActivity {

    @BindView(R.id.content_frag)
    FrameLayout contentFrag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        // bind must follow setContentView so that contentFrag can be found in the inflated layout.
        ButterKnife.bind(this);
        // newInstance stores this string in the fragment's arguments as its starting query.
        SearchSupportFragment searchFragment = SearchSupportFragment.newInstance("钢铁侠");
        searchFragment.setSearchResultProvider(new SearchSupportFragment.SearchResultProvider() {
            @Override
            public ObjectAdapter getResultsAdapter() {
                // Each call returns a new adapter whose rows VideoInfoPresenter renders.
                ObjectAdapter  objectAdapter= new ArrayObjectAdapter(new VideoInfoPresenter());
                return objectAdapter;
            }

            @Override
            public boolean onQueryTextChange(String newQuery) {
                // Returning false reports the text change as not handled by this provider.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frag, searchFragment);
        // commitAllowingStateLoss commits even after state has been saved, at the cost that the
        // replace can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
