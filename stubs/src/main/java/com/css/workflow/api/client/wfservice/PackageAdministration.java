/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import com.css.workflow.api.client.wfbase.BaseException;

public interface PackageAdministration {

    void connect(String username);

    boolean isPackageOpened(String packageId) throws BaseException;

    void openPackage(String path) throws BaseException;

    void closePackage(String packageId) throws BaseException;

    void closePackage(String packageId, String version) throws BaseException;

    String isPkgProcessOpening(String packageId, String version) throws BaseException;

    void updatePackage(String packageId, String relativePath) throws BaseException, PackageUpdateNotAllowed, PackageInvalid, ExternalPackageInvalid;

    String[] getOpenedPackageIds() throws BaseException;

    String[] getPackageVersions(String packageId) throws BaseException;

    byte[] getPackageContent(String packageId, String version) throws BaseException;
}
