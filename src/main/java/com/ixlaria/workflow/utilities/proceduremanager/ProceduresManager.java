/*
 * Runs stored procedures over a connection allocated from the DODS database manager. Callers
 * describe each parameter with a Procedure that holds its position, value, direction ("In", "Out"
 * or "InAndOut") and SQL type. callStoreProcess binds the parameters, executes the call, reads the
 * outputs in list order and then commits. Result sets among the outputs are copied into
 * CachedRowSet objects, so they stay readable after the finally block closes the statement and
 * releases the connection. callWfDatasRemover is built on that path.
 */
package com.ixlaria.workflow.utilities.proceduremanager;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.imp.implement.CommonImp;
import com.ixlaria.workflow.utilities.WEBLogger;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DatabaseManagerException;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.enhydra.dods.DODS;

import sun.jdbc.rowset.CachedRowSet;

public final class ProceduresManager {
    private static ProceduresManager anInstance = null;
    /**
     * Taken from CommonImp when the single instance is constructed, so CommonImp must be usable
     * before the first getInstance.
     */
    private WEBLogger logger=CommonImp.getInstance().getLogger();      
    private ProceduresManager(){
        
    }
    
    public static ProceduresManager getInstance(){
        if (null == anInstance) {
            synchronized (ProceduresManager.class) {            
                if (null == anInstance) {
                    anInstance = new ProceduresManager();                 
                }
            }
        }
        return anInstance;
    }
    
    
    /**
     * delete wfdata info by poid.
     * @param poid
     * @param proId
     * @return true if PROCEDURE_WFDATASREMOVER reports 1
     * @throws WorkflowException
     */
    public boolean callWfDatasRemover(long poid,String proId) throws WorkflowException {    
        List procedureParams =new ArrayList();
        // Only the third parameter is "Out", so the returned collection holds exactly one value,
        // at index 0.
        procedureParams.add(new Procedure(1,new Long(poid),"In",Types.NUMERIC)); 
        procedureParams.add(new Procedure(2,proId,"In",Types.VARCHAR)); 
        procedureParams.add(new Procedure(3,null,"Out",Types.NUMERIC)); 
    
        String procedurename = "{Call PROCEDURE_WFDATASREMOVER(?,?,?)}";
        List params=(List)callStoreProcess(procedurename,procedureParams);     
        logger.info("callWfDatasRemover params.get(0) type is:"+params.get(0).getClass().getName());
        // The NUMERIC output is cast to BigDecimal. A returned 1 gives true; 0 or any other number
        // gives false.
        int result=((BigDecimal)params.get(0)).intValue();
        if(result==1){
            return true;
        }else{
            return false;
        }
    }
    
    private Collection callStoreProcess(String storedProcName,List params) throws WorkflowException {    
        CallableStatement cs=null; 
        DBConnection dbcon=null;    
        Connection con=null;
        try{
            // con is null at entry, so every call allocates its own connection.
            if(con==null){
                //get Connection
                dbcon=DODS.getDatabaseManager().allocateConnection();
                con= dbcon.getConnection();
            }
            logger.info("0.执行存储过程execute strore processure:"+storedProcName);
            cs =con.prepareCall(storedProcName);     
            prepareParams(cs,params);
            logger.info("1.执行存储过程execute strore processure:"+storedProcName);
            cs.execute();
            logger.info("2.end"+"执行存储过程execute strore processure:"+storedProcName);
            Collection result=setResult(cs,params);
            logger.info("3.end"+"执行存储过程execute strore result.size is:"+result.size());
                
            // The commit comes only after the outputs are read. An SQLException from execute or
            // from reading outputs skips the commit and is wrapped.
            con.commit();
                
            return result;
        }catch(SQLException ex){
            throw new WorkflowException("callStoreProcess error!",ex);
        }catch(DatabaseManagerException e){
            throw new WorkflowException("callStoreProcess error!",e);
        }finally{
            try{
                if(cs!=null){
                    cs.close();
                }
                // con is assigned only after allocateConnection succeeds, so dbcon is non-null
                // whenever this test passes.
                if(con!=null){
                    dbcon.reset();
                    dbcon.release();
                }
                
            }catch(SQLException ex1){
                // Close errors are printed and swallowed, so they do not replace the returned
                // result or the exception already thrown.
                ex1.printStackTrace();
            }
        }
        
    }
    
    /**
     * Direction strings are compared exactly and case-sensitively. "In" and "InAndOut" values are
     * bound with setObject at their index and SQL type; every other string, including "Out", is
     * registered as an out parameter.
     */
    private static CallableStatement prepareParams(CallableStatement cs,List params) throws SQLException{
        Iterator ii=params.iterator();
        Procedure spp=null;
        
        while(ii.hasNext()){
            spp=(Procedure)ii.next();
                
            if(spp.getParamType().equals("In")||spp.getParamType().equals("InAndOut")){
                cs.setObject(spp.getIndex(),spp.getValue(),spp.getDataType());
            }else{
                cs.registerOutParameter(spp.getIndex(),spp.getDataType());
            }            
            
        }
        return cs;
    } 
    
    /**
     * Walks the same list in the same order, so the i-th element of the result belongs to the i-th
     * "Out" or "InAndOut" entry. A null output is added as null, which keeps positions aligned.
     */
    private static Collection setResult(CallableStatement cs,List params) throws SQLException{
        Collection result=new ArrayList();
        Iterator ii=params.iterator();
        Procedure spp=null;
        
        while(ii.hasNext()){
            spp=(Procedure)ii.next();
                
            if(spp.getParamType().equals("Out")||spp.getParamType().equals("InAndOut")){ 
                Object obj=cs.getObject(spp.getIndex());
                if(null!=obj&& obj instanceof ResultSet) {
                    CachedRowSet crs=new CachedRowSet();
                    crs.populate((ResultSet)obj);
                    result.add(crs);      
                }else{
                    result.add(obj);
                }
            }                    
        }
        
        return result;
    }
    
    
}
