/*
 * Dialog shown for a lottery draw that wins nothing; it gives the base lottery dialog its content
 * by inflating the fail_lottery_dialog layout.
 */
package com.mellatec.maiqinqin.app.lottery;

import android.content.Context;
import android.view.View;

import com.mellatec.maiqinqin.R;

public class FailLotteryDialog extends BaseLotteryDialog {

    public FailLotteryDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.fail_lottery_dialog, null, false);
    }

}
