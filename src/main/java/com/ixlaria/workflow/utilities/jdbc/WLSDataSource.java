/*
 * Opens connections from data sources looked up by JNDI name, and caches each DataSource in a map
 * so later requests for the same name skip the lookup. The JNDI context for every lookup is built
 * from two workflow parameters that name the initial context factory and the provider URL. When a
 * cached DataSource fails with an SQLException, getConnection looks the name up again, replaces
 * the cache entry and tries once more.
 */
package com.ixlaria.workflow.utilities.jdbc;

import com.ixlaria.workflow.CSSWorkflowLocal;
import com.ixlaria.workflow.WorkflowException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class WLSDataSource {
    /**
     * Maps JNDI names to DataSource objects returned by lookup. Entries are overwritten on a retry
     * but never removed.
     */
    Map dsMap=new HashMap();
    private static WLSDataSource instance = null;
    private WLSDataSource(){
    }
    public static WLSDataSource getInstance(){
        if( instance==null){
          synchronized(WLSDataSource.class){
            instance=new WLSDataSource();
          }
        }
        return instance;
    }
    
    /**
     * 获取deploy在weblogic中的jndi数据源的connection. 
     * @param name  jndi名称
     * @return con  返回connection
     * @throws Exception
     */
    public Connection getConnection(String name) throws Exception {
        // If the cached DataSource throws SQLException, the name is looked up afresh. If the fresh
        // one also fails, the error is printed and null is returned. A NamingException from lookup
        // propagates to the caller.
        if(dsMap.containsKey(name)){
           try {
              DataSource ds = (DataSource)dsMap.get(name);
              return ds.getConnection();
           } catch (SQLException ex) {
               Connection con=null;
               try {
                   DataSource ds = (DataSource)lookup(name);            
                   dsMap.put(name,ds);
                   con=ds.getConnection();
                } catch (SQLException e) {
                   e.printStackTrace();
                }
               return con;
           }   
        }else{
              // On the first request for a name, the DataSource is cached before connecting. So
              // even when this getConnection fails, the next call takes the cached branch.
              Connection con=null;
              try {
                  DataSource ds = (DataSource)lookup(name);            
                  dsMap.put(name,ds);
                  con=ds.getConnection();
              } catch(SQLException ex) {
                  ex.printStackTrace();
              }
              return con;
        }
    }
 
    /**
     * A new InitialContext is built on every lookup. Only cache misses and retries reach here.
     */
    protected Object lookup(String jndi) throws NamingException, WorkflowException {
        Context ctx = getContext();
        return ctx.lookup(jndi);
    }

    protected Context getContext() throws NamingException, WorkflowException {
        return new InitialContext(getProperties());
    }

    /**
     * Properties is a Hashtable, so a missing parameter (null value) makes put throw
     * NullPointerException. The catch wraps that into WorkflowException.
     */
    protected Properties getProperties() throws WorkflowException {
        Properties prop = new Properties();
        try {
            String jndi_factory=CSSWorkflowLocal.getInstance().getCommonService().getParameter("wfds.jndi.factory");
            String jndi_url=CSSWorkflowLocal.getInstance().getCommonService().getParameter("wfds.jndi.provider.url");
        
            prop.put(Context.INITIAL_CONTEXT_FACTORY,jndi_factory );
            prop.put(Context.PROVIDER_URL, jndi_url);
       }catch(Exception e){
           throw new WorkflowException("getProperties error!",e);
       }
        return prop;
    }
}
