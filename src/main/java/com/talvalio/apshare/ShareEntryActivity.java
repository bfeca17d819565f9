/*
 * Sends a web-page share through the Alipay share SDK and turns the SDK's reply into a toast plus
 * a ShareByUmeng.ShareCallback result code. A caller takes the static object from getInstance, can
 * check isZfbReady, and then calls shareWebPage. shareWebPage fills any empty text or link from
 * string resources, builds a request tagged with a transaction string and sends it. The reply
 * arrives as an intent to this activity: onCreate or onNewIntent hands it to handleIntent with
 * this object as the event handler, and onResp maps the error code, notifies the callback and
 * finishes. The static instance field carries the callback from the sending object to the
 * receiving one.
 */
package com.talvalio.apshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.widget.umeng.ShareByUmeng;

public class ShareEntryActivity extends Activity implements IAPAPIEventHandler{
	
	
    // IAPApi 是第三方App和支付宝通信的openapi接口，通过APAPIFactory工厂类获得实例
	private IAPApi api = APAPIFactory.createZFBApi(MainApplication.getInstance(),
            "YOUR_ALIPAY_APP_ID", false);
	
	/**
	 * Callback for the share in progress; onResp reads it through instance, not through this.
	 */
	private ShareByUmeng.ShareCallback shareCallback;

	/**
	 * Links the object that sends the request to the activity that receives the reply; only
	 * getInstance assigns it.
	 */
	private static ShareEntryActivity instance;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if (intent != null) {
        	api.handleIntent(intent, this);
        }
    }
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest reply when the running activity is
		// reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
    
    
    /**
	 * 分享网页
	 */
	public void shareWebPage(String content, String url,
			String title, String iconUrl,ShareByUmeng.ShareCallback callback) {
		
		instance.shareCallback=callback;

		APWebPageObject webPage = new APWebPageObject();
		// A null or empty url, title or content each falls back to its own string resource.
		if (TextUtils.isEmpty(url)) {
			webPage.webpageUrl = MainApplication.getResString(R.string.share_url);
		} else {
			webPage.webpageUrl = url;
		}

		APMediaMessage msg = new APMediaMessage();
		msg.mediaObject = webPage;
		if (TextUtils.isEmpty(title)) {
			msg.title = MainApplication.getResString(R.string.share_title);
		} else {
			msg.title = title;
		}
		if (TextUtils.isEmpty(content)) {
			msg.description = MainApplication.getResString(R.string.share_content);
		} else {
			msg.description = content;
		}
		// With no icon URL, the launcher icon bitmap becomes the thumbnail; otherwise only
		// thumbUrl is set.
		if (TextUtils.isEmpty(iconUrl)) {
			Bitmap bmp = BitmapFactory.decodeResource(MainApplication.getInstance()
					.getResources(), R.drawable.ic_launcher);
			msg.setThumbImage(bmp);
			bmp.recycle();
		} else {
			msg.thumbUrl = iconUrl;
		}

		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction("webpage");
		api.sendReq(req);
	}
	
	/**
	 * 构造transaction 唯一的标识一个请求
	 */
	private String buildTransaction(final String type) {
		// The type is followed by the current millis, so "webpage" at 12345 ms gives
		// "webpage12345" and a null type gives just "12345"; two calls within the same millisecond
		// get the same value.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * 判断是否安装了支付宝并且支持
	 * 
	 * @return
	 */
	public boolean isZfbReady(){
		// True only when the app is installed and its API is supported.
		return api.isZFBAppInstalled()&&api.isZFBSupportAPI();
	}
	
	
	public static ShareEntryActivity getInstance(){
		if(instance==null){
			synchronized (ShareEntryActivity.class) {
				if(instance==null){
					instance=new ShareEntryActivity();
				}
			}
		}
		
		return instance;
	}

	@Override
	public void onReq(BaseReq baseReq) {
		
	}

	@Override
	public void onResp(BaseResp baseResp) {
		int stringId;
        int respCode;
        // 0 gives success, -2 cancel, -3 send failure, -4 denied, and any other code unknown;
        // every code except 0 and -2 reports ERROR.
        switch (baseResp.errCode) {
	        case 0:
	                stringId = R.string.alishare_errcode_success;
	                respCode = ShareByUmeng.ShareCallback.SUCCESS;
	                break;
	        case -2:
	                stringId = R.string.alishare_errcode_cancel;
	                respCode = ShareByUmeng.ShareCallback.CANCEL;
	                break;
	        case -3:
	                stringId = R.string.alishare_errcode_send_fail;
	                respCode = ShareByUmeng.ShareCallback.ERROR;
	                break;
	        case -4:
	                stringId = R.string.alishare_errcode_deny;
	                respCode = ShareByUmeng.ShareCallback.ERROR;
	                break;
	        default:
	                stringId = R.string.alishare_errcode_unknown;
	                respCode = ShareByUmeng.ShareCallback.ERROR;
	                break;
        }
        Toast.makeText(this, stringId,
                        Toast.LENGTH_LONG).show();
        // Platform and map are passed as null.
        if(instance!=null && instance.shareCallback!=null){
        	instance.shareCallback.callback(respCode, null, null);
        }
        finish();
	}
	
	
}
