/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.dom4j.io.SAXReader;

import com.css.workflow.Workflow;
import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.xpdl.elements.Package;

/**
 * The XPDL files of the repository folder EXTERNAL_PACKAGES_REPOSITORY, and their parsing.
 */
final class XpdlFiles {

    static File repository() {
        return new File(Workflow.getInstance().getProperties().getProperty("EXTERNAL_PACKAGES_REPOSITORY"));
    }

    /** A path relative to the repository, or an absolute one. */
    static File file(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(repository(), path);
    }

    static byte[] read(String path) throws BaseException {
        try {
            return Files.readAllBytes(file(path).toPath());
        } catch (IOException e) {
            throw Db.failure("cannot read the XPDL file " + path + ": " + e, e);
        }
    }

    static Package parse(byte[] content) throws BaseException {
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return new Package(reader.read(new ByteArrayInputStream(content)).getRootElement());
        } catch (Exception e) {
            throw Db.failure("cannot parse the XPDL package: " + e, e);
        }
    }
}
