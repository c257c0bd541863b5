/*
 * Serves package administration. It lists loaded and unloaded XPDL packages and loads, updates and
 * unloads them through the CSSWorkflow repository service. It reads package details through a
 * repository DAO and streams XPDL files to an HTTP response. The batch methods split delimited
 * strings, skip blank entries and call the service once per entry, so a service exception stops
 * the rest of the batch. One download writes XPDL text returned by the service; the other copies a
 * file from the web application's repository folder.
 */
package com.ixlaria.workflow.admin.bo;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.model.PackageInfoDTO;
import com.ixlaria.workflow.admin.dao.DAOFactory;
import com.ixlaria.workflow.admin.dao.IRepositoryDAO;
import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RepositoryBO {
    IRepositoryDAO dao = DAOFactory.getRepositoryDAO();

    public List listXpdls(String userId) throws Exception {

        return CSSWorkflow.getInstance().getRepositoryService().getUnOpenedPkg(userId);
    }

    public PackageInfoDTO getPackageInfo(String xpdlpath) throws Exception {
        // The header DTO from the DAO is filled with the package's process list, so the result
        // carries both.
        PackageInfoDTO dto = dao.getPackageHeader(xpdlpath);
        List processList = dao.getProcessList(xpdlpath);
        dto.setProcessList(processList);
        return dto;
    }

    /**
     * Each non-blank path is loaded in turn and counted. A null or empty array gives a count of 0,
     * and the returned message reports success together with that count.
     */
    public String loadPackage(String userId, String[] xpdlpaths) throws Exception {
    	CommonImp.getInstance().getLogger().info("Begin execute loadPackage...");
        String msg = "加载包失败";
        int counter = 0;
        if(xpdlpaths!=null && xpdlpaths.length>0){
        	for(int i=0;i<xpdlpaths.length;i++){
        		String path = xpdlpaths[i];
        		if(path!=null && !"".equals(path.trim())){
        			CSSWorkflow.getInstance().getRepositoryService().load(userId, path);
        			counter++;
        		}
        	}
        }
        msg = new StringBuffer().append(" 成功,共加载 ").append(counter).append(
            " 个包").toString();
        return msg;
    }
    public List listLoadedXpdls(String userId) throws Exception{
    	
        return CSSWorkflow.getInstance().getRepositoryService().getOpenedPkg(userId);
    }
    public String updatePackage(String userId, String xpdlpaths) throws Exception {
        String msg = "更新包失败";
        int counter = 0;
        String xpdlpath = "";
        String pkgid = "";
        // Entries are comma separated, each in the form "name;packageId", and ".xpdl" is appended
        // to the name. For example, "order;p1,leave;p2" updates package p1 from order.xpdl and p2
        // from leave.xpdl. An entry without ";" throws ArrayIndexOutOfBoundsException.
        String[] paths = xpdlpaths.split(",");
        if(paths!=null && paths.length>0){
        	for(int i=0;i<paths.length;i++){
        		String path = paths[i];
        		if(path!=null && !"".equals(path.trim())){
        			xpdlpath = new StringBuffer().append(path.split(";")[0].trim()).append(".xpdl").toString();
        			pkgid = path.split(";")[1].trim();
        			if(xpdlpath!=null && !(xpdlpath.trim()).equals("")){
                        //调用原子服务更新流程包
                        CSSWorkflow.getInstance().getRepositoryService().update(userId, pkgid, xpdlpath);
                        counter++;
        			}
        		}
        	}
        }
        msg = new StringBuffer().append(" 成功,共更新 ").append(counter).append(
            " 个包").toString();
        return msg;
    }
    
    public void unloadPackage(String userId,String xpdlpaths,String versionsStr) throws Exception {
    	// Versions are matched to paths by position, so versionsStr needs at least as many
    	// comma-separated entries as xpdlpaths. Only the part of each path before ";" is used as
    	// the package path.
    	String[] versions = versionsStr.split(",");
    	int counter = 0;
        String xpdlpath = "";
        String[] paths = xpdlpaths.split(",");
        if(paths!=null && paths.length>0){
        	for(int i=0;i<paths.length;i++){
        		String path = paths[i];
        		if(path!=null && !"".equals(path.trim())){
        			xpdlpath = path.split(";")[0].trim();
        			if(xpdlpath!=null && !(xpdlpath.trim()).equals("")){
                        //调用原子服务卸载流程包
                        CSSWorkflow.getInstance().getRepositoryService().unloadPackage(userId, xpdlpath, versions[i].trim());
                        counter++;
        			}
        		}
        	}
        }
    }

    public void unloadPkg(String userId,String xpdlpath,String version) throws Exception {
    	 CSSWorkflow.getInstance().getRepositoryService().unloadPackage(userId, xpdlpath,version);
    }
    
    public void downLoadXpdlFromCore(HttpServletRequest request,HttpServletResponse response,String fileName)  throws Exception {
    	String str = null;
    	OutputStream out = null;
    	try {
			// The content type and disposition header are set before the output stream is taken
			// and written, while the response can still carry headers.
			response.setContentType("application/xml");
			response.setHeader("Content-Disposition", new StringBuffer().append("attachment; filename=\"")
					.append(fileName).append("\"").toString());
			out = response.getOutputStream();
			str = CSSWorkflow.getInstance().getRepositoryService().downloadXpdl(fileName);
			// The XPDL text is written as UTF-8 bytes. An IOException is wrapped in
			// WorkflowException, and the stream is closed in finally either way.
			out.write(str.getBytes(Constants.WF_CHARSET_UTF8));
		} catch (IOException e) {
			e.printStackTrace();
			throw new WorkflowException("downLoadXpdl error!", e);
		}finally{
			if (out != null)  out.close();
		}
    }
    
    public void donwLoadXpdl(HttpServletRequest request,HttpServletResponse response,String fileName)  throws Exception {
    	FileInputStream fis = null;
		OutputStream out = null;
		try {
			response.setContentType("application/xml");
			// The name is URL-encoded with UTF-8 for the disposition header only; the file itself
			// is looked up by the raw name.
			String encodedName = URLEncoder.encode(fileName, Constants.WF_CHARSET_UTF8);
			response.setHeader("Content-Disposition", new StringBuffer().append("attachment; filename=\"")
					.append(encodedName).append("\"").toString());
			String allFileName = request.getSession().getServletContext().getRealPath("WEB-INF");
			// The path is the real WEB-INF directory, then the repository path, then the base name
			// of fileName. File.getName drops any directory part, so "a/b.xpdl" reads b.xpdl.
			allFileName = new StringBuffer().append(allFileName)
					.append(Constants.WF_REPOSITORY_PATH).append(new File(fileName).getName()).toString();
			out = response.getOutputStream();
			fis = new FileInputStream(new File(allFileName));
			int i = 0;
			// Copies one byte per read call until end of file.
			while((i=fis.read())!=-1){
				out.write(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new WorkflowException("downLoadXpdl error!", e);
		}finally{
			if (out != null)  out.close();
			if (fis != null)  fis.close();
		}
    }
   

}
