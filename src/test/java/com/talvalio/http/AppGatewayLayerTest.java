package com.talvalio.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.drarinor.applib.global.NormalException;
import com.talvalio.Start;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.http.network.ViolationParser;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarModelSelectManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.model.manager.ViolationResultManager;
import com.talvalio.ui.activity.usergrant.LoginActivity;
import com.talvalio.util.gzip.GzipUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import standin.GatewayServer;

/** The app's network layer against the gateway stand-in, pointed at it through the server setting. */
@RunWith(RobolectricTestRunner.class)
public class AppGatewayLayerTest {

    private static final String PHONE = "13900139000";
    private static final String PLATE = "粤A12345";
    private GatewayServer server;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signUp() throws NormalException {
        UserNetManager.sendVerifyCode(null, PHONE, UserNetManager.VerifyCodeType.SIGN_UP, null);
        UserNetManager.register(PHONE, server.app.sentSms.get(PHONE), "secret1");
    }

    @Test
    public void signUpLogInRefusesWrongPasswordAndKeepsToken() throws Exception {
        signUp();
        try {
            UserNetManager.login(PHONE, "wrong", null, UserNetManager.LoginType.LOGIN_WITH_PASSWORD);
            fail("wrong password accepted");
        } catch (NormalException e) {
            assertEquals("2000", e.getErrCode());
        }
        UserNetManager.login(PHONE, "secret1", null, UserNetManager.LoginType.LOGIN_WITH_PASSWORD);
        assertFalse(UserManager.getToken().isEmpty());
        assertFalse("token timed out", UserNetManager.checkToken());
    }

    @Test
    public void anAnswerThatClearsACookieStillReachesTheApp() throws Exception {
        final byte[] answer = GzipUtils.compress("{\"code\":\"1000\"}".getBytes());
        try (ServerSocket clearing = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = clearing.accept()) { // a server that clears its session cookie with the answer
                    DataInputStream request = new DataInputStream(client.getInputStream());
                    int length = 0;
                    for (String line = request.readLine(); !line.isEmpty(); line = request.readLine()) {
                        length = line.toLowerCase().startsWith("content-length:") ? Integer.parseInt(line.substring(15).trim()) : length;
                    }
                    request.readFully(new byte[length]);
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nSet-Cookie: SESSION=; Path=/\r\nContent-Length: " + answer.length + "\r\n\r\n").getBytes());
                    client.getOutputStream().write(answer);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            String url = "http://127.0.0.1:" + clearing.getLocalPort() + "/";
            assertEquals("{\"code\":\"1000\"}", new HttpClientManager().postGzip(url, "{}").get(HttpClientManager.KEY_DATA));
        }
    }

    @Test
    public void violationsOfACarAreFetchedAndStoredAndSurviveTimeoutAndNetworkFailure() throws Exception {
        signUp();
        Car car = new Car();
        car.setCarnumber(PLATE);
        car.setCarcode("123456");
        car.setEnginenumber("654321");
        car.setCarModel(CarModelSelectManager.genOtherCarModel());
        BaseResponse added = CarNetManager2.addCar(car);
        assertEquals("1000", added.getCode());
        String carId = (String) added.getData().get("carId");

        ViolationResult result = ViolationParser.queryViolations(carId, PLATE, true, "");
        assertEquals("1000", result.getCode());
        assertEquals(2, ViolationResultManager.getViolationListsByCarId(carId).size());

        // token timed out: refused with 4001, the app sends the user to log in
        String token = UserManager.getToken();
        UserManager.setToken("stale");
        BaseResponse timedOut = new BaseResponse();
        timedOut.setCode(ViolationParser.queryViolations(carId, PLATE, true, "").getCode());
        assertEquals("4001", timedOut.getCode());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UserManager.checkTokenTimeOut(activity, timedOut));
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // network failure: code 900, the stored violations stay
        UserManager.setToken(token);
        server.stop();
        assertEquals("900", ViolationParser.queryViolations(carId, PLATE, true, "").getCode());
        assertEquals(2, ViolationResultManager.getViolationListsByCarId(carId).size());
    }
}
