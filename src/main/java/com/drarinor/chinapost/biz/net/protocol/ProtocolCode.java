/*
 * The result categories that the response callbacks assign to BaseResponse and that
 * OrderBiz.handleResponse branches on.
 */
package com.drarinor.chinapost.biz.net.protocol;

public enum ProtocolCode {

    /**
     * 服务端返回成功
     */
    RSP_OK,

    /**
     * token失效
     */
    RSP_TOKEN,

    /**
     * 服务端返回错误或请求超时
     */
    RSP_TIMEOUT,

    /**
     * 网络错误
     */
    RSP_NET,

    /**
     * 数据解密错误
     */
    RSP_DECRYPT,

}
