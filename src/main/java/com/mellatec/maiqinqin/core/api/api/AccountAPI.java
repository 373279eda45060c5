/*
 * Builds the account requests and hands each one to the inherited execute, which adds the common
 * parameters, runs the request and calls the listener back. The requests cover login,
 * registration, social login, profile fetch and edit, password reset and change, verification code
 * and random nickname. Every request carries its operation name under the action query key. Login,
 * registration and profile fetch put their fields in the body of a post request, with only the
 * action in the query. The other calls put every field in the query string of a get request. No
 * state is kept between calls.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.APIPostRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.FindPasswordResult;
import com.mellatec.maiqinqin.core.api.data.LoginInfo;
import com.mellatec.maiqinqin.core.api.data.ModifyPasswordResult;
import com.mellatec.maiqinqin.core.api.data.RandomNickNameResult;

/**
 * Has no instance state; every method is static and shares the pool and main-thread handler held
 * by BaseAPI.
 */
public class AccountAPI extends BaseAPI {

	/**
	 * Operation names sent under the action key; each method sends exactly one of them.
	 */
	private static final String VALUE_ACTION_LOGIN = "login";
	private static final String VALUE_ACTION_REGISTER = "register";
	private static final String VALUE_ACTION_LOGIN_SNS = "loginbysns";
	private static final String VALUE_ACTION_USERINFO = "getuserinfo";
	private static final String VALUE_ACTION_FIND_PASSWORD = "subnewpassword";
	private static final String VALUE_ACTION_MODIFY_PASSWORD = "changepassword";
	private static final String VALUE_ACTION_AUTHCODE = "getauthcode";
	private static final String VALUE_ACTION_RANDOM_NICKNAME = "randnickname";
	private static final String VALUE_ACTION_MODIFY_USERINFO = "full";

	/**
	 * Field names the server reads; the same key is sent as a post parameter or as a query
	 * parameter, depending on the method.
	 */
	private static final String PARAM_MOBILE_NO = "mobileno";
	private static final String PARAM_PASSWORD = "password";
	private static final String PARAM_AUTH_CODE = "authcode";
	private static final String PARAM_NICKNAME = "nickname";
	private static final String PARAM_GENDER = "gender";

	private static final String PARAM_SNS_ID = "snsid";
	private static final String PARAM_SNS_TYPE = "snstype";
	private static final String PARAM_AVATAR = "avatar";
	private static final String PARAM_TOKEN = "apnstoken";
	/**
	 * Public so callers can pass them as snsType; logInBySNS sends the int as given and does not
	 * check it against these values.
	 */
	public static final int SNS_TYPE_SINA = 1;
	public static final int SNS_TYPE_QQ = 6;

	private static final String PARAM_USERID = "userid";

	private static final String PARAM_OLD_PASSWORD = "oldpassword";
	private static final String PARAM_NEW_PASSWORD = "newpassword";

	private static final String PARAM_BIRTHDAY = "birthday";
	private static final String PARAM_JOB = "job";
	/**
	 * The label argument of modifyUserInfo goes out under this key.
	 */
	private static final String PARAM_LABEL = "signature";

	private static final String PARAM_CITY_ID = "city_id";
	private static final String PARAM_PROV_ID = "prov_id";

	private static final String PARAM_IMG1 = "img1";
	private static final String PARAM_IMG2 = "img2";
	private static final String PARAM_IMG3 = "img3";
	private static final String PARAM_IMG4 = "img4";

	public static void login(String mobileNo, String password,
			APIRequestListener<LoginInfo> listener) {
		// addQueryParam returns a wider type, so the result is cast back to APIPostRequest to
		// reach addPostParam; only the action stays in the query, while mobile number and password
		// go in the body.
		execute(((APIPostRequest) new APIPostRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_LOGIN))
				.addPostParam(PARAM_MOBILE_NO, mobileNo)
				.addPostParam(PARAM_PASSWORD, password), LoginInfo.class,
				listener);
	}

	/**
	 * Sends gender as an int post parameter together with the auth code, and parses the reply as
	 * LoginInfo, the same type login uses.
	 */
	public static void register(String mobileNo, String password,
			String authCode, String nickname, int gender,
			APIRequestListener<LoginInfo> listener) {
		execute(((APIPostRequest) new APIPostRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_REGISTER))
				.addPostParam(PARAM_MOBILE_NO, mobileNo)
				.addPostParam(PARAM_PASSWORD, password)
				.addPostParam(PARAM_NICKNAME, nickname)
				.addPostParam(PARAM_GENDER, gender)
				.addPostParam(PARAM_AUTH_CODE, authCode), LoginInfo.class,
				listener);
	}

	/**
	 * Unlike login, every field goes in the query string of a get request, with the token under
	 * apnstoken and snsType and gender as ints.
	 */
	public static void logInBySNS(String snsID, int snsType, int gender,
			String avatar, String nickName, String token,
			APIRequestListener<LoginInfo> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_LOGIN_SNS)
				.addQueryParam(PARAM_SNS_ID, snsID)
				.addQueryParam(PARAM_SNS_TYPE, snsType)
				.addQueryParam(PARAM_GENDER, gender)
				.addQueryParam(PARAM_AVATAR, avatar)
				.addQueryParam(PARAM_NICKNAME, nickName)
				.addQueryParam(PARAM_TOKEN, token), LoginInfo.class, listener);
	}

	/**
	 * Posts only the user id and reuses LoginInfo as the result type.
	 */
	public static void getUserInfo(String userId,
			APIRequestListener<LoginInfo> listener) {
		execute(((APIPostRequest) new APIPostRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_USERINFO)).addPostParam(PARAM_USERID,
				userId), LoginInfo.class, listener);
	}

	/**
	 * Sends the new password with the mobile number and auth code, all as query parameters, and
	 * parses a FindPasswordResult.
	 */
	public static void findPassword(String mobileno, String password,
			String authCode, APIRequestListener<FindPasswordResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_FIND_PASSWORD).addQueryParam(
				PARAM_MOBILE_NO, mobileno).addQueryParam(PARAM_PASSWORD,
				password).addQueryParam(PARAM_AUTH_CODE, authCode),
				FindPasswordResult.class, listener);
	}

	/**
	 * No user id is sent, so the user is identified only by the MQQ_token that execute adds; that
	 * token is 0 when no session is logged in.
	 */
	public static void modifyPassword(String oldPassword, String newPassword,
			APIRequestListener<ModifyPasswordResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_MODIFY_PASSWORD).addQueryParam(
				PARAM_OLD_PASSWORD, oldPassword).addQueryParam(
				PARAM_NEW_PASSWORD, newPassword), ModifyPasswordResult.class,
				listener);
	}

	/**
	 * Sends only the mobile number; a plain BaseData reply is enough because execute judges
	 * success by its code alone.
	 */
	public static void getAuthCode(String mobileno,
			APIRequestListener<BaseData> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_AUTHCODE).addQueryParam(
				PARAM_MOBILE_NO, mobileno), BaseData.class, listener);
	}

	/**
	 * Apart from the common parameters, the only field sent is the action.
	 */
	public static void randomNickName(
			APIRequestListener<RandomNickNameResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_RANDOM_NICKNAME),
				RandomNickNameResult.class, listener);
	}

	/**
	 * Sends every profile field on each call under the action value full; label goes out as
	 * signature, and cityId and provId go out as ints.
	 */
	public static void modifyUserInfo(String userId, String nickName,
			int gender, String birthday, String avatar, String job, String label,
			int cityId, int provId, APIRequestListener<BaseData> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_MODIFY_USERINFO).addQueryParam(
				PARAM_USERID, userId).addQueryParam(PARAM_NICKNAME, nickName)
				.addQueryParam(PARAM_GENDER, gender).addQueryParam(
						PARAM_BIRTHDAY, birthday).addQueryParam(PARAM_AVATAR,
						avatar).addQueryParam(PARAM_JOB, job).addQueryParam(
						PARAM_LABEL, label).addQueryParam(PARAM_CITY_ID,
						cityId).addQueryParam(PARAM_PROV_ID, provId),
				BaseData.class, listener);
	}
}
