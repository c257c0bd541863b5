/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.RepositoryInvalid;
import com.css.workflow.api.client.wfservice.RepositoryMgr;
import com.css.workflow.xpdl.elements.Package;

/**
 * The XPDL files in the folder EXTERNAL_PACKAGES_REPOSITORY; paths are relative to it or absolute.
 */
public class RepositoryMgrImpl implements RepositoryMgr {

    public void uploadPackage(byte[] content, String relativePath) throws RepositoryInvalid {
        try {
            Files.write(XpdlFiles.file(relativePath).toPath(), content);
        } catch (IOException e) {
            throw new RepositoryInvalid("cannot write " + relativePath + ": " + e);
        }
    }

    public void deletePackage(String relativePath) throws RepositoryInvalid {
        if (!XpdlFiles.file(relativePath).delete()) {
            throw new RepositoryInvalid("cannot delete " + relativePath);
        }
    }

    public String getPackageId(String path) throws BaseException {
        return XpdlFiles.parse(XpdlFiles.read(path)).getId();
    }

    /**
     * For each .xpdl file of the repository, by file name: its "path", "id", "name" and XPDL "version".
     * A missing folder is an empty repository; a file that is no package is left out.
     */
    public Map getPackageInfo() throws BaseException {
        Map files = new TreeMap();
        String[] names = XpdlFiles.repository().list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].endsWith(".xpdl")) {
                Package pkg;
                try {
                    pkg = XpdlFiles.parse(XpdlFiles.read(names[i]));
                } catch (BaseException e) {
                    continue;
                }
                Map info = new HashMap();
                info.put("path", names[i]);
                info.put("id", pkg.getId());
                info.put("name", pkg.getName());
                info.put("version", pkg.getPackageHeader().getXPDLVersion());
                files.put(names[i], info);
            }
        }
        return files;
    }
}
