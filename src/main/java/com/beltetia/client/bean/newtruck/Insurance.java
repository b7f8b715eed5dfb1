/*
 * Serializable holder of a single insurance rate, 0.0 until set.
 */
package com.beltetia.client.bean.newtruck;

import java.io.Serializable;

public class Insurance implements Serializable {
    public double insuranceRate;
    
}
