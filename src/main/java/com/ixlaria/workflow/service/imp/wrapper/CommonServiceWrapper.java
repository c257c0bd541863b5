/*
 * Gives callers one entry point to engine administration: connecting a user, fetching
 * administration objects, reading extended attributes of activity and process instances, reading
 * configuration values and running SQL. Nearly every method forwards to the CommonImp singleton.
 * Only connectWFEngine also drives TransactionImp to begin, commit or roll back a workflow
 * transaction. The administration getters that catch ConnectFailed and BaseException wrap them in
 * WorkflowException with the original as cause.
 */
package com.ixlaria.workflow.service.imp.wrapper;

import com.css.workflow.api.WorkflowTransaction;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.AdminMisc;
import com.css.workflow.api.client.wfservice.ApplicationMappingAdministration;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.api.client.wfservice.ExecutionAdministration;
import com.css.workflow.api.client.wfservice.PackageAdministration;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.api.ICommonService;
import com.ixlaria.workflow.service.imp.implement.CommonImp;
import com.ixlaria.workflow.service.imp.implement.TransactionImp;

import java.util.List;
import java.util.Map;

import sun.jdbc.rowset.CachedRowSet;

/**
 * <p>Title: CommonServiceWrapper</p>
 * <p>Description:CommonServiceWrapper是对工作流引擎的一些管理工具的封装</p>
 */
public class CommonServiceWrapper implements ICommonService {

    /**
     * 连接工作流引擎
     * @param userId String 连接用户的Id
     * @throws WorkflowException
     * @return boolean 成功true,失败false
     */
    public boolean connectWFEngine(String userId) throws WorkflowException {
        // Declared outside the try and assigned inside it, so every catch block can hand it to
        // rollback.
        WorkflowTransaction wft = null;
        try {
            wft = TransactionImp.getInstance()
                    .beginWorkflowTransaction();
            // The connection work runs inside the transaction just begun and is committed only if
            // connectWFEngine returns normally.
            CommonImp.getInstance().connectWFEngine(wft, userId);
            TransactionImp.getInstance().commitWorkflowTransaction(wft);
            // The method either returns true or throws; no path returns false.
            return true;
        } catch (ConnectFailed e) {
            // Each failure rolls the transaction back before rethrowing, so a failed connect
            // leaves nothing committed; the three catch blocks differ only in the message naming
            // the caught type.
            TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
            throw new WorkflowException(" connectWFEngine ConnectFailed error! ",
                                        e);
        } catch (BaseException e) {
            TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
            throw new WorkflowException(" connectWFEngine BaseException error! ",
                                        e);
        } catch (WorkflowException e) {
            TransactionImp.getInstance().rollbackWorkflowTransaction(wft);
            // A WorkflowException from TransactionImp or CommonImp is itself wrapped, so callers
            // find it as the cause of the new one.
            throw new WorkflowException(" connectWFEngine WorkflowException error! ",
                                        e);
        }
    }

    /**
     * 取得与某个Activity实例关联的扩展属性信息
     * @param aoid long
     * @throws WorkflowException
     * @return Map
     */
    public Map getExtendedAttributesFromActivity(long aoid) throws
            WorkflowException {
        // This overload finds the activity by numeric oid, the String overload below by instance
        // id; both return the map CommonImp builds.
        return CommonImp.getInstance().getExtendedAttributesFromActivity(aoid);
    }

    /**
     * 取得与某个Activity实例关联的扩展属性信息
     * @param activityInstanceId String
     * @throws WorkflowException
     * @return Map
     */
    public Map getExtendedAttributesFromActivity(String activityInstanceId) throws
            WorkflowException {
        return CommonImp.getInstance().getExtendedAttributesFromActivity(
                activityInstanceId);
    }

    /**
     * 取得与某个Process实例关联的扩展属性信息
     * @param poid long
     * @throws WorkflowException
     * @return Map
     */
    public Map getExtendedAttributesFromProcess(long poid) throws
            WorkflowException {
        // As with activities, the long overload takes a numeric oid and the String overload an
        // instance id.
        return CommonImp.getInstance().getExtendedAttributesFromProcess(poid);
    }

    /**
     * 取得与某个Process实例关联的扩展属性信息
     * @param procid String
     * @throws WorkflowException
     * @return Map
     */
    public Map getExtendedAttributesFromProcess(String procid) throws
            WorkflowException {
        return CommonImp.getInstance().getExtendedAttributesFromProcess(procid);
    }

    /**
     * 获取管理部分对象
     * @param user String
     * @throws WorkflowException
     * @return AdminMisc
     */
    public AdminMisc getInternalAdminMisc(String user) throws WorkflowException {
        try {
            // A new AdminMisc is requested on each call; both engine exceptions become a
            // WorkflowException with the same message.
            return CommonImp.getInstance().getAdminMisc(user);
        } catch (ConnectFailed e) {
            throw new WorkflowException("getInternalAdminMisc error!", e);
        } catch (BaseException e) {
            throw new WorkflowException("getInternalAdminMisc error!", e);
        }
    }

    /**
     * 获取映射程序的管理对象
     * @param user String
     * @throws WorkflowException
     * @return ApplicationMappingAdministration
     */
    public ApplicationMappingAdministration getInternalAppMappingAdmin(String user) throws
            WorkflowException {
        try {
            return CommonImp.getInstance().getApplicationMappingAdministration(
                    user);
        } catch (ConnectFailed e) {
            throw new WorkflowException("getInternalAppMappingAdmin error!", e);
        } catch (BaseException e) {
            throw new WorkflowException("getInternalAppMappingAdmin error!", e);
        }
    }

    /**
     * 获取包管理的对象
     * @param user String
     * @throws WorkflowException
     * @return PackageAdministration
     */
    public PackageAdministration getInternalPackageAdministration(String user) throws
            WorkflowException {
        // Unlike the neighbouring getters, nothing is caught here, so whatever
        // CommonImp.getPackageAdministration throws reaches the caller unchanged.
        return CommonImp.getInstance().getPackageAdministration(user);
    }

    /**
     * 获取执行对象
     * @param user String
     * @param pass String
     * @throws WorkflowException
     * @return ExecutionAdministration
     */
    public ExecutionAdministration getInternalExecutionAdministration(String user,
            String pass) throws WorkflowException {
        try {
            // The only getter here that needs a password as well as the user name.
            return CommonImp.getInstance().getExecutionAdministration(user,
                    pass);
        } catch (ConnectFailed e) {
            throw new WorkflowException(
                    "getInternalExecutionAdministration error!", e);
        } catch (BaseException e) {
            throw new WorkflowException(
                    "getInternalExecutionAdministration error!", e);
        }
    }

    /**
     * 通过key获取配置的参数值
     * @param key String
     * @throws WorkflowException
     * @return String
     */
    public String getParameter(String key) throws WorkflowException{
        return CommonImp.getInstance().getParameter(key);
    }

    /**
     * 获得在页面中需要显示的数据的条数
     * @throws WorkflowException
     * @return long
     */
    public long getPaginationRowNumber() throws WorkflowException{
        return CommonImp.getInstance().getPaginationRowNumber();
    }

    /**
     * 执行sql查询，返回CachedRowSet对象
     * @param sql String
     * @throws WorkflowException
     */
	public CachedRowSet excuteQuery(String sql) throws WorkflowException{
		// The SQL text is handed to CommonImp exactly as given, with no parameters bound here; the
		// result is a CachedRowSet, which can be read after its connection is closed.
		return CommonImp.getInstance().excuteQuery(sql);
	}

	/**
	 * 执行sql查询
	 * @param executeSql String
	 * @param assistantSql String
	 * @throws WorkflowException
	 * @return List
	 */
	public List commonQuery(String executeSql, String assistantSql)
			throws WorkflowException {
		// Both statements go to CommonImp together, and it decides how the assistant query is used
		// alongside the executed one.
		return CommonImp.getInstance().commonQuery(executeSql, assistantSql);
	}

	
	/**
	 * 执行sql更新
	 * @param sql String
	 * @throws WorkflowException
	 * @return int
	 */
	public int excuteUpdate(String sql)throws WorkflowException {
		// CommonImp's int result is returned unchanged.
		return CommonImp.getInstance().excuteUpdate(sql);
	}

}
