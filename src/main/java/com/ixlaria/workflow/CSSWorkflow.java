/*
 * Picks the ICSSWorkflow implementation that callers get, reading the client invoke type from the
 * properties held by Looker. It then returns the EJB, web service or local implementation to
 * match. Each mode's implementation is stored in its own static field the first time it is asked
 * for, and that stored object is returned on later calls.
 */
package com.ixlaria.workflow;

import com.ixlaria.workflow.service.ejb.Looker;

/**
 * ICSSWF
 * 说明：工作流对外接口类(请调用此接口)
 */
public class CSSWorkflow {


    /**
     * 定义EJB模式下的实例
     */
    private static ICSSWorkflow ejbInstance;

    /**
     * 定义WEBSERVCIE模式下的实例
     */
    private static ICSSWorkflow webserviceInstance;

    /**
     * 定义LOCAL模式下的实例
     */
    private static ICSSWorkflow localInstance;


    /**
     * 私有的默认的构造函数,防止产生对象实例
     */
    private CSSWorkflow() {

    }

    /**
     * 获取实例
     */
    public static ICSSWorkflow getInstance()
            throws WorkflowException {
        try {

            // With the property absent, the default is local mode; any value other than the EJB or
            // web service constants also falls into the local branch below.
            String invokeType = Looker.getInstance().getClientProperties().getProperty(WFParameters.CLIENT_INVOKE_TYPE_NAME, WFParameters.INVOKE_LOCAL);
            if (invokeType.equals(WFParameters.INVOKE_EJB)) {
                if (ejbInstance != null) {
                    return ejbInstance;
                }
                ejbInstance = CSSWorkflowEJB.getInstance();
                return ejbInstance;
            } else if (invokeType.equals(WFParameters.INVOKE_WEBSERVICE)) {
                if (webserviceInstance != null) {
                    return webserviceInstance;
                }
                webserviceInstance = CSSWorkflowWS.getInstance();
                return webserviceInstance;
            } else {
                if (localInstance != null) {
                    return localInstance;
                }
                localInstance = CSSWorkflowLocal.getInstance();
                return localInstance;
            }

        } catch (WorkflowException e) {
            // A WorkflowException raised inside the lookup is rewrapped with this method's
            // message, keeping the original as its cause.
            throw new WorkflowException("method: ICSSWF getInstance() error!", e);
        }
    }
}
