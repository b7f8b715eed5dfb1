/*
 * Serializable function entry holding an id, name, image URL, group id and URL.
 */
package com.beltetia.client.function.bean;

import java.io.Serializable;

public class FunctionVO implements Serializable {
    public long id;
    public String name;
    public String imgUrl;
    public long groupId;
    public String url;
}
