/*
 * Lets the user change the password. Three fields share one TextWatcher that enables the
 * action-bar submit button only when all of them are non-empty. The submit handler checks that the
 * new password matches its confirmation, validates the input and sends the change through
 * AccountAPI.modifyPassword. On success, any returned UserInfo is written to UserSession and its
 * listeners are told; then a confirmation dialog closes the screen.
 */
package com.mellatec.maiqinqin.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import app.input.UserSession;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.AccountAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.data.ModifyPasswordResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;

public class ModifyPasswordActivity extends StickActionBarActivity {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    /**
     * Shared by all three fields, so an edit in any of them re-checks all three. The check uses
     * untrimmed text, so a field holding only spaces counts as filled, although the submit handler
     * trims before validating.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean editted = !TextUtils.isEmpty(oldPasswordInput.getText().toString()) &&
                    !TextUtils.isEmpty(newPasswordInput.getText().toString()) &&
                    !TextUtils.isEmpty(confirmPasswordInput.getText().toString());
            getRightButton().setEnabled(editted);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改密码");
        showLeftButton(false);
        setRightButtonVisible(true);
        setRightButtonText("提交");

        // Starts disabled because the fields begin empty and the watcher runs only after an edit.
        getRightButton().setEnabled(false);

        setContentView(R.layout.modify_password_layout);

        oldPasswordInput = (EditText) findViewById(R.id.old_password);
        newPasswordInput = (EditText) findViewById(R.id.new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.password_confirm);

        // Every field is capped at 15 characters, the same limit as the login password field.
        oldPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        newPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        confirmPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        oldPasswordInput.addTextChangedListener(passwordWatcher);
        newPasswordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput.addTextChangedListener(passwordWatcher);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();

        String oldPassword, newPassword, confirmPassword;

        oldPassword = oldPasswordInput.getText().toString().trim();
        newPassword = newPasswordInput.getText().toString().trim();
        confirmPassword = confirmPasswordInput.getText().toString().trim();

        // The mismatch check comes before validation, and only the confirm field is cleared and
        // refocused. Example: new "abc123" with confirm "abc124" shows the dialog and leaves the
        // old and new fields as typed.
        if (!newPassword.equals(confirmPassword)) {
            ConfirmDialog.show(this, "两次输入密码不一致，请重新输入");
            confirmPasswordInput.requestFocus();
            confirmPasswordInput.setText("");
            return;
        }

        // Because of &&, validation stops at the first failing field; the confirm field is
        // validated too even though the check above has made it equal to the new password.
        if (AccountValidator.validatePassword(this, oldPassword, null, null)
                && AccountValidator.validatePassword(this, newPassword, null, null)
                && AccountValidator.validatePassword(this, confirmPassword, null, null)) {

            // Disabled while the request runs so repeated taps can't send it twice; both callbacks
            // turn it back on.
            getRightButton().setEnabled(false);
            AccountAPI.modifyPassword(oldPassword, newPassword, new BaseAPI.APIRequestListener<ModifyPasswordResult>() {
                @Override
                public void onAPIRequestFail(ModifyPasswordResult value, String tag) {
                    getRightButton().setEnabled(true);
                    // A null failure value re-enables the button without any message.
                    if (value != null) {
                        ConfirmDialog.show(ModifyPasswordActivity.this, value.getMessage());
                    }
                }

                @Override
                public void onAPIRequestSuccess(ModifyPasswordResult response) {
                    getRightButton().setEnabled(true);
                    UserInfo userInfo = response.getUserInfo();
                    // updateUserInfo is followed by an explicit notifyUserInfoChanged so
                    // registered UserSession listeners learn of the change.
                    if (userInfo != null) {
                        UserSession.getInstance().updateUserInfo(userInfo);
                        UserSession.getInstance().notifyUserInfoChanged();
                    }

                    // Both dialog listeners finish the activity, so the screen closes whichever
                    // way the dialog is dismissed.
                    ConfirmDialog.show(ModifyPasswordActivity.this, null, "修改密码成功^0^",
                            new DialogCallback.ConfirmListener<DialogResult>() {
                                @Override
                                public void onConfirm(DialogResult result) {
                                    ModifyPasswordActivity.this.finish();
                                }
                            }, new DialogCallback.ConfirmListener<DialogResult>() {
                                @Override
                                public void onConfirm(DialogResult result) {
                                    ModifyPasswordActivity.this.finish();
                                }
                            }
                    );
                }
            });
        }
    }
}
