/*
 * Stand-in for chinapost's gateway (ServerUrlConfig: <server>/appservice.gdo). The module reaches it only through
 * its setting PreferenceKeys.CUSTOM_URL (new ServerUrlConfig().saveServerUrl(false, getUrl())).
 * Protocol: the request body is {"protocolVersion","keyVersion","partnerId","data"}, data being the command JSON
 * ({"command","params",accountId,token,deviceId,...}) encrypted with the key of keyVersion: AES/CBC, key SHA-256 of
 * the key string, zero IV, plain text = 16-character prefix + JSON + MD5 hex of both, Base64. The answer is
 * {"keyVersion","data"} with data = encrypted {"code","msg","data"}: code 1000 success, 2000 failure with a message,
 * 4001 token invalid. Unknown keyVersion or data that does not decrypt gets HTTP 400.
 * It keeps what it is sent in memory (accounts with passwords and tokens, addresses, permits, driving licences,
 * cars, orders, devices) and answers from that and from the data it is started with (SEED: provinces, cities,
 * counties, charge rules, endorsement cities, car conditions, violations, settings, version, the authority's
 * permit records that validateHkmoPass checks a permit against, the sites for permits not renewed by post).
 * It also takes the picture uploads (multipart, plain JSON answer) at <url>/appmsg/appUploadPicture.
 * It serves the file of an app version published with publishVersion at <url>/download/<name>.
 * The module hosted by the app (ChinaPostHelper: <app server>/emsc-appgw/appservice.gdo) is answered the same way with
 * the app's keys and signed-in accounts (AppGateway); its orders are listed in the app's order list too.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GatewayServer {

    static final String CODE_OK = "1000";
    static final String CODE_FAIL = "2000";
    static final String CODE_TOKEN = "4001";

    /** the data the gateway starts with */
    static final String SEED = "{"
            + "'updateTime':'2017-01-01 00:00:00',"
            + "'provinceList':[{'id':'44','name':'广东省','abbreviation':'粤'},{'id':'11','name':'北京市','abbreviation':'京'}],"
            + "'cityList':[{'id':'440100','name':'广州市','ename':'guangzhou','provinceId':'44','carPrefix':'粤A','areaCode':'020'},"
            + "{'id':'440300','name':'深圳市','ename':'shenzhen','provinceId':'44','carPrefix':'粤B','areaCode':'0755'},"
            + "{'id':'110100','name':'北京市','ename':'beijing','provinceId':'11','carPrefix':'京A','areaCode':'010'}],"
            + "'countyList':[{'id':'440106','name':'天河区','ename':'tianhe','cityId':'440100','provinceId':'44'},"
            + "{'id':'440304','name':'福田区','ename':'futian','cityId':'440300','provinceId':'44'},"
            + "{'id':'110105','name':'朝阳区','ename':'chaoyang','cityId':'110100','provinceId':'11'}],"
            + "'endorseCities':['440100','440300'],"
            + "'emsSites':{'110100':[{'name':'北京市公安局出入境管理总队','address':'东城区安定门东大街2号'}]},"
            + "'permits':{'C12345678':{'passName':'张三','passNameX':'张','passNameM':'三','birthday':'1990-01-01'},"
            + "'C87654321':{'passName':'李四','passNameX':'李','passNameM':'四','birthday':'1985-05-20'}},"
            + "'chargeRuleList':[{'id':'1','type':'1','typeName':'个人旅游','category':'1','destName':'香港','times':'1','timesName':'一次','endorseFee':'1500','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'2','type':'1','typeName':'个人旅游','category':'2','destName':'澳门','times':'1','timesName':'一次','endorseFee':'1500','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'3','type':'1','typeName':'个人旅游','category':'1','destName':'香港','times':'2','timesName':'二次','endorseFee':'3000','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'4','type':'1','typeName':'个人旅游','category':'1','destName':'香港','times':'6','timesName':'一年多次','endorseFee':'12000','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'5','type':'1','typeName':'个人旅游','category':'1','destName':'香港','times':'4','timesName':'一年一次','endorseFee':'1500','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'6','type':'1','typeName':'个人旅游','category':'1','destName':'香港','times':'5','timesName':'一年二次','endorseFee':'3000','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'7','type':'1','typeName':'个人旅游','category':'2','destName':'澳门','times':'4','timesName':'一年一次','endorseFee':'1500','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'8','type':'3','typeName':'商务','category':'1','destName':'香港','times':'1','timesName':'一次','endorseFee':'1500','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'9','type':'3','typeName':'商务','category':'1','destName':'香港','times':'3','timesName':'多次','endorseFee':'8000','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'10','type':'3','typeName':'商务','category':'1','destName':'香港','times':'6','timesName':'一年多次','endorseFee':'12000','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'11','type':'4','typeName':'探亲','category':'1','destName':'香港','times':'1','timesName':'一次','endorseFee':'1500','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'12','type':'4','typeName':'探亲','category':'1','destName':'香港','times':'3','timesName':'多次','endorseFee':'8000','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'13','type':'4','typeName':'探亲','category':'2','destName':'澳门','times':'1','timesName':'一次','endorseFee':'1500','serviceLocalFee':'1000','serviceOtherFee':'2000'},"
            + "{'id':'14','type':'4','typeName':'探亲','category':'2','destName':'澳门','times':'3','timesName':'多次','endorseFee':'8000','serviceLocalFee':'1000','serviceOtherFee':'2000'}],"
            + "'idCardChargeRuleList':[{'id':'1','provinceId':'44','serviceLocalFee':'1500','serviceOtherFee':'2500'}],"
            + "'carConditions':[{'ProvinceID':'44','ProvinceName':'广东省','ProvincePrefix':'粤','Cities':[{'CityID':'4401','name':'广州市','CarNumberPrefix':'粤A','CarCodeLen':'6','CarEngineLen':'6','CarOwnerLen':'0','ProxyEnable':'1'}]}],"
            + "'violations':{'粤A12345':[{'id':'V1','time':'2017-03-01 08:00:00','location':'天河路','reason':'违反禁令标志','count':'200','degree':'3','canProcess':'1'}]},"
            + "'settings':[{'modelName':'userAgreement','modelValue':'用户协议','umengEvent':''}],"
            + "'version':{'fileVersion':'1.0.0','downloadUrl':'','forceFlag':'0','release':''},"
            + "'startImage':{'imageUrl':'','duration':'0'}"
            + "}";

    /** the text messages the gateway sent: phone number -> verify code */
    public final Map<String, String> sentSms = Collections.synchronizedMap(new HashMap<>());

    private final JsonObject seed = JsonParser.parseString(SEED).getAsJsonObject();
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** accountId -> kind (address, pass, license, car) -> records by id */
    private final Map<String, Map<String, Map<String, JsonObject>>> records = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, JsonObject> payments = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private String latestVersion;
    /** the signed-in accounts of the request answered: the module's own, or the app's when it hosts the module */
    private Map<String, JsonObject> sessions;
    /** the app's own gateway on the same server (AppGateway) */
    public final AppGateway app;

    /**
     * @param port       0 for a free port
     * @param key        the protocol key the module starts with (its epo_default_time)
     * @param keyVersion its version (the module's epo_default_check)
     */
    public GatewayServer(int port, String key, String keyVersion) throws IOException {
        keys.put(keyVersion, key);
        latestVersion = keyVersion;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app-gw/appservice.gdo", this::handle);
        server.createContext("/app-gw/appmsg/appUploadPicture", this::upload);
        app = new AppGateway(server);
        // the module hosted by the app (ChinaPostHelper: <server>/emsc-appgw): one gateway, the app's keys and accounts
        server.createContext("/emsc-appgw/appservice.gdo", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** the server address for CUSTOM_URL (the module appends /appservice.gdo) */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app-gw";
    }

    /** the payment channel's notice that the pay order (payOrderId) was paid; nothing else marks a payment paid */
    public synchronized void notifyPaid(String payOrderId) {
        if (payments.containsKey(payOrderId)) {
            payments.get(payOrderId).addProperty("paid", true);
        }
    }

    /** serves a setting of the module's (getSettings) besides the seed's: its modelName and modelValue, as an agreement's text */
    public synchronized void serveSetting(String name, String value) {
        JsonObject setting = new JsonObject();
        setting.addProperty("modelName", name);
        setting.addProperty("modelValue", value);
        setting.addProperty("umengEvent", "");
        seed.getAsJsonArray("settings").add(setting);
    }

    /** publishes a new app version whose file the gateway serves at <url>/download/<name>; answers that URL */
    public synchronized String publishVersion(String version, String name, byte[] file) {
        JsonObject info = seed.getAsJsonObject("version");
        info.addProperty("fileVersion", version);
        info.addProperty("downloadUrl", getUrl() + "/download/" + name);
        server.createContext("/app-gw/download/" + name, exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        return s(info, "downloadUrl");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer = null;
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String version = body.get("keyVersion").getAsString();
            boolean hosted = exchange.getRequestURI().getPath().startsWith("/emsc-appgw/");
            String key;
            synchronized (hosted ? app : this) {
                key = (hosted ? app.keys : keys).get(version);
            }
            String plain = key == null ? null : decrypt(key, body.get("data").getAsString());
            if (plain != null) {
                JsonObject result;
                synchronized (this) {
                    synchronized (app) {
                        sessions = hosted ? app.accounts : accounts;
                        result = answer(JsonParser.parseString(plain).getAsJsonObject());
                    }
                }
                JsonObject envelope = new JsonObject();
                envelope.addProperty("keyVersion", version);
                envelope.addProperty("data", encrypt(key, result.toString()));
                answer = envelope.toString();
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        reply(exchange, answer == null ? 400 : 200, answer == null ? "" : answer);
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** a picture upload: the form fields accountId and token must be a session; answers the picture's URL */
    private void upload(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        JsonObject result;
        synchronized (this) {
            JsonObject account = accounts.get(field(form, "accountId"));
            if (account == null || !account.get("token").getAsString().equals(field(form, "token"))) {
                result = result(CODE_TOKEN, "登录已失效，请重新登录", null);
            } else if (!form.contains("name=\"pictureName\"")) {
                result = result(CODE_FAIL, "没有图片", null);
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("imageUrl", getUrl() + "/pictures/" + field(form, "pictureType") + "-" + ids.incrementAndGet() + ".png");
                result = result(CODE_OK, "", data);
            }
        }
        reply(exchange, 200, result.toString());
    }

    private static String field(String form, String name) {
        String marker = "name=\"" + name + "\"\r\n\r\n";
        int start = form.indexOf(marker);
        if (start < 0) {
            return "";
        }
        start += marker.length();
        return new String(form.substring(start, form.indexOf("\r\n", start)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** a failure to answer with its code and message */
    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static JsonObject result(String code, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data == null ? new JsonObject() : data);
        return result;
    }

    private JsonObject answer(JsonObject request) {
        JsonObject params = request.has("params") && request.get("params").isJsonObject()
                ? request.getAsJsonObject("params") : new JsonObject();
        try {
            return result(CODE_OK, "", command(request.get("command").getAsString(), request, params));
        } catch (Refusal refusal) {
            return result(refusal.code, refusal.getMessage(), null);
        }
    }

    private JsonObject command(String command, JsonObject request, JsonObject p) {
        JsonObject data = new JsonObject();
        switch (command) {
            case "Protocol.getNewKeyVersion": {
                latestVersion = String.valueOf(Integer.parseInt(latestVersion.replaceAll("\\D", "0")) + 1);
                String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                keys.put(latestVersion, key);
                data.addProperty("key", key);
                data.addProperty("keyVersion", latestVersion);
                return data;
            }
            case "appgw.service.appService.activate":
                data.addProperty("isNewDevice", devices.containsKey(s(p, "deviceId")) ? "0" : "1");
                devices.computeIfAbsent(s(p, "deviceId"), k -> new JsonObject()).addProperty("channel", s(p, "channel"));
                return data;
            case "appgw.service.message.bindBaiduPushParameters":
            case "appgw.service.user.updateMessagePushConfig": {
                JsonObject device = devices.computeIfAbsent(s(p, "deviceId"), k -> new JsonObject());
                p.entrySet().forEach(e -> device.add(e.getKey(), e.getValue()));
                return data;
            }
            case "appgw.service.appService.getSettings": {
                JsonArray settings = seed.getAsJsonArray("settings").deepCopy();
                JsonObject upload = new JsonObject();
                upload.addProperty("modelName", "uploadPic");
                upload.addProperty("modelValue", getUrl() + "/appmsg/appUploadPicture");
                upload.addProperty("umengEvent", "");
                settings.add(upload);
                data.add("settings", settings);
                return data;
            }
            case "appgw.service.appService.getAppNewVersionInfo":
                return seed.getAsJsonObject("version").deepCopy();
            case "appgw.service.appService.getAppStartImage":
                return seed.getAsJsonObject("startImage").deepCopy();
            case "appgw.service.appService.getUIConfigList":
                data.addProperty("updateFlag", "0");
                return data;
            case "appgw.service.areaService.getProvince":
                return updatable(p, "provinceList", seed.getAsJsonArray("provinceList"));
            case "appgw.service.areaService.getCity":
                return updatable(p, "cityList", filter(withNames(seed.getAsJsonArray("cityList")), "provinceId", s(p, "provinceId")));
            case "appgw.service.areaService.getCounty":
                return updatable(p, "countyList", filter(seed.getAsJsonArray("countyList"), "cityId", s(p, "cityId")));
            case "appgw.service.endorseOrder.getEndorseCity": {
                JsonArray cities = new JsonArray();
                for (JsonElement city : withNames(seed.getAsJsonArray("cityList"))) {
                    if (seed.getAsJsonArray("endorseCities").contains(city.getAsJsonObject().get("id"))) {
                        JsonObject c = city.getAsJsonObject().deepCopy();
                        c.addProperty("cityId", s(c, "id"));
                        c.addProperty("code", s(c, "id"));
                        cities.add(c);
                    }
                }
                return updatable(p, "cityList", cities);
            }
            case "appgw.service.endorseOrder.chargeRuleList":
                return updatable(p, "chargeRuleList", seed.getAsJsonArray("chargeRuleList"));
            case "appgw.service.idCardOrder.chargeRuleList":
                return updatable(p, "chargeRuleList", seed.getAsJsonArray("idCardChargeRuleList"));
            case "appgw.service.car.queryCarConditionList":
                return updatable(p, "carConditions", seed.getAsJsonArray("carConditions"));
            case "appgw.service.endorseOrder.checkAddrSupport":
                if (!p.has("address") || area("cityList", s(p.getAsJsonObject("address"), "cityId")) == null) {
                    throw new Refusal(CODE_FAIL, "该地址暂不支持寄送");
                }
                // a household city without endorsement by post: the sites where the permit holder can go
                boolean byPost = seed.getAsJsonArray("endorseCities").contains(p.get("cityId"));
                data.addProperty("canHandler", byPost ? "1" : "0");
                JsonObject sites = seed.getAsJsonObject("emsSites");
                data.add("emsSites", byPost || !sites.has(s(p, "cityId")) ? new JsonArray() : sites.get(s(p, "cityId")).deepCopy());
                return data;
            case "appgw.service.verifyCode.getSmsVerifyCode": {
                boolean registered = byPhone(s(p, "phoneNumber")) != null;
                if ("1".equals(s(p, "bizFlag")) == registered) {
                    throw new Refusal(CODE_FAIL, registered ? "该手机号已注册" : "该手机号未注册");
                }
                sentSms.put(s(p, "phoneNumber"), String.format("%06d", random.nextInt(1000000)));
                return data;
            }
            case "appgw.service.account.register": {
                checkSms(p);
                if (byPhone(s(p, "phoneNumber")) != null) {
                    throw new Refusal(CODE_FAIL, "该手机号已注册");
                }
                JsonObject account = new JsonObject();
                account.addProperty("accountId", String.valueOf(ids.incrementAndGet()));
                account.addProperty("phoneNumber", s(p, "phoneNumber"));
                account.addProperty("password", s(p, "password"));
                for (String field : new String[]{"nickname", "sex", "city", "headImgUrl"}) {
                    account.addProperty(field, "");
                }
                accounts.put(s(account, "accountId"), account);
                return session(account, true);
            }
            case "appgw.service.account.login": {
                JsonObject account = byPhone(s(p, "phoneNumber"));
                if (account == null || !s(account, "password").equals(s(p, "password"))) {
                    throw new Refusal(CODE_FAIL, "手机号或密码错误");
                }
                return session(account, true);
            }
            case "appgw.service.account.autoLogin": {
                JsonObject account = accounts.get(s(p, "accountId"));
                if (account == null || !s(account, "token").equals(s(p, "token"))) {
                    throw new Refusal(CODE_TOKEN, "登录已失效，请重新登录");
                }
                return session(account, false);
            }
            case "appgw.service.account.resetPassword": {
                checkSms(p);
                JsonObject account = byPhone(s(p, "phoneNumber"));
                if (account == null) {
                    throw new Refusal(CODE_FAIL, "该手机号未注册");
                }
                account.addProperty("password", s(p, "password"));
                return session(account, true);
            }
            case "appgw.service.user.validateHkmoPass": {
                // checked against the authority's records of permits (SEED permits: number -> holder); no account needed, a guest too
                JsonObject permits = seed.getAsJsonObject("permits");
                JsonObject known = permits.has(s(p, "passCode")) ? permits.getAsJsonObject(s(p, "passCode")) : null;
                String reason = known == null ? "证件号码有误" : !s(known, "birthday").equals(s(p, "birthday")) ? "出生日期不符"
                        : s(p, "validateEnd").compareTo(today()) < 0 ? "证件已过期" : "";
                data.addProperty("result", reason.isEmpty() ? "1" : "0");
                data.addProperty("failReson", reason);
                if (known != null) {
                    for (String field : new String[]{"passName", "passNameX", "passNameM"}) {
                        data.addProperty(field, s(known, field));
                    }
                }
                return data;
            }
            default:
                return accountCommand(command, login(request), p);
        }
    }

    /** the commands of a logged-in account */
    private JsonObject accountCommand(String command, JsonObject account, JsonObject p) {
        String accountId = s(account, "accountId");
        JsonObject data = new JsonObject();
        switch (command) {
            case "appgw.service.account.changePassword":
                if (!s(account, "password").equals(s(p, "oldPassword"))) {
                    throw new Refusal(CODE_FAIL, "原密码错误");
                }
                account.addProperty("password", s(p, "newPassword"));
                return session(account, true);
            case "appgw.service.user.queryUserInfo":
                for (String field : new String[]{"nickname", "phoneNumber", "sex", "city", "headImgUrl"}) {
                    data.addProperty(field, s(account, field));
                }
                return data;
            case "appgw.service.user.updateUserInfo":
                for (String field : new String[]{"nickname", "sex", "city", "headImgUrl"}) {
                    account.addProperty(field, s(p, field));
                }
                return data;
            case "appgw.service.user.queryAddressList":
                data.add("addressList", list(accountId, "address"));
                return data;
            case "appgw.service.user.addAddress":
                data.addProperty("id", s(save(accountId, "address", address(p), null), "id"));
                return data;
            case "appgw.service.user.batchAddAddress": {
                JsonArray idList = new JsonArray();
                for (JsonElement one : p.getAsJsonArray("addressList")) {
                    JsonObject address = address(one.getAsJsonObject());
                    address.addProperty("defaultFlag", s(one.getAsJsonObject(), "defaultFlag"));
                    JsonObject id = new JsonObject();
                    id.addProperty("id", s(save(accountId, "address", address, null), "id"));
                    idList.add(id);
                }
                data.add("idList", idList);
                return data;
            }
            case "appgw.service.user.updateAddress": {
                JsonObject address = address(p);
                address.remove("defaultFlag");
                save(accountId, "address", address, existing(accountId, "address", s(p, "id")));
                return data;
            }
            case "appgw.service.user.deleteAddress":
                records(accountId, "address").remove(s(existing(accountId, "address", s(p, "id")), "id"));
                return data;
            case "appgw.service.user.setDefaultAddress": {
                JsonObject chosen = existing(accountId, "address", s(p, "id"));
                for (JsonObject address : records(accountId, "address").values()) {
                    address.addProperty("defaultFlag", address == chosen ? "1" : "0");
                }
                return data;
            }
            case "appgw.service.user.queryCertList":
                data.add("hkmoPassList", list(accountId, "pass"));
                data.add("drivingLicenseList", list(accountId, "license"));
                return data;
            case "appgw.service.user.addHkmoPass":
            case "appgw.service.user.updateHkmoPass": {
                JsonObject old = command.endsWith("addHkmoPass") ? null : existing(accountId, "pass", s(p, "id"));
                for (JsonObject pass : records(accountId, "pass").values()) {
                    if (pass != old && s(pass, "passCode").equals(s(p, "passCode"))) {
                        throw new Refusal(CODE_FAIL, "该通行证已添加");
                    }
                }
                JsonObject pass = p.deepCopy();
                pass.remove("accountId");
                JsonObject city = area("cityList", s(p, "cityId"));
                pass.addProperty("cityName", city == null ? "" : s(city, "name"));
                JsonObject province = area("provinceList", s(p, "provinceId"));
                pass.addProperty("provinceName", province == null ? "" : s(province, "name"));
                pass = save(accountId, "pass", pass, old);
                pass.addProperty("passId", s(pass, "id"));
                data.addProperty("id", s(pass, "id"));
                return data;
            }
            case "appgw.service.user.deleteHkmoPass":
                records(accountId, "pass").remove(s(existing(accountId, "pass", s(p, "id")), "id"));
                return data;
            case "appgw.service.user.queryHkmoPassOrderHis": {
                JsonArray list = new JsonArray();
                for (JsonObject order : orders.values()) {
                    if (accountId.equals(s(order, "accountId")) && s(order, "passCode").equals(s(p, "passCode"))) {
                        list.add(order);
                    }
                }
                data.add("orderList", list);
                return data;
            }
            case "appgw.service.drivingLicense.addDrivingLicenseInfo":
            case "appgw.service.drivingLicense.updateDrivingLicenseInfo": {
                JsonObject old = command.endsWith("addDrivingLicenseInfo") ? null : existing(accountId, "license", s(p, "drivingLicenseId"));
                JsonObject license = p.deepCopy();
                license.remove("accountId");
                license = save(accountId, "license", license, old);
                license.addProperty("drivingLicenseId", s(license, "id"));
                data.addProperty("drivingLicenseId", s(license, "id"));
                return data;
            }
            case "appgw.service.drivingLicense.deleteDrivingLicenseInfo":
                records(accountId, "license").remove(s(existing(accountId, "license", s(p, "drivingLicenseId")), "id"));
                return data;
            case "appgw.service.drivingLicense.queryDrivingLicenseScore":
                return score(existing(accountId, "license", s(p, "drivingLicenseId")));
            case "appgw.service.drivingLicense.queryDrivingLicenseScoreList": {
                JsonArray list = new JsonArray();
                for (JsonObject license : records(accountId, "license").values()) {
                    list.add(score(license));
                }
                data.add("drivingLicenseScoreList", list);
                return data;
            }
            case "appgw.service.car.queryCarInfoList":
                data.add("carList", list(accountId, "car"));
                return data;
            case "appgw.service.car.addCarInfo":
            case "appgw.service.car.updateCarInfo": {
                JsonObject old = command.endsWith("addCarInfo") ? null : existing(accountId, "car", s(p, "carId"));
                JsonObject car = p.deepCopy();
                car.remove("accountId");
                car = save(accountId, "car", car, old);
                car.addProperty("carId", s(car, "id"));
                data.addProperty("carId", s(car, "id"));
                return data;
            }
            case "appgw.service.car.deleteCarInfo":
                records(accountId, "car").remove(s(existing(accountId, "car", s(p, "carId")), "id"));
                return data;
            case "appgw.service.car.mergeCarList":
                for (JsonElement one : p.getAsJsonArray("carList")) {
                    JsonObject car = one.getAsJsonObject().deepCopy();
                    JsonObject saved = save(accountId, "car", car, records(accountId, "car").get(s(car, "carId")));
                    saved.addProperty("carId", s(saved, "id"));
                }
                data.add("carList", list(accountId, "car"));
                return data;
            case "appgw.service.car.unbindDrivingLicenseInfo":
                existing(accountId, "car", s(p, "carId")).addProperty("drivingLicenseId", "");
                return data;
            case "appgw.service.car.queryCarViolationList": {
                JsonObject car = existing(accountId, "car", s(p, "carId"));
                JsonObject violations = seed.getAsJsonObject("violations");
                data.add("violationList", violations.has(s(car, "carNumber")) ? violations.get(s(car, "carNumber")).deepCopy() : new JsonArray());
                return data;
            }
            case "appgw.service.endorseOrder.addOrder":
            case "appgw.service.idCardOrder.addOrder":
                return addOrder(accountId, command.contains("endorse"), p);
            case "appgw.service.endorseOrder.queryOrderDetail":
            case "appgw.service.idCardOrder.queryOrderDetail":
                return order(accountId, s(p, "orderId")).deepCopy();
            case "appgw.service.user.queryUserOrderList": {
                JsonArray list = new JsonArray();
                for (JsonObject order : orders.values()) {
                    String status = s(order, "status");
                    boolean finished = status.equals("4") || status.equals("5") || status.equals("8");
                    String flag = s(p, "bizFlag");
                    if (accountId.equals(s(order, "accountId")) && (flag.equals("3") || flag.equals("2") == finished)) {
                        list.add(order);
                    }
                }
                int size = p.has("pageSize") ? p.get("pageSize").getAsInt() : 20;
                int page = Math.max(1, p.has("curPage") ? Integer.parseInt(s(p, "curPage")) : 1);
                JsonArray pageList = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                    pageList.add(list.get(i));
                }
                data.add("orderList", pageList);
                return data;
            }
            case "appgw.service.pay.getOuterPayStatus": {
                JsonObject payment = payment(accountId, s(p, "orderId"));
                boolean paid = payment.has("paid");
                data.addProperty("payStatus", paid ? "success" : "fail");
                data.addProperty("payMsg", paid ? "支付成功" : "未支付");
                return data;
            }
            case "appgw.service.pay.updateOrderPayed": {
                JsonObject payment = payment(accountId, s(p, "orderId"));
                if (!payment.has("paid")) {
                    throw new Refusal(CODE_FAIL, "订单未支付");
                }
                for (JsonElement id : payment.getAsJsonArray("orderIds")) {
                    JsonObject order = orders.get(id.getAsString());
                    order.addProperty("status", s(p, "status"));
                    order.addProperty("statusName", "办理中");
                    order.addProperty("statusDescDetail", "办理中");
                    order.addProperty("payTime", now());
                    order.addProperty("payNo", s(payment, "payOrderId"));
                    addProcess(order, "订单已支付");
                }
                return data;
            }
            default:
                throw new Refusal(CODE_FAIL, "不支持的服务：" + command);
        }
    }

    /** an endorsement order (one sub-order per permit) or an ID card post order, priced by the charge rules */
    private JsonObject addOrder(String accountId, boolean endorse, JsonObject p) {
        JsonArray items = new JsonArray();
        if (endorse) {
            items = p.getAsJsonArray("endorseInfoList");
        } else {
            items.add(p);
        }
        if (items == null || items.size() == 0) {
            throw new Refusal(CODE_FAIL, "订单内容为空");
        }
        JsonObject payment = new JsonObject();
        String payOrderId = "P" + ids.incrementAndGet();
        payment.addProperty("payOrderId", payOrderId);
        payment.addProperty("accountId", accountId);
        JsonArray orderIds = new JsonArray();
        JsonArray idMaps = new JsonArray();
        int total = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject order = item.deepCopy();
            String orderId = String.valueOf(ids.incrementAndGet());
            JsonObject address = item.has("address") ? item.getAsJsonObject("address") : new JsonObject();
            boolean local;
            int amount;
            int service = 0;
            if (endorse) {
                local = s(address, "cityId").equals(s(item, "cityId"));
                amount = 0;
                for (JsonElement e : item.getAsJsonArray("items")) {
                    JsonObject rule = rule(s(item, "type"), s(e.getAsJsonObject(), "category"), s(e.getAsJsonObject(), "times"));
                    e.getAsJsonObject().addProperty("endorseFee", s(rule, "endorseFee"));
                    e.getAsJsonObject().addProperty("timesName", s(rule, "timesName"));
                    amount += Integer.parseInt(s(rule, "endorseFee"));
                    service = Integer.parseInt(s(rule, local ? "serviceLocalFee" : "serviceOtherFee"));
                }
                order.add("items", item.getAsJsonArray("items"));
                order.addProperty("totalEndorseAmount", String.valueOf(amount));
            } else {
                JsonObject rule = seed.getAsJsonArray("idCardChargeRuleList").get(0).getAsJsonObject();
                local = s(address, "provinceId").equals(s(rule, "provinceId"));
                amount = 0;
                service = Integer.parseInt(s(rule, local ? "serviceLocalFee" : "serviceOtherFee"));
                order.addProperty("idCardNo", s(item, "cardNbr"));
            }
            order.remove("accountId");
            order.addProperty("accountId", accountId);
            order.addProperty("orderId", orderId);
            order.addProperty("orderType", endorse ? "8" : "9");
            order.addProperty("orderTypeName", endorse ? "港澳通行证续签" : "身份证邮寄");
            order.addProperty("orderTitle", endorse ? "港澳通行证续签 " + s(item, "passName") : "身份证邮寄 " + s(item, "cardName"));
            order.addProperty("isLocal", local ? "1" : "0");
            order.addProperty("totalServiceAmount", String.valueOf(service));
            order.addProperty("orderAmount", String.valueOf(amount + service));
            order.addProperty("payAmount", String.valueOf(amount + service));
            order.addProperty("payType", s(p, "payType"));
            order.addProperty("status", "1");
            order.addProperty("statusName", "待支付");
            order.addProperty("progressStatus", "1");
            order.addProperty("statusDescDetail", "待支付");
            order.addProperty("createTime", now());
            order.addProperty("updateTime", now());
            order.add("processList", new JsonArray());
            addProcess(order, "订单已提交");
            orders.put(orderId, order);
            if (sessions != accounts) { // the app's order list shows the hosted module's orders (orderType 100x), in yuan
                JsonObject listed = order.deepCopy();
                listed.addProperty("orderType", "100" + s(order, "orderType"));
                listed.addProperty("orderAmount", String.valueOf((amount + service) / 100));
                listed.addProperty("payAmount", String.valueOf((amount + service) / 100));
                listed.addProperty("insertTime", s(order, "createTime"));
                app.records(accountId, "order").put(orderId, listed);
            }
            orderIds.add(orderId);
            JsonObject idMap = new JsonObject();
            idMap.addProperty("id", orderId);
            idMaps.add(idMap);
            total += amount + service;
        }
        payment.add("orderIds", orderIds);
        payments.put(payOrderId, payment);
        JsonObject data = new JsonObject();
        data.addProperty("payType", s(p, "payType"));
        data.addProperty("payOrderId", payOrderId);
        data.add("orderIds", idMaps);
        if ("3".equals(s(p, "payType"))) {
            JsonObject sign = new JsonObject();
            sign.addProperty("partnerid", "standin");
            sign.addProperty("prepayid", payOrderId);
            sign.addProperty("package", "Sign=WXPay");
            sign.addProperty("noncestr", Long.toHexString(random.nextLong()));
            sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            sign.addProperty("sign", md5(payOrderId + total));
            data.add("paySign", sign);
        } else {
            data.addProperty("paySign", "out_trade_no=\"" + payOrderId + "\"&total_fee=\"" + total + "\"&sign=\"" + md5(payOrderId + total) + "\"");
        }
        return data;
    }

    private JsonObject rule(String type, String category, String times) {
        for (JsonElement element : seed.getAsJsonArray("chargeRuleList")) {
            JsonObject rule = element.getAsJsonObject();
            if (s(rule, "type").equals(type) && s(rule, "category").equals(category) && s(rule, "times").equals(times)) {
                return rule;
            }
        }
        throw new Refusal(CODE_FAIL, "暂不支持该签注类型");
    }

    private void addProcess(JsonObject order, String title) {
        JsonObject process = new JsonObject();
        process.addProperty("processId", String.valueOf(ids.incrementAndGet()));
        process.addProperty("processTitle", title);
        process.addProperty("processTime", now());
        order.getAsJsonArray("processList").add(process);
        order.addProperty("updateTime", now());
    }

    private JsonObject order(String accountId, String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null || !accountId.equals(s(order, "accountId"))) {
            throw new Refusal(CODE_FAIL, "订单不存在");
        }
        return order;
    }

    /** the pay order of a payOrderId or of one of its orders */
    private JsonObject payment(String accountId, String id) {
        for (JsonObject payment : payments.values()) {
            if (accountId.equals(s(payment, "accountId"))
                    && (s(payment, "payOrderId").equals(id) || payment.getAsJsonArray("orderIds").contains(new com.google.gson.JsonPrimitive(id)))) {
                return payment;
            }
        }
        throw new Refusal(CODE_FAIL, "订单不存在");
    }

    /** the remaining score of a licence: 12 less the points of the violations of its car */
    private JsonObject score(JsonObject license) {
        int deduction = 0;
        JsonObject violations = seed.getAsJsonObject("violations");
        if (violations.has(s(license, "carNumber"))) {
            for (JsonElement v : violations.getAsJsonArray(s(license, "carNumber"))) {
                deduction += Integer.parseInt(s(v.getAsJsonObject(), "degree"));
            }
        }
        JsonObject score = license.deepCopy();
        score.addProperty("deductionScore", String.valueOf(deduction));
        score.addProperty("remainScore", String.valueOf(Math.max(0, 12 - deduction)));
        score.addProperty("score", String.valueOf(Math.max(0, 12 - deduction)));
        score.addProperty("isInfoCorrect", "1");
        score.addProperty("isTelephoneCorrect", "1");
        return score;
    }

    private JsonObject address(JsonObject p) {
        JsonObject address = new JsonObject();
        for (String field : new String[]{"provinceId", "cityId", "countyId", "street", "fullAddr", "postCode", "contactName", "cellNum"}) {
            address.addProperty(field, s(p, field));
        }
        JsonObject province = area("provinceList", s(p, "provinceId"));
        JsonObject city = area("cityList", s(p, "cityId"));
        JsonObject county = area("countyList", s(p, "countyId"));
        if (province == null || city == null) {
            throw new Refusal(CODE_FAIL, "地址所在地区有误");
        }
        address.addProperty("provinceName", s(province, "name"));
        address.addProperty("cityName", s(city, "name"));
        address.addProperty("countyName", county == null ? "" : s(county, "name"));
        address.addProperty("defaultFlag", "0");
        return address;
    }

    private JsonObject area(String list, String id) {
        for (JsonElement element : seed.getAsJsonArray(list)) {
            if (s(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** cities with their province names */
    private JsonArray withNames(JsonArray cities) {
        JsonArray result = new JsonArray();
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject().deepCopy();
            JsonObject province = area("provinceList", s(city, "provinceId"));
            city.addProperty("provinceName", province == null ? "" : s(province, "name"));
            result.add(city);
        }
        return result;
    }

    private static JsonArray filter(JsonArray list, String field, String value) {
        if (value.isEmpty() || "-1".equals(value)) {
            return list;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : list) {
            if (s(element.getAsJsonObject(), field).equals(value)) {
                result.add(element);
            }
        }
        return result;
    }

    /** a seed list, sent only when the client's updateTime is older than the seed's */
    private JsonObject updatable(JsonObject p, String name, JsonArray list) {
        JsonObject data = new JsonObject();
        String updateTime = s(seed, "updateTime");
        boolean newer = updateTime.compareTo(s(p, "updateTime")) > 0;
        data.addProperty("updateFlag", newer ? "1" : "0");
        data.addProperty("updateTime", updateTime);
        if (newer) {
            JsonArray copy = new JsonArray();
            for (JsonElement element : list) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("updateTime", updateTime);
                copy.add(item);
            }
            data.add(name, copy);
        }
        return data;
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
            throw new Refusal(CODE_FAIL, "记录不存在");
        }
        return record;
    }

    /** stores a new record (old null) or replaces the fields of old */
    private JsonObject save(String accountId, String kind, JsonObject fields, JsonObject old) {
        JsonObject record = old != null ? old : new JsonObject();
        fields.entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
        if (old == null) {
            record.addProperty("id", String.valueOf(ids.incrementAndGet()));
            record.addProperty("createTime", now());
        }
        record.addProperty("updateTime", now());
        records(accountId, kind).put(s(record, "id"), record);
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
        String code = sentSms.get(s(p, "phoneNumber"));
        if (code == null || !code.equals(s(p, "verifyCode"))) {
            throw new Refusal(CODE_FAIL, "验证码错误");
        }
        sentSms.remove(s(p, "phoneNumber"));
    }

    /** the account whose accountId and token the request carries */
    private JsonObject login(JsonObject request) {
        JsonObject account = sessions.get(s(request, "accountId"));
        if (account == null || !account.has("token") || !s(account, "token").equals(s(request, "token"))) {
            throw new Refusal(CODE_TOKEN, "登录已失效，请重新登录");
        }
        return account;
    }

    private JsonObject session(JsonObject account, boolean newToken) {
        if (newToken || !account.has("token")) {
            account.addProperty("token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("accountId", s(account, "accountId"));
        data.addProperty("token", s(account, "token"));
        return data;
    }

    private static String s(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // the module's cipher (com.drarinor.applib.util.crypto.CipherUtils), on the server side

    static String encrypt(String key, String content) {
        try {
            String plain = String.format("%016d", Math.abs(new SecureRandom().nextLong() % 10000000000000000L)) + content;
            plain += md5(plain);
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String key, String encrypted) {
        try {
            String plain = new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
            String body = plain.substring(0, plain.length() - 32);
            return plain.substring(body.length()).equalsIgnoreCase(md5(body)) && body.length() >= 16 ? body.substring(16) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
