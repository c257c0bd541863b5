/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.util.Map;

import com.css.workflow.api.client.wfservice.RepositoryMgr;

public class RepositoryMgrImpl implements RepositoryMgr {

    public void uploadPackage(byte[] content, String relativePath) {
        throw new UnsupportedOperationException();
    }

    public void deletePackage(String relativePath) {
        throw new UnsupportedOperationException();
    }

    public String getPackageId(String path) {
        throw new UnsupportedOperationException();
    }

    public Map getPackageInfo() {
        throw new UnsupportedOperationException();
    }
}
