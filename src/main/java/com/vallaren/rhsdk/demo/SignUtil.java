/*
 * Wraps DemoMD5; the demo test signs the login token with it.
 */
package com.vallaren.rhsdk.demo;

import weltatra.superniu.web.DemoMD5;

public class SignUtil {
    /** 签名：输入的小写十六进制 MD5 */
    public static String sign(String source) {
        return DemoMD5.md5(source);
    }
}
