/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.util.HashMap;
import java.util.Map;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.xpdl.elements.Package;

/**
 * The opened XPDL packages: each version's parsed model, read from the XPDLS table.
 */
public class Packages {

    /** "packageId/version" -> Package; a version's XPDL never changes. */
    private static final Map models = new HashMap();

    /** The model of one version of a package; a null version means the newest opened one. */
    public static synchronized Package get(String packageId, String version) throws BaseException {
        if (version == null) {
            String[] versions = PackageStore.versions(packageId);
            if (versions.length == 0) {
                throw new BaseException("the package " + packageId + " is not opened");
            }
            version = versions[versions.length - 1];
        }
        Package pkg = (Package) models.get(packageId + "/" + version);
        if (pkg == null) {
            pkg = XpdlFiles.parse(PackageStore.content(packageId, version));
            models.put(packageId + "/" + version, pkg);
        }
        return pkg;
    }

    static synchronized void forget(String packageId, String version) {
        models.remove(packageId + "/" + version);
    }
}
