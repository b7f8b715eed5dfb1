/*
 * Defines a push bean subclass that carries an enum of instruction kinds, each mapped to the
 * lowercase string returned by getValue.
 */
package com.solnorix.commons.push.bean;

public class Instruction extends PushBean2 {
    public static enum InstructionEnum {

        UPGRADE("upgrade"),
        LOCATE("locate"),
        NAVIGATE("navigate"),
        CHANGE("change"),
        RECOMMEND("recommend");

        private final String value;

        InstructionEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
