/*
 * Declares a BaseManager for MsgType that adds no members of its own.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.MsgType;

public class MsgTypeDao extends BaseManager<MsgType> {

}
