package com.mellatec.maiqinqin.app.gift;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import app.gift.GiftCatalog;
import app.gift.GiftItem;
import app.input.UserSession;

/**
 * Quantity dialog of GiftMarket: shows the picked gift, lets the user choose how many to give
 * (typed, or stepped with the minus and plus buttons) and shows what that costs. The send button
 * hands the choice to the GiftSendListener, which makes the request; when the user's balance is
 * short, the recharge prompt shows instead and the dialog stays open.
 */
public class GiftMarketDialog extends Dialog implements View.OnClickListener {

    private static final int MIN_COUNT = 1;
    private static final int MAX_COUNT = 9999;

    private String userId;
    private String nickName;
    private GiftItem gift;
    private GiftSendListener listener;
    private EditText countView;
    private TextView commentView;

    /**
     * Told once per send with the recipient, the gift and the chosen count.
     */
    public static interface GiftSendListener {
        void onGiftSend(String userId, String nickName, GiftItem gift, int number);
    }

    public GiftMarketDialog(Context context, String userId, String nickName, GiftItem gift, GiftSendListener listener) {
        super(context, R.style.Theme_Dialog);
        this.userId = userId;
        this.nickName = nickName;
        this.gift = gift;
        this.listener = listener;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.gift_market_dialog);
        ((ImageView)findViewById(R.id.gift_icon)).setImageResource(gift.getIconRes());
        ((TextView)findViewById(R.id.gift_title)).setText(gift.getName());
        ((TextView)findViewById(R.id.gift_price)).setText(String.format("%d 麦穗", gift.getPrice()));
        countView = (EditText)findViewById(R.id.gift_count);
        commentView = (TextView)findViewById(R.id.gift_comment);
        findViewById(R.id.gift_count_prev).setOnClickListener(this);
        findViewById(R.id.gift_count_next).setOnClickListener(this);
        findViewById(R.id.gift_action).setOnClickListener(this);
        findViewById(R.id.gift_cancel).setOnClickListener(this);
        countView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateComment();
            }
        });
        setCount(MIN_COUNT);
    }

    /**
     * The count typed or stepped so far; empty or unreadable text counts as 0.
     */
    private int getCount() {
        return CountFormatter.parseInt(countView.getText().toString());
    }

    private void setCount(int count) {
        count = Math.max(MIN_COUNT, Math.min(MAX_COUNT, count));
        countView.setText(CountFormatter.formatInt(count));
        countView.setSelection(countView.getText().length());
    }

    private void updateComment() {
        int count = getCount();
        String unit = GiftCatalog.UNIT_NAMES.get(gift.getId());
        if (unit == null) {
            unit = "个";
        }
        String to = TextUtils.isEmpty(nickName) ? "TA" : nickName;
        // e.g. 3 roses at 1 each: "送给小明 3朵玫瑰，共3麦穗"
        commentView.setText(String.format("送给%s %d%s%s，共%d麦穗", to, count, unit, gift.getName(),
                count * gift.getPrice()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gift_count_prev) {
            setCount(getCount() - 1);
        } else if (id == R.id.gift_count_next) {
            setCount(getCount() + 1);
        } else if (id == R.id.gift_cancel) {
            dismiss();
        } else if (id == R.id.gift_action) {
            int count = getCount();
            if (count < MIN_COUNT) {
                ToastUtils.show("请输入礼物数量");
                return;
            }
            // Total cost is unit price times count. A short balance (or no login) shows its
            // prompt over this dialog and nothing is sent.
            if (UserSession.getInstance().checkBalanceOrRecharge(getContext(), count * gift.getPrice())) {
                dismiss();
                if (listener != null) {
                    listener.onGiftSend(userId, nickName, gift, count);
                }
            }
        }
    }
}
