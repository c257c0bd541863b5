package com.ixlaria.workflow;

import java.io.File;

/**
 * Starts the engine once per JVM as a user does, with StartWorkflow, in its layout: target/conf/workflow.conf,
 * "@@" standing for target, whose database and repository folders are emptied first.
 */
public class TestEngine {

    private static final File HOME = new File("target").getAbsoluteFile();

    private static boolean started;

    public static synchronized void start() {
        // The folders are emptied only on the first call, so every test of the JVM shares one
        // database and repository.
        if (!started) {
            delete(new File(HOME, "db"));
            delete(new File(HOME, "repository"));
            // Recreated empty after the wipe, before the engine starts.
            new File(HOME, "repository/external").mkdirs();
            StartWorkflow.main(new String[0]);
            started = true;
        }
    }

    public static File home() {
        return HOME;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path, so delete handles both.
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
