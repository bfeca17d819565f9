/*
 * Picks which promotion key the violation screen passes to PromotionHelper.showPromotionIfDue,
 * together with the fragment. When the screen was opened after adding a car, the key follows the
 * first non-empty list in this order: filtered, unprocessed, then all violations; if none has
 * entries, the no-violation key is used. Otherwise a single general key is used.
 */
package com.talvalio.ui.fragment;

import com.talvalio.common.manager.PromotionHelper;

class ViolationFragmentPromptRunnable implements Runnable{
    final ViolationFragment fragment;

    ViolationFragmentPromptRunnable(ViolationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isFromAddCar()) {
            // Order matters here. A car with, say, 2 filtered violations gets the agent key even
            // though the unprocessed and all lists are non-empty too.
            if (fragment.filteredViolations.size() > 0) {
                // 可代办
                PromotionHelper.showPromotionIfDue(fragment.getActivity(),
                        "activity_violation_can_agent", fragment);
            } else if (fragment.unprocessedViolations.size() > 0) {
                // 有违章但不可代办
                PromotionHelper.showPromotionIfDue(fragment.getActivity(),
                        "activity_violation_no_agent", fragment);
            } else if (fragment.allViolations.size() > 0) {
                // 有违章
                PromotionHelper.showPromotionIfDue(fragment.getActivity(),
                        "activity_has_violation", fragment);
            } else {
                // 查到无违章
                PromotionHelper.showPromotionIfDue(fragment.getActivity(),
                        "activity_no_violation", fragment);
            }
        } else {
            PromotionHelper.showPromotionIfDue(fragment.activity,
                    "activity_violations", fragment);
        }
    }
}
