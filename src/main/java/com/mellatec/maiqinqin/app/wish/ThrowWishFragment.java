/*
 * Builds the form for throwing a wish: the user picks an optional gift through WishGiftActivity,
 * types up to 30 characters, steps a person count through a fixed list, and submits it through
 * WishAPI.throwWish. The fields selectedGift, countIndex and wishText hold the form state, which
 * the click listener and text watcher update and refreshView copies onto the views. onCreateView
 * finds the views before onViewCreated wires the listeners and does the first refresh. A
 * successful throw updates the session balance and resets the form, and a failure offers either
 * recharge or a retry.
 */
package com.mellatec.maiqinqin.app.wish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.WishAPI;
import com.mellatec.maiqinqin.core.api.data.ThrowWishResult;
import com.mellatec.maiqinqin.lib.utils.EnvironmentUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;
import app.gift.GiftCatalog;
import app.gift.GiftItem;
import app.input.UserSession;

public class ThrowWishFragment extends Fragment {

    /**
     * Caps the wish text through a LengthFilter and is the base of the remaining-count display, so
     * typing 12 characters shows 18.
     */
    private static final int WISH_MAX_LENGTH = 30;
    /**
     * Choices for how many people the wish reaches; countIndex indexes into this array and must
     * stay within 0..6.
     */
    private static final int[] PERSON_COUNTS = new int[]{1, 2, 3, 5, 10, 15, 20};

    private ImageView giftIcon;
    private TextView giftName;
    private ImageView giftDeleteButton;
    private EditText wishInput;
    private TextView remainingCountView;
    private ImageView countPrevButton;
    private ImageView countNextButton;
    private TextView countText;
    private Button throwButton;
    private GiftItem selectedGift = null;
    /**
     * Starts at 0, so a fresh form shows 1人 with the previous button disabled.
     */
    private int countIndex = 0;
    /**
     * Mirrors the input field: the text watcher keeps it up to date, and refreshView writes it
     * back to the field.
     */
    private String wishText = "";

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (R.id.wish_gift_icon == vid) {
                // The gift icon and the gift name both open the picker with REQUEST_GIFT, so that
                // onActivityResult recognises the answer.
                startActivityForResult(new Intent(getActivity(), WishGiftActivity.class), WishGiftActivity.REQUEST_GIFT);
            } else if (R.id.wish_gift_name == vid) {
                startActivityForResult(new Intent(getActivity(), WishGiftActivity.class), WishGiftActivity.REQUEST_GIFT);
            } else if (R.id.wish_gift_delete == vid) {
                ConfirmDialog.show(getActivity(), null, "确定不带上心意礼物吗？", new DialogCallback.ConfirmListener<DialogResult>() {
                    @Override
                    public void onConfirm(DialogResult result) {
                        // Clears the gift in place without calling refreshView, so the wish text
                        // and count stay as they are, and the API then gets gift id 0.
                        selectedGift = null;
                        giftIcon.setImageResource(R.drawable.gift_wish_default);
                        giftDeleteButton.setVisibility(View.GONE);
                        giftName.setText("带上心意");
                    }
                }, null);
            } else if (R.id.wish_clear == vid) {
                // The wish_clear view also shows the remaining character count; tapping it asks
                // for confirmation only when there is text to remove.
                if (!TextUtils.isEmpty(wishText)) {
                    ConfirmDialog.show(getActivity(), null, "确定删除你填写的内容吗？", new DialogCallback.ConfirmListener<DialogResult>() {
                        @Override
                        public void onConfirm(DialogResult result) {
                            // Setting empty text fires the watcher, which resets wishText and
                            // shows the full 30 remaining.
                            wishInput.setText("");
                        }
                    }, null);
                }
            } else if (R.id.wish_count_prev == vid) {
                // The index is clamped at 0 and then both buttons are re-derived: from index 1, a
                // tap lands on 0 (1人) and disables the previous button.
                countIndex--;
                if (countIndex < 0) {
                    countIndex = 0;
                }
                countPrevButton.setEnabled(countIndex != 0);
                countNextButton.setEnabled(countIndex != PERSON_COUNTS.length - 1);
                countText.setText(String.format("%d人", PERSON_COUNTS[countIndex]));
            } else if (R.id.wish_count_next == vid) {
                // The index is clamped at the last position: at index 6 (20人), another tap stays
                // at 6 and the next button stays disabled.
                countIndex++;
                if (countIndex > PERSON_COUNTS.length - 1) {
                    countIndex = PERSON_COUNTS.length - 1;
                }

                countPrevButton.setEnabled(countIndex != 0);
                countNextButton.setEnabled(countIndex != PERSON_COUNTS.length - 1);
                countText.setText(String.format("%d人", PERSON_COUNTS[countIndex]));
            } else if (R.id.wish_throw_button == vid) {
                throwWish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; every later handler uses the views found here, so they are
        // assigned before any listener is attached.
        View view = inflater.inflate(R.layout.throw_wish_layout, null, false);
        giftIcon = (ImageView) view.findViewById(R.id.wish_gift_icon);
        giftName = (TextView) view.findViewById(R.id.wish_gift_name);
        giftDeleteButton = (ImageView) view.findViewById(R.id.wish_gift_delete);
        wishInput = (EditText) view.findViewById(R.id.wish_input);
        remainingCountView = (TextView) view.findViewById(R.id.wish_clear);
        countPrevButton = (ImageView) view.findViewById(R.id.wish_count_prev);
        countNextButton = (ImageView) view.findViewById(R.id.wish_count_next);
        countText = (TextView) view.findViewById(R.id.wish_count);
        throwButton = (Button) view.findViewById(R.id.wish_throw_button);
        return view;
    }

    private void throwWish() {
        // Checks run in order, network first and then empty text, and either one stops before a
        // request is sent.
        if (!EnvironmentUtils.NetworkState.isConnected()) {
            ConfirmDialog.show(getActivity(), "您的网络有故障，请检查您的网络");
            return;
        }

        // Both dialog buttons put focus back on the input so the user can start typing straight
        // away.
        if (wishText.length() <= 0) {
            ConfirmDialog.show(getActivity(), null, "请说点什么吧？", new DialogCallback.ConfirmListener<DialogResult>() {
                @Override
                public void onConfirm(DialogResult result) {
                    wishInput.requestFocus();
                }
            }, new DialogCallback.ConfirmListener<DialogResult>() {
                @Override
                public void onConfirm(DialogResult result) {
                    wishInput.requestFocus();
                }
            });
            return;
        }

        // Sends the gift id (0 when no gift is chosen), the text, and the person count for the
        // current index; for example, index 3 sends 5.
        WishAPI.throwWish(MaiqinqinApplication.pendingCount, selectedGift == null ? 0 : selectedGift.getId(), wishText, PERSON_COUNTS[countIndex], new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestFail(Object requester, String errorMsg) {
                // The requester is cast to ThrowWishResult; on failure it may be null, which
                // handleThrowFailure checks.
                handleThrowFailure((ThrowWishResult) requester, errorMsg);
            }

            @Override
            public void onAPIRequestSuccess(Object requester) {
                handleThrowSuccess((ThrowWishResult) requester);
            }


            public void handleThrowSuccess(ThrowWishResult response) {
                // The balance is copied into the session only when the response carries throw
                // info, and listeners are then told about the change.
                if (response.getThrowWishInfo() != null) {
                    UserSession.getInstance().getUserInfo().setBalance(response.getThrowWishInfo().getBalance());
                    UserSession.getInstance().notifyUserInfoChanged();
                }

                ToastUtils.show("绣球已抛出，有缘人会回应你哦~");
                // Resets the form to its defaults; refreshView then clears the input, and the
                // watcher shows the full remaining count.
                countIndex = 0;
                selectedGift = null;
                wishText = "";
                refreshView();
            }

            public void handleThrowFailure(ThrowWishResult response, String error) {
                // Code 100: not enough balance, offer to recharge
                if (response != null && response.getCode() == 100) {
                    ConfirmDialog.show(getActivity(), ">_<纳尼?~您的麦穗数量不够哦~", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RechargeActivity.start(getActivity());
                        }
                    }, null);
                } else {
                    // Retry calls throwWish again, so the network and empty-text checks run again
                    // against the current form state.
                    ConfirmDialog.show(getActivity(), null, "绣球抛出失败，请再试一次吧", new DialogCallback.ConfirmListener<DialogResult>() {
                        @Override
                        public void onConfirm(DialogResult result) {
                            throwWish();
                        }
                    }, null);
                }
            }

        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every clickable view shares one listener that dispatches on the view id; the input field
        // itself has no click listener.
        giftIcon.setOnClickListener(clickListener);
        giftName.setOnClickListener(clickListener);
        giftDeleteButton.setOnClickListener(clickListener);
        remainingCountView.setOnClickListener(clickListener);
        countPrevButton.setOnClickListener(clickListener);
        countNextButton.setOnClickListener(clickListener);
        throwButton.setOnClickListener(clickListener);

        // The filter stops input beyond 30 characters, so the remaining count that is shown does
        // not go below zero.
        wishInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(WISH_MAX_LENGTH)});
        wishInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is derived from the edited text on every change, and wishText is
                // updated at the same moment so that throwWish sees the latest text.
                remainingCountView.setText(String.valueOf(WISH_MAX_LENGTH - s.length()));
                wishText = s.toString();
            }
        });

        refreshView();
    }

    /**
     * Rebuilds every view from the three state fields; setting the input text last fires the
     * watcher, which recomputes the remaining count from the new text.
     */
    private void refreshView() {
        giftIcon.setImageResource(selectedGift == null ? R.drawable.gift_wish_default : selectedGift.getIconRes());
        giftDeleteButton.setVisibility(selectedGift == null ? View.GONE : View.VISIBLE);
        giftName.setText(selectedGift == null ? "带上心意" : selectedGift.getName());
        remainingCountView.setText(String.valueOf(WISH_MAX_LENGTH - wishInput.getText().length()));
        countText.setText(String.format("%d人", PERSON_COUNTS[countIndex]));
        countPrevButton.setEnabled(countIndex != 0);
        countNextButton.setEnabled(countIndex != PERSON_COUNTS.length - 1);
        wishInput.setText(wishText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer to REQUEST_GIFT changes the gift; a cancelled picker leaves the
        // current choice in place.
        if (Activity.RESULT_OK == resultCode && WishGiftActivity.REQUEST_GIFT == requestCode) {
            // The gift id arrives as a long extra; when there is no data, 0 is looked up in
            // GiftCatalog.
            selectedGift = GiftCatalog.getItem(data != null ? data.getLongExtra("gift_id", 0L) : 0L);
            refreshView();
        }
    }

}
