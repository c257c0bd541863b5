/*
 * Serves the admin pages for XPDL package files. It lists unloaded, downloadable and loaded
 * packages, shows a package's details, loads, updates and unloads packages, and uploads and
 * downloads the files. Handlers call one RepositoryBO, or the repository service from CSSWorkflow
 * directly. They return a JSP view, a toOver result with a message, or a processError view with a
 * back URL. listLoadedXpdls remembers its target page in the session, so unloadPackage, which ends
 * by calling it, returns to the same page. Upload and download choose between local files under
 * WEB-INF and the core service by the client invoke type property.
 */
package com.ixlaria.workflow.admin.controller;

import com.ixlaria.workflow.CSSWorkflow;
import com.ixlaria.workflow.WFParameters;
import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.admin.Constants;
import com.ixlaria.workflow.admin.bo.RepositoryBO;
import com.ixlaria.workflow.admin.bo.model.PackageInfoDTO;
import com.ixlaria.workflow.entity.Package;
import com.ixlaria.workflow.service.ejb.Looker;
import com.ixlaria.workflow.utilities.WEBLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

public class RepositoryController {

	private RepositoryBO repositoryBo = new RepositoryBO();
	
	private WEBLogger logger = new WEBLogger();

	public ModelAndView listXpdls(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute listXpdls...");
		
		HttpSession session = request.getSession();
		// The session is cleared before the unloaded package list is stored under its key for
		// packages.jsp.
		CommonUtil.removeAllAttribute(session);
		
		String userId = CommonUtil.getCurrentUserId(request);

		List pkges = new ArrayList();

		try {
			pkges = repositoryBo.listXpdls(userId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "获取未加载xpdl文件失败！";
			String backurl = "repository.do?method=listXpdls";
			return CommonUtil.processError(errMsg, backurl);
		}
		
		session.setAttribute(Constants.WF_REPOSITORY_UNLOADEDPACKAGES_LIST,pkges);

		return new ModelAndView("jsp/repository/packages.jsp");
	}

	public ModelAndView getPackageInfo(HttpServletRequest request,
			HttpServletResponse response) {
		String pkgpath = request.getParameter("pkgpath");
		
		// The path is the WEB-INF real path, then WF_REPOSITORY_PATH, then only the file name of
		// pkgpath; getName drops directory parts, e.g. a/b/pkg.xpdl becomes pkg.xpdl.
		String webroot = request.getSession().getServletContext()
		.getRealPath("WEB-INF");
		String xpdlpath = new StringBuffer().append(webroot).append(
				Constants.WF_REPOSITORY_PATH).append(new File(pkgpath).getName()).toString();
		String source = request.getParameter("source");

		PackageInfoDTO dto = new PackageInfoDTO();
		String backurl = "";
		
		// A null source or loadPackages returns to listXpdls, and downloadPackages returns to
		// getxpdlsInfo; any other value leaves the back URL empty.
		if ( source == null ) {
			backurl = "repository.do?method=listXpdls";
		}else if( source.equals("loadPackages") ) {
			backurl = "repository.do?method=listXpdls";
		}else if( source.equals("downloadPackages") ) {
			backurl = "repository.do?method=getxpdlsInfo";
		}

		try {
			dto = repositoryBo.getPackageInfo(xpdlpath);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			String errMsg = "获取包中的信息失败！";
			return CommonUtil.processError(errMsg, backurl);
		}
		
		// Drops the last five characters of the raw pkgpath, e.g. pkg.xpdl gives pkg and
		// a/pkg.xpdl gives a/pkg; a value shorter than five characters throws
		// StringIndexOutOfBoundsException.
		String pkgId = pkgpath.substring(0, pkgpath.length() - 5);
		dto.setPkgId(pkgId);

		// Same source rule picks the view; an unknown source falls through to packages.jsp.
		if ( source == null ) {

			return new ModelAndView("jsp/repository/packages.jsp",
				Constants.WF_REPOSITORY_PACKAGEINFO_DTO, dto);
			
		}else if( source.equals("loadPackages") ) {
			
			return new ModelAndView("jsp/repository/packages.jsp",
					Constants.WF_REPOSITORY_PACKAGEINFO_DTO, dto);
			
		}else if( source.equals("downloadPackages") ) {
			
			return new ModelAndView("jsp/repository/xpdls.jsp",
					Constants.WF_REPOSITORY_PACKAGEINFO_DTO, dto);
		}
		return new ModelAndView("jsp/repository/packages.jsp",
				Constants.WF_REPOSITORY_PACKAGEINFO_DTO, dto);
		
		
	}
	public ModelAndView getxpdlsInfo(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute listXpdls...");
		CommonUtil.getCurrentUserId(request);
		
		//初始化页面查询条件
		HttpSession session = request.getSession();
		CommonUtil.removeAllAttribute(session);
		
		List pkges = new ArrayList();
		
		try {
			// The downloadable list comes from the repository service directly, not through
			// repositoryBo.
			pkges = CSSWorkflow.getInstance().getRepositoryService().getxpdls();
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "获取下载xpdl文件失败！";
			String backurl = "repository.do?method=listXpdls&source=downloadPackages";
			return CommonUtil.processError(errMsg, backurl);
		}
		
		session.setAttribute(Constants.WF_REPOSITORY_DOWNLOAD_XPDLS_LIST,pkges);
		
		return new ModelAndView("jsp/repository/xpdls.jsp");
	}

	public ModelAndView loadPackage(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute loadPackage...");
		
		// getParameterValues gives every selected path, or null when none is sent; the array goes
		// to the BO unchanged.
		String[] xpdlpaths = request.getParameterValues("xpdlpath");
		String userId = CommonUtil.getCurrentUserId(request);
		
		String msg = "";
		String backurl = "repository.do?method=listXpdls";

		try {
			msg = repositoryBo.loadPackage(userId, xpdlpaths);
		} catch (Exception e) {
			msg = "加载包失败";
			e.printStackTrace();
			logger.error(e.getMessage());
			String errMsg = "加载包失败！";
			return CommonUtil.processError(errMsg, backurl);
		}

		return CommonUtil.toOver(msg, backurl);
	}

	public ModelAndView downLoadXpdl(HttpServletRequest request, HttpServletResponse response) {
		logger.info("Begin execute downLoadXpdl...");
		
		String filename = request.getParameter("xpdlpath");

		try {
			// If the invoke type property is missing, type is null and equals throws; the catch
			// below absorbs that like any other failure.
			String type = Looker.getInstance().getClientProperties().getProperty(WFParameters.CLIENT_INVOKE_TYPE_NAME);
			if(type.equals(WFParameters.INVOKE_LOCAL)) {
				repositoryBo.donwLoadXpdl(request, response, filename);
			}else {
				repositoryBo.downLoadXpdlFromCore(request, response, filename);
			}
		} catch (Exception e) {
			// Failures are only printed; the caller gets no error view.
			e.printStackTrace();
		}
		// Returning null tells Spring MVC the handler has written the response itself, which the
		// BO download methods do.
		return null;
	}
	
	public ModelAndView listLoadedXpdls(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException  {
		
		logger.info("Begin execute listLoadedXpdls...");

		HttpSession session = request.getSession();
		String userId = CommonUtil.getCurrentUserId(request);
		String xpdlid = request.getParameter("thexpdlid");
		logger.info("thexpdlid ..." + xpdlid);
		List pkges = new ArrayList();
		Map wfMap = new HashMap();
		Package thePackage = new Package();
		
		try {
			pkges = repositoryBo.listLoadedXpdls(userId);
			
			// If no id matches, the loop leaves thePackage at the last package in the list. With a
			// null id or an empty list it stays the new empty Package.
			if (xpdlid != null) {
			for (int i = 0; i < pkges.size(); i++) {
				thePackage = (Package) pkges.get(i);
				if (xpdlid.equals(thePackage.getId())) {
					logger.info("found pkg id = " + thePackage.getId());
					break;
				}
			
				}
			}
					
			wfMap.put("xpdls", pkges);
			wfMap.put("xpdl", thePackage);
			// The package count is exposed as a Long under items.
			wfMap.put("items", new Long(pkges.size()));
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			String errMsg = "列出已加载的xpdl文件失败！";
			String backurl = "repository.do?method=listLoadedXpdls";
			return CommonUtil.processError(errMsg, backurl);
		}
		
		// A target parameter overrides and replaces the one in the session, so calls without it,
		// such as from unloadPackage, keep the last page shown.
		String target = request.getParameter("target");
		if(target == null){
			target = (String)session.getAttribute(Constants.WF_REPOSITORY_UPDATEPROCESS_TARGET_JSP);
		}
		session.setAttribute(Constants.WF_REPOSITORY_UPDATEPROCESS_TARGET_JSP,target);
		// Only unload picks the unload page; any other value, including null, shows the loaded
		// packages.
		if("unload".equals(target)){
			return new ModelAndView("jsp/repository/unloadxpdls.jsp", "wf",
					wfMap);
			
		}else{
			return new ModelAndView("jsp/repository/loadedpackages.jsp", "wf",
					wfMap);
		}
	}

	public ModelAndView updatePackage(HttpServletRequest request,
			HttpServletResponse response) throws WorkflowException  {
		logger.info("Begin execute updatePackage...");
		
		String xpdlpaths = request.getParameter("xpdlpaths");
		try {
			// The parameter's bytes, taken in the platform default charset, are decoded again as
			// UTF-8. On any exception, including a null parameter, xpdlpaths keeps its current
			// value.
			xpdlpaths = new String(xpdlpaths.getBytes(),Constants.WF_CHARSET_UTF8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String userId = CommonUtil.getCurrentUserId(request);
		
		String msg = "";
		String backurl = "repository.do?method=listLoadedXpdls";

		try {
			
			msg = repositoryBo.updatePackage(userId, xpdlpaths);
		} catch (Exception e) {
			e.printStackTrace();
			msg = "更新包失败";
			logger.error(e.getMessage());
			String errMsg = "更新包失败！";
			return CommonUtil.processError(errMsg, backurl);
		} 
		return CommonUtil.toOver(msg, backurl);
	}
	
	public ModelAndView unloadPackage(HttpServletRequest request, HttpServletResponse response) throws WorkflowException {
		logger.info("Begin execute unloadPackage...");
		
		request.getParameter("xpdlpaths");
		request.getParameter("versions");
		String pkgid_version = request.getParameter("thexpdlpath");
		String[] pkg_version;
		// The value has the form pkgid;x;version, and the second field is not used, e.g. p1;x;2
		// unloads package p1 version 2.
		pkg_version = pkgid_version.split(";");
		logger.info("pkgid_version ..." + pkgid_version);
		String pkgid = pkg_version[0];
		String version = pkg_version[2];
		String userId = CommonUtil.getCurrentUserId(request);
		String msg = "";
		try {
			
			repositoryBo.unloadPkg(userId, pkgid, version);
			msg = "包[packageId=" + pkgid + ",vsersion=" + version
					+ "]卸载成功!";
			request.setAttribute("msg", msg);

		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();

			// Every failure shows this fixed message about running processes, whatever the
			// exception was.
			msg = "系统中有正在运行的流程，不能卸载该包!!!";
			String backurl = "repository.do?method=listLoadedXpdls";
			return CommonUtil.processError(msg, backurl);
		}
		
		// On success the loaded list is rebuilt and rendered, with the result message left in
		// request attribute msg.
		return listLoadedXpdls(request,response);
	}

	public ModelAndView uploadXpdl(HttpServletRequest request, HttpServletResponse response) {
		logger.info("Begin execute uploadXpdl...");
		
		String backurl = "jsp/repository/uploadxpdl.jsp";
		String msg = "";
		try {
			// A request that is not multipart makes this cast throw, which is caught below and
			// shown as the upload failure.
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			MultipartFile multipartFile = multipartRequest.getFile("uploadxpdlfile");
			String filename = multipartFile.getOriginalFilename();
			
			String type = Looker.getInstance().getClientProperties().getProperty(WFParameters.CLIENT_INVOKE_TYPE_NAME);
			if(type.equals(WFParameters.INVOKE_LOCAL)) {
				//创建文件实例，只取文件名部分以防写出目录之外
				String allFileName = request.getSession().getServletContext()
				.getRealPath("WEB-INF");
				// The target is WEB-INF, then WF_REPOSITORY_PATH, then only the name part of the
				// uploaded file name.
				allFileName = new StringBuffer().append(allFileName).append(
						Constants.WF_REPOSITORY_PATH).append(new File(filename).getName()).toString();
				File file = new File(allFileName);
				//存入本地目录  
				multipartFile.transferTo(file);
			}else {
				// In any mode other than local, the file and its original name go to the
				// repository service.
				CSSWorkflow.getInstance().getRepositoryService().uploadXpld(multipartFile, filename);
			}
						
			// The success message includes the file name exactly as the client sent it.
			msg = new StringBuffer().append("包文件[").append(filename).append(
					"]上传成功！").toString();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			msg = "上传包失败！";
			return CommonUtil.processError(msg, backurl);
		}
	
		return CommonUtil.toOver(msg, backurl);
	}
}
