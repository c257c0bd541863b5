/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import java.util.Map;

import com.css.workflow.api.client.wfbase.BaseException;

public interface RepositoryMgr {

    void uploadPackage(byte[] content, String relativePath) throws BaseException, RepositoryInvalid;

    void deletePackage(String relativePath) throws BaseException, RepositoryInvalid;

    String getPackageId(String path) throws BaseException;

    Map getPackageInfo() throws BaseException;
}
