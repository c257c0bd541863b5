/*
 * Holds the SQL for two navigation trees, keyed by tree name: "group" reads the group hierarchy
 * and "user" reads groups together with their users. Each TreeSqlBean carries a root-nodes query,
 * a children query and a has-children count query. The node queries return NODEID, NODELABEL and
 * PARENTID, and the count queries return NUM. The map is static, shared by all callers and filled
 * on the first lookup. The children and count queries contain the tokens ##PARENTNODEID## and
 * ##NODEID##, which must be replaced with a groupid before the SQL is run.
 */
package com.ixlaria.workflow.web.modules.tree;

import com.ixlaria.workflow.admin.controller.CommonUtil;

import java.util.HashMap;

/**
 * 
 * 导航树配置类
 */
public class TreeConfig {
	
	/**
	 * Keyed by bean name; it stays empty until getTreeSqlMap first runs.
	 */
	private static HashMap treeSqlMap=new HashMap();
	
	private static void initTreeSqlMap(){
		TreeSqlBean groupTreeSqlBean=new TreeSqlBean();
		groupTreeSqlBean.setBeanName("group");
		groupTreeSqlBean.setClassName("0");
		StringBuffer sbf=new StringBuffer();
		// Roots are the direct subgroups of the default father group. The inner query finds the
		// groupgrouptable links whose groupid is that group's oid, and the outer join turns each
		// sub_gid into the subgroup's groupid and description. PARENTID is the father's oid, not
		// its groupid.
		sbf.append("select b.groupid NODEID,b.description NODELABEL,a.parentid PARENTID from ");
		sbf.append("(select a.groupid,a.description,a.oid,b.sub_gid,b.GROUPID parentid from grouptable a ");
		sbf.append(" join groupgrouptable b on a.oid = b.groupid ");
		sbf.append("	where a.groupid = '");
		
		// The default father group id is fixed into the SQL text when the map is built, so the
		// queries keep that value for as long as the map exists.
		sbf.append(CommonUtil.getDefaultFatherGroup("-1"));
		sbf.append("') a ");
        sbf.append( " join grouptable b on a.sub_gid = b.oid ");
		groupTreeSqlBean.setQueryRootNodesSql(sbf.toString());
		// The parent is matched by groupid: the subquery maps it to an oid, and groupgrouptable
		// links that oid to each child's oid through SUB_GID.
		String queryChildrenSql="SELECT A.GROUPID AS NODEID, A.DESCRIPTION AS NODELABEL, B.GROUPID AS PARENTID FROM GROUPTABLE A ,GROUPGROUPTABLE B WHERE A.OID = B.SUB_GID AND B.GROUPID = (SELECT A.OID FROM GROUPTABLE A WHERE A.GROUPID = '##PARENTNODEID##')";
  		groupTreeSqlBean.setQueryChildrenNodesSql(queryChildrenSql);
  		// NUM is the number of groupgrouptable links under the group with that groupid, which is
  		// its count of direct subgroups.
  		String queryHasChildrenSql="SELECT COUNT(*) AS NUM  FROM GROUPGROUPTABLE A ,GROUPTABLE B WHERE A.GROUPID=B.OID AND B.GROUPID ='##NODEID##'";
 		groupTreeSqlBean.setQueryHasChildrenSql(queryHasChildrenSql);
		treeSqlMap.put(groupTreeSqlBean.getBeanName(), groupTreeSqlBean);
		
		
  		TreeSqlBean userTreeSqlBean=new TreeSqlBean();
  		userTreeSqlBean.setBeanName("user");
  		userTreeSqlBean.setClassName("0");
  		StringBuffer rootNodesSqlSbf=new StringBuffer();
  		// The roots of the user tree are the same subgroup rows plus the users of the default
  		// father group. Each user is labelled by firstname and parented by the group oid taken
  		// from usergrouptable. The outer select drops rows whose nodeid is null.
  		rootNodesSqlSbf.append("select nodeid,nodelabel,parentid from(");
  		rootNodesSqlSbf.append(" select b.groupid NODEID,b.description NODELABEL,a.parentid PARENTID from ");
  		rootNodesSqlSbf.append("(select a.groupid,a.description,a.oid,b.sub_gid,b.GROUPID parentid from grouptable a ");
  		rootNodesSqlSbf.append(" join groupgrouptable b on a.oid = b.groupid ");
 		rootNodesSqlSbf.append(" where a.groupid = '");
		rootNodesSqlSbf.append(CommonUtil.getDefaultFatherGroup("-1"));
		rootNodesSqlSbf.append("') a ");
		rootNodesSqlSbf.append(" join grouptable b on a.sub_gid = b.oid ");
  		rootNodesSqlSbf.append(" union all");
  		rootNodesSqlSbf.append(" select a.userid NODEID,a.firstname NODELABEL,b.groupid PARENTID from usertable a ");
  		rootNodesSqlSbf.append(" join  (select a.userid,a.groupid from usergrouptable a ");
  		rootNodesSqlSbf.append(" join grouptable b on a.groupid=b.oid ");
 		rootNodesSqlSbf.append(" where b.GROUPID='");
		rootNodesSqlSbf.append(CommonUtil.getDefaultFatherGroup("-1"));
  		rootNodesSqlSbf.append("') b on a.oid=b.userid ");
 		// Rows whose group link is null or 0 are excluded.
 		rootNodesSqlSbf.append(" where nvl(b.groupid,0)<>0 ");
  		rootNodesSqlSbf.append(" )where  nodeid is not null ");
		userTreeSqlBean.setQueryRootNodesSql(rootNodesSqlSbf.toString());   	
  		// For one parent groupid, the first half returns its users and the second half its
  		// subgroups, and both halves use the same token.
  		String queryChildrenNodesSql="select a.userid NODEID,a.firstname NODELABEL,b.PARENTOID PARENTID from usertable a "+ 
  				"  join  (select a.userid,a.groupid,a.oid,b.groupid parentgroupid,b.OID PARENTOID from usergrouptable a  "+ 
  				" join grouptable b on a.groupid=b.oid)b  on a.oid=b.userid where b.parentgroupid='##PARENTNODEID##' AND b.PARENTOID IS NOT NULL "+
  				" union all "+
  				" SELECT c.GROUPID AS NODEID, c.DESCRIPTION AS NODELABEL, d.GROUPID AS PARENTID FROM GROUPTABLE c ,GROUPGROUPTABLE d WHERE c.OID = d.SUB_GID AND d.GROUPID = (SELECT e.OID FROM GROUPTABLE e WHERE e.GROUPID = '##PARENTNODEID##')";
 		userTreeSqlBean.setQueryChildrenNodesSql(queryChildrenNodesSql);
		// Adds the user count and the subgroup count of the group; for example, a group with 2
		// users and 1 subgroup gives NUM 3.
		queryHasChildrenSql="select sum(NUM) NUM from"+ 
				" ("+
				" select count(*) NUM from usertable a "+ 
				" join  (select a.userid,a.groupid,a.oid,b.groupid PARENTID from usergrouptable a "+
				" join grouptable b on a.groupid=b.oid"+
				" )b on a.OID=b.userid where b.parentid = '##NODEID##' "+
				" union all"+
				" SELECT COUNT(*) NUM  FROM GROUPGROUPTABLE A ,GROUPTABLE B WHERE A.GROUPID=B.OID AND B.GROUPID ='##NODEID##')";
		userTreeSqlBean.setQueryHasChildrenSql(queryHasChildrenSql);
		treeSqlMap.put(userTreeSqlBean.getBeanName(), userTreeSqlBean); 
		
		
	}
	
	/**
	 * Returns null for any name other than "group" or "user". Initialization runs only while the
	 * map is empty, so the queries are built on the first call.
	 */
	public static TreeSqlBean getTreeSqlMap(String treeName){
		if(treeSqlMap.size()>0){
			return  (TreeSqlBean)treeSqlMap.get(treeName);	
		}else{
			initTreeSqlMap();
			return (TreeSqlBean)treeSqlMap.get(treeName);	

		}
	}
	
}
