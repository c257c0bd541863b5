/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.toolagent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.internal.appmappersistence.ApplicationMap;
import com.css.workflow.api.internal.toolagent.AppParameter;
import com.css.workflow.impl.Db;
import com.css.workflow.xpdl.elements.Application;
import com.css.workflow.xpdl.elements.FormalParameter;
import com.css.workflow.xpdl.elements.Tool;
import com.css.workflow.xpdl.elements.WorkflowProcess;

/**
 * The tool agent that runs an application as a Java class: its static execute method gets one
 * AppParameter per actual parameter of the tool; OUT and INOUT values go back to the variables.
 */
public class JavaClassToolAgent {

    /** Returns the new values of the variables the application wrote. */
    public static Map invoke(ApplicationMap map, WorkflowProcess process, Tool tool, Map variables) throws BaseException {
        Application application = process.getApplication(tool.getId());
        if (application == null) {
            application = process.getPackage().getApplication(tool.getId());
        }
        List actual = tool.getActualParameters();
        List formal = application.getFormalParameters();
        AppParameter[] parameters = new AppParameter[actual.size()];
        Class[] types = new Class[actual.size()];
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = new AppParameter();
            parameters[i].the_value = value(variables.get(actual.get(i)), (FormalParameter) formal.get(i));
            types[i] = AppParameter.class;
        }
        try {
            Method execute = Class.forName(map.getApplicationName()).getMethod("execute", types);
            execute.invoke(null, (Object[]) parameters);
        } catch (Exception e) {
            throw Db.failure("application " + map.getApplicationName() + " failed", e);
        }
        Map results = new HashMap();
        for (int i = 0; i < parameters.length; i++) {
            if (!"IN".equals(((FormalParameter) formal.get(i)).getMode())) {
                results.put(actual.get(i), parameters[i].the_value);
            }
        }
        return results;
    }

    /** XPDL FLOAT parameters are handed over as Float. */
    private static Object value(Object value, FormalParameter parameter) {
        if (value instanceof Number && "java.lang.Double".equals(parameter.getDataType().getJavaType())) {
            return new Float(((Number) value).floatValue());
        }
        return value;
    }
}
