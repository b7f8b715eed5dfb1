/*
 * Contract for serializable items that expose a display name through getName.
 */
package com.beltetia.client.bean;

import java.io.Serializable;

public interface BottomItemEntity extends Serializable {
    String getName();
}
