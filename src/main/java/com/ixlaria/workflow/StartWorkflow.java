/*
 * Standalone launcher that boots the workflow engine. It locates workflow.conf on the classpath
 * and takes the directory two levels above that file as the base path. It then loads
 * base/conf/workflow.conf into a Properties object, puts the base path in place of every @@ marker
 * in the values, and passes the result to Workflow.configure. The elapsed start time is printed to
 * standard error.
 */
package com.ixlaria.workflow;

import com.css.workflow.Workflow;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

public class StartWorkflow {
    public static void main(String args[]) {
        try {

            long start = System.currentTimeMillis();

            ClassLoader loader = StartWorkflow.class.getClassLoader();
            URL url = loader.getResource("workflow.conf");
            File file = new File(url.toURI());
            // Two parent steps: a resource at /app/classes/workflow.conf gives /app as the base
            // path.
            String wfConfPath =  file.getParentFile().getParent();


            init(wfConfPath);

            long end = System.currentTimeMillis();

            System.err.println("工作流引擎启动耗时：" + (end - start)  + "毫秒");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * describe: 加载配置文件，初始化配置信息
     */
    private static void init(String realPath) {

        // Backslashes become forward slashes first, so a base of C:\app yields
        // C:/app/conf/workflow.conf.
        String configFile = replaceAll(realPath, "\\", "/") + "/conf/" + "workflow.conf";
        System.out.print("CSWorkflowEngineManager -> Loading " + configFile + ", ");
        Properties p = new Properties();
        try {
            p.load(new FileInputStream(configFile));
            Iterator it = p.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = p.getProperty(key);
                // Each @@ in a value is replaced by the slash-normalised base path, so with a base
                // of /app the value @@/logs becomes /app/logs.
                if (value.indexOf("@@") >= 0) {
                    value = replaceAll(value, "@@", replaceAll(realPath, "\\", "/"));
                    p.setProperty(key, value);
                }
            }

            System.out.println("success.");
        } catch (Exception e) {
            // A load failure is only printed here; Workflow.configure still runs afterwards with
            // whatever p holds.
            System.out.println("failure.");
            e.printStackTrace();
        }

        //加载工作流引擎初始环境
        Workflow.configure(p);
    }


    /**
     * Scans left to right, appending the text before each match plus replaceWith, then continues
     * after the match; replaceAll("a\\b", "\\", "/") gives a/b. A null input returns null. An
     * empty built result can only occur when the remaining input is also empty, so that branch
     * returns an empty string.
     */
    private static String replaceAll(String input, String forReplace,
                                     String replaceWith) {
        if (input == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        boolean hasMore = true;
        while (hasMore) {
            int start = input.indexOf(forReplace);
            int end = start + forReplace.length();
            if (start != -1) {
                result.append(input.substring(0, start) + replaceWith);
                input = input.substring(end);
            } else {
                hasMore = false;
                result.append(input);
            }
        }
        if (result.toString().equals("")) {
            return input;
        } else {
            return result.toString();
        }
    }


}
