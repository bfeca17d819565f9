/*
 * Stand-in for the app's own gateway (com.talvalio BaseApi.getServerUrl(): <server>/appgw/appservice.gdo, and
 * HttpClientUtil.PROTOCOL_URL: <server>/protocol/protocol.gdo), <server> being the address the app is given in
 * its server setting (ServerSettingActivity -> ServerUrls.customBaseUrl). It runs on GatewayServer's HTTP server.
 * Protocol (util/protocol/HttpClientUtil, util/crypto/CipherUtil, util/gzip): the request body is gzipped
 * {"protocolVersion","keyVersion","data"}, data being the command JSON ({"command","params",accountId,token,...})
 * encrypted with the key of keyVersion (same cipher as GatewayServer); the answer is gzipped {"keyVersion","data"}
 * with data = encrypted {"code","msg","data"}: 1000 success, 2000 failure with a message, 4001 token timed out.
 * Unknown keyVersion or data that does not decrypt gets HTTP 400.
 * It keeps what it is sent (accounts with passwords, tokens and QQ/WeChat ids, cars, driving licences, orders, web pages' orders, messages, coupons, credit cards)
 * and answers from that and from the data it starts with (SEED: car conditions, car brands and models, news and laws with their columns, message types, settings, hot spots and their comments, weather, traffic limits).
 * It serves the APK of an app version published with publishVersion at <server>/download/<name>, and the promotions published with publishActivity.
 * A test may add a violation of a plate (addViolation), as the traffic police's records would bring it.
 * A payment channel's notice that an order was paid reaches it only through a test's call of notifyPaid.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class AppGateway {

    static final String SEED = "{"
            + "'updateTime':'2017-01-01 00:00:00',"
            + "'carConditions':[{'ProvinceID':'44','ProvinceName':'广东省','ProvincePrefix':'粤','Cities':[{'CityID':'4401','CityName':'广州市','name':'广州','CarNumberPrefix':'粤A','CarCodeLen':'6','CarEngineLen':'6','CarOwnerLen':'0','ProxyEnable':'1'},"
            + "{'CityID':'4403','CityName':'深圳市','name':'深圳','CarNumberPrefix':'粤B','CarCodeLen':'0','CarEngineLen':'6','CarOwnerLen':'0','ProxyEnable':'1'}]},"
            + "{'ProvinceID':'11','ProvinceName':'北京市','ProvincePrefix':'京','Cities':[{'CityID':'1101','CityName':'北京市','name':'北京','CarNumberPrefix':'京','CarCodeLen':'4','CarEngineLen':'0','CarOwnerLen':'0','ProxyEnable':'0'}]}],"
            + "'news':[{'newsId':'1','newsTitle':'广州调整限行措施','newsSummary':'工作日早晚高峰限行','newsUrl':'http://news.example/1?id=1','updatetime':'2017-01-01 00:00:00','tags':['sy520','rd01'],'tagName':'交通','dateTime':'2017-01-01','readCount':'12'},"
            + "{'newsId':'3','newsTitle':'春节假期高速免费通行','newsSummary':'小型客车免收通行费','newsUrl':'http://news.example/3?id=3','updatetime':'2017-01-01 00:00:00','tags':['sy520'],'tagName':'交通','dateTime':'2017-01-01','readCount':'8'},"
            + "{'newsId':'2','newsTitle':'驾照考试新规','newsSummary':'科目二增加考试项目','newsUrl':'http://news.example/2?id=2','updatetime':'2017-01-01 00:00:00','tags':['ks01'],'tagName':'考试','dateTime':'2017-01-01','readCount':'5'},"
            + "{'newsId':'31','newsTitle':'道路交通安全法','newsSummary':'第九十条 机动车驾驶人违反道路交通安全法律','newsUrl':'http://news.example/31?id=31','updatetime':'2017-01-01 00:00:00','tags':['fg01'],'tagName':'法规','dateTime':'2017-01-01','readCount':'3'},"
            + "{'newsId':'32','newsTitle':'机动车驾驶证申领和使用规定','newsSummary':'第六十七条 驾驶人在一个记分周期内累积记分','newsUrl':'http://news.example/32?id=32','updatetime':'2017-01-01 00:00:00','tags':['fg01'],'tagName':'法规','dateTime':'2017-01-01','readCount':'2'}],"
            + "'newsColumns':[{'columnTag':'sy520','columnTitle':'头条','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'rd01','columnTitle':'热点','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'ks01','columnTitle':'考试','eventId':'','updateTime':'2017-01-01 00:00:00'}],"
            + "'messageTypes':[{'bizType':'1','bizTypeName':'违章提醒','level':'1','iconUrl':''},{'bizType':'2','bizTypeName':'系统通知','level':'2','iconUrl':''}],"
            + "'settings':[{'modelName':'customerServicePhoneNumber','modelValue':'400-000-0000','umengEvent':''},{'modelName':'orderHandleTip','modelValue':'违章将在3个工作日内办理完成','umengEvent':''},{'modelName':'userAgreement','modelValue':'http://news.example/agreement','umengEvent':''},{'modelName':'bocomSignAgreementUrl','modelValue':'http://news.example/bocomsign','umengEvent':''},{'modelName':'customerServiceUrl','modelValue':'http://news.example/service','umengEvent':''},{'modelName':'carServiceUrl','modelValue':'http://news.example/carservice','umengEvent':''},"
            + "{'modelName':'couponRedeem','modelValue':'http://news.example/couponredeem','umengEvent':''},{'modelName':'customerServicePhoneNumber_2','modelValue':'400-000-0001','umengEvent':''}],"
            + "'violations':{'粤A12345':[{'violationId':'9001','occurTime':'2017-03-01 08:30:00','location':'天河路与体育西路交叉口','violationLocation':'天河路与体育西路交叉口','reason':'不按导向车道行驶','fine':'100','degree':'2','realDegree':'2','violationStatus':'0','canProcess':'1','cooperPoundage':'20','cityName':'广州'},"
            + "{'violationId':'9002','occurTime':'2017-02-11 18:05:00','location':'中山大道','violationLocation':'中山大道','reason':'违反禁令标志','fine':'200','degree':'3','realDegree':'3','violationStatus':'0','canProcess':'1','cooperPoundage':'20','cityName':'广州'}],"
            + "'粤A00001':[{'violationId':'9003','occurTime':'2017-03-05 09:00:00','location':'广州大道','violationLocation':'广州大道','reason':'未按规定使用安全带','fine':'0','degree':'0','realDegree':'0','violationStatus':'0','canProcess':'1','cooperPoundage':'0','cityName':'广州'}],"
            + "'粤B12345':[{'violationId':'9004','occurTime':'2017-03-08 10:10:00','location':'深南大道','violationLocation':'深南大道','reason':'违反禁止标线指示','fine':'200','degree':'3','realDegree':'3','violationStatus':'0','canProcess':'1','cooperPoundage':'20','cityName':'深圳'},"
            + "{'violationId':'9005','occurTime':'2017-02-20 17:40:00','location':'滨海大道','violationLocation':'滨海大道','reason':'超速行驶','fine':'150','degree':'3','realDegree':'3','violationStatus':'0','canProcess':'1','cooperPoundage':'20','cityName':'深圳'}]},"
            + "'violationPoints':[{'id':'1','latitude':'23.13','longitude':'113.32','location':'天河路与体育西路交叉口','illegalCount':'25','batch':'3','TypeInfo':{'2':'20','4':'5'},'comments':[],'commentURL':'http://news.example/comments?id=1'},"
            + "{'id':'2','latitude':'23.125','longitude':'113.37','location':'中山大道','illegalCount':'8','batch':'2','TypeInfo':{'2':'8'},'commentURL':'http://news.example/comments?id=2','comments':["
            + "{'id':'21','commentator':'车友小王','headImgUrl':'http://news.example/heads/21.png','commentTime':'2017-02-12 09:10','comment':'路口有电子眼，注意禁令标志','replies':[]},"
            + "{'id':'22','commentator':'广州老司机','headImgUrl':'http://news.example/heads/22.png','commentTime':'2017-02-20 18:30','comment':'晚高峰禁止左转','replies':[{'commentator':'车友小王','commentTime':'2017-02-21 08:00','comment':'谢谢提醒'}]}]},"
            + "{'id':'3','latitude':'23.115','longitude':'113.32','location':'广州大道','illegalCount':'12','batch':'3','TypeInfo':{'2':'12'},'commentURL':'http://news.example/comments?id=3','comments':["
            + "{'id':'31','commentator':'阿杰','headImgUrl':'http://news.example/heads/31.png','commentTime':'2017-03-01 20:15','comment':'这段经常堵车','replies':[]},"
            + "{'id':'32','commentator':'天河车主','headImgUrl':'http://news.example/heads/32.png','commentTime':'2017-03-06 07:45','comment':'早上查安全带，系好再走','replies':[{'commentator':'阿杰','commentTime':'2017-03-06 12:00','comment':'副驾也查'},{'commentator':'小李','commentTime':'2017-03-07 09:00','comment':'收到'}]}]},"
            + "{'id':'4','latitude':'22.54','longitude':'114.05','location':'深南大道','illegalCount':'30','batch':'1','TypeInfo':{'2':'30'},'comments':[],'commentURL':'http://news.example/comments?id=4'}],"
            + "'coupons':[{'couponTitle':'违章代办抵用券','amount':'10','couponType':'1','discountDes':'10元','desc':'代办违章时抵扣服务费','invalidTime':'2099-12-31 23:59:59'},"
            + "{'couponTitle':'年审抵用券','amount':'20','couponType':'2','discountDes':'20元','desc':'车辆年审时使用','invalidTime':'2099-12-31 23:59:59'},"
            + "{'couponTitle':'通用抵用券','amount':'5','couponType':'0','discountDes':'5元','desc':'','invalidTime':'2017-01-31 23:59:59'}],"
            + "'payTypes':[{'payType':'2','payTypeName':'支付宝'},{'payType':'3','payTypeName':'微信支付'},{'payType':'1','payTypeName':'银联支付'},{'payType':'5','payTypeName':'交通银行信用卡支付'},{'payType':'6','payTypeName':'钱包支付'}],"
            + "'mineBlocks':[[{'type':'myOrder','leftTitle':'我的订单','logoutHindFlag':'0'},{'type':'myMsg','leftTitle':'我的消息','logoutHindFlag':'0'}]],"
            + "'pointsTasks':[{'taskType':'1','taskTypeName':'新手任务','taskTypeSort':'1','pointsSort':'1','pointsCode':'taskMeNickName','pointsName':'完善个人信息','pointsTip':'任务奖励50分','actionType':'jumpLocal','actionHtml':'','points':'50','daily':'0','pointsDesc':'填写昵称即得50积分'},"
            + "{'taskType':'1','taskTypeName':'新手任务','taskTypeSort':'1','pointsSort':'2','pointsCode':'taskAddCar','pointsName':'添加车辆','pointsTip':'任务奖励100分','actionType':'jumpLocal','actionHtml':'','points':'100','daily':'0','pointsDesc':'添加第一辆车即得100积分'},"
            + "{'taskType':'2','taskTypeName':'日常任务','taskTypeSort':'2','pointsSort':'1','pointsCode':'taskSign','pointsName':'签到','pointsTip':'每日签到+5分','actionType':'showTip','actionHtml':'','points':'5','daily':'1','pointsDesc':'每天签到一次，得5积分'}],"
            + "'carLimits':{'广州':{'tails':['','1,6','2,7','3,8','4,9','5,0',''],'limitContent':[{'title':'限行时间','content':'工作日7:00-9:00、17:00-19:00'},{'title':'限行区域','content':'环城高速以内'}]}},"
            + "'homePage':{'10':[{'id':'1','title':'新用户礼包','icon':'','url':'http://news.example/gift','status':'1','action':'1','umengEventId':'','modified':'2017-01-01 00:00:00'},{'id':'2','title':'年检提醒','icon':'','url':'http://news.example/inspect','status':'1','action':'1','umengEventId':'','modified':'2017-01-01 00:00:00'}],'11':[{'id':'1','title':'查办违章','status':'1','umengEventId':'sy_chabanweizhang','modified':'2017-01-01 00:00:00'},{'id':'2','title':'驾照查分','status':'1','umengEventId':'cfw_jiazhaochafen','modified':'2017-01-01 00:00:00'},{'id':'3','title':'港澳续签','status':'1','umengEventId':'sy_gang_ao_xu_qian','modified':'2017-01-01 00:00:00'},{'id':'4','title':'违章高发地','status':'1','umengEventId':'sy_violation_hot_point','modified':'2017-01-01 00:00:00'}]},"
            + "'urgentFee':'10',"
            + "'walletBalance':'345',"
            + "'carBrands':[{'sortLetter':'B','brandList':[{'brandId':'1','brand':'宝马','brandCode':'BMW','sortLetter':'B','logoUrl':'','updateTime':'2017-01-01 00:00:00','isHot':'1'}]}],"
            + "'carModels':{'1':[{'brandCode':'BMW','brandType':'宝马3系','brandTypeCode':'BMW3','modelList':[{'modelId':'101','model':'2016款 320Li 时尚型','modelCode':'320LI','updateTime':'2017-01-01 00:00:00'}]}]},"
            + "'requirements':{'粤B':[{'propertyName':'CarOwnerLen','minLength':'2','maxLength':'10','rule':'1','tip':'车主姓名'},{'propertyName':'FilePhoneLen','minLength':'11','maxLength':'11','rule':'0','tip':'车主手机号（选填）'},"
            + "{'propertyName':'DrivingLicense','minLength':'1','maxLength':'300','rule':'1','tip':'行驶证正本照片'}]},"
            + "'homeSettings':[{'modelName':'syJiaoTongFaGuiSwitch','modelValue':'1','umengEvent':''},{'modelName':'syJiaoTongFaGuiName','modelValue':'交通法规','umengEvent':''},{'modelName':'syChezhufuliName','modelValue':'车主福利','umengEvent':''},"
            + "{'modelName':'syHotPointsSwitch','modelValue':'1','umengEvent':''},{'modelName':'syHotPointsName','modelValue':'附近违章高发地','umengEvent':''},{'modelName':'syChezhutehuiSwitch','modelValue':'1','umengEvent':''},"
            + "{'modelName':'syChezhutehuiName','modelValue':'车主特惠','umengEvent':''},{'modelName':'syChezhutehuiUrl','modelValue':'http://news.example/goods','umengEvent':''}],"
            + "'lawColumns':[{'columnTag':'fg02','columnTitle':'处罚标准','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'fg01','columnTitle':'交通法规','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'fg03','columnTitle':'驾驶证','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'fg04','columnTitle':'机动车','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'fg05','columnTitle':'事故处理','eventId':'','updateTime':'2017-01-01 00:00:00'}],"
            + "'lawColumnsSy':[{'columnTag':'fg01','columnTitle':'交通法规','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'fg02','columnTitle':'处罚标准','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'fg03','columnTitle':'驾驶证','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'fg04','columnTitle':'机动车','eventId':'','updateTime':'2017-01-01 00:00:00'},{'columnTag':'fg05','columnTitle':'事故处理','eventId':'','updateTime':'2017-01-01 00:00:00'}],"
            + "'adColumns':[{'columnId':'1','type':'hd2','activities':[{'columnId':'1','type':'hd2','title':'洗车五折','titleColor':'#333333','description':'周末洗车半价','descriptionColor':'#999999','iconUrl':'','targetUrl':'http://news.example/wash','umengEventId':''},"
            + "{'columnId':'1','type':'hd2','title':'免费检测','titleColor':'#333333','description':'空调免费检测','descriptionColor':'#999999','iconUrl':'','targetUrl':'http://news.example/check','umengEventId':''}]},"
            + "{'columnId':'2','type':'hd1','activities':[{'columnId':'2','type':'hd1','title':'保养套餐','titleColor':'#333333','description':'小保养低至99元','descriptionColor':'#999999','iconUrl':'','targetUrl':'http://news.example/care','umengEventId':''}]}],"
            + "'goods':[{'numIid':'5001','title':'车载手机支架','reservePrice':'59.00','finalPrice':'29.90','pictUrl':'','itemUrl':'http://goods.example/5001','volume':'12000','category':'1','categoryName':'车载用品','customTitle':'','describe':'出风口卡扣式','isPost':'1','umengId':''},"
            + "{'numIid':'5002','title':'汽车香薰','reservePrice':'39.00','finalPrice':'19.90','pictUrl':'','itemUrl':'http://goods.example/5002','volume':'800','category':'1','categoryName':'车载用品','customTitle':'','describe':'出风口香薰','isPost':'0','umengId':''}],"
            + "'adList':[{'id':'1','imgUrl':'','backgroundColor':'#FFFFFF','targetUrl':'http://news.example/tabad','umengEvent':'','position':'APP_shouye_ad_pic'}],"
            + "'weather':{'101280101':{'c':{'c3':'广州'},'f':{'f1':[{'fa':'01','fb':'02','fc':'30','fd':'24'}]}}}"
            + "}";

    static final String OK = "1000";
    static final String FAIL = "2000";
    static final String TOKEN = "4001";
    /** the nearby hot points (getNearbyViolationPoints) are those within 3 km of the user's position */
    static final double NEARBY_RADIUS = 3000;

    /** the text messages it sent: phone number -> verify code */
    public final Map<String, String> sentSms = Collections.synchronizedMap(new HashMap<>());

    private final JsonObject seed = JsonParser.parseString(SEED).getAsJsonObject();
    /** key versions -> keys; the app starts with the key of its resources (useKey) */
    final Map<String, String> keys = new HashMap<>();
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** accountId -> kind (car, license, order, message, coupon) -> records by id */
    private final Map<String, Map<String, Map<String, JsonObject>>> records = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    /** the violations of paid orders (violationId -> the order's payTime) */
    private final Map<String, String> paidViolations = new HashMap<>();
    /** the time the violations last changed at the gateway (addViolation), SEED's updateTime until then */
    private String violationsTime = s(seed, "updateTime");
    private final SecureRandom random = new SecureRandom();
    /** the app version published with publishVersion (getAppNewVersionInfo answers it); none at the start */
    private final JsonObject version = new JsonObject();
    /** the promotions published with publishActivity (getActivities answers them); none at the start */
    private final JsonArray activities = new JsonArray();
    /** the devices activated (app.activate) */
    private final java.util.Set<String> devices = new java.util.HashSet<>();
    private final HttpServer server;

    public AppGateway(HttpServer server) {
        this.server = server;
        server.createContext("/appgw/appservice.gdo", this::handle);
        server.createContext("/protocol/protocol.gdo", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/appmsg/appUploadPicture", this::upload);
        server.createContext("/pictures/", this::picture);
        server.createContext("/GateWay.aspx", this::gallery);
        for (String[] setting : new String[][]{{"uploadPic", base + "/appmsg/appUploadPicture"}, {"uploadPicService", base + "/GateWay.aspx"}, {"picUserName", "app"}, {"picPwd", "picture-secret"}}) {
            JsonObject upload = new JsonObject();
            upload.addProperty("modelName", setting[0]);
            upload.addProperty("modelValue", setting[1]);
            seed.getAsJsonArray("settings").add(upload);
        }
    }

    /**
     * a picture sent to the gallery service (HttpClientManager.uploadPicture): {"key": picUserName, "content": encrypted with picPwd
     * "<req_data> <apiid>...</apiid><ImageInfo>{"image_content": Base64, "image_format", ...}</ImageInfo>...</req_data>"}; the file kept, its URL answered as data.url
     */
    private void gallery(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String plain = "app".equals(s(body, "key")) ? GatewayServer.decrypt("picture-secret", s(body, "content")) : null;
        JsonObject result = new JsonObject();
        if (plain != null && plain.contains("</ImageInfo>")) {
            JsonObject image = JsonParser.parseString(plain.substring(plain.indexOf("<ImageInfo>") + 11, plain.indexOf("</ImageInfo>"))).getAsJsonObject();
            String url = base + "/pictures/" + ids.incrementAndGet() + "." + s(image, "image_format");
            pictures.put(url, Base64.getMimeDecoder().decode(s(image, "image_content")));
            result.add("data", new JsonObject());
            result.getAsJsonObject("data").addProperty("url", url);
        }
        byte[] answer = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(result.has("data") ? 200 : 400, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** the address of the picture uploads and of the pictures it keeps */
    private final String base;
    /** the pictures uploaded (multipart form, HttpClientManager.uploadPictureMultipart): URL -> the file */
    public final Map<String, byte[]> pictures = Collections.synchronizedMap(new HashMap<>());

    /** a picture upload: the form's accountId and token a session; the file kept, its URL answered ({"code","msg","data":{"imageUrl"}}) */
    private void upload(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String end = "\r\n--" + exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "") + "--";
        int file = form.indexOf("\r\n\r\n", form.indexOf("; filename=\"") + 1) + 4;
        JsonObject request = new JsonObject();
        request.addProperty("command", "appmsg.appUploadPicture");
        for (String field : new String[]{"accountId", "token"}) {
            request.addProperty(field, field(form, field));
        }
        JsonObject p = new JsonObject();
        p.addProperty("pictureType", field(form, "pictureType"));
        if (form.contains("; filename=\"") && form.lastIndexOf(end) >= file) {
            p.addProperty("file", Base64.getEncoder().encodeToString(form.substring(file, form.lastIndexOf(end)).getBytes(StandardCharsets.ISO_8859_1)));
        }
        request.add("params", p);
        byte[] answer;
        synchronized (this) {
            answer = answer(request).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** a text field of a multipart form */
    private static String field(String form, String name) {
        String marker = "name=\"" + name + "\"\r\n\r\n";
        int start = form.indexOf(marker) + marker.length();
        return start < marker.length() ? "" : new String(form.substring(start, form.indexOf("\r\n", start)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** a kept picture, by its URL */
    private void picture(HttpExchange exchange) throws IOException {
        byte[] file = pictures.get(base + exchange.getRequestURI().getPath());
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }

    /** the protocol key the app starts with: its default_time (stored 3DES-encrypted, given here decrypted) and default_check */
    public synchronized void useKey(String key, String keyVersion) {
        keys.put(keyVersion, key);
    }

    /** the address for the app's server setting */
    public static String url(GatewayServer gateway) {
        return gateway.getUrl().replace("/app-gw", "");
    }

    /** publishes a new app version (getAppNewVersionInfo) with its release note, whose APK it serves at <server>/download/<name>; answers that URL */
    public synchronized String publishVersion(String fileVersion, String release, String name, byte[] apk) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/download/" + name;
        server.createContext("/download/" + name, exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        version.addProperty("fileVersion", fileVersion);
        version.addProperty("downloadUrl", url);
        version.addProperty("forceFlag", "0");
        version.addProperty("release", release);
        return url;
    }

    /** publishes a promotion at a position of the app (activityPosition, such as activity_coupons_top): its text and page for a signed-in user and for a guest, shown, once a day */
    public synchronized void publishActivity(String position, String contentOnLine, String urlOnLine, String contentOffLine, String urlOffLine) {
        JsonObject activity = new JsonObject();
        activity.addProperty("activityPosition", position);
        activity.addProperty("contentOnLine", contentOnLine);
        activity.addProperty("contentOffLine", contentOffLine);
        activity.addProperty("activityUrlOnLine", urlOnLine);
        activity.addProperty("activityUrlOffLine", urlOffLine);
        activity.addProperty("isShow", "1");
        activity.addProperty("showTimes", "1");
        activity.addProperty("activityIconUrl", "");
        activity.addProperty("umengEvent", "");
        activities.add(activity);
    }

    /** a new violation of a plate at the gateway (what the traffic police's records would bring), given as the service gives it */
    public synchronized void addViolation(String plate, String violation) {
        JsonObject all = seed.getAsJsonObject("violations");
        if (!all.has(plate)) {
            all.add(plate, new JsonArray());
        }
        all.getAsJsonArray(plate).add(JsonParser.parseString(violation));
        violationsTime = now();
    }

    /** the payment channel's notice that the order of this pay number (payNo, what its SDK was started with) was paid; nothing else marks an order paid by its channel */
    public synchronized void notifyPaid(String payNo) {
        for (Map<String, Map<String, JsonObject>> kinds : records.values()) {
            for (JsonObject order : kinds.getOrDefault("order", Collections.emptyMap()).values()) {
                if (payNo.equals(s(order, "payNo"))) {
                    order.addProperty("channelPaid", true);
                }
            }
        }
    }

    /** a message of a type (SEED messageTypes) the gateway sends to an account (what the service side would push); unread is readed 1 */
    public synchronized String sendMessage(String accountId, String bizType, String title, String content) {
        JsonObject message = new JsonObject();
        for (JsonElement type : seed.getAsJsonArray("messageTypes")) {
            if (s(type.getAsJsonObject(), "bizType").equals(bizType)) {
                message = type.getAsJsonObject().deepCopy();
            }
        }
        message.addProperty("msgTitle", title);
        message.addProperty("msgContent", content);
        message.addProperty("readed", "1");
        message.addProperty("msgId", s(save(accountId, "message", message), "id"));
        message.addProperty("msgTime", s(message, "addTime"));
        for (String field : new String[] {"msgType", "msgObj", "detailTip", "detailLink", "useDetailLink"}) {
            message.addProperty(field, "");
        }
        return s(message, "msgId");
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
            JsonObject data = command(s(request, "command"), request, p);
            result.add("data", data);
            result.addProperty("code", OK);
            result.addProperty("msg", s(data, "payMsg")); // a payment status's description (getOuterPayStatus), else none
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
                // 1 sign up: a new phone; 4 bind phone: a new phone or an account's; others: an account's
                if (!"4".equals(s(p, "bizFlag")) && "1".equals(s(p, "bizFlag")) == registered) {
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
                for (JsonElement coupon : seed.getAsJsonArray("coupons")) {
                    JsonObject given = coupon.getAsJsonObject().deepCopy();
                    given.addProperty("status", "1");
                    save(s(account, "accountId"), "coupon", given);
                }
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
            case "appgw.service.account.resetPassword":
            case "appgw.service.user.setPasswordByVerifyCode": {
                checkSms(p);
                JsonObject account = byPhone(s(p, "phoneNumber"));
                if (account == null) {
                    throw new Refusal(FAIL, "该手机号未注册");
                }
                account.addProperty("password", s(p, "password"));
                // a reset signs the phone's account in (UserNetManager.resetPassword keeps accountId and token)
                return command.endsWith("resetPassword") ? session(account) : data;
            }
            case "appgw.service.user.loginByThridParty":
                // hasUser 1 with a session when a phone is bound to the QQ/WeChat id (thridParty -> thridId), else 0
                for (JsonObject account : accounts.values()) {
                    if (!s(p, "thridId").isEmpty() && s(account, s(p, "thridParty")).equals(s(p, "thridId"))) {
                        data.addProperty("hasUser", "1");
                        data.add("User", session(account));
                        return data;
                    }
                }
                data.addProperty("hasUser", "0");
                return data;
            case "appgw.service.user.createAccountByThridParty": {
                // binds the QQ/WeChat id to the phone's account, or to a new account without a password
                checkSms(p);
                JsonObject account = byPhone(s(p, "phoneNumber"));
                if (account == null) {
                    account = new JsonObject();
                    account.addProperty("accountId", String.valueOf(ids.incrementAndGet()));
                    account.addProperty("phoneNumber", s(p, "phoneNumber"));
                    account.addProperty("password", "");
                    account.addProperty("nickname", s(p, "nickName"));
                    accounts.put(s(account, "accountId"), account);
                }
                account.addProperty(s(p, "thridParty"), s(p, "thridId"));
                return session(account);
            }
            case "appgw.service.car.queryCarBrandInfoList": {
                // the brands grouped by initial (SEED carBrands); updateFlag 1 when one is newer than the app's updateTime
                JsonArray brands = new JsonArray();
                seed.getAsJsonArray("carBrands").forEach(group -> brands.addAll(group.getAsJsonObject().getAsJsonArray("brandList")));
                data.addProperty("updateFlag", newer(brands, "updateTime", s(p, "updateTime")));
                data.add("carBrands", seed.get("carBrands"));
                return data;
            }
            case "appgw.service.car.queryCarModelList": {
                // the models of a brand grouped by series (SEED carModels by brandId)
                JsonObject models = seed.getAsJsonObject("carModels");
                JsonArray groups = models.has(s(p, "brandId")) ? models.getAsJsonArray(s(p, "brandId")) : new JsonArray();
                JsonArray all = new JsonArray();
                groups.forEach(group -> all.addAll(group.getAsJsonObject().getAsJsonArray("modelList")));
                data.addProperty("updateFlag", newer(all, "updateTime", s(p, "updateTime")));
                data.add("carModels", groups);
                return data;
            }
            case "appgw.service.car.queryCarConditionList": {
                boolean newer = s(seed, "updateTime").compareTo(s(p, "updateTime")) > 0;
                data.addProperty("updateFlag", newer ? "1" : "0");
                data.addProperty("updateTime", s(seed, "updateTime"));
                data.add("carConditions", seed.get("carConditions"));
                return data;
            }
            case "appgw.service.news.getNews": {
                // the news (and laws) of a column; the headline asks with the updateTime it holds, the others by page
                JsonArray news = new JsonArray();
                for (JsonElement one : seed.getAsJsonArray("news")) {
                    if (one.getAsJsonObject().getAsJsonArray("tags").contains(p.get("tag"))) {
                        news.add(one);
                    }
                }
                int size = p.has("size") ? Integer.parseInt(s(p, "size")) : news.size();
                int from = p.has("page") ? (Integer.parseInt(s(p, "page")) - 1) * size : 0;
                data.addProperty("updateFlag", newer(news, "updatetime", s(p, "updateTime")));
                data.addProperty("endFlag", from + size >= news.size() ? "1" : "0");
                data.add("newsList", new JsonArray());
                for (int i = from; i < Math.min(from + size, news.size()); i++) {
                    data.getAsJsonArray("newsList").add(news.get(i));
                }
                return data;
            }
            case "appgw.service.news.getNewsById":
                for (JsonElement one : seed.getAsJsonArray("news")) {
                    if (s(one.getAsJsonObject(), "newsId").equals(s(p, "newsId"))) {
                        return one.getAsJsonObject();
                    }
                }
                throw new Refusal(FAIL, "资讯不存在");
            case "appgw.service.news.getNewsColumn":
                data.addProperty("updateFlag", newer(seed.getAsJsonArray("newsColumns"), "updateTime", s(p, "updateTime")));
                data.add("columns", seed.get("newsColumns"));
                return data;
            case "appgw.service.news.getLawColumn":
                // the law columns (the laws list's tabs) and the home tab's law shortcuts; updateFlag 1 when one is newer
                data.addProperty("updateFlag", newer(seed.getAsJsonArray("lawColumns"), "updateTime", s(p, "updateTime")));
                data.add("columns", seed.get("lawColumns"));
                data.add("syColumns", seed.get("lawColumnsSy"));
                return data;
            case "appgw.service.appService.getAdColumns":
                // the home tab's welfare columns (SEED adColumns) when the data is newer than the app's updateTime
                data.addProperty("updateFlag", s(seed, "updateTime").compareTo(s(p, "updateTime")) > 0 ? "1" : "0");
                data.addProperty("updateTime", s(seed, "updateTime"));
                data.add("columns", seed.get("adColumns"));
                return data;
            case "appgw.service.appService.getGoodsList": {
                // a page of the promoted goods (SEED goods)
                JsonArray goods = seed.getAsJsonArray("goods");
                int size = Integer.parseInt(s(p, "pageSize"));
                data.add("goodsList", new JsonArray());
                for (int i = (Integer.parseInt(s(p, "page")) - 1) * size; i < Math.min(Integer.parseInt(s(p, "page")) * size, goods.size()); i++) {
                    data.getAsJsonArray("goodsList").add(goods.get(i));
                }
                return data;
            }
            case "appgw.service.appService.getAdList": {
                // the picture ads (SEED adList) of the asked positions
                JsonArray ads = new JsonArray();
                for (JsonElement one : seed.getAsJsonArray("adList")) {
                    if (java.util.Arrays.asList(s(p, "positions").split(",")).contains(s(one.getAsJsonObject(), "position"))) {
                        ads.add(one);
                    }
                }
                data.add("adList", ads);
                return data;
            }
            case "appgw.service.appService.getActivities":
                data.add("activities", activities.deepCopy());
                return data;
            case "appgw.service.appService.getSettings":
                data.add("settingList", seed.getAsJsonArray("settings").deepCopy());
                data.getAsJsonArray("settingList").addAll(seed.getAsJsonArray("homeSettings")); // the home tab's sections
                return data;
            case "appgw.service.appService.getViolationPoints": {
                // the hot spots within radius metres of the point, of the asked types (codes of their TypeInfo), top at most
                JsonArray points = new JsonArray();
                for (JsonElement one : seed.getAsJsonArray("violationPoints")) {
                    JsonObject spot = one.getAsJsonObject();
                    double distance = metres(spot, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
                    boolean typed = false;
                    for (String code : s(p, "type").split(",")) {
                        typed |= spot.getAsJsonObject("TypeInfo").has(code);
                    }
                    if (typed && distance <= p.get("radius").getAsDouble() && points.size() < p.get("top").getAsInt()) {
                        JsonObject point = new JsonObject();
                        point.add("id", spot.get("id"));
                        point.add("X", spot.get("longitude"));
                        point.add("Y", spot.get("latitude"));
                        point.add("Location", spot.get("location"));
                        point.add("LocationName", spot.get("location"));
                        point.add("IllegalCount", spot.get("illegalCount"));
                        point.add("Batch", spot.get("batch"));
                        point.add("TypeInfo", spot.get("TypeInfo"));
                        points.add(point);
                    }
                }
                data.add("points", points);
                return data;
            }
            case "appgw.service.appService.getLatestComment":
                // the latest of a hot spot's comments (kept in the order posted, its floor their number) and how many it has,
                // the spot asked for by its id (requestType 1, the map) or a violation's location
                for (JsonElement one : seed.getAsJsonArray("violationPoints")) {
                    JsonObject spot = one.getAsJsonObject();
                    if ("1".equals(s(p, "requestType")) ? s(spot, "id").equals(s(p, "id")) : s(spot, "location").equals(s(p, "location"))) {
                        JsonArray comments = spot.getAsJsonArray("comments");
                        data.addProperty("commentCount", String.valueOf(comments.size()));
                        data.add("commentURL", spot.get("commentURL"));
                        if (comments.size() > 0) {
                            JsonObject latest = comments.get(comments.size() - 1).getAsJsonObject();
                            for (String field : new String[]{"id", "commentator", "headImgUrl", "commentTime", "comment"}) {
                                data.add(field, latest.get(field));
                            }
                            data.addProperty("commentFloor", comments.size() + "楼");
                            data.addProperty("commentReplyCount", String.valueOf(latest.getAsJsonArray("replies").size()));
                        }
                    }
                }
                return data;
            case "appgw.service.appService.getNearbyViolationPoints": {
                // the hot spots within NEARBY_RADIUS of the user's position, nearest first, top at most
                List<JsonElement> spots = new ArrayList<>();
                double lat = p.get("latitude").getAsDouble(), lon = p.get("longitude").getAsDouble();
                seed.getAsJsonArray("violationPoints").forEach(one -> { if (metres(one.getAsJsonObject(), lat, lon) <= NEARBY_RADIUS) spots.add(one); });
                spots.sort(java.util.Comparator.comparingDouble(one -> metres(one.getAsJsonObject(), lat, lon)));
                data.add("violationPointList", new JsonArray());
                spots.stream().limit(p.get("top").getAsInt()).forEach(data.getAsJsonArray("violationPointList")::add);
                return data;
            }
            case "appgw.service.appService.getAppNewVersionInfo":
                return version.deepCopy();
            case "appgw.service.appService.getHotFixVersion":
                return data; // no patch published
            case "appgw.service.app.activate":
                data.addProperty("isNewDevice", devices.add(s(p, "deviceId")) ? "1" : "0");
                return data;
            case "appgw.service.car.queryCarLimitInfo": {
                // the city's limited tail numbers of the next 7 days (SEED carLimits by day of week) for each car of the account
                JsonObject city = seed.getAsJsonObject("carLimits").getAsJsonObject(s(p, "cityName"));
                if (city == null) {
                    throw new Refusal(FAIL, "该城市不限行");
                }
                StringBuilder days = new StringBuilder();
                java.util.Calendar day = java.util.Calendar.getInstance();
                for (int i = 0; i < 7; i++, day.add(java.util.Calendar.DATE, 1)) {
                    days.append(i == 0 ? "" : "|").append(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())).append('#')
                            .append(city.getAsJsonArray("tails").get(day.get(java.util.Calendar.DAY_OF_WEEK) - 1).getAsString());
                }
                JsonArray cars = new JsonArray();
                for (JsonObject car : records(s(p, "accountId"), "car").values()) {
                    JsonObject one = new JsonObject();
                    one.addProperty("carNumber", s(car, "carNumber"));
                    one.addProperty("limitTail", days.toString());
                    cars.add(one);
                }
                data.addProperty("city", s(p, "cityName"));
                data.add("carList", cars);
                data.add("limitContent", city.get("limitContent"));
                return data;
            }
            case "appgw.service.points.getPointsDesc": {
                JsonObject task = task(s(p, "pointsCode"));
                if (task == null) {
                    throw new Refusal(FAIL, "任务不存在");
                }
                data.addProperty("pointsDesc", s(task, "pointsDesc"));
                return data;
            }
            case "appgw.service.weather.getCityWeather": {
                JsonObject weather = seed.getAsJsonObject("weather");
                if (!weather.has(s(p, "cityCode"))) {
                    throw new Refusal(FAIL, "暂无该城市天气");
                }
                return weather.getAsJsonObject(s(p, "cityCode"));
            }
            case "appgw.service.appService.getUIConfigList":
                if ("mine".equals(s(p, "positionName"))) {
                    // the blocks of the "我的" page; 我的消息 shows the signed-in account's unread messages as its badge
                    JsonArray blocks = seed.getAsJsonArray("mineBlocks").deepCopy();
                    JsonObject holder = accounts.get(s(request, "accountId"));
                    int unread = 0;
                    if (holder != null && holder.has("token") && s(holder, "token").equals(s(request, "token"))) {
                        for (JsonObject message : records(s(holder, "accountId"), "message").values()) {
                            unread += "1".equals(s(message, "readed")) ? 1 : 0;
                        }
                    }
                    for (JsonElement block : blocks.get(0).getAsJsonArray()) {
                        if ("myMsg".equals(s(block.getAsJsonObject(), "type"))) {
                            block.getAsJsonObject().addProperty("showBadge", String.valueOf(unread > 0));
                            block.getAsJsonObject().addProperty("badgeText", String.valueOf(unread));
                        }
                    }
                    data.addProperty("positionName", "mine");
                    data.add("blocks", blocks);
                    return data;
                }
                if ("1".equals(s(p, "searchType"))) {
                    // the home page's ads ("10") and services ("11"); updateFlag 1 when one is newer than the app's updateTime
                    JsonObject home = seed.getAsJsonObject("homePage");
                    data.addProperty("updateFlag", newer(home.getAsJsonArray("11"), "modified", s(p, "updateTime")));
                    data.add("10", home.get("10"));
                    data.add("11", home.get("11"));
                    return data;
                }
                break;
            case "appgw.service.user.queryMessagePushConfig": {
                // the push settings of a device (switch, detailSwitch, sound, shake: 1 on, 0 off); none kept: the app's defaults
                JsonObject config = records(s(p, "deviceId"), "pushConfig").get("config");
                return config == null ? data : config;
            }
            case "appgw.service.user.updateMessagePushConfig":
                records(s(p, "deviceId"), "pushConfig").put("config", p);
                return data;
            case "appgw.service.message.bindBaiduPushParameters":
            case "appgw.service.message.bindXiaoMiPushParameters":
                // the device's push ids (Baidu user and channel, Xiaomi regId), bound to the account that sends them
                p.addProperty("accountId", s(request, "accountId"));
                records(s(p, "deviceId"), "push").put(command, p);
                return data;
            default:
                break;
        }
        // the commands of a signed-in account; a guest's car commands (no account sent) keep the cars of its activated device
        String device = s(request, "deviceId");
        boolean guest = command.startsWith("appgw.service.car.") && s(request, "accountId").isEmpty() && !device.isEmpty() && devices.contains(device);
        JsonObject account = guest ? new JsonObject() : login(request);
        String accountId = guest ? "device " + device : s(account, "accountId");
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
                p.addProperty("isCorrect", checked(p, data));
                data.addProperty("carId", s(save(accountId, "car", car(p, new JsonObject())), "id"));
                data.addProperty("updateTime", s(seed, "updateTime"));
                data.add("violationList", violations(s(p, "carNumber")));
                return data;
            case "appgw.service.car.queryCarViolationList": {
                // the violations of the car's plate (SEED violations); searchTime is the time of the data (SEED's, the last violation added or the last payment of violations)
                String plate = s(existing(accountId, "car", s(p, "carId")), "carNumber");
                String time = paidViolations.values().stream().reduce(violationsTime, (one, other) -> one.compareTo(other) > 0 ? one : other);
                data.addProperty("updateFlag", time.equals(s(p, "searchTime")) ? "0" : "1");
                data.addProperty("searchTime", time);
                data.add("violationList", violations(plate));
                return data;
            }
            case "appgw.service.drivingLicense.addDrivingLicenseInfo": {
                JsonObject license = license(p, new JsonObject());
                license.add("carList", new JsonArray());
                save(accountId, "license", license);
                license.addProperty("drivingLicenseId", s(license, "id"));
                return score(accountId, license);
            }
            case "appgw.service.drivingLicense.updateDrivingLicenseInfo":
                license(p, existing(accountId, "license", s(p, "drivingLicenseId")));
                return data;
            case "appgw.service.drivingLicense.deleteDrivingLicenseInfo":
                existing(accountId, "license", s(p, "drivingLicenseId"));
                records(accountId, "license").remove(s(p, "drivingLicenseId"));
                return data;
            case "appgw.service.drivingLicense.queryDrivingLicenseScore":
                return score(accountId, existing(accountId, "license", s(p, "drivingLicenseId")));
            case "appgw.service.drivingLicense.queryDrivingLicenseScoreList": {
                JsonArray licenses = new JsonArray();
                for (JsonObject license : records(accountId, "license").values()) {
                    licenses.add(score(accountId, license));
                }
                data.add("drivingLicenseList", licenses);
                return data;
            }
            case "appgw.service.car.bindDrivingLicenseInfo": {
                JsonObject car = existing(accountId, "car", s(p, "carId"));
                JsonObject license = existing(accountId, "license", s(p, "drivingLicenseId"));
                car.addProperty("drivingLicenseId", s(license, "id"));
                car.add("drivingLicense", license);
                JsonObject bound = new JsonObject();
                bound.addProperty("carId", s(car, "id"));
                bound.addProperty("carNumber", s(car, "carNumber"));
                license.getAsJsonArray("carList").add(bound);
                return data;
            }
            case "appgw.service.car.unbindDrivingLicenseInfo": {
                JsonObject car = existing(accountId, "car", s(p, "carId"));
                JsonObject license = records(accountId, "license").get(s(car, "drivingLicenseId"));
                car.remove("drivingLicenseId");
                car.remove("drivingLicense");
                if (license != null) {
                    license.getAsJsonArray("carList").asList().removeIf(one -> s(one.getAsJsonObject(), "carId").equals(s(car, "id")));
                }
                return data;
            }
            case "appgw.service.car.updateCarInfo":
                p.addProperty("isCorrect", checked(p, data));
                car(p, existing(accountId, "car", s(p, "carId")));
                return data;
            case "appgw.service.car.deleteCarInfo":
                existing(accountId, "car", s(p, "carId"));
                records(accountId, "car").remove(s(p, "carId"));
                return data;
            case "appgw.service.car.queryCarInfo":
                return withModel(existing(accountId, "car", s(p, "carId")));
            case "appgw.service.car.queryCarInfoList":
                data.add("carList", new JsonArray());
                records(accountId, "car").values().forEach(car -> data.getAsJsonArray("carList").add(withModel(car)));
                return data;
            case "appgw.service.car.mergeCarList": {
                // the account's cars become the list the user kept at sign-in: a car known by its id or plate keeps its id, the others are added
                Map<String, JsonObject> kept = new LinkedHashMap<>();
                for (JsonElement one : p.getAsJsonArray("carList")) {
                    JsonObject sent = one.getAsJsonObject();
                    JsonObject car = records(accountId, "car").get(s(sent, "carId"));
                    for (JsonObject known : records(accountId, "car").values()) {
                        car = car == null && s(known, "carNumber").equals(s(sent, "carNumber")) ? known : car;
                    }
                    sent.addProperty("isCorrect", checked(sent, new JsonObject()));
                    car = car(sent, car == null ? save(accountId, "car", new JsonObject()) : car);
                    kept.put(s(car, "id"), car);
                }
                records(accountId, "car").keySet().retainAll(kept.keySet());
                data.add("carList", new JsonArray());
                kept.values().forEach(car -> data.getAsJsonArray("carList").add(withModel(car)));
                return data;
            }
            case "appgw.service.car.getCarRequirement":
            case "appgw.service.car.getViolationsNeedRequirement":
                data.add("requirementList", requirements(existing(accountId, "car", s(p, "carId"))));
                return data;
            case "appgw.service.car.updateCarRequirement": {
                JsonObject given = new JsonObject();
                for (JsonElement one : p.getAsJsonArray("requirementList")) {
                    given.addProperty(s(one.getAsJsonObject(), "propertyName"), s(one.getAsJsonObject(), "value"));
                }
                existing(accountId, "car", s(p, "carId")).add("requirements", given);
                return data;
            }
            case "appgw.service.car.updateXingshizhengUrl":
                for (String field : new String[]{"vehicleLicenseFirstImgURL", "vehicleLicenseSecondImgURL"}) {
                    existing(accountId, "car", s(p, "carId")).addProperty(field, s(p, field));
                }
                return data;
            case "appgw.service.car.deleteXingshizheng":
                existing(accountId, "car", s(p, "carId")).remove("vehicleLicenseFirstImgURL");
                existing(accountId, "car", s(p, "carId")).remove("vehicleLicenseSecondImgURL");
                return data;
            case "appmsg.appUploadPicture": {
                if (!p.has("file")) {
                    throw new Refusal(FAIL, "没有图片");
                }
                String url = base + "/pictures/" + ids.incrementAndGet() + "-" + s(p, "pictureType") + ".png";
                pictures.put(url, Base64.getDecoder().decode(s(p, "file")));
                data.addProperty("imageUrl", url);
                return data;
            }
            case "appgw.service.user.queryUserCouponList":
            case "appgw.service.user.queryOrderCoupons": {
                // grouped by status: 1 usable, 2 expired, 3 used; bizFlag 2 and an order's coupons: violation ones only
                boolean order = command.endsWith("queryOrderCoupons");
                for (String status : new String[]{"1", "2", "3"}) {
                    data.add(status, new JsonArray());
                }
                for (JsonObject one : records(accountId, "coupon").values()) {
                    JsonObject coupon = coupon(one);
                    if (!(order || "2".equals(s(p, "bizFlag"))) || forViolations(coupon)) {
                        data.getAsJsonArray(s(coupon, "status")).add(coupon);
                        // each coupon's own status as the list reads it (CouponListActivity): 1 usable, 2 used, 3 expired
                        coupon.addProperty("status", "2".equals(s(coupon, "status")) ? "3" : "3".equals(s(coupon, "status")) ? "2" : "1");
                    }
                }
                if (order) {
                    data.remove("2");
                    data.remove("3");
                }
                return data;
            }
            case "appgw.service.user.queryCouponByCouponId":
                return coupon(existing(accountId, "coupon", s(p, "couponId")));
            case "appgw.service.violationOrder.urgent": {
                List<String> chosen = violationIds(p);
                JsonArray violations = violations(s(p, "carNumber"));
                violations.asList().removeIf(one -> !chosen.contains(s(one.getAsJsonObject(), "violationId")));
                return urgent(s(p, "carNumber"), violations.size());
            }
            case "appgw.service.violationOrder.orderConfirm": {
                JsonObject price = price(accountId, p, violationIds(p));
                data.add("violations", price.get("violations"));
                JsonObject coupon = new JsonObject();
                long usable = records(accountId, "coupon").values().stream().map(this::coupon)
                        .filter(one -> "1".equals(s(one, "status")) && forViolations(one)).count();
                coupon.addProperty("showCouponItem", "1");
                coupon.addProperty("couponCount", String.valueOf(usable));
                coupon.addProperty("couponCanDiscountFee", s(price, "totalPoundage"));
                coupon.addProperty("couponDisCountFee", s(price, "discountAmount"));
                data.add("coupon", coupon);
                JsonObject vip = new JsonObject();
                vip.addProperty("showVipItem", "0");
                vip.addProperty("vipDiscountTotalFee", "0");
                data.add("vip", vip);
                data.add("urgent", urgent(s(price, "carNumber"), price.getAsJsonArray("violationList").size()));
                data.addProperty("totalFee", s(price, "payAmount"));
                data.addProperty("discountAmountText", Double.parseDouble(s(price, "discountAmount")) > 0 ? "已优惠" + s(price, "discountAmount") + "元" : "");
                return data;
            }
            case "appgw.service.violationOrder.addOrder": {
                JsonObject order = price(accountId, p, Arrays.asList(s(p, "violationIds").split("[,;]")));
                order.addProperty("orderTitle", "违章代办（" + order.getAsJsonArray("violationList").size() + "条）");
                order.addProperty("orderType", "1");
                order.addProperty("orderTypeName", "违章代办");
                order.addProperty("status", "0");
                order.addProperty("statusName", "待支付");
                order.addProperty("payType", s(p, "payType"));
                order.addProperty("couponIds", s(p, "couponIds"));
                order.addProperty("insertTime", now());
                save(accountId, "order", order);
                order.addProperty("payNo", "P" + s(order, "orderId"));
                data.addProperty("orderId", s(order, "orderId"));
                data.addProperty("payNo", s(order, "payNo"));
                data.add("paySign", paySign(accountId, s(p, "payType"), s(order, "payNo"), s(order, "payAmount")));
                return data;
            }
            case "appgw.service.pay.getPayTypeList": {
                JsonArray types = seed.getAsJsonArray("payTypes").deepCopy();
                types.forEach(one -> one.getAsJsonObject().addProperty("selectable", "1"));
                data.addProperty("defaultPayType", s(types.get(0).getAsJsonObject(), "payType"));
                data.add("payTypeList", types);
                return data;
            }
            case "appgw.service.pay.getOuterPayStatus": {
                // WeChat's trade state of the order (SUCCESS only where the order is held paid, or its channel's notice of payment came: notifyPaid) with its description
                JsonObject order = existing(accountId, "order", s(p, "orderId"));
                boolean paid = "2".equals(s(order, "status")) || order.has("channelPaid");
                data.addProperty("payStatus", paid ? "SUCCESS" : "NOTPAY");
                data.addProperty("payMsg", paid ? "支付成功" : "订单未支付");
                return data;
            }
            case "appgw.service.pay.updateOrderPayed": {
                // only an order paid by its channel (notifyPaid, the channel's notice), by the wallet or with nothing to pay becomes paid
                JsonObject order = existing(accountId, "order", s(p, "orderId"));
                if (Double.parseDouble(s(order, "payAmount")) > 0 && !order.has("walletPaid") && !order.has("channelPaid")) {
                    throw new Refusal(FAIL, "订单未支付");
                }
                order.addProperty("status", "2"); // paid, in hand (Order.isOrderHandling)
                order.addProperty("statusName", "办理中");
                order.addProperty("payTime", now());
                order.getAsJsonArray("violationList").forEach(one -> paidViolations.put(s(one.getAsJsonObject(), "violationId"), s(order, "payTime")));
                for (String couponId : s(order, "couponIds").split("[,;]")) {
                    if (records(accountId, "coupon").containsKey(couponId)) {
                        records(accountId, "coupon").get(couponId).addProperty("status", "3");
                    }
                }
                return data;
            }
            case "appgw.service.pay.useWallet":
            case "appgw.service.pay.zeroPay": {
                // the wallet pays an unpaid order's amount (orderAmt) from the account's balance (SEED walletBalance at first); zero pay only an order of nothing to pay.
                // the order of its orderType: the app's violation order (1) or a web page's order (h5Order), which is paid here, as no updateOrderPayed follows it
                boolean page = !"1".equals(s(p, "orderType"));
                JsonObject order = existing(accountId, page ? "h5Order" : "order", s(p, "orderId"));
                double amount = Double.parseDouble(s(order, "payAmount"));
                double balance = Double.parseDouble(account.has("walletBalance") ? s(account, "walletBalance") : s(seed, "walletBalance"));
                if (!"0".equals(s(order, "status")) || order.has("walletPaid") || amount != Double.parseDouble(s(p, "orderAmt"))) {
                    throw new Refusal(FAIL, "订单金额不符");
                }
                if (command.endsWith("zeroPay") ? amount > 0 : amount > balance) {
                    throw new Refusal(FAIL, command.endsWith("zeroPay") ? "订单需要支付" : "钱包余额不足");
                }
                account.addProperty("walletBalance", money(balance - amount));
                order.addProperty("walletPaid", money(amount));
                if (page) {
                    order.addProperty("status", "2");
                    order.addProperty("statusName", "办理中");
                    order.addProperty("payTime", now());
                }
                return data;
            }
            case "appgw.service.user.queryUserOrderList":
                data.add("orderList", list(accountId, "order"));
                return data;
            case "appgw.service.violationOrder.queryOrderDetail": {
                // the kept order with its fee lines (orderFeeList, each one's textKey): fines, service and urgent fees, coupon discount, total
                JsonObject order = existing(accountId, "order", s(p, "orderId")).deepCopy();
                double fines = Double.parseDouble(s(order, "orderAmount")) - Double.parseDouble(s(order, "totalPoundage")) - Double.parseDouble(s(order, "urgentFee"));
                JsonArray fees = new JsonArray();
                for (String line : new String[]{"罚款：" + money(fines) + "元", "服务费：" + s(order, "totalPoundage") + "元", "加急费：" + s(order, "urgentFee") + "元",
                        "优惠券抵扣：-" + s(order, "discountAmount") + "元", "合计：" + s(order, "payAmount") + "元"}) {
                    JsonObject fee = new JsonObject();
                    fee.addProperty("textKey", line);
                    fees.add(fee);
                }
                order.add("orderFeeList", fees);
                return order;
            }
            case "appgw.service.h5Order.getH5PaySign": {
                // a web page's order to pay (its payOrder data: payType, exOrderId, orderTitle, payAmount...), kept unpaid; what its channel's SDK is started with
                JsonObject order = p.deepCopy();
                order.addProperty("status", "0");
                save(accountId, "h5Order", order);
                data.addProperty("orderId", s(order, "id"));
                data.addProperty("payType", s(p, "payType"));
                data.addProperty("orderType", s(p, "orderType"));
                data.add("paySign", paySign(accountId, s(p, "payType"), "H" + s(order, "id"), s(p, "payAmount")));
                return data;
            }
            case "Order.Service.H5OrderService.commonH5Biz": {
                // a web page's question on its order: data is a JSON text naming it ({"orderId"}), answered with the kept order as JSON text
                JsonElement asked = JsonParser.parseString(s(p, "data"));
                JsonObject order = existing(accountId, "h5Order", asked.isJsonObject() ? s(asked.getAsJsonObject(), "orderId") : "");
                data.addProperty("data", order.toString());
                return data;
            }
            case "Order.Service.H5OrderService.uploadPicture": {
                // a web page's picture (Base64 JPEG) kept; answered with the id it is kept under
                String id = String.valueOf(ids.incrementAndGet());
                pictures.put(base + "/pictures/" + id + "-" + s(p, "id") + ".jpg", Base64.getMimeDecoder().decode(s(p, "dataBase64")));
                data.addProperty("id", id);
                return data;
            }
            case "appgw.service.user.queryUserMsgBizTypeList": {
                // each type with its unread count and latest message; unreadNumbers by level (1 important, 2 normal)
                JsonObject unread = new JsonObject();
                JsonArray types = new JsonArray();
                for (JsonElement one : seed.getAsJsonArray("messageTypes")) {
                    JsonObject type = one.getAsJsonObject().deepCopy();
                    int count = 0;
                    for (JsonObject message : records(accountId, "message").values()) {
                        if (s(message, "bizType").equals(s(type, "bizType"))) {
                            count += "1".equals(s(message, "readed")) ? 1 : 0;
                            type.addProperty("msgContent", s(message, "msgContent"));
                            type.addProperty("msgDate", s(message, "msgTime"));
                        }
                    }
                    type.addProperty("unreadNumber", String.valueOf(count));
                    String level = s(type, "level");
                    unread.addProperty(level, String.valueOf(count + (unread.has(level) ? Integer.parseInt(s(unread, level)) : 0)));
                    types.add(type);
                }
                data.add("unreadNumbers", unread);
                data.add("bizTypeList", types);
                return data;
            }
            case "appgw.service.user.queryUserMsgListByBizType": {
                JsonArray messages = new JsonArray();
                for (JsonObject message : records(accountId, "message").values()) {
                    if (s(message, "bizType").equals(s(p, "bizType")) && messages.size() < Integer.parseInt(s(p, "size"))) {
                        messages.add(message);
                    }
                }
                data.add("messageList", messages);
                return data;
            }
            case "appgw.service.points.getTotalPoints": {
                int total = 0;
                for (JsonObject change : records(accountId, "points").values()) {
                    total += Integer.parseInt(s(change, "points"));
                }
                data.addProperty("totalPoints", String.valueOf(total));
                data.addProperty("totalPointsTip", "");
                return data;
            }
            case "appgw.service.points.getSignupMsg": {
                JsonObject sign = task("taskSign");
                data.addProperty("isSignIn", String.valueOf(!due(accountId, sign)));
                data.addProperty("currentSignInPoints", s(sign, "points"));
                data.addProperty("currentSignInTip", "签到+" + s(sign, "points"));
                data.addProperty("nextSignInTip", "明日签到+" + s(sign, "points"));
                return data;
            }
            case "appgw.service.points.getPointsTaskList": {
                JsonArray tasks = new JsonArray();
                for (JsonElement one : seed.getAsJsonArray("pointsTasks")) {
                    JsonObject task = one.getAsJsonObject().deepCopy();
                    task.addProperty("isComplete", String.valueOf(!due(accountId, task)));
                    tasks.add(task);
                }
                data.add("pointsTaskList", tasks);
                return data;
            }
            case "appgw.service.points.getPointsHistoryList": {
                // the newest topCount changes
                List<JsonObject> history = new ArrayList<>(records(accountId, "points").values());
                Collections.reverse(history);
                int top = Integer.parseInt(s(p, "topCount"));
                data.add("pointsHistoryList", new JsonArray());
                history.stream().limit(top).forEach(data.getAsJsonArray("pointsHistoryList")::add);
                data.addProperty("hasMore", String.valueOf(history.size() > top));
                return data;
            }
            case "appgw.service.points.changePoints": {
                // the points of each task done (pointsCodes) that is still due: once, a daily one once a day
                int got = 0;
                for (String code : s(p, "pointsCodes").split(";")) {
                    JsonObject task = task(code);
                    if (task != null && due(accountId, task)) {
                        JsonObject change = new JsonObject();
                        change.addProperty("pointsCode", code);
                        change.addProperty("points", s(task, "points"));
                        change.addProperty("pointsContent", s(task, "pointsName"));
                        change.addProperty("pointsTime", now());
                        change.addProperty("pointsTip", "积分  +" + s(task, "points") + "分");
                        save(accountId, "points", change);
                        got += Integer.parseInt(s(task, "points"));
                    }
                }
                data.addProperty("pointsDesc", got > 0 ? "获得" + got + "积分" : "");
                return data;
            }
            case "appgw.service.user.queryUserMsgDetail":
                return existing(accountId, "message", s(p, "messageId"));
            case "appgw.service.user.updateMessagesReaded":
                for (String id : s(p, "messageIds").split(";")) {
                    existing(accountId, "message", id).addProperty("readed", "2");
                }
                return data;
            case "appgw.service.bocom.getSignCode":
            case "appgw.service.bocom.getPayCode": {
                // Bank of Communications credit card: the bank's code goes by text message to the card's phone
                JsonObject card = null;
                if (command.endsWith("getPayCode")) {
                    card = existing(accountId, "card", s(p, "cardId"));
                    if (!"1".equals(s(card, "signed"))) {
                        throw new Refusal(FAIL, "该卡未签约");
                    }
                } else {
                    for (JsonObject one : records(accountId, "card").values()) {
                        card = s(one, "cardNo").equals(s(p, "cardNo")) ? one : card;
                    }
                    card = card != null ? card : save(accountId, "card", new JsonObject());
                    for (String field : new String[]{"cardNo", "name", "phone", "idCardNo", "expiryDate"}) {
                        card.add(field, p.get(field));
                    }
                }
                sentSms.put(s(card, "phone"), String.format("%06d", random.nextInt(1000000)));
                data.addProperty("cardId", s(card, "cardId"));
                data.addProperty("invioceNo", "I" + ids.incrementAndGet());
                data.addProperty("verifyCodeIndex", String.valueOf(ids.get()));
                return data;
            }
            case "appgw.service.bocom.signAndPay":
            case "appgw.service.bocom.pay": {
                // the code signs the card; the bank's payment does not reach the stand-in: the order stays unpaid
                JsonObject card = existing(accountId, "card", s(p, "cardId"));
                if (command.endsWith(".pay") && !"1".equals(s(card, "signed"))) {
                    throw new Refusal(FAIL, "该卡未签约");
                }
                p.addProperty("phoneNumber", s(card, "phone"));
                checkSms(p);
                card.addProperty("signed", "1");
                throw new Refusal(FAIL, "银行拒绝交易，订单未支付");
            }
            case "appgw.service.bocom.cancelSign":
                existing(accountId, "card", s(p, "cardId"));
                records(accountId, "card").remove(s(p, "cardId"));
                return data;
            default:
                throw new Refusal(FAIL, "暂不支持该服务");
        }
    }

    /** the materials the city of the car's plate asks for (SEED requirements) with the values the car was given; rule 0 once given */
    private JsonArray requirements(JsonObject car) {
        JsonArray list = new JsonArray();
        JsonObject given = car.has("requirements") ? car.getAsJsonObject("requirements") : new JsonObject();
        for (Map.Entry<String, JsonElement> city : seed.getAsJsonObject("requirements").entrySet()) {
            for (JsonElement one : s(car, "carNumber").startsWith(city.getKey()) ? city.getValue().getAsJsonArray() : new JsonArray()) {
                JsonObject material = one.getAsJsonObject().deepCopy();
                material.addProperty("value", s(given, s(material, "propertyName")));
                if (s(material, "value").length() >= Integer.parseInt(s(material, "minLength"))) {
                    material.addProperty("rule", "0");
                }
                list.add(material);
            }
        }
        return list;
    }

    /** the points task of a code (SEED pointsTasks), or null */
    private JsonObject task(String code) {
        for (JsonElement task : seed.getAsJsonArray("pointsTasks")) {
            if (s(task.getAsJsonObject(), "pointsCode").equals(code)) {
                return task.getAsJsonObject();
            }
        }
        return null;
    }

    /** a task the account may still get points for: never done, or a daily one not done today */
    private boolean due(String accountId, JsonObject task) {
        String today = now().substring(0, 10);
        for (JsonObject change : records(accountId, "points").values()) {
            if (s(change, "pointsCode").equals(s(task, "pointsCode")) && (!"1".equals(s(task, "daily")) || s(change, "pointsTime").startsWith(today))) {
                return false;
            }
        }
        return true;
    }

    /** updateFlag: 1 when a record is newer than the time the app holds */
    private static String newer(JsonArray list, String field, String held) {
        for (JsonElement one : list) {
            if (s(one.getAsJsonObject(), field).compareTo(held) > 0) {
                return "1";
            }
        }
        return "0";
    }

    /** the violations of a plate, as the service gives them; those of a paid order can no longer be ordered */
    private JsonArray violations(String plate) {
        JsonObject all = seed.getAsJsonObject("violations");
        JsonArray violations = all.has(plate) ? all.getAsJsonArray(plate).deepCopy() : new JsonArray();
        for (JsonElement one : violations) {
            if (paidViolations.containsKey(s(one.getAsJsonObject(), "violationId"))) {
                one.getAsJsonObject().addProperty("canProcess", "0");
                one.getAsJsonObject().addProperty("canProcessMsg", "已下单代办，办理中");
            }
        }
        return violations;
    }

    /**
     * the prices of an order of the car's violations (violationIds): fines, service fees
     * (cooperPoundage), the urgent fee if urgentFlag is 1, less the coupon (couponIds): its amount, at most the
     * service fees
     */
    private JsonObject price(String accountId, JsonObject p, List<String> violationIds) {
        JsonObject car = existing(accountId, "car", s(p, "carId"));
        JsonObject price = new JsonObject();
        JsonArray chosen = new JsonArray();
        JsonArray temps = new JsonArray();
        double fines = 0;
        double poundage = 0;
        for (JsonElement one : violations(s(car, "carNumber"))) {
            JsonObject violation = one.getAsJsonObject();
            if (!violationIds.contains(s(violation, "violationId"))) {
                continue;
            }
            if (!"1".equals(s(violation, "canProcess"))) {
                throw new Refusal(FAIL, "该违章暂不能代办");
            }
            fines += Double.parseDouble(s(violation, "fine"));
            poundage += Double.parseDouble(s(violation, "cooperPoundage"));
            chosen.add(violation);
            JsonObject temp = new JsonObject();
            temp.addProperty("violationId", s(violation, "violationId"));
            temp.addProperty("fine", s(violation, "fine"));
            temp.addProperty("cooperPoundage", s(violation, "cooperPoundage"));
            temp.addProperty("subTotal", money(Double.parseDouble(s(violation, "fine")) + Double.parseDouble(s(violation, "cooperPoundage"))));
            JsonObject inner = new JsonObject();
            inner.addProperty("textLeft", s(violation, "reason"));
            inner.addProperty("textRight", s(violation, "location"));
            JsonArray inners = new JsonArray();
            inners.add(inner);
            temp.add("violationInners", inners);
            temps.add(temp);
        }
        if (chosen.size() == 0) {
            throw new Refusal(FAIL, "请选择要代办的违章");
        }
        double urgent = "1".equals(s(p, "urgentFlag")) ? chosen.size() * Double.parseDouble(s(seed, "urgentFee")) : 0;
        double discount = 0;
        if (!s(p, "couponIds").isEmpty()) {
            JsonObject coupon = coupon(existing(accountId, "coupon", s(p, "couponIds")));
            if (!"1".equals(s(coupon, "status")) || !forViolations(coupon)) {
                throw new Refusal(FAIL, "该优惠券不可用");
            }
            discount = Math.min(Double.parseDouble(s(coupon, "amount")), poundage);
        }
        JsonObject orderCar = new JsonObject();
        orderCar.addProperty("carId", s(car, "id"));
        orderCar.addProperty("carNumber", s(car, "carNumber"));
        price.add("car", orderCar);
        price.addProperty("carNumber", s(car, "carNumber"));
        price.add("violationList", chosen);
        price.add("violations", temps);
        price.addProperty("urgentFlag", urgent > 0 ? "1" : "2");
        price.addProperty("urgentFee", money(urgent));
        price.addProperty("orderAmount", money(fines + poundage + urgent));
        price.addProperty("totalPoundage", money(poundage));
        price.addProperty("discountAmount", money(discount));
        price.addProperty("payAmount", money(fines + poundage + urgent - discount));
        return price;
    }

    /** the ids of the violations the app sends (violationInfos, a JSON text) */
    private static List<String> violationIds(JsonObject p) {
        List<String> ids = new ArrayList<>();
        JsonParser.parseString(s(p, "violationInfos")).getAsJsonArray().forEach(one -> ids.add(s(one.getAsJsonObject(), "violationId")));
        return ids;
    }

    /** urgent handling of count violations of a plate: the urgent fee per violation */
    private JsonObject urgent(String plate, int count) {
        JsonObject urgent = new JsonObject();
        urgent.addProperty("carNumber", plate);
        urgent.addProperty("showUrgent", count > 0 ? "1" : "0");
        urgent.addProperty("canUrgent", String.valueOf(count > 0));
        urgent.addProperty("urgentFee", count * Double.parseDouble(s(seed, "urgentFee")));
        urgent.addProperty("urgentErrorMsg", count > 0 ? "" : "没有可加急的违章");
        urgent.addProperty("leftText", "加急处理（" + count + "条）");
        urgent.add("urgentInfos", new JsonArray());
        return urgent;
    }

    /**
     * what a channel's SDK is started with (PayLauncher): UnionPay a trade number, Alipay an order string, WeChat a request,
     * the bank card and the wallet the amount (with the account's signed credit cards)
     */
    private JsonElement paySign(String accountId, String payType, String payNo, String amount) {
        if ("3".equals(payType)) {
            JsonObject wx = new JsonObject();
            for (String field : new String[]{"appid", "partnerid", "noncestr", "timestamp", "package", "sign"}) {
                wx.addProperty(field, field + "-" + payNo);
            }
            wx.addProperty("prepayid", payNo);
            return wx;
        }
        if ("5".equals(payType) || "6".equals(payType)) {
            JsonObject bcm = new JsonObject();
            bcm.addProperty("orderAmt", amount);
            bcm.add("creditCardList", new JsonArray());
            for (JsonObject card : records(accountId, "card").values()) {
                if ("1".equals(s(card, "signed"))) {
                    JsonObject signed = new JsonObject();
                    for (String field : new String[]{"cardId", "cardNo", "phone"}) {
                        signed.addProperty(field, s(card, field));
                    }
                    bcm.getAsJsonArray("creditCardList").add(signed);
                }
            }
            return bcm;
        }
        return new com.google.gson.JsonPrimitive("1".equals(payType) ? payNo : "out_trade_no=\"" + payNo + "\"&total_fee=\"" + amount + "\"");
    }

    /** a kept coupon as the app is given it: status 1 usable, 2 expired, 3 used */
    private JsonObject coupon(JsonObject kept) {
        JsonObject coupon = kept.deepCopy();
        boolean expired = s(coupon, "invalidTime").compareTo(now()) < 0;
        coupon.addProperty("overdueFlag", String.valueOf(expired));
        if (expired && "1".equals(s(coupon, "status"))) {
            coupon.addProperty("status", "2");
        }
        return coupon;
    }

    /** a coupon for violation orders: common (0) or violation (1) type */
    private static boolean forViolations(JsonObject coupon) {
        return "0".equals(s(coupon, "couponType")) || "1".equals(s(coupon, "couponType"));
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** isCorrect 1 when the car's frame and engine numbers are as long as the city of its plate asks (car conditions), else 2 with errorTip */
    private String checked(JsonObject car, JsonObject data) {
        for (JsonElement province : seed.getAsJsonArray("carConditions")) {
            for (JsonElement one : province.getAsJsonObject().getAsJsonArray("Cities")) {
                JsonObject city = one.getAsJsonObject();
                if (s(car, "carNumber").startsWith(s(city, "CarNumberPrefix"))) {
                    boolean correct = s(car, "carCode").length() >= Integer.parseInt(s(city, "CarCodeLen"))
                            && s(car, "engineNumber").length() >= Integer.parseInt(s(city, "CarEngineLen"));
                    data.addProperty("isCorrect", correct ? "1" : "2");
                    data.addProperty("errorTip", correct ? "" : s(city, "name") + "车辆需车架号后" + s(city, "CarCodeLen") + "位、发动机号后" + s(city, "CarEngineLen") + "位");
                    return s(data, "isCorrect");
                }
            }
        }
        throw new Refusal(FAIL, "暂不支持该城市的车辆");
    }

    /** the licence with its points: 12 less the points of the unhandled violations of its cars */
    private JsonObject score(String accountId, JsonObject license) {
        int deducted = 0;
        for (JsonElement bound : license.getAsJsonArray("carList")) {
            JsonObject car = records(accountId, "car").get(s(bound.getAsJsonObject(), "carId"));
            for (JsonElement one : violations(car == null ? "" : s(car, "carNumber"))) {
                if ("0".equals(s(one.getAsJsonObject(), "violationStatus"))) {
                    deducted += Integer.parseInt(s(one.getAsJsonObject(), "degree"));
                }
            }
        }
        license.addProperty("score", "12");
        license.addProperty("deductionScore", String.valueOf(deducted));
        license.addProperty("remainScore", String.valueOf(12 - deducted));
        return license;
    }

    /** the licence fields the app sends; isInfoCorrect 1 when its number has 18 characters and its file number 12 (JiaShiZheng.isJSZNoValid, isDocNoValid) */
    private static JsonObject license(JsonObject p, JsonObject license) {
        for (String field : new String[]{"driverName", "drivingLicenseNo", "drivingFileNumber", "drivingTelephone", "carNumber", "carCode"}) {
            if (p.has(field)) {
                license.add(field, p.get(field));
            }
        }
        license.addProperty("isInfoCorrect", s(license, "drivingLicenseNo").trim().length() == 18 && s(license, "drivingFileNumber").trim().length() == 12 ? "1" : "0");
        return license;
    }

    /** the car as the app is given it: with the model of its carModelId (SEED carModels) and the model's series */
    private JsonObject withModel(JsonObject kept) {
        JsonObject car = kept.deepCopy();
        for (Map.Entry<String, JsonElement> brand : seed.getAsJsonObject("carModels").entrySet()) {
            for (JsonElement group : brand.getValue().getAsJsonArray()) {
                for (JsonElement one : group.getAsJsonObject().getAsJsonArray("modelList")) {
                    if (s(one.getAsJsonObject(), "modelId").equals(s(car, "carModelId"))) {
                        JsonObject model = one.getAsJsonObject().deepCopy();
                        for (String field : new String[]{"brandCode", "brandType", "brandTypeCode"}) {
                            model.add(field, group.getAsJsonObject().get(field));
                        }
                        car.add("carModel", model);
                    }
                }
            }
        }
        return car;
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

    Map<String, JsonObject> records(String accountId, String kind) {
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
        // a code is spent only when it matches
        if (!sentSms.remove(s(p, "phoneNumber"), s(p, "verifyCode"))) {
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

    /** metres from the point to the spot (its latitude and longitude), along the earth's surface */
    private static double metres(JsonObject spot, double latitude, double longitude) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(Double.parseDouble(s(spot, "latitude")));
        double dLon = Math.toRadians(Double.parseDouble(s(spot, "longitude")) - longitude);
        return 6371000 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon)));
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
