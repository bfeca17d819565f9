/*
 * Form helpers for car input. They cover float sums clamped at zero, a balance computed from three
 * numeric strings, and two ordered validators for car, frame and engine numbers, one of which also
 * checks a phone number. The validators show a toast for the first failing field and return false.
 * A required length of 0 switches that length check off, and several thresholds come from
 * AddCarConfig.
 */
package com.talvalio.util;

import android.app.Activity;
import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AddCarConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    public static float addNonNegative(float a, float b) {
        float result = a + b;
        // Negative sums clamp to 0, so addNonNegative(2, -5) gives 0.
        if (result < 0) return 0;
        return result;
    }

    public static float addSubtractNonNegative(float a, float b, float c) {
        float result = a + b - c;
        if (result < 0) return 0;
        return result;
    }

    public static String calcBalanceString(String balanceMoneyStr, String rechargeMoneyStr, String needPayMoneyStr) {
        float balanceMoney = ViolationUtils.CastUtils.toFloatOrDefault(balanceMoneyStr, 0f);
        float rechargeMoney = ViolationUtils.CastUtils.toFloatOrDefault(rechargeMoneyStr, 0f);
        float needPayMoney = ViolationUtils.CastUtils.toFloatOrDefault(needPayMoneyStr, 0f);
        float balance = balanceMoney + rechargeMoney - needPayMoney;
        // Inputs "10", "5" and "20" give -5 and return "0.0", while "10", "5" and "3" return
        // "12.0".
        if (balance < 0) return String.valueOf(0f);
        return String.valueOf(balance);
    }


    public static boolean validateCarInfo(String userMobilePhone, String carNum, int carNumLength,
                           String frameNum, int frameNumLength, String engineNum,
                           int engineNumLength, Activity activity) {
        // Null or empty input becomes "", so its length is 0 and the shortfall check below still
        // applies.
        if(TextUtils.isEmpty(carNum)) carNum = "";
        int carNumInputLength = carNum.length();
        // With a nonzero requirement, any shorter input fails. The general hint is used when the
        // requirement is at least the configured car number length.
        if ((carNumLength != 0)&&(carNumInputLength < carNumLength)){
            if(carNumLength >= AddCarConfig.getCarNumberLength()){
                ToastUtils.showShortToast(activity, R.string.hint_engine_car_number);
            }else{
                String hint = activity.getString(R.string.hint_car_number);
                ToastUtils.showShortToast(activity, hint);
            }
            return false;
        }
        // This check runs even when the length check is skipped.
        if(!AddCarConfig.startsWithLetter(carNum)){
            ToastUtils.showShortToast(activity, R.string.hint_car_number);
            return false;
        }

        if(TextUtils.isEmpty(frameNum)) frameNum = "";
        int frameNumInputLength = frameNum.length();
        if ((frameNumLength != 0)&&(frameNumInputLength < frameNumLength)) {
            // Frame number messages follow the same rule, with the required count filled into the
            // shorter hint.
            if(frameNumLength >= AddCarConfig.getCarCodeLength()){
                ToastUtils.showShortToast(activity, R.string.hint_car_entire_code);
            }else{
                String hint = activity.getString(R.string.hint_car_code_count, String.valueOf(frameNumLength));
                ToastUtils.showShortToast(activity, hint);
            }

            return false;
        }

        if(TextUtils.isEmpty(engineNum)) engineNum = "";
        int engineNumInputLength = engineNum.length();
        if ((engineNumLength != 0)&&(engineNumInputLength < engineNumLength)) {
            // If the requirement equals the configured engine length, a short input of at least 6
            // characters still passes; with 8 required, 6 passes and 5 fails. Any other
            // requirement rejects every shortfall.
            if(engineNumLength == AddCarConfig.getEngineNumberLength()){
                if(engineNumInputLength < 6){
                    ToastUtils.showShortToast(activity, R.string.hint_car_entire_engine_number);
                    return false;
                }
            }else{
                String hint = activity.getString(R.string.hint_car_engine_number_count, String.valueOf(engineNumLength));
                ToastUtils.showShortToast(activity, hint);
                return false;
            }
        }

        // The phone number is checked last, so a car field error is reported ahead of a bad phone
        // number.
        if(!AppUtils2.isMobileNumber(userMobilePhone)) {
            ToastUtils.showShortToast(activity, MainApplication.getResString(R.string.correct_cellphone));
            return false;
        }

        return true;
    }

    /**
     * 校验车牌号、发动机号、车架号的长度，不合法时弹出提示
     *
     * @return 验证通过返回true
     */
    public static boolean validateEngineInfo(String carNum, int carNumLength,
                           String frameNum, int frameNumLength, String engineNum,
                           int engineNumLength, Activity activity) {
        if(TextUtils.isEmpty(carNum)) carNum = "";
        int carNumInputLength = carNum.length();
        // Both car number failures here show the same engine-specific hint.
        if ((carNumLength != 0)&&(carNumInputLength < carNumLength)){
            String hint = activity.getString(R.string.hint_engine_car_number);
            ToastUtils.showShortToast(activity, hint);
            return false;
        }
        if(!AddCarConfig.startsWithLetter(carNum)){
            ToastUtils.showShortToast(activity, R.string.hint_engine_car_number);
            return false;
        }

        // Engine number is checked before frame number here, the reverse of validateCarInfo, so
        // with both bad the two methods show different toasts.
        if(TextUtils.isEmpty(engineNum)) engineNum = "";
        int engineNumInputLength = engineNum.length();
        if ((engineNumLength != 0)&&(engineNumInputLength < engineNumLength)) {
            if(engineNumLength == AddCarConfig.getEngineNumberLength()){
                if(engineNumInputLength < 6){
                    ToastUtils.showShortToast(activity, R.string.hint_car_entire_engine_number);
                    return false;
                }
            }else{
                String hint = activity.getString(R.string.hint_car_engine_number_count, String.valueOf(engineNumLength));
                ToastUtils.showShortToast(activity, hint);
                return false;
            }
        }

        if(TextUtils.isEmpty(frameNum)) frameNum = "";
        int frameNumInputLength = frameNum.length();
        if ((frameNumLength != 0)&&(frameNumInputLength < frameNumLength)) {
            if(frameNumLength >= AddCarConfig.getCarCodeLength()){
                ToastUtils.showShortToast(activity, R.string.hint_car_entire_code);
            }else{
                String hint = activity.getString(R.string.hint_car_code_count, String.valueOf(frameNumLength));
                ToastUtils.showShortToast(activity, hint);
            }
            return false;
        }

        return true;
    }

    public static boolean isAlphanumeric(String carEngine) {
        // Null or empty counts as valid, so required-field checks are left to the caller.
        // Otherwise only ASCII letters and digits pass.
        if(TextUtils.isEmpty(carEngine)) {
            return true;
        }
        Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher m = p.matcher(carEngine);
        return m.matches();
    }

}
