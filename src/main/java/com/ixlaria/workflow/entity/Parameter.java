/*
 * Carries one workflow data field as a parameter: an id, a value of any type, a type name and a
 * view type for display. It also records the package, process and activity it belongs to and some
 * form-related state. Two helpers turn workflow data maps into parameters or typed values.
 * restoreParameter wraps every map entry as a String-typed Parameter, and restorActMapParameters
 * keeps only the entries the activity declares as extended attributes, converting each to that
 * attribute's Java type. The class implements Serializable and Cloneable directly rather than
 * extending BaseEntity.
 */
package com.ixlaria.workflow.entity;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 功能描述：参数
 *
 */
public class Parameter implements java.io.Serializable,Cloneable {
	/**
	 * Type names used by the constructors and restoreParameter. The type field is a free String,
	 * so nothing forces it to be one of these.
	 */
	public static final String PARAMETER_TYPE_STRING="String";
	public static final String PARAMETER_TYPE_INTEGER="Integer";
	public static final String PARAMETER_TYPE_LONG="Long";
	public static final String PARAMETER_TYPE_FLOAT="Float";
	public static final String PARAMETER_TYPE_DOUBLE="Double";
	public static final String PARAMETER_TYPE_BOOLEAN="boolean";
	public static final String PARAMETER_TYPE_DATE="Date";
	/**
	 * View type names; viewType starts equal to VIEW_TYPE_TEXT's value, and the setter accepts any
	 * String.
	 */
	public static final String VIEW_TYPE_TEXT="text";
	public static final String VIEW_TYPE_TEXTAREA="textarea";
	public static final String VIEW_TYPE_RADIO="radio";
	public static final String VIEW_TYPE_CHECKBOX="checkbox";
	public static final String VIEW_TYPE_SELECT="select";
	public static final String VIEW_TYPE_IMAGE="image";
	public static final String VIEW_TYPE_TIME="time";
	private String name;
	private String id;//DataFild(字段)的ID号
	private String desc;//DataFild(字段)的描述
	private Object value;//参数的值
	/**
	 * Starts equal to PARAMETER_TYPE_STRING, so both the two-argument and the no-argument
	 * constructors leave the type as String.
	 */
	private String type="String";//参数值所属类型
	private boolean isArray;
	private List arrayList;
	/**
	 * An int that defaults to 0; this class gives no other value a meaning.
	 */
	private int viewOrWrite=0; 
	
	private boolean isWorkflowReleVantData=true;
	private String pkgId;//参数所在流程的包ID号
	private String proId;//参数所在流程的ID号
	private String proDefId;
	private long proOid;
	private String proName;
	private String actName;
	
	private String actId;
	private String actDefId;
	private long actOid;
	private boolean endAct;
	private String businessName;//表单标题
	private String businessStateName;//操作       同意or不同意
	/**
	 * Starts as the text -1 rather than null, so a parameter never given an index still returns a
	 * non-null string.
	 */
	private String businessIndex="-1";//操作唯一ID
	
	private String businessState;//操作状态
	private String subProcessDefId;//表单正文流程来源ID
	private String viewType="text";
	
	public boolean isFirstAct() {
		return isFirstAct;
	}
	public void setFirstAct(boolean isFirstAct) {
		this.isFirstAct = isFirstAct;
	}
	/**
	 * Declared after its accessors, and like the other primitive flags it defaults to false.
	 */
	private boolean isFirstAct;
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	///默认构造函数
	public Parameter(){}
	/**
	 * 定义参数类型构造函数
	 */
	public Parameter(String name,Object value,String type){
		// The name argument goes into id, not into the name field, which stays null for parameters
		// built by either convenience constructor.
		this.id=name;
		this.value=value;
		this.type=type;
	}
	/**
	 * 定义缺省参数类型为String的构造函数
	 */
	public Parameter(String name,Object value){
		this.id=name;
		this.value=value;
	}
	/**
	 * 将由流程中数据集合还原的Map集转变为LIST集合
	 * 1.取出Map集的数据项
	 * 2.将取出的Map集的数据还原为Parameter对象对象
	 * 3.将Parameter对象对象加入到LIST集合中(返回List集合)
	 */
	public List restoreParameter(Map map){
		// Works only on its argument and reads no instance field, so any Parameter can serve as
		// the receiver.
		List list = new ArrayList();
		if(map == null || map.isEmpty())
			return list;
		Iterator ite=map.keySet().iterator();
		while(ite.hasNext()){
			Object key=ite.next();
			Object value=map.get(key);
			// Each key loses its first character before it becomes the id, so a key like xAmount
			// gives Amount, and a zero-length key makes substring throw. Every value is wrapped as
			// it is, and its type is set to String whatever its class.
			Parameter p=new Parameter(key.toString().substring(1),value,PARAMETER_TYPE_STRING);
			list.add(p);
		}
		// List order follows the map's key iteration, so a HashMap gives no fixed order.
		return list;
	}
	/**
	 * 浅拷贝,拷贝失败时返回null
	 */
	public Object clone(){
		Object ob = null;
		try {
			// Makes a shallow copy, so the new object shares value and arrayList with this one.
			ob = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return ob;
	}
	/**
	 * 判断是否是数组
	 * @return boolean
	 * 1.isArray
     */
	public boolean isArray() {
		return isArray;
	}
	public void setArray(boolean isArray) {
		this.isArray = isArray;
	}
	/**
	 * 返回参数中的ARRAY List 集合
	 * @return List
	 * 1.arrayList
	 */
	public List getArrayList() {
		return arrayList;
	}
	public void setArrayList(List arrayList) {
		this.arrayList = arrayList;
	}

	public int getViewOrWrite() {
		return viewOrWrite;
	}

	public void setViewOrWrite(int viewOrWrite) {
		this.viewOrWrite = viewOrWrite;
	}
	/**
	 * 返回DataField 的描述
	 * @return String
	 * 1.desc
	 */
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * 返回DataField 的名称
	 * @return String
	 * 1.name
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 返回DataField 的ViewType
	 * @return String
	 * 1.viewType
	 */
	public String getViewType() {
		return viewType;
	}
	public static String getVIEW_TYPE_TEXT() {
		return VIEW_TYPE_TEXT;
	}
	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	/**
	 * 返回参数所属流程活动名称
	 * @return actName
	 */
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}

	/**
	 * 返回参数所属流程包的ID号
	 * @return String
	 * 1.pkgId
	 */
	public String getPkgId() {
		return pkgId;
	}

	public void setPkgId(String pkgId) {
		this.pkgId = pkgId;
	}
	/**
	 * 返回参数所属流程实例ID号
	 * @return String
	 * 1.proId
	 */
	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}
	/**
	 * 返回参数所属流程定义ID号
	 * @return String
	 * 1.proDefId
	 */
	public String getProDefId() {
		return proDefId;
	}

	public void setProDefId(String proDefId) {
		this.proDefId = proDefId;
	}
	/**
	 * 返回参数所属流程实例OID号
	 * @return long
	 * 1.proOid
	 */
	public long getProOid() {
		return proOid;
	}

	public void setProOid(long proOid) {
		this.proOid = proOid;
	}
	/**
	 * 返回参数所属流程活动实例ID号
	 * @return String
	 * 1.actId
	 */
	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}
	/**
	 * 返回参数所属流程活动定义ID号
	 * @return String
	 * 1.actDefId
	 */
	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	/**
	 * 返回参数所属流程活动实例OID号
	 * @return long
	 * 1.actOid
	 */
	public long getActOid() {
		return actOid;
	}

	public void setActOid(long actOid) {
		this.actOid = actOid;
	}
	/**
	 * 返回参数所属流程实例名称
	 * @return String
	 * 1.proName
	 */
	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}
	/**
	 * 根据活动的扩展属性返回有效地参数表,map为空时返回null
	 * @param map
	 * @return Map
	 * 1.取出活动中原有数据项业务数据项
	 * 2.截获所有原有业务数据项集[Key值]
	 * 3.循环判断现有Key值集是否包含原有业务数据项Key值集
	 * 4.包含的话根据该Key得到Value值[截获进行类型转换]
	 * 5.取出该Key值对应的Value值[数据类型]
	 * 6.根据Value值转变为相应的类型对象[循环依次]
	 * 7.放人到Map中并返回
	 */
	public Map restorActMapParameters(String proId, String actId,Map map) throws WorkflowException,Exception
	{
			if(map == null || map.isEmpty())
				return null;
			Map returnMap=new HashMap();
			// Looks up the activity's extended attributes by actId alone. Each attribute value's
			// class then serves as the target type for the matching map entry.
			Map proMap =CSSWorkflow.getInstance().getCommonService().getExtendedAttributesFromActivity(actId);
			Set proAtrKeys=proMap.keySet();
			for(Iterator keys=map.keySet().iterator();keys.hasNext();)
			{
				Object pkey=keys.next();
				// Entries whose key is not an attribute of the activity are dropped, so the result
				// can be empty even when the input was not.
				if(proAtrKeys.contains(pkey))
				{
					Object value=map.get(pkey);
					Object typeValue=proMap.get(pkey.toString());
					// Every branch parses value.toString(), so a null value throws
					// NullPointerException, and non-numeric text throws NumberFormatException in
					// the numeric branches; neither is caught here. For example, with an Integer
					// attribute and the value 42, the entry becomes the Long 42.
					if(typeValue instanceof String){
						returnMap.put(pkey,new String(value.toString()));
					}
					else if(typeValue instanceof Long){
						returnMap.put(pkey,new Long(value.toString()));
					}
					else if(typeValue instanceof Double){
						returnMap.put(pkey,new Double(value.toString()));
					}
					else if(typeValue instanceof Float){
						// A Float attribute produces a Double, just as an Integer attribute
						// produces a Long, so every value in the result is a String, Long, Double
						// or Boolean.
						returnMap.put(pkey,new Double(value.toString()));
					}
					else if(typeValue instanceof Integer){
						returnMap.put(pkey,new Long(value.toString()));
					}
					else if(typeValue instanceof Boolean){
						// new Boolean(String) yields true only for the text true in any letter
						// case; any other text, such as yes or 1, gives false.
						returnMap.put(pkey,new Boolean(value.toString()));
					}
					else if(typeValue instanceof Date){
						// A Consign is used only to parse the text, which must be in the
						// yyyy-MM-dd or yyyy-MM-dd HH:mm form. Unparseable text stores 0 rather
						// than failing.
						Consign consign=new Consign();
						consign.setFromDateStr(value.toString());
						long datalong=consign.getFromDateLong();
						returnMap.put(pkey,new Long(datalong));
					}
					else{
						returnMap.put(pkey,new String(value.toString()));
					}

				}
			}
			
		return returnMap;
	}
	/**
	 * 是否参数为工作流相关数据以判断是否为表单中数据
	 * @return isWorkflowReleVantData
	 */
	public boolean isWorkflowReleVantData() {
		return isWorkflowReleVantData;
	}
	/**
	 * 是否参数为工作流相关数据以判断是否为表单中数据
	 */
	public void setWorkflowReleVantData(boolean isWorkflowReleVantData) {
		this.isWorkflowReleVantData = isWorkflowReleVantData;
	}
	/**
	 * 流程实例是否最后一个节点实例
	 * @return endAct
	 */
	public boolean isEndAct() {
		return endAct;
	}
	public void setEndAct(boolean endAct) {
		this.endAct = endAct;
	}
	/**
	 * 取表单标题
	 * @return businessName
	 */
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	/**
	 * 取表单操作状态
	 * @return businessState
	 */
	public String getBusinessState() {
		return businessState;
	}
	public void setBusinessState(String businessState) {
		this.businessState = businessState;
	}
	/**
	 * 取表单操作同意or不同意
	 * @return businessStateName
	 */
	public String getBusinessStateName() {
		return businessStateName;
	}
	public void setBusinessStateName(String businessStateName) {
		this.businessStateName = businessStateName;
	}
	/**
	 * 取占位符表表单正文流程来源ID
	 * @return subProcessDefId
	 */
	public String getSubProcessDefId() {
		return subProcessDefId;
	}
	public void setSubProcessDefId(String subProcessDefId) {
		this.subProcessDefId = subProcessDefId;
	}
	
	/**
	 * 取占位符表表单操作唯一ID号
	 * @return businessIndex
	 */
	public String getBusinessIndex() {
		return businessIndex;
	}
	/**
	 * 设置占位符表批示操作唯一标识Id
	 * @param busiOperationIndex
	 */
	public void setBusinessIndex(String busiOperationIndex) {
		this.businessIndex = busiOperationIndex;
	}
	public String toString(){
		// Leaves out the business fields and subProcessDefId, and prints the VIEW_TYPE_TEXT
		// constant, which is the same for every instance.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
					.append("value",value)
	                .append("workflowReleVantData",isWorkflowReleVantData())
	                .append("VIEW_TYPE_TEXT", getVIEW_TYPE_TEXT())
	                .append("proDefId", proDefId)
	                .append("actOid", actOid)
	                .append("actDefId", actDefId)
	                .append("arrayList", arrayList)
	                .append("proOid", proOid)
	                .append("proId", proId)
	                .append("viewType", viewType)
	                .append("endAct",endAct)
	                .append("firstAct",isFirstAct())
	                .append("actId", actId)
	                .append("type", type).append("name",name)
	                .append("pkgId", pkgId)
	                .append("viewOrWrite",viewOrWrite)
	                .append("array",isArray())
	                .append("desc",desc)
	                .append("actName",actName)
	                .append("proName",proName)
	                .append("id",id)
	                .toString();
	}
}
