package com.solnorix.clientupdate.bean;

/**
 * What a finished check looked for.
 */
public enum CheckType {
    UPDATE
}
