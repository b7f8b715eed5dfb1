/*
 * Declares an empty base class that Instruction extends, adding no state.
 */
package com.solnorix.commons.push.bean;

public class PushBean2 {}
