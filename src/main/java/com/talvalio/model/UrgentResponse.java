package com.talvalio.model;

import java.util.List;

/**
 * 加急信息
 */
public class UrgentResponse {

    public String carNumber;

    public String showUrgent;

    public String urgentErrorMsg;

    public String urgentFee;

    public String leftText;

    public boolean canUrgent;

    public UrgentStatus urgentStatus;

    public List<UrgentViolationResponse> urgentInfos;

    public enum UrgentStatus {
        SHOW, HIDE
    }

}
