/*
 * Three plain constants, with no fields or behaviour of their own.
 */
package com.solnorix.dialog.model;

/**
 * 双按钮对话框中需要高亮的按钮.
 */
public enum ButtonPosition {
    NONE,
    LEFT,
    RIGHT
}
