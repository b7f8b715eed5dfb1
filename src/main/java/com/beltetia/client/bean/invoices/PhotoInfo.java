package com.beltetia.client.bean.invoices;

import java.io.Serializable;

/**
 * A photo attached to an invoice: its id (-1 for one not yet uploaded) and its url.
 */
public class PhotoInfo implements Serializable {
    public long id;
    public String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
