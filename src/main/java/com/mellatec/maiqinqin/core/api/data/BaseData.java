/*
 * Base of the response classes: each response shares the action, code and errormsg fields plus an
 * optional params object, and subclasses add their own info payload. Setters let callers build or
 * adjust a response locally.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseData implements Serializable {

    /**
     * Possible values of mCode; in this class only isLoginAtSomewhereElse compares against one of
     * them.
     */
    public static final int CODE_LOGIN_AT_SOMEWHERE_ELSE = 10;
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_MONEY_NOT_ENOUGH = 100;
    public static final int CODE_KICKED_OUT = 11;

    @SerializedName("action")
    private String mAction;

    @SerializedName("code")
    private int mCode;

    @SerializedName("errormsg")
    private String mMessage;

    @SerializedName("params")
    private Params mExtra = Params.NULL_PARAMS;

    public String getAction() {
        return mAction;
    }

    public Params getExtra() {
        // Also covers a null field, such as one set by Gson from an explicit JSON null, so callers
        // never get null here.
        return mExtra == null ? Params.NULL_PARAMS : mExtra;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public boolean isLoginAtSomewhereElse() {
        return mCode == CODE_LOGIN_AT_SOMEWHERE_ELSE;
    }

	public static class Params implements Serializable {
        /**
         * One shared instance with offset 0, handed out for each response that has no params.
         */
        public static final Params NULL_PARAMS = new Params();

		@SerializedName("offsetid")
		private int mOffsetId = 0;

		public int getOffsetId() {
			return mOffsetId;
		}
		
		public void setOffsetId(int offsetId) {
			mOffsetId = offsetId;
		}
	}
}
