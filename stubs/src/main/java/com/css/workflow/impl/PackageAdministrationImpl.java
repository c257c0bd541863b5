/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.PackageAdministration;
import com.css.workflow.api.client.wfservice.PackageUpdateNotAllowed;
import com.css.workflow.xpdl.elements.Package;

/**
 * Opens (loads) XPDL files as numbered versions of their package and closes them; see PackageStore.
 */
public class PackageAdministrationImpl implements PackageAdministration {

    /** Packages are the same for every user. */
    public void connect(String username) {
    }

    public boolean isPackageOpened(String packageId) throws BaseException {
        return PackageStore.versions(packageId).length > 0;
    }

    /** Opens the file, relative to the repository or absolute, as the next version of its package. */
    public void openPackage(String path) throws BaseException {
        byte[] content = XpdlFiles.read(path);
        PackageStore.add(XpdlFiles.parse(content), content);
    }

    public void closePackage(String packageId) throws BaseException {
        String[] versions = PackageStore.versions(packageId);
        for (int i = 0; i < versions.length; i++) {
            closePackage(packageId, versions[i]);
        }
    }

    /** Refused while processes of the version are open. */
    public void closePackage(String packageId, String version) throws BaseException {
        String opening = isPkgProcessOpening(packageId, version);
        if (opening.length() > 0) {
            throw new BaseException(opening);
        }
        Db.update("delete from xpdls where xpdlid = ? and xpdlversion = ?", packageId, version);
        Packages.forget(packageId, version);
    }

    /** "" when no process of the version is open, otherwise a message saying how many are. */
    public String isPkgProcessOpening(String packageId, String version) throws BaseException {
        String count = (String) Db.strings("select count(*) from processes p, processdefinitions pd, processstates ps"
                + " where p.processdefinition = pd.oid and p.state = ps.oid and ps.keyvalue like 'open.%'"
                + " and pd.packageid = ? and pd.processdefinitionversion = ?", packageId, version).get(0);
        return "0".equals(count) ? "" : "package " + packageId + " version " + version + " has " + count + " open processes";
    }

    public void updatePackage(String packageId, String relativePath) throws BaseException, PackageUpdateNotAllowed {
        byte[] content = XpdlFiles.read(relativePath);
        Package pkg = XpdlFiles.parse(content);
        if (!pkg.getId().equals(packageId)) {
            throw new PackageUpdateNotAllowed(relativePath + " holds the package " + pkg.getId() + ", not " + packageId);
        }
        PackageStore.add(pkg, content);
    }

    public String[] getOpenedPackageIds() throws BaseException {
        return (String[]) Db.strings("select distinct xpdlid from xpdls order by xpdlid").toArray(new String[0]);
    }

    public String[] getPackageVersions(String packageId) throws BaseException {
        return PackageStore.versions(packageId);
    }

    public byte[] getPackageContent(String packageId, String version) throws BaseException {
        return PackageStore.content(packageId, version);
    }
}
