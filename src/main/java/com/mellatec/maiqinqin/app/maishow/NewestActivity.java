/*
 * Newest-videos screen that plugs MaiShowAPI.getNewest into the shared paged list and binds the
 * header with the standard video-item binding.
 */
package com.mellatec.maiqinqin.app.maishow;

import android.os.Bundle;

import com.mellatec.maiqinqin.app.main.VideoItemHolder;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.MaiShowAPI;
import com.mellatec.maiqinqin.core.api.data.ShowVideoData;
import com.mellatec.maiqinqin.core.api.data.ShowVideoListResult;

public class NewestActivity extends BaseMaiShowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("最新MV");
    }

    @Override
    protected void requestPage(int offset, BaseAPI.APIRequestListener<ShowVideoListResult> listener) {
        // super first sets the footer to loading; the listener passed in belongs to the base
        // class, which handles the response.
        super.requestPage(offset, listener);

        MaiShowAPI.getNewest(offset, listener);
    }

    @Override
    protected void bindHeaderItem(ShowVideoData showVideoData, VideoItemHolder headerHolder) {
        // Passes false as the fourth argument where RecommendActivity passes true.
        ShowVideoRowAdapter.bindVideoItem(this, headerHolder, showVideoData, false, true);
    }
}
