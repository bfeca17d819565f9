/*
 * Stand-in for the app's own gateway (com.talvalio BaseApi.getServerUrl(): <server>/appgw/appservice.gdo, and
 * HttpClientUtil.PROTOCOL_URL: <server>/protocol/protocol.gdo), <server> being the address the app is given in
 * its server setting (ServerSettingActivity -> ServerUrls.customBaseUrl). It runs on GatewayServer's HTTP server.
 * Protocol (util/protocol/HttpClientUtil, util/crypto/CipherUtil, util/gzip): the request body is gzipped
 * {"protocolVersion","keyVersion","data"}, data being the command JSON ({"command","params",accountId,token,...})
 * encrypted with the key of keyVersion (same cipher as GatewayServer); the answer is gzipped {"keyVersion","data"}
 * with data = encrypted {"code","msg","data"}: 1000 success, 2000 failure with a message, 4001 token timed out.
 * Unknown keyVersion or data that does not decrypt gets HTTP 400.
 * It keeps what it is sent (accounts with passwords and tokens, cars, driving licences, orders, messages, coupons)
 * and answers from that and from the data it starts with (SEED: car conditions, news, laws, hot spots, weather).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class AppGateway {

    static final String SEED = "{"
            + "'updateTime':'2017-01-01 00:00:00',"
            + "'carConditions':[{'ProvinceID':'44','ProvinceName':'广东省','ProvincePrefix':'粤','Cities':[{'CityID':'4401','CityName':'广州市','name':'广州','CarNumberPrefix':'粤A','CarCodeLen':'6','CarEngineLen':'6','CarOwnerLen':'0','ProxyEnable':'1'}]}],"
            + "'news':[{'newsId':'1','newsTitle':'广州调整限行措施','newsSummary':'工作日早晚高峰限行','newsUrl':'','tagName':'交通','readCount':'12'}],"
            + "'newsColumns':[{'id':'1','name':'交通'}],"
            + "'violationPoints':[{'id':'1','latitude':'23.13','longitude':'113.32','location':'天河路口','illegalCount':'25','commentURL':''}],"
            + "'weather':{'101280101':{'c':{'c3':'广州'},'f':{'f1':[{'fa':'01','fb':'02','fc':'30','fd':'24'}]}}}"
            + "}";

    static final String OK = "1000";
    static final String FAIL = "2000";
    static final String TOKEN = "4001";

    /** the text messages it sent: phone number -> verify code */
    public final Map<String, String> sentSms = Collections.synchronizedMap(new HashMap<>());

    private final JsonObject seed = JsonParser.parseString(SEED).getAsJsonObject();
    /** key versions -> keys; the app starts with version "0" and an empty key (its default_check, default_time) */
    private final Map<String, String> keys = new HashMap<>(Collections.singletonMap("0", ""));
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** accountId -> kind (car, license, order, message, coupon) -> records by id */
    private final Map<String, Map<String, Map<String, JsonObject>>> records = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    private final SecureRandom random = new SecureRandom();

    public AppGateway(HttpServer server) {
        server.createContext("/appgw/appservice.gdo", this::handle);
        server.createContext("/protocol/protocol.gdo", this::handle);
    }

    /** the address for the app's server setting */
    public static String url(GatewayServer gateway) {
        return gateway.getUrl().replace("/app-gw", "");
    }

    /** a message the gateway sends to an account (what the service side would push) */
    public synchronized void sendMessage(String accountId, String title, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("isRead", "0");
        save(accountId, "message", message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer = null;
        try {
            JsonObject body = JsonParser.parseString(new String(gunzip(exchange.getRequestBody().readAllBytes()), StandardCharsets.UTF_8)).getAsJsonObject();
            String version = body.get("keyVersion").getAsString();
            String key;
            synchronized (this) {
                key = keys.get(version);
            }
            String plain = key == null ? null : GatewayServer.decrypt(key, body.get("data").getAsString());
            if (plain != null) {
                JsonObject result;
                synchronized (this) {
                    result = answer(JsonParser.parseString(plain).getAsJsonObject());
                }
                JsonObject envelope = new JsonObject();
                envelope.addProperty("keyVersion", version);
                envelope.addProperty("data", GatewayServer.encrypt(key, result.toString()));
                answer = gzip(envelope.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        exchange.sendResponseHeaders(answer == null ? 400 : 200, answer == null ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(answer);
            }
        }
    }

    /** a failure to answer with its code and message */
    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private JsonObject answer(JsonObject request) {
        JsonObject p = request.has("params") && request.get("params").isJsonObject() ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject result = new JsonObject();
        try {
            result.add("data", command(s(request, "command"), request, p));
            result.addProperty("code", OK);
            result.addProperty("msg", "");
        } catch (Refusal refusal) {
            result.add("data", new JsonObject());
            result.addProperty("code", refusal.code);
            result.addProperty("msg", refusal.getMessage());
        }
        return result;
    }

    private JsonObject command(String command, JsonObject request, JsonObject p) {
        JsonObject data = new JsonObject();
        switch (command) {
            case "Protocol.getNewKeyVersion": {
                String version = String.valueOf(ids.incrementAndGet());
                String key = Long.toHexString(random.nextLong());
                keys.put(version, key);
                data.addProperty("success", true);
                data.addProperty("key", key);
                data.addProperty("version", version);
                return data;
            }
            case "appgw.service.verifyCode.getSmsVerifyCode": {
                boolean registered = byPhone(s(p, "phoneNumber")) != null;
                if ("1".equals(s(p, "bizFlag")) == registered) {
                    throw new Refusal(FAIL, registered ? "该手机号已注册" : "该手机号未注册");
                }
                sentSms.put(s(p, "phoneNumber"), String.format("%06d", random.nextInt(1000000)));
                return data;
            }
            case "appgw.service.account.register": {
                checkSms(p);
                if (byPhone(s(p, "phoneNumber")) != null) {
                    throw new Refusal(FAIL, "该手机号已注册");
                }
                JsonObject account = new JsonObject();
                account.addProperty("accountId", String.valueOf(ids.incrementAndGet()));
                account.addProperty("phoneNumber", s(p, "phoneNumber"));
                account.addProperty("password", s(p, "password"));
                account.addProperty("nickname", "");
                accounts.put(s(account, "accountId"), account);
                return session(account);
            }
            case "appgw.service.account.login": {
                JsonObject account = byPhone(s(p, "phoneNumber"));
                if (account == null || !s(account, "password").equals(s(p, "password"))) {
                    throw new Refusal(FAIL, "手机号或密码错误");
                }
                return session(account);
            }
            case "appgw.service.account.loginByPhone": {
                checkSms(p);
                JsonObject account = byPhone(s(p, "phoneNumber"));
                if (account == null) {
                    throw new Refusal(FAIL, "该手机号未注册");
                }
                return session(account);
            }
            case "appgw.service.account.resetPassword": {
                checkSms(p);
                JsonObject account = byPhone(s(p, "phoneNumber"));
                if (account == null) {
                    throw new Refusal(FAIL, "该手机号未注册");
                }
                account.addProperty("password", s(p, "password"));
                return data;
            }
            case "appgw.service.car.queryCarConditionList": {
                boolean newer = s(seed, "updateTime").compareTo(s(p, "updateTime")) > 0;
                data.addProperty("updateFlag", newer ? "1" : "0");
                data.addProperty("updateTime", s(seed, "updateTime"));
                data.add("carConditions", seed.get("carConditions"));
                return data;
            }
            case "appgw.service.news.getNews":
                data.add("newsList", seed.get("news"));
                return data;
            case "appgw.service.news.getNewsColumn":
                data.add("columnList", seed.get("newsColumns"));
                return data;
            case "appgw.service.appService.getViolationPoints":
            case "appgw.service.appService.getNearbyViolationPoints":
                data.add("violationPointList", seed.get("violationPoints"));
                return data;
            case "appgw.service.weather.getCityWeather": {
                JsonObject weather = seed.getAsJsonObject("weather");
                if (!weather.has(s(p, "cityCode"))) {
                    throw new Refusal(FAIL, "暂无该城市天气");
                }
                return weather.getAsJsonObject(s(p, "cityCode"));
            }
            default:
                break;
        }
        // the commands of a signed-in account
        JsonObject account = login(request);
        String accountId = s(account, "accountId");
        switch (command) {
            case "appgw.service.account.checkToken":
            case "appgw.service.account.autoLogin":
                data.addProperty("accountId", accountId);
                data.addProperty("token", s(account, "token"));
                return data;
            case "appgw.service.account.logout":
                account.remove("token");
                return data;
            case "appgw.service.account.changePassword":
                if (!s(account, "password").equals(s(p, "oldPassword"))) {
                    throw new Refusal(FAIL, "原密码错误");
                }
                account.addProperty("password", s(p, "newPassword"));
                return data;
            case "appgw.service.user.queryUserInfo": {
                JsonObject user = account.deepCopy();
                user.remove("password");
                user.remove("token");
                user.addProperty("hasPassword", s(account, "password").isEmpty() ? "0" : "1");
                return user;
            }
            case "appgw.service.user.updateUserInfo":
                for (String field : new String[]{"nickname", "sex", "birthday", "city", "comment", "headImgUrl"}) {
                    if (p.has(field)) {
                        account.add(field, p.get(field));
                    }
                }
                return data;
            case "appgw.service.car.addCarInfo":
                for (JsonObject car : records(accountId, "car").values()) {
                    if (s(car, "carNumber").equals(s(p, "carNumber"))) {
                        throw new Refusal(FAIL, "该车辆已添加");
                    }
                }
                data.addProperty("carId", s(save(accountId, "car", car(p, new JsonObject())), "id"));
                return data;
            case "appgw.service.car.updateCarInfo":
                car(p, existing(accountId, "car", s(p, "carId")));
                return data;
            case "appgw.service.car.deleteCarInfo":
                existing(accountId, "car", s(p, "carId"));
                records(accountId, "car").remove(s(p, "carId"));
                return data;
            case "appgw.service.car.queryCarInfo":
                return existing(accountId, "car", s(p, "carId"));
            case "appgw.service.car.queryCarInfoList":
                data.add("carList", list(accountId, "car"));
                return data;
            case "appgw.service.user.queryUserCouponList":
            case "appgw.service.user.queryOrderCoupons":
                data.add("couponList", list(accountId, "coupon"));
                return data;
            case "appgw.service.user.queryUserOrderList":
                data.add("orderList", list(accountId, "order"));
                return data;
            case "appgw.service.violationOrder.queryOrderDetail":
                return existing(accountId, "order", s(p, "orderId"));
            case "appgw.service.user.queryUserMsgListByBizType":
                data.add("messageList", list(accountId, "message"));
                return data;
            case "appgw.service.user.updateMessagesReaded":
                for (JsonObject message : records(accountId, "message").values()) {
                    message.addProperty("isRead", "1");
                }
                return data;
            default:
                throw new Refusal(FAIL, "暂不支持该服务");
        }
    }

    /** the car fields the app sends */
    private static JsonObject car(JsonObject p, JsonObject car) {
        for (String field : new String[]{"carNumber", "carType", "carCode", "engineNumber", "ownerPhone", "remark", "noticeFlag", "phoneNumber", "isCorrect", "carModelId", "channel"}) {
            if (p.has(field)) {
                car.add(field, p.get(field));
            }
        }
        return car;
    }

    private Map<String, JsonObject> records(String accountId, String kind) {
        return records.computeIfAbsent(accountId, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private JsonArray list(String accountId, String kind) {
        JsonArray list = new JsonArray();
        records(accountId, kind).values().forEach(list::add);
        return list;
    }

    private JsonObject existing(String accountId, String kind, String id) {
        JsonObject record = records(accountId, kind).get(id);
        if (record == null) {
            throw new Refusal(FAIL, "记录不存在");
        }
        return record;
    }

    private JsonObject save(String accountId, String kind, JsonObject record) {
        String id = String.valueOf(ids.incrementAndGet());
        record.addProperty("id", id);
        record.addProperty("car".equals(kind) ? "carId" : kind + "Id", id);
        record.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        records(accountId, kind).put(id, record);
        return record;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject account : accounts.values()) {
            if (s(account, "phoneNumber").equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private void checkSms(JsonObject p) {
        String code = sentSms.remove(s(p, "phoneNumber"));
        if (code == null || !code.equals(s(p, "verifyCode"))) {
            throw new Refusal(FAIL, "验证码错误");
        }
    }

    /** the account whose accountId and token the request carries */
    private JsonObject login(JsonObject request) {
        JsonObject account = accounts.get(s(request, "accountId"));
        if (account == null || !account.has("token") || !s(account, "token").equals(s(request, "token"))) {
            throw new Refusal(TOKEN, "登录已失效，请重新登录");
        }
        return account;
    }

    /** a new token for the account */
    private JsonObject session(JsonObject account) {
        account.addProperty("token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        JsonObject data = new JsonObject();
        data.addProperty("accountId", s(account, "accountId"));
        data.addProperty("token", s(account, "token"));
        return data;
    }

    private static String s(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(bytes);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return in.readAllBytes();
        }
    }
}
