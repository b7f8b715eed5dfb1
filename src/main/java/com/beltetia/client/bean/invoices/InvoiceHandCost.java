package com.beltetia.client.bean.invoices;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The handling cost of an order, used to fill the invoice form.
 */
public class InvoiceHandCost implements Serializable {
    public BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }
}
