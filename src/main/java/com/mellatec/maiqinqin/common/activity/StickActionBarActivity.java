package com.mellatec.maiqinqin.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

/**
 * Base screen with an action bar stuck to the top (base_main_layout): a back button on the left,
 * the title in the middle and one right button that shows a text, an icon or both. The screen's
 * own layout goes into the content container under the bar through setContentView.
 *
 * The back button and the hardware back key both go through onNavigateBack, whose default leaves
 * through onBackPressed; the right button calls onRightButtonClick while it is enabled.
 */
public class StickActionBarActivity extends FragmentActivity implements View.OnClickListener {

    private View mActionBar;
    private View mBackButton;
    private TextView mTitleView;
    private View mRightButton;
    private ImageView mRightIcon;
    private TextView mRightText;
    private View mShadow;
    private ViewGroup mContentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the window's own title bar would stand above this one
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.base_main_layout);
        mActionBar = findViewById(R.id.actionbar);
        mBackButton = findViewById(R.id.actionbar_back);
        mTitleView = (TextView) findViewById(R.id.actionbar_title);
        mRightIcon = (ImageView) findViewById(R.id.actionbar_action_icon);
        mRightText = (TextView) findViewById(R.id.actionbar_action_text);
        // icon and text share one clickable frame, so both are one right button
        mRightButton = (View) mRightText.getParent();
        mShadow = findViewById(R.id.shader);
        mContentContainer = (ViewGroup) findViewById(R.id.main_content);
        mBackButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mTitleView.setText(getTitle());
    }

    /**
     * Puts the screen's layout into the content container under the action bar, replacing what
     * was there.
     */
    @Override
    public void setContentView(int layoutResID) {
        mContentContainer.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContentContainer, true);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * The container that holds the screen's layout; state views (loading, empty hints) are added
     * to it so that they cover the content but not the action bar.
     */
    public ViewGroup getContentContainer() {
        return mContentContainer;
    }

    public void setTitleVisible(boolean visible) {
        mTitleView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public View getBackButton() {
        return mBackButton;
    }

    /**
     * Shows or removes the back button on the left of the bar. The hardware back key still goes
     * through onNavigateBack when it is hidden.
     */
    public void showLeftButton(boolean visible) {
        mBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The right button as one view; disabling it greys its text and icon and stops
     * onRightButtonClick.
     */
    public View getRightButton() {
        return mRightButton;
    }

    public void setRightButtonVisible(boolean visible) {
        mRightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonText(CharSequence text) {
        mRightText.setText(text);
    }

    public void setRightTextVisible(boolean visible) {
        mRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the icon in the right button; the text beside it stays as it is.
     */
    public void setActionButtonIcon(int resId) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(View.VISIBLE);
    }

    public void setRightIconVisible(boolean visible) {
        mRightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActionBarShadowVisible(boolean visible) {
        mShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sticky (the default): the content starts under the action bar. Not sticky: the content
     * fills the whole screen and the bar lies over its top.
     */
    public void setActionBarSticky(boolean sticky) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
        if (sticky) {
            params.addRule(RelativeLayout.BELOW, mActionBar.getId());
        } else {
            params.addRule(RelativeLayout.BELOW, 0);
        }
        mContentContainer.setLayoutParams(params);
    }

    /**
     * Handles the action bar's buttons. Screens that listen to their own views with this
     * activity call super.onClick first.
     */
    @Override
    public void onClick(View v) {
        if (v == mBackButton) {
            if (v.isEnabled()) {
                onNavigateBack();
            }
        } else if (v == mRightButton) {
            if (v.isEnabled()) {
                onRightButtonClick();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            onNavigateBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called for the back button and the back key. The default leaves through onBackPressed, so
     * a screen that asks first can leave later by calling onBackPressed itself.
     */
    protected void onNavigateBack() {
        onBackPressed();
    }

    /**
     * Called when the enabled right button is clicked.
     */
    protected void onRightButtonClick() {
    }
}
