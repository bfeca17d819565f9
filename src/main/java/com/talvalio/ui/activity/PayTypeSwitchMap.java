/*
 * Lookup table from PayManager.PayType ordinals to case numbers: UNION gives 1, ALIPAY 2, WXPAY 3,
 * and any other constant 0. Each assignment is guarded, so a PayType enum that lacks one of these
 * constants at runtime leaves that slot at 0.
 */
package com.talvalio.ui.activity;

import com.talvalio.pay.PayManager;

class PayTypeSwitchMap {
    static final int[] $SwitchMap$com$talvalio$pay$PayManager$PayType = new int[PayManager.PayType.values().length];

    static {
        try {
            $SwitchMap$com$talvalio$pay$PayManager$PayType[PayManager.PayType.UNION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$talvalio$pay$PayManager$PayType[PayManager.PayType.ALIPAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$talvalio$pay$PayManager$PayType[PayManager.PayType.WXPAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
