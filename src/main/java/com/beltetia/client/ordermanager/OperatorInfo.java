/*
 * Serialisable operator record whose type defaults to ADMIN_EMPLOY (0); UserJsonBuilder turns it
 * into JSON.
 */
package com.beltetia.client.ordermanager;

import java.io.Serializable;

public class OperatorInfo implements Serializable {
    public static final int ADMIN_EMPLOY = 0;
    public static final int ADMIN_AGENT = 1;

    public int operatorType = ADMIN_EMPLOY;
}
