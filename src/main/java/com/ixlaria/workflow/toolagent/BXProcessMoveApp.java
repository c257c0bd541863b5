/*
 * Example tool-agent application that chooses the next approver from an applied amount and writes
 * that choice into an output parameter.
 */
package com.ixlaria.workflow.toolagent;

import com.css.workflow.api.internal.toolagent.AppParameter;

/**
 *
 * Application示例
 * 以1000元及以上申请金额作为分水岭决定审批人，申请金额达到1万（有浮点误差)
 * 返回处理标志为非法。
 * 这里的例子是简化的！现实工作流可能需要在程序中处理更多的业务内容和错误信息。
 *
 */
public class BXProcessMoveApp {

	/**
	 * 根据申请金额设置流程的处理标志。
	 *
	 * @param applyAmount 要申请的金额
	 * @param processFlag 返回的处理标志
	 */
	public static void execute(AppParameter applyAmount, AppParameter processFlag)
	{
		System.out.println("in BXProcessMoveApp...");
		// applyAmount must hold a Float; 800 gives projectManager, 2500 departmentManager, and
		// 10000 or more invalidate.
		float amount=((Float)applyAmount.the_value).floatValue();

		if (amount>=10000.00f)
		{
			processFlag.the_value="invalidate";
		}
		else
		{
		    if(amount>=1000.00f)
		        processFlag.the_value="departmentManager";
		    else
		        processFlag.the_value="projectManager";
		}
		System.out.println("Application.BXProcessMoveApp processFlag= "+processFlag.the_value.toString());
		System.out.println("-----BXProcessMoveApp  end -----");
	}

}
