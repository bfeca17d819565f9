/*
 * Validates and reformats credit card fields: holder name length, MM/YY expiry, verify code length
 * and card number masking. isValidExpiryDate is the core check, and toCompactExpiry relies on it
 * before slicing the string. The class also builds a CreditCard from a response map and opens an
 * agreement page whose URL comes from AppBaseSettingManager.
 */
package com.talvalio.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.CreditCard;
import com.talvalio.model.manager.AppBaseSettingManager;

import java.util.Calendar;
import java.util.Map;

/**
 * 信用卡辅助类
 */
public class CardUtils {

    public static boolean isValidNameLength(String fullName) {
        // Length counts UTF-16 chars, so a 12-character name passes and a 13-character one fails.
        return  !TextUtils.isEmpty(fullName)  && fullName.length() <= 12;
    }

    /**
     * 判断有效期是否合法
     *
     * @param expiryDate 有效期，格式为MM/YY
     *
     * @return 合法返回true，否则返回false
     */
    @SuppressWarnings("MagicConstant")
    public static boolean isValidExpiryDate(String expiryDate) {
        if (TextUtils.isEmpty(expiryDate) || expiryDate.length() != 5) {
            return false;
        }

        int slashIndex = expiryDate.indexOf("/");
        // The slash must sit at index 2, so the month part is exactly two characters.
        if (slashIndex != 2) {
            return false;
        }

        String[] dateItems = expiryDate.split("/");
        if (dateItems.length != 2) {
            return false;
        }

        String month = dateItems[0];
        String year = dateItems[1];

        if (!TextUtils.isDigitsOnly(month) || !TextUtils.isDigitsOnly(year)) {
            return false;
        }

        int monthValue = NumberUtil.parseInt(month, 0);
        if (monthValue > 12 || monthValue <= 0) {
            return false;
        }

        // Two-digit years map into 2000-2099; for example, "25" becomes 2025.
        int yearValue = NumberUtil.parseInt(year, 0) + 2000;

        Calendar cardExpiry = Calendar.getInstance();
        // clear() leaves hour, minute and second at zero, so the expiry moment is midnight at the
        // start of the month's last day. For example, "05/24" gives month index 4 and a maximum of
        // 31, so the comparison is against 31 May 2024 00:00.
        cardExpiry.clear();
        cardExpiry.set(Calendar.YEAR, yearValue);
        cardExpiry.set(Calendar.MONTH, monthValue - 1);
        int actualMaximum = cardExpiry.getActualMaximum(Calendar.DATE);
        cardExpiry.set(Calendar.DAY_OF_MONTH, actualMaximum);

        Calendar currentDate = Calendar.getInstance();
        return !currentDate.after(cardExpiry);
    }

    /**
     * 判断验证码是否合法
     *
     * @param verifyCode 验证码
     *
     * @return 合法返回true, 否则返回false
     */
    public static boolean isValidVerifyCode(String verifyCode) {
        // The code length must equal the resource value exactly.
        return !TextUtils.isEmpty(verifyCode) && (verifyCode.length() == MainApplication.getResInteger(R.integer.credit_card_verify_code_length_max));
    }

    public static CreditCard parseCreditCard(Map<String,Object> responseData) {
        // Missing keys yield null values, which go through StringUtils.toSafeString; the "phone"
        // value fills the card's tel field.
        Object cardIdObj = responseData.get("cardId");
        Object cardNoObj = responseData.get("cardNo");
        Object telObj = responseData.get("phone");
        CreditCard retCard = new CreditCard();
        retCard.setCardId(StringUtils.toSafeString(cardIdObj));
        retCard.setCardNo(StringUtils.toSafeString(cardNoObj));
        retCard.setTel(StringUtils.toSafeString(telObj));
        return retCard;
    }

    public static String formatExpiryForDisplay(String expiryDate) {
        // Four-digit input is split into halves and swapped around a slash, so "2512" becomes
        // "12/25"; any other input returns an empty string.
        if (expiryDate.length() == 4 && TextUtils.isDigitsOnly(expiryDate)) {
            return expiryDate.substring(2) + "/" + expiryDate.substring(0, 2);
        } else {
            return "";
        }
    }

    public static String toCompactExpiry(String expiryDate) {
        if (!isValidExpiryDate(expiryDate)) {
            return "";
        } else {
            // For valid input this reverses formatExpiryForDisplay: "12/25" becomes "2512", year
            // first.
            return expiryDate.substring(3) + expiryDate.substring(0, 2);
        }
    }

    public static void openSignAgreement(Context context) {
        // Without a setting of that name, nothing opens.
        AppBaseSetting setting = AppBaseSettingManager.getAppBaseSettingByName("bocomSignAgreementUrl");
        if (setting != null) {
            String agreementUrl = setting.getModelValue();
            WebviewManager.openWebView(context, agreementUrl);
        }
    }

    public static String maskCardNumber(String creditCardNumber) {
        // Keeps only the last four characters, so "1234567812345678" shows as "**** **** ****
        // 5678". The input needs at least four characters, or substring throws.
        return "**** **** **** " + creditCardNumber.substring(creditCardNumber.length() - 4);
    }
}
