/*
 * Gson TypeToken for a List of ViolationOrderViolations that also holds the ViolationOrderDetail
 * passed in at construction.
 */
package com.drarinor.chinapost.bean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ViolationListTypeToken extends TypeToken<List<ViolationOrderViolations>> {
    final ViolationOrderDetail detail;

    ViolationListTypeToken(ViolationOrderDetail detail) {
        this.detail = detail;
    }
}
