/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.client.wfservice.PackageAdministration;

public class PackageAdministrationImpl implements PackageAdministration {

    public void connect(String username) {
        throw new UnsupportedOperationException();
    }

    public boolean isPackageOpened(String packageId) {
        throw new UnsupportedOperationException();
    }

    public void openPackage(String path) {
        throw new UnsupportedOperationException();
    }

    public void closePackage(String packageId) {
        throw new UnsupportedOperationException();
    }

    public void closePackage(String packageId, String version) {
        throw new UnsupportedOperationException();
    }

    public String isPkgProcessOpening(String packageId, String version) {
        throw new UnsupportedOperationException();
    }

    public void updatePackage(String packageId, String relativePath) {
        throw new UnsupportedOperationException();
    }

    public String[] getOpenedPackageIds() {
        throw new UnsupportedOperationException();
    }

    public String[] getPackageVersions(String packageId) {
        throw new UnsupportedOperationException();
    }

    public byte[] getPackageContent(String packageId, String version) {
        throw new UnsupportedOperationException();
    }
}
