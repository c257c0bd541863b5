package com.ixlaria.workflow.web.modules.tree;

/**
 * 获取树节点SQL封装类
 */
public class TreeSqlBean {
	
	/**树名称**/
	private String beanName=null;
	
	/**
	 * Both registered trees set "0", which is also the default.
	 */
	private String className="0";
	
	/**
	 * The shown node queries return NODEID, NODELABEL and PARENTID columns.
	 */
	private String queryRootNodesSql=null;
	
	private String queryChildrenNodesSql=null;
	
	/**
	 * Must return one row with a NUM count. ##NODEID## marks the node's group id.
	 */
	private String queryHasChildrenSql=null;

	/**
	 * @return queryChildrenNodesSql
	 */
	public String getQueryChildrenNodesSql() {
		return this.queryChildrenNodesSql;
	}

	/**
	 * @param queryChildrenNodesSql
	 *            要设置的 queryChildrenNodesSql
	 */
	public void setQueryChildrenNodesSql(String queryChildrenNodesSql) {
		this.queryChildrenNodesSql = queryChildrenNodesSql;
	}

	/**
	 * @return queryHasChildrenSql
	 */
	public String getQueryHasChildrenSql() {
		return this.queryHasChildrenSql;
	}

	/**
	 * @param queryHasChildrenSql
	 *            要设置的 queryHasChildrenSql
	 */
	public void setQueryHasChildrenSql(String queryHasChildrenSql) {
		this.queryHasChildrenSql = queryHasChildrenSql;
	}

	/**
	 * @return queryRootNodesSql
	 */
	public String getQueryRootNodesSql() {
		return this.queryRootNodesSql;
	}

	/**
	 * @param queryRootNodesSql
	 *            要设置的 queryRootNodesSql
	 */
	public void setQueryRootNodesSql(String queryRootNodesSql) {
		this.queryRootNodesSql = queryRootNodesSql;
	}

	/**
	 * @return beanName
	 */
	public String getBeanName() {
		return this.beanName;
	}

	

	/**
	 * @param beanName 要设置的 beanName
	 */
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	/**
	 * @return className
	 */
	public String getClassName() {
		return this.className;
	}

	/**
	 * @param className 要设置的 className
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	
	
}
