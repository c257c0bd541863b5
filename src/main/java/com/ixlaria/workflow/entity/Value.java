/*
 * Pairs a stored value with its display form, each an arbitrary Object that may be null. The two
 * are set together by the constructor or separately by setters, and toString prints both.
 */
package com.ixlaria.workflow.entity;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class Value extends BaseEntity
{
	/**
	 * If instances are serialized, this fixed identifier keeps the stream compatible across
	 * recompiles, since Java serialization compares it when reading.
	 */
	private static final long serialVersionUID = -4930699936912243436L;
	private Object realValue=null;
	private Object viewValue=null;
	public Object getRealValue()
	{
		return realValue;
	}
	public void setRealValue(Object realValue)
	{
		this.realValue=realValue;
	}
	public Object getViewValue()
	{
		return viewValue;
	}
	public void setViewValue(Object viewValue)
	{
		this.viewValue=viewValue;
	}
	public Value(Object realValue,Object viewValue)
	{
		this.realValue=realValue;
		this.viewValue=viewValue;
	}
	public Value()
	{
		
	}
	public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
        .append("viewValue", this.viewValue)
        .append("realValue", this.realValue)
        .toString();
	}
}
