/*
 * Opens JDBC connections for the workflow database. It reads a data source name from the common
 * service's parameters and asks the WLSDataSource cache for a connection under that name. One
 * lazily created instance serves all callers, and each connection is meant to come back through
 * releaseConnection, which closes it.
 */
package com.ixlaria.workflow.utilities.jdbc;

import com.ixlaria.workflow.CSSWorkflowLocal;
import com.ixlaria.workflow.WorkflowException;

import java.sql.Connection;
import java.sql.SQLException;

public class JDBCConnManager {
    private static JDBCConnManager anInstance = null;   
    
    private JDBCConnManager(){
        
    }
    
    /**
     * The unlocked test skips the lock once the instance exists. The second test inside the lock
     * keeps a thread that waited on the lock from creating another instance.
     */
    public static JDBCConnManager getInstance(){
        if (null == anInstance) {
            synchronized (JDBCConnManager.class) {  
                if (null == anInstance) {
                    anInstance = new JDBCConnManager();                 
                }
            }
        }
        return anInstance;
    }
    
    /**
     * An unset parameter gives null, not an exception. Any failure while reading the parameter or
     * opening the connection is wrapped in WorkflowException.
     */
    public Connection getJDBCConnection() throws WorkflowException {
        Connection conn=null;
        try {
            String dataSourceName=CSSWorkflowLocal.getInstance().getCommonService().getParameter("DatabaseManager.DB.cswfdb.Connection.DataSourceName");  
            if(dataSourceName==null){
                return null;
            }else{
                // quoted form: strip the quotes and keep the part after the first ':'
                if(dataSourceName.startsWith("\"")){
                    dataSourceName=dataSourceName.substring(1,dataSourceName.length()-1);
                    // Example: the parameter "\"a:jdbc/wf\"" becomes a:jdbc/wf and then jdbc/wf.
                    // Only the piece between the first and second ':' is kept.
                    dataSourceName=dataSourceName.split(":")[1];        
                }
                 
            }
            
            WLSDataSource wlsDS=WLSDataSource.getInstance();
            conn = wlsDS.getConnection(dataSourceName);
            return conn;
        }catch(Exception e){
            throw new WorkflowException("To get JDBC connection for workflow use happened error!!",e);
        }                 
    }
        
    /**
     * A null connection is ignored. Close failures are printed and swallowed, so this method never
     * throws.
     */
    public void releaseConnection(Connection con){
        if(con!=null){
            try {
                con.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    
    }        
}
