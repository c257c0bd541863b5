package com.ixlaria.workflow.utilities.proceduremanager;

import java.io.Serializable;

/**
 * One parameter of a stored-procedure call made by ProceduresManager.
 * index    : 1-based JDBC parameter index
 * value    : IN value (null for OUT)
 * paramType: "In", "Out" or "InAndOut"
 * dataType : java.sql.Types constant (used for setObject / registerOutParameter)
 */
public class Procedure implements Serializable {

	private int index;
	private Object value;
	private String paramType;
	private int dataType;

	public Procedure(int index, Object value, String paramType, int dataType) {
		this.index = index;
		this.value = value;
		this.paramType = paramType;
		this.dataType = dataType;
	}

	public int getIndex() { return index; }
	public Object getValue() { return value; }
	public String getParamType() { return paramType; }
	public int getDataType() { return dataType; }
}
