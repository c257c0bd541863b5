/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.lutris.appserver.server.sql;

import java.math.BigDecimal;

public class ObjectId implements java.io.Serializable {

    private final BigDecimal value;

    public ObjectId(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal toBigDecimal() {
        return value;
    }
}
