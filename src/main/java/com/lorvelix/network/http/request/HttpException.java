/*
 * Checked exception that carries an integer error code alongside the usual message and cause, plus
 * a static lookup that turns a code into fixed Chinese user-facing text. Only the two constructors
 * that take arguments set the code; the no-argument constructor leaves it at 0, which
 * getErrorMessage sends to its default text.
 */
package com.lorvelix.network.http.request;

import com.lorvelix.utils.LogUtil;

public class HttpException extends Exception {
    private static final String TAG = HttpException.class.getSimpleName();
    /**
     * 错误码
     */
    public int errCode;

    public HttpException() {
        super();
    }

    public HttpException(int errCode, Throwable cause) {
        super(cause);
        this.errCode = errCode;
    }

    public HttpException(int errCode, String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        this.errCode = errCode;
    }

    /**
     * Logs the code at verbose level and then maps it through a fixed switch with no other side
     * effect; NetworkRequest wraps any unexpected throwable as 1005, so that code arrives from the
     * client side.
     */
    public static String getErrorMessage(int error_code){
        LogUtil.verbose(TAG, "errCode:" + error_code);
        switch (error_code) {
            case 1001:
                return "网络超时";
            case 1002:
                return "网络请求错误";
            case 1003:
                return "网络连接有误，请稍后重试";
            case 1004:
                return "不明飞行物";
            case 1005:
                return "网络未知异常";
            case 40001:
                return "参数无效";
            case 40002:
                return "参数含有敏感词";
            case 40101:
                return "验证失败";
            case 40102:
                return "用户名或密码错误";
            case 40301:
                return "内部验证失败";
            case 40302:
                return "没有访问权限";
            case 40303:
                return "访问已过期，没有访问权限";
            case 40304:
                return "认证失败，没有访问权限";
            case 40311:
                return "已经操作过了，不能再次操作";
            case 40312:
                return "机会已经用光了，不能操作了";
            case 40321:
                return "钻石不足，不能操作";
            case 40398:
                return "用户被禁止访问，请联系客服！";
            case 40399:
                return "系统维护中，请稍后再来";
            case 40401:
                return "指定的资源不存在";
            case 40402:
                return "用户信息不存在";
            case 50001:
                return "系统错误，请重试";
            case 50002:
                return "数据库忙,请稍后再试";
            case 50403:
                return "请求依赖服务失败";
            // Codes not listed, including 0 from the no-argument constructor and any negative
            // value, land here.
            default:
                return "请求异常";
        }
    }
}
