/*
 * Checks a car before its violations are handled. checkXszBound requires a bound vehicle licence,
 * and checkJszScore requires a driving licence with enough remaining points for the summed
 * deductions. Each shows a dialog and returns false when its check fails. Prompt texts come from
 * string resources unless AppBaseSettingManager returns a non-empty value for a named setting key.
 * showJszSuccessDialog fills a message template with licence fields. GoOnPayClickListener uses
 * startSelectJszActivity to carry on from the missing-licence dialog.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.ui.activity.SelectJiaShiZhengActivity;
import com.talvalio.util.ViolationUtils;

import java.util.List;

public class CarCacheManager {
	/**
	 * A null car counts as bound and returns true without any dialog. When the licence isn't
	 * bound, it shows an acknowledge-only dialog and returns false.
	 */
	public static boolean checkXszBound(Activity activity, Car car, List<Violation> list) {
		boolean ifBind = false;
		// 是否绑定行驶证
		String dialogPromptStr = MainApplication.getResString(R.string.activity_violation_need_xsz_prompt);
		// A non-empty "toDeal4Xsz" setting overrides the default prompt text.
		AppBaseSetting baseSetting = AppBaseSettingManager.getAppBaseSettingByName("toDeal4Xsz");
		if(baseSetting != null && !TextUtils.isEmpty(baseSetting.getModelValue())) {
			dialogPromptStr = baseSetting.getModelValue();
		}

		if(car != null && !car.isBindXingShiZheng()) {
			AlertDialogHelper.showCustomDialog(activity, "", dialogPromptStr, "", 
					MainApplication.getResString(R.string.common_know), null, null, false, true);
		} else {
			ifBind = true;
		}
		return ifBind;
	}
	
	/**
	 * Returns true only when a licence exists and its remaining score covers the total. For
	 * example, 6 against 12 passes, 12 against 12 is refused because it would use up all points,
	 * and 0 against 0 passes because the equality branch needs a positive total.
	 */
	public static boolean checkJszScore(Activity activity, Car car, JiaShiZheng jiaShiZheng, List<Violation> list) {
		// 统计违章的扣分
		boolean ifDeductionScoreEnough = false;
		int allRealDegrees = ViolationUtils.ViolationListUtils.sumRealDegrees(list);
		// With no licence, it returns false right away. The dialog's cancel and continue buttons
		// act later, through CancelPayClickListener and GoOnPayClickListener.
		if(jiaShiZheng == null) {
			// 未绑定驾驶证, 提示用户继续办理
			String dialogPromptStr = MainApplication.getResString(R.string.activity_violation_need_jsz_prompt);
			AppBaseSetting baseSetting = AppBaseSettingManager.getAppBaseSettingByName("toDeal4Jsz");
			if(baseSetting != null && !TextUtils.isEmpty(baseSetting.getModelValue())) {
				dialogPromptStr = baseSetting.getModelValue();
			}
			AlertDialogHelper.showCustomDialog(activity, "", dialogPromptStr, 
					MainApplication.getResString(R.string.cancel), MainApplication.getResString(R.string.common_go_on_handling), 
					new CancelPayClickListener(), new GoOnPayClickListener(activity, car), false, true);
		} else {
			// Uses 0 as the default remaining score, so any positive total then fails the check.
			int remainScore = ViolationUtils.CastUtils.toIntOrDefault(jiaShiZheng.getRemainScore(), 0);
			if(allRealDegrees > remainScore) {
				// 驾照剩余分数不足
				AlertDialogHelper.showCustomDialog(activity, "", MainApplication.getResString(R.string.common_jsz_score_not_enugh_prompt), "", 
						MainApplication.getResString(R.string.common_know), null, null, false, true);
			} else if((allRealDegrees - remainScore == 0) && allRealDegrees > 0){
				// 办理后驾照分数将扣完
				AlertDialogHelper.showCustomDialog(activity, "", MainApplication.getResString(R.string.common_jsz_score_not_enugh_prompt), "", 
						MainApplication.getResString(R.string.common_know), null, null, false, true);
			} else {
				ifDeductionScoreEnough = true;
			}
		}
		return ifDeductionScoreEnough;
	}
	
	/**
	 * Request code 109 marks the result that comes back to the calling activity's
	 * onActivityResult.
	 */
	static void startSelectJszActivity(Activity activity, String carId) {
		Intent intent = new Intent();
		intent.setClass(activity, SelectJiaShiZhengActivity.class);
		intent.putExtra("carId", carId);
		activity.startActivityForResult(intent, 109);
	}
	
	/**
	 * car must be non-null because it is dereferenced at once. A car without a driving licence
	 * shows nothing.
	 */
	public static void showJszSuccessDialog(Activity activity, Car car) {
		JiaShiZheng jiaShiZheng = car.getJiaShiZheng();
		if (jiaShiZheng != null) {
			// Default template, used unless the "toDeal4JszSuccess" setting is non-empty.
			String msgContent = "<driverName>的车主信息认证成功（<driverName>驾照剩余<score>分。点击本页顶部的车主姓名，可以查看驾照详情），您现在可以在线直接办理扣分违章了!";
			AppBaseSetting baseSetting = AppBaseSettingManager
					.getAppBaseSettingByName("toDeal4JszSuccess");
			if (baseSetting != null
					&& !TextUtils.isEmpty(baseSetting.getModelValue())) {
				msgContent = baseSetting.getModelValue();
			}
			msgContent = fillPlaceholders(jiaShiZheng, msgContent);
			AlertDialogHelper.showDialogWithClicks(activity, "", msgContent, "",
					MainApplication.getResString(R.string.common_know), (DialogInterface.OnClickListener) null,
					(DialogInterface.OnClickListener) null, false, true);
		}
	}
	/**
	 * Replaces every occurrence of each known token, one token at a time and in this order, while
	 * unknown tokens stay as text. For example, "<driverName> has <score>" with name "A" and score
	 * "12" becomes "A has 12". String.replace throws if a getter returns null for a token that is
	 * present.
	 */
	private static String fillPlaceholders(JiaShiZheng jiaShiZheng, String msgContent) {
		if (msgContent.contains("<driverName>")) {
			msgContent = msgContent.replace("<driverName>",
					jiaShiZheng.getDriverName());
		}
		if (msgContent.contains("<drivingLicenseNo>")) {
			msgContent = msgContent.replace("<drivingLicenseNo>",
					jiaShiZheng.getJiaShiZhengNum());
		}
		if (msgContent.contains("<drivingFileNumber>")) {
			msgContent = msgContent.replace("<drivingFileNumber>",
					jiaShiZheng.getDangAnBianHao());
		}
		if (msgContent.contains("<drivingTelephone>")) {
			msgContent = msgContent.replace("<drivingTelephone>",
					jiaShiZheng.getCellphone());
		}
		if (msgContent.contains("<carNumber>")) {
			msgContent = msgContent.replace("<carNumber>",
					jiaShiZheng.getCarNumber());
		}
		if (msgContent.contains("<carCode>")) {
			msgContent = msgContent.replace("<carCode>",
					jiaShiZheng.getCarCode());
		}
		if (msgContent.contains("<score>")) {
			msgContent = msgContent.replace("<score>", jiaShiZheng.getScore());
		}
		if (msgContent.contains("<deductionScore>")) {
			msgContent = msgContent.replace("<deductionScore>",
					jiaShiZheng.getDeductionScore());
		}
		if (msgContent.contains("<remainScore>")) {
			msgContent = msgContent.replace("<remainScore>",
					jiaShiZheng.getRemainScore());
		}
		return msgContent;
	}
}
