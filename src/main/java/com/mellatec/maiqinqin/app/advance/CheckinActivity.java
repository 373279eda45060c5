/*
 * Shows a check-in record passed in the intent: room name, male and female head counts and an
 * accept choice. It allows editing only when the record's user id is the session's current user.
 * Each panel opens a dialog, and confirming a value that differs from the stored one writes it
 * into the shared checkInInfo object and enables submit through the changed flag. Submit requires
 * a non-empty room-name label, then sends the values held in checkInInfo through
 * CheckinAPI.checkin and closes on success. onNewIntent must run after the views are bound,
 * because it wires the panels and fills the labels.
 */
package com.mellatec.maiqinqin.app.advance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.CheckinAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.CheckInInfo;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import dialog.ChoiceDialog;
import dialog.DialogCallback;
import dialog.InputDialog;
import dialog.PeopleDialog;
import app.input.UserSession;

public class CheckinActivity extends StickActionBarActivity {
    /**
     * The stored accept value is used directly as an index here, so it must be 0, 1 or 2; the
     * selected position is what gets stored and sent.
     */
    private static final String[] ACCEPT_OPTIONS = new String[]{"看情况", "愿意", "不愿意"};

    private View roomNamePanel;
    private View peoplePanel;
    private View acceptPanel;
    private TextView roomNameView;
    private TextView peopleView;
    private TextView acceptView;

    private InputDialog roomNameDialog;
    private PeopleDialog peopleDialog;
    private ChoiceDialog acceptDialog;

    /**
     * These start at 0 and are set only when a dialog is confirmed. onSubmit sends the values held
     * in checkInInfo, not these fields.
     */
    private int maleCount;
    private int femaleCount;
    private int accept;
    private CheckInInfo checkInInfo;
    private String userId;
    /**
     * Only ever goes from false to true. Once any dialog confirms a differing value, submit stays
     * enabled even if a later edit restores the original.
     */
    private boolean changed = false;//有无更新
    /**
     * Computed in onNewIntent. When false, the panels get no click listeners and onClick also
     * returns early.
     */
    private boolean canEdit;//只有登陆用户才可以编辑签到信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("签到信息");
        showLeftButton(false);
        setRightButtonVisible(true);
        // changed is still false here, so submit starts disabled.
        getRightButton().setEnabled(changed);

        setContentView(R.layout.checkin_layout);

        roomNamePanel = findViewById(R.id.room_name_panel);
        peoplePanel = findViewById(R.id.people_panel);
        acceptPanel = findViewById(R.id.accept_panel);
        roomNameView = (TextView) findViewById(R.id.room_name);
        peopleView = (TextView) findViewById(R.id.people);
        acceptView = (TextView) findViewById(R.id.accept);

        // Must come after the findViewById calls above, because it sets listeners on the panels
        // and text on the labels.
        onNewIntent(getIntent());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // super.onClick runs first whatever canEdit is; only the panel handling below is blocked.
        if (!canEdit) {
            return;
        }

        int id = view.getId();
        if (R.id.room_name_panel == id) {
            showRoomNameDialog();
        } else if (R.id.people_panel == id) {
            showPeopleDialog();
        } else if (R.id.accept_panel == id) {
            showAcceptDialog();
        }
    }

    private void showAcceptDialog() {

        // The dialog preselects the currently stored accept value.
        acceptDialog = new ChoiceDialog(this, checkInInfo.getAccept(),
                ACCEPT_OPTIONS, new DialogCallback.ConfirmListener<ChoiceDialog>() {
            @Override
            public void onConfirm(ChoiceDialog dialog) {
                // The label updates even when the same option is picked again.
                acceptView.setText(ACCEPT_OPTIONS[dialog.getSelected()]);
                accept = dialog.getSelected();

                // Compares against the stored value before overwriting it. With stored 0, picking
                // 1 marks a change; picking 0 again changes nothing.
                if (accept != checkInInfo.getAccept()) {
                    changed = true;
                    getRightButton().setEnabled(changed);
                    checkInInfo.setAccept(dialog.getSelected());
                }
            }
        }, null);
        acceptDialog.show();
    }

    private void showPeopleDialog() {
        peopleDialog = new PeopleDialog(this, checkInInfo.getMaleCount(), checkInInfo.getFemaleCount(),
                new DialogCallback.ConfirmListener<PeopleDialog>() {
                    @Override
                    public void onConfirm(PeopleDialog dialog) {
                        // Builds labels such as "2男1女"; a zero count is left out, so 2 and 0 gives
                        // "2男" and 0 and 0 gives an empty label.
                        String male = dialog.getMaleCount() > 0 ?
                                String.format("%d男", dialog.getMaleCount()) : "";
                        String female = dialog.getFemaleCount() > 0 ?
                                String.format("%d女", dialog.getFemaleCount()) : "";
                        peopleView.setText(male + female);

                        maleCount = dialog.getMaleCount();
                        femaleCount = dialog.getFemaleCount();

                        // A change in either count marks the record as changed, and both counts
                        // are then written together.
                        if (maleCount != checkInInfo.getMaleCount() || femaleCount != checkInInfo.getFemaleCount()) {
                            changed = true;
                            getRightButton().setEnabled(changed);
                            checkInInfo.setMaleCount(dialog.getMaleCount());
                            checkInInfo.setFemaleCount(dialog.getFemaleCount());
                        }
                    }
                }, null);
        peopleDialog.show();
    }

    private void showRoomNameDialog() {
        // The dialog has a single item, which getField(0) reads back on confirm.
        InputDialog.InputItem[] item = new InputDialog.InputItem[]{
                new InputDialog.InputItem(0, null, "", "请输入包房号"),
        };

        roomNameDialog = new InputDialog(this, item, new DialogCallback.ConfirmListener<InputDialog>() {
            @Override
            public void onConfirm(InputDialog dialog) {
                String roomName = dialog.getField(0).getText().toString();
                roomNameView.setText(roomName);

                // A confirmed empty entry still counts as a change when the stored name is
                // non-empty. Submit then rejects it because the label is empty.
                if (roomName != null && !roomName.equals(checkInInfo.getRoomName())) {
                    changed = true;
                    getRightButton().setEnabled(changed);
                    checkInInfo.setRoomName(roomName);
                }
            }
        }, null);
        roomNameDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes whichever dialogs are showing. The dialog objects are kept, but the next panel
        // tap builds a new one anyway.
        if (roomNameDialog != null && roomNameDialog.isShowing()) {
            roomNameDialog.dismiss();
        }
        if (peopleDialog != null && peopleDialog.isShowing()) {
            peopleDialog.dismiss();
        }
        if (acceptDialog != null && acceptDialog.isShowing()) {
            acceptDialog.dismiss();
        }
    }

    /**
     * The parameter shadows the field. It fills all three labels, using the same count format as
     * the people dialog and indexing ACCEPT_OPTIONS by the accept value.
     */
    private void showCheckInInfo(CheckInInfo checkInInfo) {
        roomNameView.setText(checkInInfo.getRoomName());

        String male = checkInInfo.getMaleCount() > 0 ?
                String.format("%d男", checkInInfo.getMaleCount()) : "";
        String female = checkInInfo.getFemaleCount() > 0 ?
                String.format("%d女", checkInInfo.getFemaleCount()) : "";
        peopleView.setText(male + female);
        acceptView.setText(ACCEPT_OPTIONS[checkInInfo.getAccept()]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Each intent replaces the record; without the extra it becomes null and the block
            // below is skipped.
            checkInInfo = (CheckInInfo) intent.getSerializableExtra("check_in_info");
            userId = intent.getStringExtra("userid");
        }

        if (checkInInfo != null) {
            // Editing is allowed only for the record's own user, as judged by UserSession.
            canEdit = UserSession.getInstance().isCurrentUser(userId);
            if (canEdit) {
                setRightButtonVisible(true);
                setRightButtonText("提交");

                roomNamePanel.setOnClickListener(this);
                peoplePanel.setOnClickListener(this);
                acceptPanel.setOnClickListener(this);
            } else {
                setRightButtonVisible(false);
            }
            showCheckInInfo(checkInInfo);
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();

        // The label holds either the stored name or the last confirmed one, so it matches
        // checkInInfo's room name after an edit.
        String roomName = roomNameView.getText().toString().trim();
        LogUtils.d("CheckinActivity", roomName);
        if (TextUtils.isEmpty(roomName)) {
            ToastUtils.show("请选择包房号");
            return;
        }

        // The counts and the accept value come from checkInInfo, which the dialogs updated in
        // place; the boolean argument is passed as written.
        CheckinAPI.checkin(checkInInfo.getRoomId(), userId, roomName,
                checkInInfo.getMaleCount(), checkInInfo.getFemaleCount(), true, checkInInfo.getAccept(), new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestSuccess(Object result) {
                onCheckinSuccess((BaseData) result);
            }

            @Override
            public void onAPIRequestFail(Object result, String message) {
                onCheckinFail((BaseData) result, message);
            }

            public void onCheckinSuccess(BaseData result) {
                ToastUtils.show("签到成功");
                finish();
            }

            public void onCheckinFail(BaseData result, String message) {
                // Shows the server's message when a result object comes back, otherwise a generic
                // message; the screen stays open for another try.
                if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show("签到失败，请重新再试");
                }
            }
        });
    }

}
