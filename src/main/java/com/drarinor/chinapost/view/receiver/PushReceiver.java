/*
 * Receives callbacks from the Baidu push SDK and forwards the work to PushPresenter. onBind
 * uploads the user and channel ids and sets the "all" tag only when the channel id differs from
 * the saved one. The result of setTags arrives in onSetTags, which hands the successful tags to
 * the presenter. onNotificationClicked parses the custom JSON content and branches on its numeric
 * type. Most other callbacks only log.
 */
package com.drarinor.chinapost.view.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.PushCustomContent;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.presenter.PushPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PushReceiver extends PushMessageReceiver {
    /**
     * Values of PushCustomContent's type, compared as strings after normalising in
     * onNotificationClicked.
     */
    public static final String MSG_TYPE_1 = "1";
    public static final String MSG_TYPE_2 = "2";
    public static final String MSG_TYPE_3 = "3";
    public static final String MSG_TYPE_4 = "4";
    public static final String MSG_TYPE_5 = "5";
    public static final String MSG_TYPE_6 = "6";

    /**
     * Created per receiver instance with this receiver as its view, so every callback on this
     * instance shares one presenter.
     */
    private PushPresenter presenter = new PushPresenter(this);

    /**
     * 绑定请求的结果通过onBind返回。 channel id和user id上传到应用server中。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        AppLogger.debug(TAG, responseString);

        // 绑定成功且channel id与已保存的不同时才上传，减少不必要的绑定请求
        if (channelId != null && errorCode == 0) {
            // Compared with the saved channel id, defaulting to "", so the first bind on a device
            // always counts as changed.
            String bd_cid = (String) PreferenceKeys.getValue("baidu_channelid", "");
            if (!channelId.equals(bd_cid)) {
                // The upload and the tag request happen together, so an unchanged channel id
                // causes neither.
                presenter.bindPushUser(userId, channelId);
                List<String> tagList = new ArrayList<>();
                tagList.add("all"); // 类型tag
                // setTags is asynchronous; its outcome comes back through onSetTags below.
                PushManager.setTags(context, tagList);
                AppLogger.debug(TAG, "setTags " + tagList.get(0));
            }
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Pass-through messages are logged only; nothing else is done with them.
        String messageString = "透传消息 onMessage=\"" + message + "\" customContentString="
                + customContentString;
        AppLogger.debug(TAG, messageString);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString;
        // Arrival is only logged; any action happens on click.
        AppLogger.debug(TAG, notifyString);

    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        AppLogger.info(TAG, "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString);
        // Runs on every click, before the content check, so it happens even when the method
        // returns early.
        presenter.onDestroyView();
        // Empty content has nothing to route, so the click ends here after logging.
        if (TextUtils.isEmpty(customContentString)) {
            AppLogger.info(TAG, "NotificationClicked but customContentString is empty");
            return;
        }
        // Gson throws JsonSyntaxException on malformed JSON, so content that is not empty but is
        // invalid is not caught here.
        PushCustomContent content = new Gson().fromJson(customContentString, PushCustomContent.class);
        AppLogger.info(TAG, "content.getType() " + content.getType());;
        if (content != null) {
            String id = content.getId();
            // The type passes through an int and back to text, with 1 as the fallback argument to
            // NumberUtil.toInt, so the comparisons below match by number rather than raw text.
            String msgType = "" + NumberUtil.toInt(content.getType(), 1);
            // Type 1 is handed to the presenter with the content's id.
            if (MSG_TYPE_1.equals(msgType)) {
                presenter.showPushMessage(context, content, id);
            } else if (MSG_TYPE_2.equals(msgType)) {
                // Type 2 starts the push service through the presenter; content is passed but
                // openMain does not read it.
                openMain(context, content);
            } else if (MSG_TYPE_3.equals(msgType)) {
                openHome(context);
            } else if (MSG_TYPE_4.equals(msgType)) {
                // For type 4 the id field carries the URL.
                openUrl(context, content.getId());
            } else if (MSG_TYPE_5.equals(msgType)) {
            }
        }
    }

    private void openUrl(Context context, String url) {

    }

    private void openHome(Context context) {

    }

    /**
     * Delegates to the presenter; the content argument is not used.
     */
    private void openMain(Context context, PushCustomContent content) {
        presenter.startPushService(context);
    }

    /**
     * Uses the application context, so the caller's context lifetime does not matter; NEW_TASK is
     * then mandatory because that context is not an Activity.
     */
    private void startActivityOf(Context context, Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * car is dereferenced only when isStopOver is true, so a null car is tolerated only in the
     * false case.
     */
    public void openCarPage(Context context, PushCustomContent content, boolean isStopOver, Car car) {
        if (isStopOver) {
            // The push service is started before the extras for the car are assembled.
            presenter.startPushService(context);
            Intent intent = new Intent();
            intent.putExtra("isPush", true);
            intent.putExtra("carNumber", car.getCarnumber());
            intent.putExtra("carId", car.getCarId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags    设置失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        AppLogger.debug(TAG, responseString);

        // A non-zero code means every tag failed, so nothing is forwarded to the presenter.
        if (errorCode != 0) {// Tag添加失败，不处理
            AppLogger.warn(TAG, "添加用户所有标签失败！");
        } else {
            // A zero code can still come with a null or empty success list; only a non-empty one
            // reaches addPushTags.
            if (successTags != null && successTags.size() > 0) {
                presenter.addPushTags(successTags);
            }
        }
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags    删除失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        AppLogger.debug(TAG, responseString);
        // Deletion results are only logged; unlike onSetTags, successful deletions are not
        // forwarded.
        if (errorCode != 0) {// Tag删除失败，不处理
            AppLogger.warn(TAG, "删除用户所有标签失败！");
        }
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + "tags="
                + tags;
        // Listing result is logged at info level only.
        AppLogger.info(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        // Unbinding is logged only; no saved channel id is cleared here.
        AppLogger.debug(TAG, responseString);
    }

}
