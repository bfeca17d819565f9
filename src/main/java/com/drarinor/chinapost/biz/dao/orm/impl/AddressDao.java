package com.drarinor.chinapost.biz.dao.orm.impl;

import com.drarinor.chinapost.biz.dao2.AddressManager;

/**
 * 省市县及收件人地址的本地存储
 */
public class AddressDao extends AddressManager {
}
