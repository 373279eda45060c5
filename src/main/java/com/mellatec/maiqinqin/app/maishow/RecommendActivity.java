/*
 * Recommended-videos screen on the shared paged list: it fetches pages with
 * MaiShowAPI.getRecommend and uses its own header and row layouts. The base adapter checks for
 * this class, so it also gets big-banner rows. The right button opens the logged-in user's own
 * video list.
 */
package com.mellatec.maiqinqin.app.maishow;

import android.os.Bundle;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.main.VideoItemHolder;
import com.mellatec.maiqinqin.app.user.VideoListActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.MaiShowAPI;
import com.mellatec.maiqinqin.core.api.data.ShowVideoData;
import com.mellatec.maiqinqin.core.api.data.ShowVideoListResult;
import app.input.UserSession;

public class RecommendActivity extends BaseMaiShowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("我行我秀");
        setRightButtonText("秀自己");
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();

        // Goes on only when checkLoginOrPrompt returns true, so the user info below is read only
        // for a logged-in session.
        if (UserSession.getInstance().checkLoginOrPrompt(this)) {
            VideoListActivity.start(this, 0,
                    UserSession.getInstance().getUserInfo().getUserId(),
                    UserSession.getInstance().getUserInfo().getNickName());
        }
    }

    @Override
    protected void requestPage(int offset, BaseAPI.APIRequestListener<ShowVideoListResult> listener) {
        // super first sets the footer to loading; the base class's listener then handles the
        // response.
        super.requestPage(offset, listener);

        MaiShowAPI.getRecommend(offset, listener);
    }

    @Override
    protected void bindHeaderItem(ShowVideoData showVideoData, VideoItemHolder headerHolder) {
        // Passes true as the fourth argument where NewestActivity passes false.
        ShowVideoRowAdapter.bindVideoItem(this, headerHolder, showVideoData, true, true);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.recommend_head_layout;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.recommend_list_item;
    }
}
