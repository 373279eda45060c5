package refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

/**
 * A state view laid over a content area (data_load_layout, added to the given parent): hidden
 * while the content shows, a spinner while loading, and a message while a load has failed. A tap
 * on the failure message asks the callback to load again.
 */
public class RefreshHelper {

    public interface RefreshCallback {
        void onRefresh();
    }

    private static final String DEFAULT_LOADING = "正在加载...";
    private static final String DEFAULT_ERROR = "加载失败，点击重试";

    private final View mView;
    private final ProgressBar mProgress;
    private final TextView mMessage;
    private final RefreshCallback mCallback;
    private boolean mFailed;

    public RefreshHelper(Context context, RefreshCallback callback, ViewGroup parent) {
        mCallback = callback;
        mView = LayoutInflater.from(context).inflate(R.layout.data_load_layout, parent, false);
        mProgress = (ProgressBar) mView.findViewById(R.id.load_progress);
        mMessage = (TextView) mView.findViewById(R.id.load_message);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFailed && mCallback != null) {
                    mCallback.onRefresh();
                }
            }
        });
        mView.setVisibility(View.GONE);
        parent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Covers the content with a spinner and the message, or a default one when null.
     */
    public void showLoading(String message) {
        mFailed = false;
        mProgress.setVisibility(View.VISIBLE);
        mMessage.setText(message != null ? message : DEFAULT_LOADING);
        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Covers the content with the message, or a default one when null; a tap calls the callback.
     */
    public void showError(String message) {
        mFailed = true;
        mProgress.setVisibility(View.GONE);
        mMessage.setText(message != null ? message : DEFAULT_ERROR);
        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the state view, so the content shows.
     */
    public void finishRefresh() {
        mFailed = false;
        mView.setVisibility(View.GONE);
    }
}
