/*
 * Example tool-agent application that reads an applicant and an amount from its parameters and
 * hands them to moneyChange.
 */
package com.ixlaria.workflow.toolagent;

import com.css.workflow.api.internal.toolagent.AppParameter;

/**
 *
 * Application示例
 * 读取申请人和申请金额，交给moneyChange处理。
 * 这里的例子是简化的！现实工作流可能需要在程序中处理更多的业务内容和错误信息。
 *
 */
public class MoneyChangeApp {

	/**
	 * 该Application修改某人的预算金额信息。
	 *
	 * @param applyMan 申请人
	 * @param applyAmount 要申请的金额
	 */
	public static void execute(AppParameter applyMan, AppParameter applyAmount)
	{
		System.out.println("in MoneyChangeApp...");
		String man=(String)applyMan.the_value;
		// applyMan must hold a String and applyAmount a Float, or the casts throw
		// ClassCastException.
		float amount=((Float)applyAmount.the_value).floatValue();

	    moneyChange(man,amount);
		System.out.println("----- MoneyChangeApp end -----");
	}

	public static void moneyChange(String applyMan, float applyAmount){
	    // 示例中为空实现；实际应在此修改申请账户中的金额。
	}
}
