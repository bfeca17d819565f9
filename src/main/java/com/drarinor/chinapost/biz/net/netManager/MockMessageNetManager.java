/*
 * Answers message queries from text files bundled in the app's assets instead of from the message
 * server. Each method reads one fixed file under testData through CachePaths.readAssetTextDefault.
 * It then hands that text, with true and the caller's callback, to the inherited
 * uploadPictureAsync, so the query arguments do not change which file is read.
 */
package com.drarinor.chinapost.biz.net.netManager;

import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.util.storage.CachePaths;

import java.util.HashMap;
import java.util.Map;

/**
 * Mock假数据的消息网络访问
 */

public class MockMessageNetManager extends BaseNetManager {

    public void queryMsgTypeList(ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("accountId", AccountManager.getAccountId());
        //读取本地测试数据
        final String textReq = new CachePaths().readAssetTextDefault("testData/MsgTypeList.txt");
        uploadPictureAsync(textReq, true, callback);
    }

    public void queryMsgList(String bizType, int size, ProgressResponseCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("accountId", AccountManager.getAccountId());
        bizData.put("bizType", bizType);
        bizData.put("size", String.valueOf(size));
        //读取本地测试数据
        final String textReq = new CachePaths().readAssetTextDefault("testData/MsgList.txt");
        uploadPictureAsync(textReq, true, callback);
    }

    public void queryMsg(String messageId, EmptyCallback callback) {
        Map<String, Object> bizData = new HashMap<>();
        bizData.put("accountId", AccountManager.getAccountId());
        bizData.put("messageId", messageId);
        //读取本地测试数据
        final String textReq = new CachePaths().readAssetTextDefault("testData/Msg.txt");
        // queryMsg takes an EmptyCallback rather than a ProgressResponseCallback, yet it goes to
        // the same uploadPictureAsync call as the other two methods.
        uploadPictureAsync(textReq, true, callback);
    }
}
