/*
 * Clickable text span for a user nickname: it paints its text in a configurable color, defaulting
 * to DEFAULT_COLOR, with underline on by default, and on click passes the stored user id and
 * nickname to the listener. A null listener makes clicks do nothing.
 */
package com.mellatec.maiqinqin.app.chat;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NicknameSpan extends ClickableSpan {
    private static final int DEFAULT_COLOR = 0xFFFF6BB0;

    private String userId;

    private String nickName;

    private int color = DEFAULT_COLOR;

    private boolean underlined = true;

    private NicknameClickListener listener;

    public interface NicknameClickListener {
        void onNicknameClick(String userId, String nickName);
    }

    public NicknameSpan(String userId, String nickName, NicknameClickListener listener) {
        this.userId = userId;
        this.nickName = nickName;
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only color and underline are set; other paint state is left as the text view prepared
        // it.
        ds.setColor(color);
        ds.setUnderlineText(underlined);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onNicknameClick(userId, nickName);
        }
    }
}
