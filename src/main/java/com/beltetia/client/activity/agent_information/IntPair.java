/*
 * Holds two mutable public ints, both 0 until assigned.
 */
package com.beltetia.client.activity.agent_information;

public class IntPair {
    public int first;
    public int second;
}
