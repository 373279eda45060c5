package com.mellatec.maiqinqin.core.api.api;

import static org.junit.Assert.assertEquals;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.core.api.data.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountAPITest {

    private final LoginInfo[] success = new LoginInfo[1];
    private final String[] failure = new String[1];

    private final BaseAPI.APIRequestListener<LoginInfo> listener = new BaseAPI.APIRequestListener<LoginInfo>() {
        @Override
        public void onAPIRequestSuccess(LoginInfo data) {
            success[0] = data;
        }

        @Override
        public void onAPIRequestFail(LoginInfo data, String message) {
            failure[0] = data.getMessage();
        }
    };

    @Before
    public void startBackend() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
    }

    @Test
    public void loginSendsNumberAndPasswordAndParsesTheUser() throws Exception {
        AccountAPI.login("13800001111", "secret", listener);
        Await.until(() -> success[0] != null || failure[0] != null);

        assertEquals("10000001", success[0].getUserInfo().getUserId());
        assertEquals("麦友13800001111", success[0].getUserInfo().getNickName());
        BackendServer.Request request = BackendServer.getLastRequest("login");
        assertEquals("13800001111", request.getPost().get("mobileno"));
        assertEquals("secret", request.getPost().get("password"));
    }

    @Test
    public void aFailingAnswerReachesOnFailWithItsMessage() throws Exception {
        BackendServer.setAnswer("login", LoginInfo.CODE_PASSWORD_ERROR, "密码错误");
        AccountAPI.login("13800001111", "wrong", listener);
        Await.until(() -> success[0] != null || failure[0] != null);

        assertEquals("密码错误", failure[0]);
    }
}
