/*
 * Serializable plain data holder for one work-task entry, with public fields and no logic.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class WorkTaskBean implements Serializable {

    public String title;
    public String content;
    public int badgeCount;
    public String tag;
    public int iconRes;
}
