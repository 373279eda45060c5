/*
 * A TextView and a link movement method that together let clickable spans react to taps without
 * the view claiming every touch. FixedLinkMovementMethod finds the ClickableSpan under a press or
 * release, selects it on press, fires it on release and sets the view's linkClicked flag. Because
 * TextView.onTouchEvent delegates to its movement method, the view's onTouchEvent can then report
 * the touch as handled only when that flag was set.
 */
package com.mellatec.maiqinqin.app.chat;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean consumeTouch = true;

    private boolean linkClicked;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before the super call, because the movement method runs inside super.onTouchEvent
        // and sets linkClicked only when the touch lands on a span.
        linkClicked = false;

        boolean superResult = super.onTouchEvent(event);

        // consumeTouch is never changed after initialization, so the event is claimed only if a
        // span was hit; touches on plain text return false and go on to parent views.
        return consumeTouch ? linkClicked : superResult;
    }

    @Override
    public boolean hasFocusable() {
        // Always false, so the view never reports itself or its content as focusable to callers
        // that ask.
        return false;
    }

    public static class FixedLinkMovementMethod extends LinkMovementMethod {
        private static FixedLinkMovementMethod instance;

        /**
         * Created on first call without locking; every view that calls this then shares the same
         * instance.
         */
        public static FixedLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new FixedLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point from view to layout coordinates by removing padding and
                // adding scroll: x 120 with left padding 20 and scrollX 0 becomes 100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Spans that cover the character offset under the touch; only the first is acted
                // on.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    // Tells the owning TextViewFixTouchConsume that a span handled this touch,
                    // which its onTouchEvent then returns.
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkClicked = true;
                    }
                    return true;
                } else {
                    // A press or release off any span clears span selection and still runs default
                    // touch handling, but returns false so the event is not claimed.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            // Other actions, such as moves, go straight to default touch handling.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
