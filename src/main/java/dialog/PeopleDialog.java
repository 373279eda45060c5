/*
 * Shows two seek bars for a room's male and female counts, each with a text line kept in step by
 * its change listener. The confirm and cancel listeners receive the dialog itself and read the
 * bars' current positions through the two getters.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

/**
 * Picks the number of men and women in a room with two seek bars; the confirm listener reads
 * getMaleCount and getFemaleCount.
 */
public class PeopleDialog extends ConfirmDialog<PeopleDialog> {
    private static final int MAX_COUNT = 20;

    private SeekBar mMaleBar;
    private SeekBar mFemaleBar;

    public PeopleDialog(Context context, int maleCount, int femaleCount,
                        DialogCallback.ConfirmListener<PeopleDialog> confirmListener,
                        DialogCallback.ConfirmListener<PeopleDialog> cancelListener) {
        super(context, confirmListener, cancelListener);
        setTitle("包房人数");
        View body = setBody(R.layout.room_people_dialog_layout);
        mMaleBar = bindCounter(body.findViewById(R.id.male_count), "男", maleCount);
        mFemaleBar = bindCounter(body.findViewById(R.id.female_count), "女", femaleCount);
    }

    public int getMaleCount() {
        return mMaleBar.getProgress();
    }

    public int getFemaleCount() {
        return mFemaleBar.getProgress();
    }

    /**
     * Wires one counter panel and returns its bar; the label prefixes the shown count.
     */
    private SeekBar bindCounter(View panel, final String label, int count) {
        final TextView display = (TextView) panel.findViewById(R.id.dialog_display);
        SeekBar bar = (SeekBar) panel.findViewById(R.id.dialog_seekbar);
        // The top is 20 unless the starting count is higher, so a count of 25 gives a top of 25
        // and is not clipped.
        bar.setMax(Math.max(MAX_COUNT, count));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                display.setText(String.format("%s：%d人", label, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Negative counts start at 0. The text is set by hand next, since setting an unchanged
        // value such as 0 fires no change callback.
        bar.setProgress(Math.max(0, count));
        display.setText(String.format("%s：%d人", label, bar.getProgress()));
        return bar;
    }

    @Override
    protected PeopleDialog getResult(boolean confirmed, View view) {
        return this;
    }
}
