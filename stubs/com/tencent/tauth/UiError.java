/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, not served by any registry): an error of a QQ call.
 */
package com.tencent.tauth;

public class UiError {
}
