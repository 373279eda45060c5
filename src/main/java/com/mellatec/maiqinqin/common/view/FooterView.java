package com.mellatec.maiqinqin.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

import app.common.TaskState;

/**
 * The "more" row at the bottom of a list (list_bottom__more_layout). It shows the state of the
 * page load; a tap asks for the next page (or a retry) unless a load is running or the list is
 * complete.
 */
public class FooterView {

    private final View mView;
    private final View mProgress;
    private final TextView mText;
    private TaskState mState = TaskState.IDLE;

    public FooterView(LayoutInflater inflater, final View.OnClickListener listener) {
        mView = inflater.inflate(R.layout.list_bottom__more_layout, null, false);
        mProgress = mView.findViewById(R.id.load_image);
        mText = (TextView) mView.findViewById(R.id.bottom_more_txt);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && mState != TaskState.STARTED && mState != TaskState.COMPLETE) {
                    listener.onClick(v);
                }
            }
        });
        setState(TaskState.IDLE);
    }

    public View getView() {
        return mView;
    }

    public void setState(TaskState state) {
        setStateWithText(state, null);
    }

    /**
     * Sets the state and shows the given text instead of the state's own one (when not null).
     */
    public void setStateWithText(TaskState state, String text) {
        mState = state;
        String stateText;
        switch (state) {
            case STARTED:
                stateText = "正在加载...";
                break;
            case FAILED:
                stateText = "加载失败，点击重试";
                break;
            case COMPLETE:
                stateText = "没有更多了";
                break;
            case IDLE:
            case SUCCESSFUL:
            default:
                stateText = "点击加载更多";
                break;
        }
        mProgress.setVisibility(state == TaskState.STARTED ? View.VISIBLE : View.GONE);
        mText.setText(text != null ? text : stateText);
    }
}
