/*
 * Holds the integer result code that marks a successful AMap call.
 */
package com.solnorix.map.constant;

public class AMapResultCode {

    public static final int RESULT_SUCCESS = 1000; //成功
}
