/*
 * Checks phone and password text against fixed length and character rules and reports problems to
 * the user. getPhoneError and getPasswordError map a string to one of the integer codes declared
 * below, with 0 meaning valid. The validate methods call them, show a ConfirmDialog with a Chinese
 * message for each failing code they handle, and return true only for the OK code. The dialog
 * listeners are passed straight through, so the caller decides what happens after the user
 * dismisses the message.
 */
package com.mellatec.maiqinqin.app.user;

import android.content.Context;
import android.text.TextUtils;

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;

public class AccountValidator {

    public static final String INVALID_CHARS = "{}/\\:*?\"<>";

    /**
     * A phone number must be exactly this many characters after trimming; longer and shorter
     * inputs each get their own code.
     */
    public static final int PHONE_LENGTH                = 11;

    /**
     * Inclusive bounds: lengths 6 through 15 pass getPasswordError.
     */
    public static final int MIN_PASSWORD_LENGTH         = 6;
    public static final int MAX_PASSWORD_LENGTH         = 15;

    /**
     * Phone and password codes are separate numbering schemes that reuse the same small integers,
     * so a code means something only alongside the method that produced it.
     */
    public static final int CODE_PHONE_OK               = 0;
    public static final int CODE_PHONE_EMPTY            = 1;
    public static final int CODE_PHONE_NON_DIGIT        = 2;
    public static final int CODE_PHONE_INVALID          = 3;
    public static final int CODE_PHONE_TOO_LONG         = 4;
    public static final int CODE_PHONE_TOO_SHORT        = 5;

    public static final int CODE_PASSWORD_OK            = 0;
    public static final int CODE_PASSWORD_EMPTY         = 1;
    public static final int CODE_PASSWORD_TOO_SHORT     = 2;
    public static final int CODE_PASSWORD_TOO_LONG      = 3;

    /**
     * Trims surrounding whitespace, then checks emptiness, length and digits in that order, so the
     * first failing rule wins; for example " 1380013800 " trims to 10 characters and yields
     * CODE_PHONE_TOO_SHORT before any digit check runs.
     */
    public static int getPhoneError(String text) {
        text            = text.trim();
        int errorCode   = CODE_PHONE_OK;

        if (TextUtils.isEmpty(text))
            errorCode   = CODE_PHONE_EMPTY;
        else if (text.length() > PHONE_LENGTH)
            errorCode   = CODE_PHONE_TOO_LONG;
        else if (text.length() < PHONE_LENGTH)
            errorCode   = CODE_PHONE_TOO_SHORT;
        else {
            // Reached only at exactly 11 characters; the first character outside '0'–'9' stops the
            // scan, so "1380013800a" yields CODE_PHONE_NON_DIGIT.
            for (char c : text.toCharArray()) {
                if (!(c >= '0' && c <= '9')) {
                    errorCode   = CODE_PHONE_NON_DIGIT;
                    break;
                }
            }
        }

        return errorCode;
    }

    /**
     * Unlike the phone check, the text is not trimmed, so spaces count toward the length; null or
     * "" gives CODE_PASSWORD_EMPTY, "abc" gives CODE_PASSWORD_TOO_SHORT, and a 16-character string
     * gives CODE_PASSWORD_TOO_LONG.
     */
    public static int getPasswordError(String text) {
        // 0 equals CODE_PASSWORD_OK, which is what comes back when no branch below matches.
        int errorCode   = 0;

        if (TextUtils.isEmpty(text))
            errorCode   = CODE_PASSWORD_EMPTY;
        else if (text.length() < MIN_PASSWORD_LENGTH)
            errorCode   = CODE_PASSWORD_TOO_SHORT;
        else if (text.length() > MAX_PASSWORD_LENGTH)
            errorCode   = CODE_PASSWORD_TOO_LONG;

        return errorCode;
    }

    public static boolean validatePhone(Context context, String phone, DialogCallback.ConfirmListener<DialogResult> confirmListener,
                                        DialogCallback.ConfirmListener<DialogResult> cancelListener) {
        // Each error code handled below shows one dialog; for CODE_PHONE_OK no dialog appears and
        // the method returns true.
        int code = getPhoneError(phone);
        if(code == CODE_PHONE_EMPTY){
            ConfirmDialog.show(context, null, "手机号不能为空", confirmListener, cancelListener);
        }else if(code == CODE_PHONE_INVALID){
            ConfirmDialog.show(context, null, "你填写的手机号无效", confirmListener, cancelListener);
        }else if(code == CODE_PHONE_NON_DIGIT){
            ConfirmDialog.show(context, null, "你填写的手机号中有非数字字符", confirmListener, cancelListener);
        }else if(code == CODE_PHONE_TOO_LONG){
            ConfirmDialog.show(context, null, "你填写的手机号太长，请填写11位手机号", confirmListener, cancelListener);
        }else if(code == CODE_PHONE_TOO_SHORT){
            ConfirmDialog.show(context, null, "你填写的手机号太短，请填写11位手机号", confirmListener, cancelListener);
        }
        return code == CODE_PHONE_OK;
    }

    public static boolean validatePassword(Context context, String password, DialogCallback.ConfirmListener<DialogResult> confirmListener,
                                           DialogCallback.ConfirmListener<DialogResult> cancelListener) {
        // The too-long and too-short messages state the same 6–15 limits as "fewer than 16" and
        // "more than 5".
        int code = getPasswordError(password);
        if(code == CODE_PASSWORD_EMPTY){
            ConfirmDialog.show(context, null, "密码不能为空", confirmListener, cancelListener);
        }else if(code == CODE_PASSWORD_TOO_LONG){
            ConfirmDialog.show(context, null, "密码太长，必须小于16位", confirmListener, cancelListener);
        }else if(code == CODE_PASSWORD_TOO_SHORT){
            ConfirmDialog.show(context, null, "密码太短，必须大于5位", confirmListener, cancelListener);
        }
        return code == CODE_PASSWORD_OK;
    }

    public static boolean validatePasswordConfirm(Context context, String password, String passwordConfirm,
                                                  DialogCallback.ConfirmListener<DialogResult> confirmListener,
                                                  DialogCallback.ConfirmListener<DialogResult> cancelListener) {
        // A null password always fails, even if the confirmation is also null; otherwise
        // String.equals requires an exact, case-sensitive match.
        boolean flag = password != null && password.equals(passwordConfirm);
        if(!flag){
            ConfirmDialog.show(context, null, "两次输入密码不一致", confirmListener, cancelListener);
        }
        return flag;
    }
}
