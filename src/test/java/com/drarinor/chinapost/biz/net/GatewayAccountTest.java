package com.drarinor.chinapost.biz.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarinor.applib.util.crypto.Md5Utils;
import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.netManager.AccountNetManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;
import com.drarinor.chinapost.biz.util.config.ServerUrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

import standin.GatewayServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class GatewayAccountTest {

    private static final String PHONE = "13800138000";
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = new GatewayServer(0, RuntimeEnvironment.getApplication().getString(R.string.epo_default_time),
                RuntimeEnvironment.getApplication().getString(R.string.epo_default_check));
        server.start();
        new ServerUrlConfig().saveServerUrl(false, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** sends one command through the module's protocol and waits for its answer on the main looper */
    private static BaseResponse send(Consumer<EmptyCallback> command) throws InterruptedException {
        final BaseResponse[] answer = new BaseResponse[1];
        command.accept(new EmptyCallback() {
            @Override
            public void onFailure(BaseResponse response) {
                answer[0] = response;
            }
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer[0]);
        return answer[0];
    }

    @Test
    public void registeredAccountLogsInAndWrongPasswordIsRefused() throws Exception {
        AccountNetManager net = new AccountNetManager();
        assertEquals(ProtocolCode.RSP_OK, send(cb -> net.getSmsVerifyCode(PHONE, true, cb)).getCode());
        BaseResponse registered = send(cb -> net.register(PHONE, server.sentSms.get(PHONE), Md5Utils.md5Hex("secret1"), cb));
        assertEquals(ProtocolCode.RSP_OK, registered.getCode());

        BaseResponse login = send(cb -> net.login(PHONE, Md5Utils.md5Hex("secret1"), cb));
        assertEquals(ProtocolCode.RSP_OK, login.getCode());
        assertEquals(registered.getData().get("accountId"), login.getData().get("accountId"));
        assertFalse(String.valueOf(login.getData().get("token")).isEmpty());

        BaseResponse refused = send(cb -> net.login(PHONE, Md5Utils.md5Hex("wrong"), cb));
        assertEquals(ProtocolCode.RSP_TIMEOUT, refused.getCode());
        assertEquals("手机号或密码错误", refused.getMsg());
    }
}
