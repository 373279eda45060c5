package dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.mellatec.maiqinqin.R;

import java.util.Calendar;

/**
 * Picks a birthday with year, month and day wheels; the day range follows the month and year.
 * The confirm listener reads getYear, getMonth (1 to 12) and getDay.
 */
public class BirthdayPicker extends ConfirmDialog<BirthdayPicker> {
    private static final int MIN_YEAR = 1900;
    /** Used for a year, month or day of 0 or out of range. */
    private static final int DEFAULT_YEAR = 1990;

    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;

    public BirthdayPicker(Context context, int year, int month, int day,
                          DialogCallback.ConfirmListener<BirthdayPicker> confirmListener,
                          DialogCallback.ConfirmListener<BirthdayPicker> cancelListener) {
        super(context, confirmListener, cancelListener);
        setTitle("选择生日");
        View body = setBody(R.layout.birthday_dialog_layout);
        mYearPicker = (NumberPicker) body.findViewById(R.id.year);
        mMonthPicker = (NumberPicker) body.findViewById(R.id.month);
        mDayPicker = (NumberPicker) body.findViewById(R.id.day);

        int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        mYearPicker.setMinValue(MIN_YEAR);
        mYearPicker.setMaxValue(maxYear);
        mYearPicker.setValue(year >= MIN_YEAR && year <= maxYear ? year : DEFAULT_YEAR);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mMonthPicker.setValue(month >= 1 && month <= 12 ? month : 1);
        mDayPicker.setMinValue(1);
        updateDayRange();
        mDayPicker.setValue(day >= 1 && day <= mDayPicker.getMaxValue() ? day : 1);

        NumberPicker.OnValueChangeListener rangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        mYearPicker.setOnValueChangedListener(rangeUpdater);
        mMonthPicker.setOnValueChangedListener(rangeUpdater);
    }

    public int getYear() {
        return mYearPicker.getValue();
    }

    public int getMonth() {
        return mMonthPicker.getValue();
    }

    public int getDay() {
        return mDayPicker.getValue();
    }

    /**
     * Sets the last day to the length of the chosen month; a later day moves back to it.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        mDayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected BirthdayPicker getResult(boolean confirmed, View view) {
        return this;
    }
}
