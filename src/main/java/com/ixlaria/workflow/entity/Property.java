/*
 * Pairs one configuration key with its value, both kept as raw Strings with no parsing, trimming
 * or validation. toString renders both through commons-lang ToStringBuilder in multi-line style
 * and shows null fields as placeholders.
 */
package com.ixlaria.workflow.entity;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** One key=value line of workflow.conf shown by ManageController.getWFConfProps ("props"). */
public class Property extends BaseEntity {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("key", key)
				.append("value", value)
				.toString();
	}
}
