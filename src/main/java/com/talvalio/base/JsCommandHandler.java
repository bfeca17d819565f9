/*
 * Dispatches the commands that the page's JavaScript sends to a BaseWebViewFragment. The "command"
 * entry of the parameter map picks a WebviewManager responder or a fragment method, and most of
 * these get the same map and the fragment's WebView so they can answer the page. Some branches
 * only keep parameters for a later step: getPicture stores them in jsParams, and login copies them
 * into pendingResultParams before opening login for a result. A command that matches no branch
 * does nothing.
 */
package com.talvalio.base;

import com.drarinor.applib.util.StringUtils;
import com.talvalio.common.manager.CarJavaScript;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.model.HtmlSwapCommand;

import java.util.Map;

class JsCommandHandler implements CarJavaScript.MapCallback {
        final BaseWebViewFragment fragment;

        JsCommandHandler(BaseWebViewFragment fragment){
            this.fragment = fragment;
        }


        @Override
        public void onJsCommand(Map<String, Object> params) {
            String command = null;
            // A missing or null command becomes "", which matches nothing. The first three checks
            // compare the raw string and the later ones compare command.trim(), so " gateway " is
            // handled but " getNetstat " is not.
            if (params.get("command") == null) {
                command = "";
            } else {
                command = params.get("command").toString();
            }

            if (HtmlSwapCommand.getNetstat.equals(command)) {
                // 是否联网
                WebviewManager.respondNetStatus(params, fragment.activity, fragment.webView);
            } else if (HtmlSwapCommand.getPicture.equals(command)) {
                // PickerResultHandler later reads jsParams to send the picked photo back to the
                // page.
                fragment.jsParams = params;
                fragment.refreshPage();
            } else if (HtmlSwapCommand.uploadPicture.equals(command)) {
                // 上传图片
                WebviewManager.runPostTask(fragment.activity, params, fragment.webView);
            } else if (HtmlSwapCommand.gateway.equals(command.trim())) {
                // 请求http数据
                WebviewManager.respondRequest(fragment.webView, params);
            } else if (HtmlSwapCommand.share.equals(command.trim())) {
                // 打开分享列表
                fragment.runJsCallback(params, true);
            } else if (HtmlSwapCommand.SHARE_WITH_ONE_CHANEL.equals(command.trim())) {
                // 直接打开指定的渠道分享
                fragment.runJsCallback(params, false);
            } else if (HtmlSwapCommand.login.equals(command.trim())) {
                // 记录参数并打开登录
                fragment.pendingResultParams.clear();
                // Clearing first stops keys from an earlier login request from surviving into this
                // one.
                fragment.pendingResultParams.putAll(params);
                WebviewManager.openLoginForResult(fragment.activity);
            } else if (HtmlSwapCommand.getCars.equals(command.trim())) {
                //读取用户车辆列表
                WebviewManager.respondCarList(fragment.activity, fragment.webView, params);
            } else if (HtmlSwapCommand.payOrder.equals(command.trim())) {
                // 下单
                fragment.handlePay(params);
            } else if (HtmlSwapCommand.getSymbol.equals(command.trim())) {
                // 支持网页获取部分用户信息
                params.put("carId", StringUtils.toSafeString((Object) fragment.extra));
                // Both keys are written into the caller's own map, which is then passed to
                // respondUserInfo.
                params.put("carNumber", StringUtils.toSafeString((Object) fragment.carNumber));
                WebviewManager.respondUserInfo(fragment.activity, fragment.webView, params);
            } else if("openSettingBusiness".equals(command.trim())) {
                WebviewManager.openSettingBusiness(fragment.activity, fragment.webView, params);
            } else if("startAppCustomerService".equals(command.trim())) {
                //启动APP客服聊天界面
                fragment.deviceHelper.openChat();
            } else if("customizeTitleText".equals(command.trim())) {
                //自定义标题文字
                fragment.setTitleText(params);
            } else if("controlTitleLayout".equals(command.trim())) {
                //显隐标题栏
                fragment.setTitleVisibility(params);
            } else if("openToExternalBrowser".equals(command.trim())) {
                //打开外部链接
                fragment.openUrl(params);
            } else if ("scanTwoDimension".equals(command.trim())) {
                //记录javascript层回调的名称，在回调中会触发
                fragment.setCallbackParams(params);
            }else if ("customizeTopRightButton".equals(command.trim())){
                fragment.setTitleList(params);
            }else if ("customizeBackText".equals(command.trim())){
                fragment.setBackText(params);
            } else if ("getCarViolationsByCarNumber".equals(command.trim())) {
                // 获取违章信息
                WebviewManager.respondViolationStats(fragment.webView, params);
            }else if ("openALIBCGoodsDtl".equals(command.trim())){
                fragment.openGoodsDetail(params);
            }else if ("openNewsList".equals(command.trim())){
                fragment.openNewsList(params);
            }
        }
    }
