/*
 * Abstract Serializable base that makes every subclass declare its own toString.
 */
package com.ixlaria.workflow.entity;

import java.io.Serializable;

public abstract  class BaseEntity implements Serializable{
	public abstract String toString();

}
