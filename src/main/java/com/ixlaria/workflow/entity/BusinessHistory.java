/*
 * Carries one history entry for a workflow variable: a variable definition id, an int type code,
 * and a separate slot for each kind of value, from string, numbers, date and boolean to a JDBC
 * Blob. Nothing here ties the type code to a slot, so callers decide which slot to read. Unset
 * numeric slots read 0 and the boolean reads false. The class adds only accessors and a multi-line
 * toString.
 */
package com.ixlaria.workflow.entity;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class BusinessHistory extends BaseEntity {
    /**
     * The name is spelled this way throughout, and getHistroy, setHistroy and the toString label
     * all follow it, so a rename must change all of them together.
     */
    private long histroy;

    private String variableDefId;

    /**
     * A plain int code, and this class checks no set of constants or range for it.
     */
    private int variableType;

    /**
     * Held as the java.sql.Blob object itself, so toString prints that object's own string form,
     * not its bytes.
     */
    private java.sql.Blob variableBlob;

    private String variableStr;

    private double variableDouble;

    private int variableInt;

    private long variableLong;

    private float variableFloat;

    private java.util.Date variableDate;

    private boolean variableBoolean;

    /**
     * A primitive long, so an entry never given a value through setOid reads as 0 rather than
     * null.
     */
    private long oid;

    public long getHistroy() {
        return this.histroy;
    }

    public void setHistroy(long histroy) {
        this.histroy = histroy;
    }

    public String getVariableDefId() {
        return this.variableDefId;
    }

    public void setVariableDefId(String variableDefId) {
        this.variableDefId = variableDefId;
    }

    public int getVariableType() {
        return this.variableType;
    }

    public void setVariableType(int variableType) {
        this.variableType = variableType;
    }

    public java.sql.Blob getVariableBlob() {
        return this.variableBlob;
    }

    public void setVariableBlob(java.sql.Blob variableBlob) {
        this.variableBlob = variableBlob;
    }

    public String getVariableStr() {
        return this.variableStr;
    }

    public void setVariableStr(String variableStr) {
        this.variableStr = variableStr;
    }

    public double getVariableDouble() {
        return this.variableDouble;
    }

    public void setVariableDouble(double variableDouble) {
        this.variableDouble = variableDouble;
    }

    public int getVariableInt() {
        return this.variableInt;
    }

    public void setVariableInt(int variableInt) {
        this.variableInt = variableInt;
    }

    public long getVariableLong() {
        return this.variableLong;
    }

    public void setVariableLong(long variableLong) {
        this.variableLong = variableLong;
    }

    public float getVariableFloat() {
        return this.variableFloat;
    }

    public void setVariableFloat(float variableFloat) {
        this.variableFloat = variableFloat;
    }

    public java.util.Date getVariableDate() {
        return this.variableDate;
    }

    public void setVariableDate(java.util.Date variableDate) {
        this.variableDate = variableDate;
    }

    public boolean isVariableBoolean() {
        return this.variableBoolean;
    }

    public void setVariableBoolean(boolean variableBoolean) {
        this.variableBoolean = variableBoolean;
    }

    public long getOid() {
        return this.oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }
    public String toString(){
    	// Appends all twelve fields in a fixed order that is unrelated to their declaration order.
    	return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                .append("variableType", variableType)
                .append("oid", oid).append("variableBlob", variableBlob)
                .append("variableInt", variableInt)
                .append("variableDefId", variableDefId)
                .append("variableDouble", variableDouble).append("histroy", histroy)
                .append("variableFloat", variableFloat)
                .append("variableDate", variableDate)
                .append("variableBoolean", variableBoolean)
                .append("variableLong", variableLong)
                .append("variableStr", variableStr)
                .toString();
    }
}
