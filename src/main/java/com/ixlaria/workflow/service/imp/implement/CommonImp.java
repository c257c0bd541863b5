/*
 * Combines access to a workflow engine with direct reads and writes of its database, behind one
 * lazily created shared instance. Per-user engine connections and execution-administration objects
 * are cached in a synchronized map under the keys "con_"+user and "ea_"+user. The other
 * administration interfaces are fetched and connected to the user on every call. Process and
 * activity variables are read either with SQL on the ProcessData and ActivityData tables or
 * through DODS data objects, and both paths turn VariableType codes 0 to 4 into Boolean, Long,
 * Double, String and Date values, with any other code read as a string. Pooled connections taken
 * from getDBConnection are reset and released in a finally block by the methods that take them,
 * and the generic query helpers copy their rows into a CachedRowSet before that release.
 */
package com.ixlaria.workflow.service.imp.implement;

import com.css.workflow.Workflow;
import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfmodel.WfAssignment;
import com.css.workflow.api.client.wfmodel.WfProcess;
import com.css.workflow.api.client.wfservice.AdminInterface;
import com.css.workflow.api.client.wfservice.AdminMisc;
import com.css.workflow.api.client.wfservice.ApplicationMappingAdministration;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.api.client.wfservice.ExecutionAdministration;
import com.css.workflow.api.client.wfservice.ExpressionBuilderManager;
import com.css.workflow.api.client.wfservice.PackageAdministration;
import com.css.workflow.api.client.wfservice.ParticipantMappingAdministration;
import com.css.workflow.api.client.wfservice.RepositoryMgr;
import com.css.workflow.api.client.wfservice.UserGroupAdministration;
import com.css.workflow.api.client.wfservice.WorkflowConnection;
import com.css.workflow.instancepersistence.data.ActivityDO;
import com.css.workflow.instancepersistence.data.ActivityDataDO;
import com.css.workflow.instancepersistence.data.ActivityQuery;
import com.css.workflow.instancepersistence.data.ProcessDO;
import com.css.workflow.instancepersistence.data.ProcessDataDO;
import com.css.workflow.instancepersistence.data.ProcessQuery;
import com.ixlaria.workflow.WFParameters;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.entity.Parameter;
import com.ixlaria.workflow.entity.Task;
import com.ixlaria.workflow.utilities.WEBLogger;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryException;

import java.io.File;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.enhydra.dods.DODS;

import sun.jdbc.rowset.CachedRowSet;

/**
 * 此类中的方法主要为工作流方面的access方法，以及一些公用的access方法。
 */
public class CommonImp {

    /**
     * Map缓存,缓存工作流操作的相关对象(以用户标识为key)
     */
    private Map cache = Collections.synchronizedMap(new HashMap());

    /**
     * Property key, not a value: setProAndActExtAttris looks this name up in the workflow
     * properties to choose between lookups by id and lookups by oid.
     */
    private String WF_CLUSTER_NAME = "weblogic.rmi.cluster";
        
    /**
     * The single shared instance, created on the first call to getInstance and returned to every
     * later caller.
     */
    private static CommonImp anInstance;

    /**
     * Private so that instances can only come from getInstance, which keeps the cache map shared
     * by every caller.
     */
    private CommonImp() {

    }

    /**
     * Lazy creation with two null checks. The outer check skips the lock once the instance exists.
     * The inner check repeats the test under the class lock, so when two threads both pass the
     * outer check only the first one constructs.
     */
    public static CommonImp getInstance() {
    	if (null == anInstance) {
            synchronized (CommonImp.class) {
                if (null == anInstance) {
                    anInstance = new CommonImp();
                }
            }
        }
        return anInstance;
    }

    /**
     * 获取指定的参数
     * 
     * @param p 参数名
     * @return String 返回指定参数名称下的参数内容
     * @throws WorkflowException
     */
    public String getParameter(String p) throws WorkflowException {
        // Reads straight from the properties held by Workflow. A key that is not present yields
        // null, and callers such as getPaginationRowNumber and checkTimer then fail when they
        // parse the result as a number.
        return Workflow.getInstance().getProperties().getProperty(p);

    }

    /**
     * 获取引擎名
     * 
     * @return String
     */
    private String getEngineName() {
        // The value of the "enginename" property is passed as the engine argument to every connect
        // call in this class.
        return Workflow.getInstance().getProperties().getProperty("enginename");
    }

    /**
     * 建立工作流连接
     * 
     * @param wft WorkflowTransaction
     * @param user 用户名
     * @param pwd 密码
     * @return WorkflowConnection
     * @throws ConnectFailed
     * @throws BaseException
     * @throws WorkflowException
     */
    public WorkflowConnection connect(WorkflowTransaction wft, String user, String pwd) throws ConnectFailed,
        BaseException, WorkflowException {

        // A cached connection is returned as it is, without using pwd or wft, so the first
        // successful call for a user decides what later calls get. connectWFEngine writes to the
        // same "con_" key, so a connection cached by either method is returned by the other.
        if (cache.containsKey("con_" + user)) {
            return (WorkflowConnection) cache.get("con_" + user);
        }

        // The new connection object is only connected below when the user check fails. Either way
        // it is cached for this user.
        WorkflowConnection con = Workflow.getInstance().getCSSWorkflowConnection();

        // TaskImp.isExistUser is asked about this user within the given transaction. When it
        // returns true, con.connect is skipped, but the connection is still cached and returned at
        // the end.
        boolean islogin = TaskImp.getInstance().isExistUser(wft, user);

        if (!islogin) {
            con.connect(wft, user, pwd, this.getEngineName(), null);
        }

        cache.put("con_" + user, con);

        return con;
    }

    /**
     * 建立连接工作流引擎
     * 
     * @param wft WorkflowTransaction
     * @param username 用户名
     * @return WorkflowConnection
     * @throws WorkflowException
     */
    public WorkflowConnection connectWFEngine(WorkflowTransaction wft, String username) throws ConnectFailed,
        BaseException, WorkflowException {
        // Same caching as connect, but it always calls con.connect on a cache miss and passes an
        // empty password.
        WorkflowConnection con = null;
        try {
            // A hit here returns the same shared object that connect may have stored under
            // "con_"+username.
            if (cache.containsKey("con_" + username)) {
                con = (WorkflowConnection) cache.get("con_" + username);
                return con;
            }
            con = Workflow.getInstance().getCSSWorkflowConnection();
            // The connection goes into the cache only after connect returns. If connect throws,
            // nothing is cached and the next call tries again.
            con.connect(wft, username, "", this.getEngineName(), null);
            cache.put("con_" + username, con);
            return con;
        } catch (Exception e) {
            // Every exception, including ConnectFailed and BaseException, is wrapped into a
            // WorkflowException that carries the user name. The thrown types declared on the
            // signature therefore never come out directly.
            throw new WorkflowException("用户： " + username + " 连接引擎发生错误！！", e);
        }
    }
    
    /**
     * 建立工作流连接
     * 
     * @param wft WorkflowTransaction
     * @param user 用户名
     * @param pwd 密码
     * @return WorkflowConnection
     * @throws ConnectFailed
     * @throws BaseException
     * @throws WorkflowException
     */
    public WorkflowConnection getNewConnect(WorkflowTransaction wft, String user, String pwd) throws ConnectFailed,
        BaseException, WorkflowException {
        // Skips the cache entirely. Each call connects a fresh connection object with the given
        // credentials, and that object is never stored in the map.
        WorkflowConnection con = Workflow.getInstance().getCSSWorkflowConnection();
        con.connect(wft, user, pwd, this.getEngineName(), null);

        return con;
    }

    /**
     * 获取工作流包仓库管理器
     * 
     * @return RepositoryMgr 返回工作流包仓库管理器
     */
    public RepositoryMgr getRepositoryMgr() {
        // Returned without binding it to any user, unlike the administration getters further down.
        return Workflow.getInstance().getRepositoryManager();
    }

    /**
     * 获取表达式构造管理器
     * 
     * @return ExpressionBuilderManager
     */
    private ExpressionBuilderManager getExpressionBuilderManager() {
        // Passes straight through to Workflow. No user binding and no caching.
        return Workflow.getInstance().getExpressionBuilderManager();
    }

    /**
     * 获取管理接口
     * 
     * @return AdminInterface
     */
    private AdminInterface getAdminInterface() {
        // Shared source for every administration interface below. Each getter asks it for the
        // interface again and is not cached here.
        return Workflow.getInstance().getAdminInterface();
    }

    /**
     * 获取包管理接口
     * 
     * @param user 用户名
     * @return PackageAdministration
     */
    public PackageAdministration getPackageAdministration(String user) {
        // Connected to the given user on every call and not cached by this class. The returned
        // object acts for that user.
        PackageAdministration pa = getAdminInterface().getPackageAdministration();
        pa.connect(user);
        return pa;
    }

    /**
     * 获取用户组管理接口
     * 
     * @param user 用户名
     * @return UserGroupAdministration 用户组管理接口
     */
    public UserGroupAdministration getUserGroupAdministration(String user) {
        // Same pattern as getPackageAdministration: fetched, connected to the user, then returned.
        UserGroupAdministration uga = getAdminInterface().getUserGroupAdministration();
        uga.connect(user);
        return uga;
    }

    /**
     * 获取执行管理接口
     * 
     * @param user 用户名
     * @param pwd 密码
     * @return ExecutionAdministration 返回执行管理接口
     * @throws ConnectFailed
     * @throws BaseException
     */
    public ExecutionAdministration getExecutionAdministration(String user, String pwd) throws ConnectFailed,
        BaseException {

        // Cached under "ea_"+user, but unlike connect() the cached object is connected again on
        // every call with the password given now. A wrong password therefore fails even when an
        // instance is already cached.
        if (cache.containsKey("ea_" + user)) {
            ExecutionAdministration ea = (ExecutionAdministration) cache.get("ea_" + user);
            // Reconnecting here runs each time the cached instance is reused, so the password
            // passed in this call is the one used.
            ea.connect(user, pwd, this.getEngineName(), null);
            return ea;
        }

        // The instance is stored only after connect succeeds. A ConnectFailed leaves the cache
        // without an entry for this user.
        ExecutionAdministration ea = getAdminInterface().getExecutionAdministration();
        ea.connect(user, pwd, this.getEngineName(), null);

        // Shares the "ea_" key with the overload that takes a transaction, so whichever one runs
        // first supplies the object that both reuse.
        cache.put("ea_" + user, ea);

        return ea;
    }

    /**
     * 获取执行管理接口
     * 
     * @param wft WorkflowTransaction
     * @param user 用户名
     * @param pwd 密码
     * @return ExecutionAdministration
     * @throws ConnectFailed
     * @throws BaseException
     */
    public ExecutionAdministration getExecutionAdministration(WorkflowTransaction wft, String user, String pwd)
        throws ConnectFailed, BaseException {

        // Same caching as the overload without a transaction. The cached object is connected
        // again, here within wft.
        if (cache.containsKey("ea_" + user)) {
            ExecutionAdministration ea = (ExecutionAdministration) cache.get("ea_" + user);
            // Connecting inside wft binds this use to the caller's transaction, while the object
            // itself stays shared through the cache.
            ea.connect(wft, user, pwd, this.getEngineName(), null);
            return ea;
        }

        ExecutionAdministration ea = getAdminInterface().getExecutionAdministration();
        ea.connect(wft, user, pwd, this.getEngineName(), null);

        cache.put("ea_" + user, ea);

        return ea;
    }

    /**
     * 获取工作流引擎中各变量内容
     * 
     * @param user 用户名
     * @return AdminMisc
     * @throws ConnectFailed
     * @throws BaseException
     */
    public AdminMisc getAdminMisc(String user) throws ConnectFailed, BaseException {

        // AdminMisc answers the lookups of variable names and extended-attribute pairs used below.
        // It is connected to the user on each call.
        AdminMisc am = getAdminInterface().getAdminMisc();
        am.connect(user);

        return am;

    }

    /**
     * 获取参与者映射接口
     * 
     * @param user 用户名
     * @return ParticipantMappingAdministration
     * @throws ConnectFailed
     * @throws BaseException
     */
    public ParticipantMappingAdministration getParticipantMappingAdministration(String user) throws ConnectFailed,
        BaseException {

        // Fetched and connected to the user on each call. Not cached.
        ParticipantMappingAdministration pma = getAdminInterface().getParticipantMappingAdministration();

        pma.connect(user);

        return pma;
    }

    /**
     * 获取应用程序映射接口
     * 
     * @param user 用户名
     * @return ApplicationMappingAdministration
     * @throws ConnectFailed
     * @throws BaseException
     */
    public ApplicationMappingAdministration getApplicationMappingAdministration(String user) throws ConnectFailed,
        BaseException {

        // Fetched and connected to the user on each call. Not cached.
        ApplicationMappingAdministration ama = getAdminInterface().getApplicationMappingAdministration();

        ama.connect(user);

        return ama;
    }

    /**
     * 提交并释放一个DBConnection对象，放回到连接池中
     * 
     * @param con 数据库连接
     * @throws SQLException
     */
    public void release(DBConnection con) throws SQLException {
        // Commit comes first so that work done on the connection is kept before reset and release
        // hand it back to the pool. If commit throws, reset and release do not run.
        con.commit();
        con.reset();
        con.release();
    }

    /**
     * 从连接池中提取一个DBConnection对象
     * 
     * @return DBConnection
     * @throws SQLException
     */
    public synchronized DBConnection getDBConnection() throws SQLException {
        // Synchronized, so only one thread at a time asks the DODS database manager to allocate a
        // connection.
        try {
            return DODS.getDatabaseManager().allocateConnection();
        } catch (DatabaseManagerException e) {
            // The DatabaseManagerException becomes an SQLException that carries only this fixed
            // message.
            throw new SQLException("获得数据库连接失败, 请重试!!!");
        }

    }

    /**
     * 获取参数文件中关于每页显示的行数的配置
     * 
     * @return long
     * @throws WorkflowException
     */
    public long getPaginationRowNumber() throws WorkflowException {
        // Long.parseLong throws NumberFormatException when "paginationNumber" is missing (null) or
        // is not a whole number.
        String number = this.getParameter("paginationNumber");
        return Long.parseLong(number);
    }

    /**
     * 返回指定表的记录条数
     * 
     * @param tableName 表名
     * @return long 指定表的记录数
     * @throws WorkflowException
     */
    public long getItemNubmer(String tableName) throws WorkflowException {
        // tableName goes into the statement text as it is, so it must be a bare table name such as
        // "processes". Any other text changes the statement.
        String sql = " SELECT COUNT(*) as num FROM " + tableName;
        long num = 0;
        DBConnection con = null;
        ResultSet rs = null;
        try {
            con = getDBConnection();
            rs = con.executeQuery(sql);
            // COUNT(*) yields one row, so the loop runs once and num takes that row's value. If no
            // row came back, num would stay 0.
            while (rs.next()) {
                num = rs.getLong("num");
                getLogger().debug("tables" + tableName + "'s rows number is:" + num);
            }
        } catch (SQLException e) {
            throw new WorkflowException("CommonImp.getItemNubmer error!", e);
        } finally {
            // The result set is closed before the connection is reset and released. Failures in
            // either step are printed and not thrown, so a successful count is still returned.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return num;
    }

    /**
     * 获取活动的扩展属性信息
     * 
     * @param userId 用户标识
     * @param procId 流程ID
     * @param activityId 流程中活动ID
     * @return Map Map<String, Object>
     * @throws WorkflowException
     */
    public Map getActivityExtendedAttributes(String userId, String procId, String activityId)
        throws WorkflowException {

        // The raw [name, value] rows from the engine become a map whose keys are prefixed with
        // their position (see getMapFromPlanarArray), so names that repeat do not overwrite one
        // another.
        String[][] attrs = this.getActivitiesExtendedAttributeNameValuePairs(userId, procId, activityId);

        return getMapFromPlanarArray(attrs);
    }

    /**
     * 把活动的扩展属性信息转换为Parameter
     * 
     * @param userId 用户标识
     * @param procId 流程ID
     * @param activityId 流程中活动ID
     * @return List Parameter列表
     * @throws WorkflowException
     */
    public List getActivityExtendedAttributesToParameters(String userId, String procId, String activityId)
        throws WorkflowException {

        // Works on the index-prefixed map, so Parameter.restoreParameter receives keys such as
        // "0name" rather than bare attribute names.
        Map attrs = this.getActivityExtendedAttributes(userId, procId, activityId);

        // A new Parameter is created only to call restoreParameter, and the list it returns is
        // passed back unchanged.
        Parameter p = new Parameter();
        List list = p.restoreParameter(attrs);
        return list;
    }

    /**
     * 根据扩展属性对象名称得到对象列表
     * 
     * @param userId 用户标识
     * @param procId 流程ID
     * @param activityId 流程中活动ID
     * @param extendedAttributeName 流程扩展属性名称
     * @return List
     * @throws WorkflowException
     */
    private List getActivityExtendedAttributeValues(String userId, String procId, String activityId,
        String extendedAttributeName) throws WorkflowException {
        // Collects the value of every pair whose name equals extendedAttributeName, ignoring case,
        // in engine order and keeping duplicates. A null or empty array gives an empty list, not
        // null.
        String[][] nameAndValuePair = this.getActivitiesExtendedAttributeNameValuePairs(userId, procId, activityId);
        List nameList = new ArrayList();
        if (nameAndValuePair != null && nameAndValuePair.length > 0) {
            for (int i = 0; i < nameAndValuePair.length; i++) {
                String name = nameAndValuePair[i][0];
                // Both sides are lowercased, so "BizVar" and "bizvar" match. A pair's value is
                // added once for each matching row.
                if (name.toLowerCase().equals(extendedAttributeName.toLowerCase())) {
                    String value = nameAndValuePair[i][1];
                    nameList.add(value);
                }
            }
        }
        return nameList;
    }

    /**
     * 根据扩展属性名称得到对象列表
     * 
     * @return Map
     * @param userId 用户标识
     * @param procId 流程ID
     * @param activityId 流程中活动ID
     * @param extendedAttributeName 扩展属性名称
     * @param wfassignment WfAssignment
     * @throws WorkflowException
     */
    public Map getActExtendedAttriubteNameValuesForBiz(String userId, String procId, String activityId,
        String extendedAttributeName, WfAssignment wfassignment) throws WorkflowException {
        // The values found under extendedAttributeName are used as names of process variables. For
        // example, pairs (bizvar, amount), (BIZVAR, owner) and (other, x) with name "bizvar" give
        // [amount, owner]. If the process context holds only amount, the result is {amount: its
        // value}.
        List names = this.getActivityExtendedAttributeValues(userId, procId, activityId,
            extendedAttributeName);
        Map map = new HashMap();
        try {
            // The context is read through the assignment's activity. A BaseException from the
            // engine here, or from the second context read in the loop, is wrapped below.
            Set processKeys = wfassignment.activity().process_context().keySet();
            if (names != null && names.size() > 0) {
                for (int i = 0; i < names.size(); i++) {
                    String name = (String) names.get(i);
                    // Names that are not in the process context are skipped silently, so the map
                    // can hold fewer entries than the list of names.
                    if (processKeys.contains(name)) {
                        Object value = wfassignment.activity().process_context().get(name);
                        map.put(name, value);
                    }
                }
            }
            // Runs after every entry has been copied into the separate HashMap, so clearing the
            // key set does not change the map returned.
            processKeys.clear();
            return map;
        } catch (BaseException ex) {
            throw new WorkflowException("getActExtendedAttriubteNameValuesForBiz error!", ex);
        }
    }

    /**
     * 从流程引擎获取流程信息
     * 
     * @param userName 用户名
     * @param pwd 密码
     * @param procId 流程ID
     * @param activityId 流程中活动ID
     * @param extendedAttName 扩展属性名称
     * @return Map
     * @throws WorkflowException
     */
    public Map getActExtendedAttriubteNameValuesForBiz(String userName, String pwd, String procId,
        String activityId, String extendedAttName) throws WorkflowException {

        // userName is also used as the user id for the AdminMisc lookup of attribute names, so the
        // same account must be valid for both the engine and the admin calls.
        List names = this
            .getActivityExtendedAttributeValues(userName, procId, activityId, extendedAttName);
        Map map = new HashMap();
        try {
            // getExecutionAdministration already connects the cached "ea_" instance. This line
            // then connects that same instance once more with the same credentials.
            this.getExecutionAdministration(userName, pwd).connect(userName, pwd, this.getEngineName(), null);

            // This second call returns the same cached instance, which reconnects yet again before
            // getProcess looks up procId.
            WfProcess wprocess = this.getExecutionAdministration(userName, pwd).getProcess(procId);

            Set processKeys = wprocess.process_context().keySet();
            if (names != null && names.size() > 0) {
                for (int i = 0; i < names.size(); i++) {
                    String name = (String) names.get(i);
                    if (processKeys.contains(name)) {
                        map.put(name, wprocess.process_context().get(name));
                    }
                }
            }
            return map;
        } catch (Exception ex) {
            throw new WorkflowException("getActExtendedAttriubteNameValuesForBiz error!", ex);
        }
    }

    /**
     * 获取流程变量的名称
     * 
     * @param username 用户名
     * @param processId 流程ID
     * @param variableId 变量ID
     * @return String
     * @throws WorkflowException
     */
    public String getProcessExtendAttributeViewName(String username, String processId, String variableId)
        throws WorkflowException {
        // The empty-string start only matters if the lookup returns without assigning. Both
        // checked failures become a WorkflowException with the same message.
        String variableName = "";
        try {
            variableName = this.getAdminMisc(username).getVariableName(processId, variableId);
            return variableName;

        } catch (BaseException ex) {
            throw new WorkflowException("getProcessExtendAttributeViewName error!", ex);
        } catch (ConnectFailed e) {
            throw new WorkflowException("getProcessExtendAttributeViewName error!", e);
        }

    }

    /**
     * 获取扩展属性的键值对
     * 
     * @param userId 用户标识
     * @param procId 流程ID
     * @param activityId 流程中活动ID
     * @return String String[][]
     * @throws WorkflowException
     */
    public String[][] getActivitiesExtendedAttributeNameValuePairs(String userId, String procId, String activityId)
        throws WorkflowException {

        String[][] activityExtendedAttributes = null;

        try {
            // Each row is expected to be {name, value}. Callers read index 0 as the name and index
            // 1 as the value.
            activityExtendedAttributes = this.getAdminMisc(userId).getActivitiesExtendedAttributeNameValuePairs(
                procId, activityId);

            return activityExtendedAttributes;

        } catch (BaseException ex) {
            throw new WorkflowException("getActivitiesExtendedAttributeNameValuePairs", ex);
        } catch (ConnectFailed e) {
            throw new WorkflowException("getActivitiesExtendedAttributeNameValuePairs", e);
        }
    }

    /**
     * 将输入参数转化为Map格式，目前这一方法主要用于接收的参数变量转换为特定的格式
     * 
     * @param pairs 输入参数
     * @return Map
     */
    private Map getMapFromPlanarArray(String[][] pairs) {
        // The counter key always equals i, so each key is the row position followed by the name.
        // Example: [[a,1],[b,2],[a,3]] gives {"0a":"1", "1b":"2", "2a":"3"}, so the repeated "a"
        // keeps both values.
        Map map = new HashMap();
        int key = 0;
        for (int i = 0; i < pairs.length; i++) {
            // String.valueOf of the counter is placed in front of the name with no separator, so
            // position 1 with name "2x" gives "12x", the same key as position 12 with name "x".
            String theKey = String.valueOf(key) + pairs[i][0];
            String value = pairs[i][1];
            map.put(theKey, value);
            key++;
        }

        return map;
    }

    /**
     * Map转换，主要对特定的格式进行转换
     * 
     * @param map 输入参数
     * @return Map
     */
    public Map changeMap(Map map) {
        // Returns null, not an empty map, for a null or empty input. Otherwise it builds a new map
        // with the same keys, leaving the argument unchanged.
        Map changeMap = null;
        if (map != null && !map.isEmpty()) {
            changeMap = new HashMap();
            Iterator keyIterator = map.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                Object value = map.get(key);
                // Integer values are widened to Long through their decimal text. Example: Integer
                // 5 gives "5", which gives Long 5.
                if (value instanceof Integer) {
                    value = Long.valueOf(value.toString());
                }
                // Float values become Double through their text. Float 1.5f gives "1.5", which
                // gives Double 1.5, so the digits printed for the float are kept rather than its
                // exact binary value. Any other type passes through unchanged.
                if (value instanceof Float) {
                    value = Double.valueOf(value.toString());
                }
                changeMap.put(key, value);
            }
        }
        return changeMap;
    }

    /**
     * 获取流程的扩展属性
     * 
     * @param procid 流程id
     * @return Map
     */
    public Map getExtendedAttributesFromProcess(String procid) throws WorkflowException {
        Map map = new HashMap();

        DBConnection con = null;
        ResultSet rs = null;

        try {
            // The sub-select turns the public process id into its internal oid, so one statement
            // finds all the process's variable rows. The id is bound as a parameter below.
            String psql = " select ProcessData.oid, ProcessData.version, "
                + " ProcessData.Process, "
                + " ProcessData.VariableDefinitionId, "
                + " ProcessData.VariableType, "
                + " ProcessData.VariableValue, "
                + " ProcessData.VariableValueVCHAR, "
                + " ProcessData.VariableValueDBL, "
                + " ProcessData.VariableValueLONG, "
                + " ProcessData.VariableValueDATE, "
                + " ProcessData.VariableValueBOOL "
                + " from ProcessData "
                + " WHERE ProcessData.Process = "
                + "(select p.oid from processes p where p.id=?)";

            // Takes a pooled connection through the shared instance. The finally block resets and
            // releases it whether or not the read succeeds.
            con = CommonImp.getInstance().getDBConnection();
            PreparedStatement ps = con.prepareStatement(psql);
            ps.setString(1, procid);
            rs = ps.executeQuery();
            String value = null;

            while (rs.next()) {
                // VariableType picks the value column: 0 BOOL, 1 LONG, 2 DBL, 3 VCHAR, 4 DATE. Any
                // other code is read from VCHAR as text. A variable that appears in several rows
                // keeps the value of the last row read.
                short datatype = rs.getShort("VariableType");
                switch (datatype) {
                case 0:

                    // JDBC getBoolean, getLong and getDouble return false, 0 and 0.0 for SQL NULL,
                    // so a null value arrives as that default rather than as null.
                    map.put(rs.getString("VariableDefinitionId"), new Boolean(rs.getBoolean("VariableValueBOOL")));

                    break;

                case 1:
                    map.put(rs.getString("VariableDefinitionId"), new Long(rs.getLong("VariableValueLONG")));

                    break;

                case 2:
                    map.put(rs.getString("VariableDefinitionId"), new Double(rs.getDouble("VariableValueDBL")));
                    break;

                case 3:
                    // A NULL text value is stored as "" so the map never holds null for string
                    // variables.
                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }
                    map.put(rs.getString("VariableDefinitionId"), new String(value));

                    break;

                case 4:

                    // rs.getDate gives a java.sql.Date, and null for SQL NULL. The DODS-based
                    // readers below build a java.util.Date from the time instead.
                    map.put(rs.getString("VariableDefinitionId"), rs.getDate("VariableValueDATE"));
                    break;

                // Unknown type codes fall back to the text column, with the same null-to-"" rule
                // as code 3.
                default:

                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }

                    map.put(rs.getString("VariableDefinitionId"), new String(value));
                    break;
                }
            }
        } catch (Exception ex) {
            throw new WorkflowException("getExtendedAttributesFromProcess error! ", ex);
        } finally {

            // The result set is closed before the connection is reset and returned to the pool.
            // Failures here are printed so that the map, or the original exception, still goes
            // out.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 获取流程的扩展属性
     * 
     * @param procoid 流程oid
     * @return Map
     */
    public Map getExtendedAttributesFromProcess(long procoid) throws WorkflowException {
        Map map = new HashMap();

        DBConnection con = null;
        ResultSet rs = null;

        try {
            // Same decoding as the overload that takes an id, but the caller already has the
            // internal oid, so it is added to the statement as a number and no sub-select is
            // needed.
            String psql = " select ProcessData.oid, "
                + "ProcessData.version, "
                + " ProcessData.Process, "
                + " ProcessData.VariableDefinitionId, "
                + " ProcessData.VariableType, "
                + " ProcessData.VariableValue, "
                + " ProcessData.VariableValueVCHAR, "
                + " ProcessData.VariableValueDBL, "
                + " ProcessData.VariableValueLONG, "
                + " ProcessData.VariableValueDATE, "
                + " ProcessData.VariableValueBOOL "
                + " from ProcessData "
                + " WHERE ProcessData.Process = " + procoid;

            // Pooled connection taken through the shared instance. It is reset and released in
            // finally.
            con = CommonImp.getInstance().getDBConnection();
            rs = con.executeQuery(psql);
            String value = null;

            while (rs.next()) {

                short datatype = rs.getShort("VariableType");
                switch (datatype) {
                case 0:

                    map.put(rs.getString("VariableDefinitionId"), new Boolean(rs.getBoolean("VariableValueBOOL")));

                    break;

                case 1:
                    map.put(rs.getString("VariableDefinitionId"), new Long(rs.getLong("VariableValueLONG")));

                    break;

                case 2:
                    map.put(rs.getString("VariableDefinitionId"), new Double(rs.getDouble("VariableValueDBL")));
                    break;

                case 3:
                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }
                    map.put(rs.getString("VariableDefinitionId"), new String(value));

                    break;

                case 4:

                    map.put(rs.getString("VariableDefinitionId"), rs.getDate("VariableValueDATE"));
                    break;

                default:

                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }

                    map.put(rs.getString("VariableDefinitionId"), new String(value));
                    break;
                }
            }
        } catch (Exception ex) {
            throw new WorkflowException("getExtendedAttributesFromProcess error! ", ex);
        } finally {

            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 获取活动的扩展属性
     * 
     * @param aoid ActivityOid
     * @return Map
     */
    public Map getExtendedAttributesFromActivity(long aoid) throws WorkflowException {
        Map map = new HashMap();

        DBConnection con = null;
        ResultSet rs = null;

        try {
            // Reads the variable rows of one activity by its internal oid. The type-code mapping
            // is the same as for process variables.
            String asql = " select "
                + "ActivityData.oid, "
                + "ActivityData.version, "
                + " ActivityData.Activity, "
                + " ActivityData.VariableDefinitionId, "
                + " ActivityData.VariableType, "
                + " ActivityData.VariableValue, "
                + " ActivityData.VariableValueVCHAR, "
                + " ActivityData.VariableValueDBL, "
                + " ActivityData.VariableValueLONG, "
                + " ActivityData.VariableValueDATE, "
                + " ActivityData.VariableValueBOOL "
                + " from ActivityData "
                + " WHERE ActivityData.Activity  = " + aoid;

            // Pooled connection, released in finally after the result set is closed.
            con = CommonImp.getInstance().getDBConnection();
            rs = con.executeQuery(asql);
            String value = null;

            while (rs.next()) {

                short datatype = rs.getShort("VariableType");
                switch (datatype) {
                case 0:

                    map.put(rs.getString("VariableDefinitionId"), new Boolean(rs.getBoolean("VariableValueBOOL")));

                    break;

                case 1:

                    map.put(rs.getString("VariableDefinitionId"), new Long(rs.getLong("VariableValueLONG")));

                    break;

                case 2:
                    map.put(rs.getString("VariableDefinitionId"), new Double(rs.getDouble("VariableValueDBL")));
                    break;

                case 3:
                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }
                    map.put(rs.getString("VariableDefinitionId"), new String(value));

                    break;

                case 4:

                    map.put(rs.getString("VariableDefinitionId"), rs.getDate("VariableValueDATE"));
                    break;

                default:

                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }

                    map.put(rs.getString("VariableDefinitionId"), new String(value));
                    break;
                }
            }
        } catch (Exception ex) {
            throw new WorkflowException("getExtendedAttributesFromActivity error! ", ex);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 在给定事务中获取活动的扩展属性
     * 
     * @param wft WorkflowTransaction
     * @param aoid ActivityOid
     * @return Map
     */
    public Map getExtendedAttributesFromActivity(WorkflowTransaction wft, long aoid) throws WorkflowException {
        // Reads on the connection of the caller's DODS transaction, so it sees that transaction's
        // uncommitted changes. The finally block closes only the result set and leaves the
        // connection to the transaction's owner.
        Map map = new HashMap();

        ResultSet rs = null;

        try {
            String asql = " select "
                + "ActivityData.oid, "
                + "ActivityData.version, "
                + " ActivityData.Activity, "
                + " ActivityData.VariableDefinitionId, "
                + " ActivityData.VariableType, "
                + " ActivityData.VariableValue, "
                + " ActivityData.VariableValueVCHAR, "
                + " ActivityData.VariableValueDBL, "
                + " ActivityData.VariableValueLONG, "
                + " ActivityData.VariableValueDATE, "
                + " ActivityData.VariableValueBOOL "
                + " from ActivityData "
                + " WHERE ActivityData.Activity  = " + aoid;

            // No reset or release here, because the connection belongs to wft.
            DBConnection con = wft.getDODSTransaction().getDBConnection();
            rs = con.executeQuery(asql);
            String value = null;

            while (rs.next()) {

                short datatype = rs.getShort("VariableType");
                switch (datatype) {
                case 0:

                    map.put(rs.getString("VariableDefinitionId"), new Boolean(rs.getBoolean("VariableValueBOOL")));

                    break;

                case 1:
                    map.put(rs.getString("VariableDefinitionId"), new Long(rs.getLong("VariableValueLONG")));

                    break;

                case 2:
                    map.put(rs.getString("VariableDefinitionId"), new Double(rs.getDouble("VariableValueDBL")));
                    break;

                case 3:
                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }
                    map.put(rs.getString("VariableDefinitionId"), new String(value));

                    break;

                case 4:

                    map.put(rs.getString("VariableDefinitionId"), rs.getDate("VariableValueDATE"));
                    break;

                default:

                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }

                    map.put(rs.getString("VariableDefinitionId"), new String(value));
                    break;
                }
            }
        } catch (Exception ex) {
            throw new WorkflowException("getExtendedAttributesFromActivity error! ", ex);
        } finally {
            // Only the result set is closed. Releasing the transaction's connection here would
            // take it away from the caller.
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 在给定事务中获取流程的扩展属性，出错时回滚事务
     * 
     * @param t DBTransaction
     * @param procid 流程id
     * @return Map
     */
    public Map getExtendedAttributesFromProcess(DBTransaction t, String procid) throws WorkflowException {
        Map map = new HashMap();
        try {
            // Finds the process by id through DODS within t. requireUniqueInstance makes more than
            // one match fail instead of returning an arbitrary one.
            ProcessQuery proquery = new ProcessQuery(t);
            proquery.setQueryId(procid);
            // With this set, two matches for one id come back as a query failure and go to the
            // rollback branches below.
            proquery.requireUniqueInstance();
            ProcessDO process = proquery.getNextDO();
            // The data objects come from the process just loaded. A null or empty array leaves the
            // map empty.
            ProcessDataDO[] proDataArray = process.getProcessDataDOArray();
            if (proDataArray != null && proDataArray.length > 0) {
                for (int i = 0; i < proDataArray.length; i++) {
                    ProcessDataDO pdata = proDataArray[i];
                    short datatype = pdata.getVariableType();
                    switch (datatype) {
                    case 0:

                        map.put(pdata.getVariableDefinitionId(), new Boolean(pdata.getVariableValueBOOL()));

                        break;

                    case 1:
                        map.put(pdata.getVariableDefinitionId(), new Long(pdata.getVariableValueLONG()));

                        break;

                    case 2:
                        map.put(pdata.getVariableDefinitionId(), new Double(pdata.getVariableValueDBL()));
                        break;

                    case 3:
                        String value1 = pdata.getVariableValueVCHAR();
                        if (value1 == null) {
                            value1 = "";
                        }
                        map.put(pdata.getVariableDefinitionId(), new String(value1));

                        break;

                    case 4:

                        // The DODS date value is copied into a new java.util.Date through its
                        // millisecond time.
                        map.put(pdata.getVariableDefinitionId(),
                            new java.util.Date(pdata.getVariableValueDATE().getTime()));
                        break;

                    default:

                        String value2 = pdata.getVariableValueVCHAR();
                        if (value2 == null) {
                            value2 = "";
                        }
                        map.put(pdata.getVariableDefinitionId(), new String(value2));
                        break;
                    }

                }
            }
            return map;
        } catch (DataObjectException dataEx) {
            // Every failure rolls back the caller's transaction t before the exception is wrapped,
            // so a failed read also discards whatever else t holds. A rollback failure is only
            // printed, and the original cause is still thrown.
            try {
                t.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            throw new WorkflowException("getExtendedAttributesFromProcess error! ", dataEx);
        } catch (QueryException ex) {
            try {
                t.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            throw new WorkflowException("getExtendedAttributesFromProcess error! ", ex);
        } catch (NonUniqueQueryException nonUniqueEx) {
            try {
                t.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            throw new WorkflowException("getExtendedAttributesFromProcess error! ", nonUniqueEx);
        } catch (Exception ex) {
            try {
                t.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            throw new WorkflowException("getExtendedAttributesFromProcess error! ", ex);
        }

    }

    /**
     * 获取活动的扩展属性
     * 
     * @param activityInstanceId 活动id
     * @return Map
     */
    public Map getExtendedAttributesFromActivity(String activityInstanceId) throws WorkflowException {
        Map map = new HashMap();

        DBConnection con = null;
        ResultSet rs = null;

        try {
            // The sub-select turns the public activity id into its oid. The id is bound as a
            // parameter, not joined into the text.
            String asql = " select "
                + "ActivityData.oid, "
                + "ActivityData.version, "
                + " ActivityData.Activity, "
                + " ActivityData.VariableDefinitionId, "
                + " ActivityData.VariableType, "
                + " ActivityData.VariableValue, "
                + " ActivityData.VariableValueVCHAR, "
                + " ActivityData.VariableValueDBL, "
                + " ActivityData.VariableValueLONG, "
                + " ActivityData.VariableValueDATE, "
                + " ActivityData.VariableValueBOOL "
                + " from ActivityData "
                + " WHERE ActivityData.Activity  = "
                + "(select a.oid from activities a where a.id=?)";
            // Pooled connection taken through the shared instance. It is reset and released in
            // finally.
            con = CommonImp.getInstance().getDBConnection();
            PreparedStatement ps = con.prepareStatement(asql);
            ps.setString(1, activityInstanceId);
            rs = ps.executeQuery();
            String value = null;

            while (rs.next()) {
                short datatype = rs.getShort("VariableType");
                switch (datatype) {
                case 0:

                    map.put(rs.getString("VariableDefinitionId"), new Boolean(rs.getBoolean("VariableValueBOOL")));
                    break;

                case 1:
                    map.put(rs.getString("VariableDefinitionId"), new Long(rs.getLong("VariableValueLONG")));
                    break;

                case 2:
                    map.put(rs.getString("VariableDefinitionId"), new Double(rs.getDouble("VariableValueDBL")));
                    break;

                case 3:
                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }
                    map.put(rs.getString("VariableDefinitionId"), new String(value));

                    break;

                case 4:

                    map.put(rs.getString("VariableDefinitionId"), rs.getDate("VariableValueDATE"));
                    break;

                default:

                    value = rs.getString("VariableValueVCHAR");
                    if (value == null) {
                        value = "";
                    }

                    map.put(rs.getString("VariableDefinitionId"), new String(value));

                    break;
                }

            }

        } catch (Exception ex) {
            throw new WorkflowException("getExtendedAttributesFromActivity error! ", ex);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 在给定事务中获取活动的扩展属性
     * 
     * @param t DBTransaction
     * @param activityInstanceId 活动id
     * @return Map
     */
    public Map getExtendedAttributesFromActivity(DBTransaction t, String activityInstanceId) throws WorkflowException {
        // Same DODS lookup as the process version that takes a DBTransaction, but a failure here
        // is wrapped without rolling back t.
        Map map = new HashMap();
        try {
            ActivityQuery actquery = new ActivityQuery(t);
            actquery.setQueryId(activityInstanceId);
            actquery.requireUniqueInstance();
            // requireUniqueInstance was set above, so more than one activity with this id raises a
            // query exception instead of choosing one.
            ActivityDO activity = actquery.getNextDO();
            ActivityDataDO[] actDataArray = activity.getActivityDataDOArray();
            if (actDataArray != null && actDataArray.length > 0) {
                for (int i = 0; i < actDataArray.length; i++) {
                    ActivityDataDO adata = actDataArray[i];
                    short datatype = adata.getVariableType();
                    switch (datatype) {
                    case 0:

                        map.put(adata.getVariableDefinitionId(), new Boolean(adata.getVariableValueBOOL()));

                        break;

                    case 1:
                        map.put(adata.getVariableDefinitionId(), new Long(adata.getVariableValueLONG()));

                        break;

                    case 2:
                        map.put(adata.getVariableDefinitionId(), new Double(adata.getVariableValueDBL()));
                        break;

                    case 3:
                        String value1 = adata.getVariableValueVCHAR();
                        if (value1 == null) {
                            value1 = "";
                        }
                        map.put(adata.getVariableDefinitionId(), new String(value1));

                        break;

                    case 4:

                        map.put(adata.getVariableDefinitionId(),
                            new java.util.Date(adata.getVariableValueDATE().getTime()));
                        break;

                    default:

                        String value2 = adata.getVariableValueVCHAR();
                        if (value2 == null) {
                            value2 = "";
                        }

                        map.put(adata.getVariableDefinitionId(), new String(value2));

                        break;
                    }
                }
            }
            return map;
        } catch (DataObjectException dataEx) {
            // Every catch branch wraps the same way, and none of them touches the transaction.
            throw new WorkflowException("getExtendedAttributesFromActivity error! ", dataEx);
        } catch (QueryException ex) {
            throw new WorkflowException("getExtendedAttributesFromActivity error! ", ex);
        } catch (NonUniqueQueryException nonUniqueEx) {
            throw new WorkflowException("getExtendedAttributesFromActivity error! ", nonUniqueEx);
        } catch (Exception ex) {
            throw new WorkflowException("getExtendedAttributesFromActivity error! ", ex);
        }
    }

    /**
     * 从活动或流程DO中取出扩展属性
     * 
     * @param obj Object
     * @return Map
     */
    private Map restoreAttributes(Object obj) throws DataObjectException, QueryException {
        // Chooses the decoding by runtime type. Anything that is neither an ActivityDO nor a
        // ProcessDO, including null since instanceof is false for null, gives an empty map.
        Map map = new HashMap();
        // Activity variables come through the activity's ActivityDataDO array with the same
        // type-code mapping as the SQL readers.
        if (obj instanceof ActivityDO) {
            ActivityDataDO[] actDataArray = ((ActivityDO) obj).getActivityDataDOArray();
            if (actDataArray != null && actDataArray.length > 0) {
                for (int i = 0; i < actDataArray.length; i++) {
                    ActivityDataDO adata = actDataArray[i];
                    short datatype = adata.getVariableType();
                    switch (datatype) {
                    case 0:

                        map.put(adata.getVariableDefinitionId(), new Boolean(adata.getVariableValueBOOL()));

                        break;

                    case 1:
                        map.put(adata.getVariableDefinitionId(), new Long(adata.getVariableValueLONG()));

                        break;

                    case 2:
                        map.put(adata.getVariableDefinitionId(), new Double(adata.getVariableValueDBL()));
                        break;

                    case 3:
                        String value1 = adata.getVariableValueVCHAR();
                        if (value1 == null) {
                            value1 = "";
                        }
                        map.put(adata.getVariableDefinitionId(), new String(value1));

                        break;

                    case 4:

                        map.put(adata.getVariableDefinitionId(),
                            new java.util.Date(adata.getVariableValueDATE().getTime()));
                        break;

                    default:

                        String value2 = adata.getVariableValueVCHAR();
                        if (value2 == null) {
                            value2 = "";
                        }

                        map.put(adata.getVariableDefinitionId(), new String(value2));

                        break;
                    }
                }
            }
            return map;
        } else if (obj instanceof ProcessDO) {
            // Process variables come through the process's ProcessDataDO array with the same
            // mapping.
            ProcessDataDO[] proDataArray = ((ProcessDO) obj).getProcessDataDOArray();
            if (proDataArray != null && proDataArray.length > 0) {
                for (int i = 0; i < proDataArray.length; i++) {
                    ProcessDataDO pdata = proDataArray[i];
                    short datatype = pdata.getVariableType();
                    switch (datatype) {
                    case 0:

                        map.put(pdata.getVariableDefinitionId(), new Boolean(pdata.getVariableValueBOOL()));

                        break;

                    case 1:
                        map.put(pdata.getVariableDefinitionId(), new Long(pdata.getVariableValueLONG()));

                        break;

                    case 2:
                        map.put(pdata.getVariableDefinitionId(), new Double(pdata.getVariableValueDBL()));
                        break;

                    case 3:
                        String value1 = pdata.getVariableValueVCHAR();
                        if (value1 == null) {
                            value1 = "";
                        }
                        map.put(pdata.getVariableDefinitionId(), new String(value1));

                        break;

                    case 4:

                        map.put(pdata.getVariableDefinitionId(),
                            new java.util.Date(pdata.getVariableValueDATE().getTime()));
                        break;

                    default:

                        String value2 = pdata.getVariableValueVCHAR();
                        if (value2 == null) {
                            value2 = "";
                        }

                        map.put(pdata.getVariableDefinitionId(), new String(value2));

                        break;
                    }

                }
            }
            return map;
        } else {
            // Unrecognised input gives an empty map rather than null or an exception.
            return map;
        }
    }

    /**
     * 从活动或流程数据DO数组中取出扩展属性
     * 
     * @param obj Object
     * @return Map
     */
    public Map restoreAttributesFromArray(Object[] obj) throws DataObjectException, QueryException {
        // instanceof on an array checks the array's own component type. An Object[] that holds
        // ActivityDataDO elements is not an ActivityDataDO[], so it falls through to the empty
        // map, and so does null.
        Map map = new HashMap();

        // Because of the array test above, the casts of the elements cannot fail in this branch.
        if (obj instanceof ActivityDataDO[]) {
            for (int i = 0; i < obj.length; i++) {
                ActivityDataDO adata = (ActivityDataDO) obj[i];
                short datatype = adata.getVariableType();
                switch (datatype) {
                case 0:

                    map.put(adata.getVariableDefinitionId(), new Boolean(adata.getVariableValueBOOL()));

                    break;

                case 1:
                    map.put(adata.getVariableDefinitionId(), new Long(adata.getVariableValueLONG()));

                    break;

                case 2:
                    map.put(adata.getVariableDefinitionId(), new Double(adata.getVariableValueDBL()));
                    break;

                case 3:
                    String value1 = adata.getVariableValueVCHAR();
                    if (value1 == null) {
                        value1 = "";
                    }
                    map.put(adata.getVariableDefinitionId(), new String(value1));

                    break;

                case 4:

                    map.put(adata.getVariableDefinitionId(),
                        new java.util.Date(adata.getVariableValueDATE().getTime()));
                    break;

                default:

                    String value2 = adata.getVariableValueVCHAR();
                    if (value2 == null) {
                        value2 = "";
                    }

                    map.put(adata.getVariableDefinitionId(), new String(value2));

                    break;
                }
            }
            return map;
        } else if (obj instanceof ProcessDataDO[]) {
            for (int i = 0; i < obj.length; i++) {
                ProcessDataDO pdata = (ProcessDataDO) obj[i];
                short datatype = pdata.getVariableType();
                switch (datatype) {
                case 0:

                    map.put(pdata.getVariableDefinitionId(), new Boolean(pdata.getVariableValueBOOL()));

                    break;

                case 1:
                    map.put(pdata.getVariableDefinitionId(), new Long(pdata.getVariableValueLONG()));

                    break;

                case 2:
                    map.put(pdata.getVariableDefinitionId(), new Double(pdata.getVariableValueDBL()));
                    break;

                case 3:
                    String value1 = pdata.getVariableValueVCHAR();
                    if (value1 == null) {
                        value1 = "";
                    }
                    map.put(pdata.getVariableDefinitionId(), new String(value1));

                    break;

                case 4:

                    map.put(pdata.getVariableDefinitionId(),
                        new java.util.Date(pdata.getVariableValueDATE().getTime()));
                    break;

                default:

                    String value2 = pdata.getVariableValueVCHAR();
                    if (value2 == null) {
                        value2 = "";
                    }

                    map.put(pdata.getVariableDefinitionId(), new String(value2));

                    break;
                }

            }
            return map;
        } else {
            // Arrays of any other component type give an empty map.
            return map;
        }
    }

    /**
     * 数组转List
     * 
     * @return List
     * @param obj 数组
     * @throws QueryException
     * @throws DataObjectException
     */
    public List restoreAttributesFromArrayToParameters(Object[] obj) throws DataObjectException, QueryException {

        // Builds one Parameter per element, in array order. A null or empty array gives an empty
        // list.
        List parameters = new ArrayList();

        // Elements must be ActivityDataDO or ProcessDataDO, because restorParameter casts every
        // other element to ProcessDataDO.
        if (obj != null && obj.length > 0) {
            for (int i = 0; i < obj.length; i++) {
                Parameter p = new Parameter();
                p = this.restorParameter(p, obj[i]);
                parameters.add(p);
            }
        }

        return parameters;
    }

    /**
     * 返回Parameter
     * 
     * @param p 参数
     * @param ob DO
     * @return Parameter
     * @throws DataObjectException
     */
    private Parameter restorParameter(Parameter p, Object ob) throws DataObjectException {
        // Sets the id from the variable definition id, then the value together with a matching
        // Parameter type constant. For example, code 1 gives a Long value and PARAMETER_TYPE_LONG.
        if (ob instanceof ActivityDataDO) {
            ActivityDataDO adata = (ActivityDataDO) ob;
            short datatype = adata.getVariableType();
            // The id is set before the switch, so every branch, including the default one,
            // produces a Parameter with an id.
            p.setId(adata.getVariableDefinitionId());
            switch (datatype) {
            case 0:
                p.setValue(new Boolean(adata.getVariableValueBOOL()));
                p.setType(Parameter.PARAMETER_TYPE_BOOLEAN);
                break;
            case 1:
                p.setValue(new Long(adata.getVariableValueLONG()));
                p.setType(Parameter.PARAMETER_TYPE_LONG);
                break;
            case 2:
                p.setValue(new Double(adata.getVariableValueDBL()));
                p.setType(Parameter.PARAMETER_TYPE_DOUBLE);
                break;
            case 3:
                String value1 = adata.getVariableValueVCHAR();
                if (value1 == null) {
                    value1 = "";
                }
                p.setValue(value1);
                p.setType(Parameter.PARAMETER_TYPE_STRING);
                break;
            case 4:
                p.setValue(new java.util.Date(adata.getVariableValueDATE().getTime()));
                p.setType(Parameter.PARAMETER_TYPE_DATE);
                break;
            default:
                String value2 = adata.getVariableValueVCHAR();
                if (value2 == null) {
                    value2 = "";
                }

                p.setValue(value2);
                p.setType(Parameter.PARAMETER_TYPE_STRING);
                break;
            }

        } else {
            // Any element that is not an ActivityDataDO is cast here. A ProcessDataDO works; any
            // other type throws ClassCastException.
            ProcessDataDO pdata = (ProcessDataDO) ob;
            short datatype = pdata.getVariableType();
            p.setId(pdata.getVariableDefinitionId());
            switch (datatype) {
            case 0:
                p.setValue(new Boolean(pdata.getVariableValueBOOL()));
                p.setType(Parameter.PARAMETER_TYPE_BOOLEAN);
                break;
            case 1:
                p.setValue(new Long(pdata.getVariableValueLONG()));
                p.setType(Parameter.PARAMETER_TYPE_LONG);
                break;
            case 2:
                p.setValue(new Double(pdata.getVariableValueDBL()));
                p.setType(Parameter.PARAMETER_TYPE_DOUBLE);
                break;
            case 3:
                String value1 = pdata.getVariableValueVCHAR();
                if (value1 == null) {
                    value1 = "";
                }
                p.setValue(value1);
                p.setType(Parameter.PARAMETER_TYPE_STRING);
                break;
            case 4:
                p.setValue(new java.util.Date(pdata.getVariableValueDATE().getTime()));
                p.setType(Parameter.PARAMETER_TYPE_DATE);
                break;
            default:
                String value2 = pdata.getVariableValueVCHAR();
                if (value2 == null) {
                    value2 = "";
                }

                p.setValue(value2);
                p.setType(Parameter.PARAMETER_TYPE_STRING);
                break;
            }
        }

        return p;
    }

    /**
     * 为Task设置流程和活动扩展属性
     * 
     * @return void
     * @param task 任务
     * @throws WorkflowException
     */
    public void setProAndActExtAttris(Task task) throws WorkflowException {
        Map attributeMap = null;
        Map extr2 = null;
        // The property named by WF_CLUSTER_NAME decides which lookups run. The comparison is
        // case-sensitive, so "FALSE" or "False" counts as clustered and uses the oid path.
        String isClulster = this.getParameter(WF_CLUSTER_NAME);
        // Null, "" or "false" chooses lookups by the public ids through SQL sub-selects. Any other
        // value, for example "true", uses the task's internal oids directly.
        if (isClulster == null || "".equals(isClulster) || "false".equals(isClulster)) {
            attributeMap = this.getExtendedAttributesFromProcess(task.getProcessId());
            extr2 = this.getExtendedAttributesFromActivity(task.getActId());
        } else {
            // Oid-based overloads: the oids are joined into the SQL text as numbers and no
            // id-to-oid sub-select runs.
            attributeMap = this.getExtendedAttributesFromProcess(task.getPoid());
            extr2 = this.getExtendedAttributesFromActivity(task.getAoid());
        }
        // Both maps are set on the task only after both reads succeed. A WorkflowException from
        // either read leaves the task unchanged.
        task.setExtendAttributes(attributeMap);
        task.setActExtendAttributes(extr2);
    }

    /**
     * 获取流程和活动扩展属性
     * 
     * @param t DBTransaction
     * @param procid 流程id
     * @param actid 活动id
     * @return List
     * @throws WorkflowException
     */
    public List getProAndActExtAttris(DBTransaction t, String procid, String actid) throws WorkflowException {
        // Returns a two-element list: index 0 is the process variable map and index 1 is the
        // activity map. The activity entry stays null when actid is null or none of the process's
        // activities has that id.
        Map pmap = null;
        Map amap = null;
        List attributeList = new ArrayList();
        try {
            ProcessQuery proquery = new ProcessQuery(t);
            proquery.setQueryId(procid);
            proquery.requireUniqueInstance();
            // Loaded within t with uniqueness required, so duplicate ids raise a query exception,
            // which is wrapped below without any rollback.
            ProcessDO process = proquery.getNextDO();
            pmap = this.restoreAttributes(process);
            ActivityDO[] actdos = process.getActivityDOArray();
            // Linear scan over the process's activities. It stops at the first whose id equals
            // actid, so only that activity's variables are decoded.
            for (int j = 0; j < actdos.length; ++j) {
                ActivityDO actdo = actdos[j];
                String tempActId = actdo.getId();
                if (actid != null && actid.equals(tempActId)) {
                    amap = this.restoreAttributes(actdo);
                    break;
                }

            }
            // Both entries are always added, so callers can read get(0) and get(1) without
            // checking the size, but get(1) may be null.
            attributeList.add(pmap);
            attributeList.add(amap);
            return attributeList;
        } catch (DataObjectException dataEx) {
            throw new WorkflowException("getProAndActExtAttris error! ", dataEx);
        } catch (QueryException ex) {
            throw new WorkflowException("getProAndActExtAttris error! ", ex);
        } catch (NonUniqueQueryException nonUniqueEx) {
            throw new WorkflowException("getProAndActExtAttris error! ", nonUniqueEx);
        } catch (Exception ex) {
            throw new WorkflowException("getProAndActExtAttris error! ", ex);
        }

    }

    /**
     * 获取日志接口
     * 
     * @return WEBLogger
     */
    public WEBLogger getLogger() {

        // A new WEBLogger on every call. Nothing here holds logger state between calls.
        return new WEBLogger();

    }

    /**
     * 检查时间间隔
     * 
     * @param limit
     *            设置的任务期限
     * @return String String “0000-00-00 00:00” 任务期限
     * @throws WorkflowException
     */
    public String checkTimer(long limit) throws NumberFormatException, WorkflowException {
        // Returns the deadline as "yyyy-MM-dd HH:mm" once the time left falls inside the warning
        // window, and otherwise the placeholder string.
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String limitTime = "0000-00-00 00:00";
        long currentTimer = System.currentTimeMillis();// 当前时间戳

        // "LimitAgentManagerTimer" is a window in milliseconds. If it is missing or not numeric,
        // Long.parseLong throws NumberFormatException.
        long timer = Long.parseLong(this.getParameter("LimitAgentManagerTimer"));// 配置文件中的预警时间，毫秒
        // Time left = limit - now. With limit = now + 3,600,000 and a window of 7,200,000,
        // 3,600,000 < 7,200,000 holds and the deadline is formatted. A deadline already passed
        // gives a negative value, so it is formatted as well.
        if ((limit - currentTimer) < timer) {
            limitTime = sfd.format(new Date(limit));
        }

        return limitTime;

    }

    /**
     * 检查任务是否超过期限
     * 
     * @param created
     *            任务创建时间
     * @param limit
     *            截止时间
     * @return String String "0" 0表示没有超期 "1" 1表示超期"2"2表示快超期
     * @throws WorkflowException
     */
    public String checkLimitTimer(long limit, long created) throws NumberFormatException, WorkflowException {

        // Status codes: "0" not overdue, "1" overdue, "2" close to the deadline.
        String limittimeState = "0";// 超期判断标志

        long currentTimer = System.currentTimeMillis();// 当前时间戳

        // Subtracting created from both sides shows that this test holds exactly when currentTimer
        // >= limit. Example: created = 0 and limit = 1000 give "1" at now = 1500, while at now =
        // 500 the test fails and "0" is returned.
        if ((currentTimer - created) >= (limit - created)) {
            if (limit <= currentTimer) {
                limittimeState = "1";// 任务已经逾期
            } else if ((currentTimer - created) < 24 * 60 * 60 * 1000) {
                limittimeState = "2";// 任务即将逾期
            }
        }
        return limittimeState;

    }

    /**
     * 检查任务是否超过期限
     * 
     * @param limit
     *            截止时间
     * @return String String "0" 0表示没有超期 "1" 1表示超期"2"2表示快超期
     * @throws WorkflowException
     */
    public String checkLimitTimer(long limit) throws NumberFormatException, WorkflowException {

        // Status from the deadline alone: "1" once it is reached, "2" when less than a day is
        // left, otherwise "0".
        String limittimeState = "0";// 超期判断标志

        long currentTimer = System.currentTimeMillis();// 当前时间戳

        // limit <= now marks overdue, including a deadline equal to the current millisecond.
        if (limit <= currentTimer) {
            limittimeState = "1";// 任务已经逾期
        } else if ((limit - currentTimer) < 24 * 60 * 60 * 1000) {
            limittimeState = "2";// 任务即将逾期
        }

        return limittimeState;

    }

    /**
     * 查询sql语句
     * 
     * @param sql sql
     * @return CachedRowSet CachedRowSet
     * @throws WorkflowException
     */
    public CachedRowSet excuteQuery(String sql) throws WorkflowException {
        // The SQL is logged, then run as given, with no placeholders bound.
        CommonImp.getInstance().getLogger().debug("excuteQuery.sql = " + sql);
        DBConnection con = null;
        ResultSet rs = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            // A CachedRowSet is filled from the live result, so the rows stay readable after the
            // connection is released in finally. Callers iterate the copy, not a cursor on the
            // database.
            CachedRowSet crs = new CachedRowSet();
            rs = con.executeQuery(sql);
            // populate reads every row at once, so all of a large result is held in memory before
            // this method returns.
            crs.populate(rs);
            return crs;
        } catch (SQLException ex) {
            throw new WorkflowException("excuteQuery.sql = " + sql + " error!", ex);
        } finally {
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查询sql语句,其中的?依次绑定params
     * 
     * @param sql sql
     * @param params 参数
     * @return CachedRowSet CachedRowSet
     * @throws WorkflowException
     */
    public CachedRowSet excuteQuery(String sql, String[] params) throws WorkflowException {
        CommonImp.getInstance().getLogger().debug("excuteQuery.sql = " + sql);
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            // Every "?" is bound as a string in order through prepareStatement. params must not be
            // null, and its length must match the number of placeholders.
            PreparedStatement ps = prepareStatement(con, sql, params);
            CachedRowSet crs = new CachedRowSet();
            crs.populate(ps.executeQuery());
            return crs;
        } catch (SQLException ex) {
            throw new WorkflowException("excuteQuery.sql = " + sql + " error!", ex);
        } finally {
            // Only the connection is passed to releaseDBResource. The rows have already been
            // copied into the CachedRowSet.
            releaseDBResource(con, null);
        }
    }

    /**
     * 更新sql语句
     * 
     * @param sql
     *            sql
     * @return int int
     * @throws WorkflowException
     */
    public int excuteUpdate(String sql) throws WorkflowException {
        // Runs the statement on a pooled connection and returns the count of affected rows
        // reported by the driver.
        CommonImp.getInstance().getLogger().debug("excuteQuery.sql = " + sql);
        DBConnection con = null;
        int count = 0;
        try {
            con = CommonImp.getInstance().getDBConnection();
            count = con.executeUpdate(sql);
            // Commit before release is needed so the change is kept before the connection is reset
            // and returned. Without it the write would rest on how reset treats uncommitted work.
            con.commit();
        } catch (SQLException ex) {
            throw new WorkflowException("excuteUpdate.sql = " + sql + " error!", ex);
        } finally {
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;

    }

    /**
     * 更新sql语句,其中的?依次绑定params
     * 
     * @param sql sql
     * @param params 参数
     * @return int int
     * @throws WorkflowException
     */
    public int excuteUpdate(String sql, String[] params) throws WorkflowException {
        CommonImp.getInstance().getLogger().debug("excuteUpdate.sql = " + sql);
        DBConnection con = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            PreparedStatement ps = prepareStatement(con, sql, params);
            int count = ps.executeUpdate();
            con.commit();
            return count;
        } catch (SQLException ex) {
            throw new WorkflowException("excuteUpdate.sql = " + sql + " error!", ex);
        } finally {
            releaseDBResource(con, null);
        }
    }

    /**
     * 预编译sql语句,其中的?依次绑定params
     */
    private PreparedStatement prepareStatement(DBConnection con, String sql, String[] params) throws SQLException {
        // JDBC placeholder positions start at 1, hence i + 1. Example: params {"a","b"} bind "a"
        // to the first "?" and "b" to the second.
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // Every value is bound with setString, so numeric or date columns rely on the database
            // to convert the text.
            ps.setString(i + 1, params[i]);
        }
        return ps;
    }

    /**
     * 插入sql语句
     * 
     * @param sql
     *            sql
     * @param parameters
     *            参数
     * @return boolean boolean
     * @throws WorkflowException
     */
    public boolean excuteInsertForHistory(String sql, List parameters) throws WorkflowException {
        // With a non-empty list, each value is bound in order with setObject. Otherwise the SQL
        // text runs as given. The change is committed before release.
        CommonImp.getInstance().getLogger().debug("excuteInsert.sql = " + sql);
        DBConnection con = null;
        boolean result = false;
        PreparedStatement preparedStatement = null;
        try {
            con = CommonImp.getInstance().getDBConnection();
            // A null list and an empty list both take the branch without binding, so the SQL must
            // then contain no placeholders.
            if (parameters != null && parameters.size() > 0) {
                preparedStatement = con.prepareStatement(sql);
                for (int i = 0; i < parameters.size(); i++) {
                    Object parameter = parameters.get(i);
                    preparedStatement.setObject(i + 1, parameter);
                }
                // execute() returns true only when the first result is a ResultSet. For an INSERT
                // the result is therefore false even when a row was written.
                result = preparedStatement.execute();
            } else {
                result = con.execute(sql);
            }
            // Commit runs for both branches. A failure skips the commit, and the finally block
            // still closes the statement and releases the connection.
            con.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new WorkflowException("excuteInsert.sql = " + sql + " error!", ex);
        } finally {
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 保存查询sql、列、数据以便返回给前台
     * 
     * @param executeSql
     *            查询sql
     * @param assistantSql
     *            用于解析出查询的列名
     * @return List List
     * @throws WorkflowException
     */
    public List commonQuery(String executeSql, String assistantSql) throws WorkflowException {
        List columnNames = null;
        List values = null;
        // The first element of the returned list is the list of column names. Each following
        // element is one row of string values in the same column order.
        ResultSet rs = this.excuteQuery(executeSql);
        // Uppercasing makes the "FROM" search and the column names match the uppercase names that
        // getColumnNames returns.
        assistantSql = assistantSql.toUpperCase();
        // Splits at the first "FROM" anywhere in the text, including inside a column name such as
        // FROMDATE. The text must contain FROM, or the substring calls throw.
        int tag = assistantSql.indexOf("FROM");
        columnNames = this.getColumnNames(assistantSql.substring(0, tag), assistantSql.substring(tag,
            assistantSql.length()));
        List queryList = new ArrayList();
        // Column names go in first, so callers read index 0 as the header and the indexes from 1
        // up as rows.
        queryList.add(columnNames);
        try {
            while (rs.next()) {
                values = new ArrayList();
                for (int i = 0; i < columnNames.size(); i++) {
                    // Each value is read by the derived column name. A name that the result does
                    // not have makes getString throw, which becomes a WorkflowException.
                    String value = rs.getString(columnNames.get(i).toString());
                    values.add(value);
                }
                queryList.add(values);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new WorkflowException("commonQuery error!", e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return queryList;

    }

    /**
     * 获取所有字段，先查询数据库字典
     * 
     * @param selectSql
     *            select字段，因为我们默认的主要为单表查询，所以不考虑列有非本列的其他关联
     * @param fromSql
     *            table
     * @return List List
     * @throws WorkflowException
     */
    public List getColumnNames(String selectSql, String fromSql) throws WorkflowException {
        // Explicit column lists are parsed from the select text. "*" triggers a lookup in the data
        // dictionary, and only when the FROM part names a single table.
        int tag = selectSql.indexOf("*");
        List cnames = new ArrayList();
        if (tag == -1) {// 说明不用通配符*
            // Example: "SELECT T.NAME, T.AGE AS AGE " gives "SELECT T.NAME" and " T.AGE AS AGE ".
            // The last word of each is kept: "T.NAME" and "AGE".
            String[] columns = selectSql.split(",");
            for (int i = 0; i < columns.length; i++) {
                String[] cname = columns[i].split(" ");
                // The last space-separated word is taken, so an alias wins over the column
                // expression. String.split drops trailing empty strings, so trailing spaces do not
                // make the word empty.
                String name = cname[cname.length - 1];

                // The qualifier before the first "." is cut: "T.NAME" gives "NAME". The test uses
                // > 0, so a word that begins with "." is left as it is.
                if (name.indexOf(".") > 0) {
                    name = name.substring(name.indexOf(".") + 1);
                }
                cnames.add(name.trim());
            }
        } else {// 说明为*
            // A comma in the FROM part (several tables) skips the lookup, and the result is an
            // empty list.
            int commaTag = fromSql.indexOf(",");
            if (commaTag == -1) {
                String tablen = fromSql.trim().toUpperCase();
                // The second word of "FROM PERSON T" is "PERSON", which becomes the table whose
                // columns are listed.
                List conames = this.getColumnNames(tablen.split(" ")[1]);
                for (int j = 0; j < conames.size(); j++) {
                    cnames.add(conames.get(j));
                }
            }

        }
        return cnames;
    }

    /**
     * 数据库查询特定表的所有列的列名
     * 
     * @param tablename
     *            tablename
     * @return List List
     * @throws WorkflowException
     */
    private List getColumnNames(String tablename) throws WorkflowException {
        // Reads Oracle's user_tab_columns view, so only tables owned by the connected schema are
        // found.
        String sql = "SELECT COLUMN_NAME FROM user_tab_columns T WHERE T.TABLE_NAME=?";
        CommonImp.getInstance().getLogger().debug("getColumnNames.sql = " + sql);
        DBConnection con = null;
        ResultSet rs = null;
        List cnames = new ArrayList();
        try {
            con = CommonImp.getInstance().getDBConnection();
            PreparedStatement ps = con.prepareStatement(sql);
            // The name is uppercased because the dictionary stores unquoted table names in upper
            // case.
            ps.setString(1, tablename.toUpperCase());
            rs = ps.executeQuery();
            while (rs.next()) {
                cnames.add(rs.getString("COLUMN_NAME"));
            }
        } catch (SQLException ex) {
            throw new WorkflowException("List getColumnNames(String tablename).sql = " + sql + " error!", ex);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.reset();
                    con.release();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return cnames;
    }

    /**
     * 提取流程的ID和流程节点的ID
     * 
     * @param pkgId
     * @param proId
     * @param actId
     * @return strings
     */
    public String[] getProDefId_actDefId(String pkgId, String proId, String actId) {
        // Example: pkgId "pkg", proId "1_pkg_proc", actId "2_1_pkg_proc_act". The act id loses
        // "2_", then "1_pkg_proc", then the "_" left behind, giving "act". The process id loses
        // "1_", then "pkg", then "_", giving "proc".
        int actfirst_ = actId.indexOf("_");
        String act1 = actId.substring(actfirst_ + 1);
        // replaceFirst treats proId as a regular expression, so ids that contain characters such
        // as "." or "$" match as patterns. The substring(1) drops the separator left after the
        // removal.
        String actDefId = act1.replaceFirst(proId, "").substring(1);
        int profirst_ = proId.indexOf("_");
        String proId1 = proId.substring(profirst_ + 1);
        // Same removal for the package id, also as a regular expression. The result is
        // {processDefId, activityDefId}.
        String proDefId = proId1.replaceFirst(pkgId, "").substring(1);
        String[] ids = { proDefId, actDefId };
        return ids;
    }

    /**
     * 
     * 取出xpdl文件路径
     * 
     * @return String
     */
    public String getCoreXpdlPath() throws Exception {
        // The domain folder name defaults to "wf-domain" and is used to find where the domain
        // directory starts in this class's own location.
        String folderName = Workflow.getInstance().getProperties()
            .getProperty(WFParameters.CSSWORKFLOW_CORE_DOMAIN_FOLDER_NAME, "wf-domain");// 域业务存放目录名，一般设为：wf-domain
        // Looks up the class file relative to this class's package, so the path points at wherever
        // CommonImp.class was loaded from.
        URL url = this.getClass().getResource("CommonImp.class");
        String classpath = url.getPath();
        // Keeps the text from the first "/" up to the first occurrence of the folder name. This
        // drops any scheme text that getPath leaves, as in jar URLs. Example:
        // "/opt/app/wf-domain/classes/..." gives "/opt/app/". A path without the folder name makes
        // substring throw.
        String domainPath = classpath.substring(classpath.indexOf("/"), classpath.indexOf(folderName));
        String domainFolderName = Workflow.getInstance().getProperties()
            .getProperty(WFParameters.CSSWORKFLOW_CORE_DOMAIN_FOLDER_NAME);// 工作流域业务名称
        String coreFolderName = Workflow.getInstance().getProperties()
            .getProperty(WFParameters.CSSWORKFLOW_CORE_CORE_FOLDER_NAME);// 工作流核心域业务文件夹名称
        // 拼凑出来的xpdl文件存放路径domainPath+domainFolderName+/+coreFolderName+/repository/external/

        String xpdlPath = domainPath + domainFolderName + "/" + coreFolderName + "/repository/external/";
        // The result is domainPath + domain folder + "/" + core folder + "/repository/external/",
        // ending with a slash so a file name can be appended.
        return xpdlPath;
    }

    // 根据类型取出workflow.conf文件路径：local时由classpath的上级目录拼凑，否则从类加载器的资源中取出
    public String getConfFilePath(String type) {
        String confFilePath = null;

        // type must not be null. "local" builds the path from the parent of the classpath root:
        // "/srv/app/WEB-INF/classes/" gives "/srv/app/WEB-INF/conf/workflow.conf".
        if (type.equals("local")) {
            URL tomcatClassPathUrl = this.getClass().getResource("/");
            File file = new File(tomcatClassPathUrl.getPath());
            confFilePath = file.getParent() + "/conf/workflow.conf";
        } else {
            // Any other type looks up workflow.conf through the class loader. If the resource is
            // missing the URL is null and getPath throws.
            URL WLWFConfUrl = CommonImp.class.getClassLoader().getResource("workflow.conf");
            // Drops the first character of the URL path, so "/C:/cfg/workflow.conf" becomes
            // "C:/cfg/workflow.conf". URL paths keep percent-encoding, so a space stays as "%20".
            confFilePath = WLWFConfUrl.getPath().substring(1);
        }

        return confFilePath;
    }

    /**
     * Closes the result set first, then resets and releases the connection. Unlike release(), it
     * never commits. Null arguments are skipped.
     */
    public void releaseDBResource(DBConnection conn, ResultSet rs) {
        // Each close failure is printed and not thrown, so the connection is still released when
        // closing the result set fails.
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            try {
                conn.reset();
                conn.release();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }
}
