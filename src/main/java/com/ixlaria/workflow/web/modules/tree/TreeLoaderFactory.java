/*
 * Picks a tree loader by type: 1 gives a GroupTreeLoader, while 0 and any other value give a
 * DefaultTreeLoader, each built with the context path.
 */
package com.ixlaria.workflow.web.modules.tree;

/**
 * 树加载工厂;
 *  
 */
public class TreeLoaderFactory {
	public static AbstractTreeLoader getDynamicTreeLoader(String contextPath,int loaderType) {
		switch(loaderType){
		case 0:
			return new DefaultTreeLoader(contextPath);
		case 1:
			return new GroupTreeLoader(contextPath);
		default:
			return new DefaultTreeLoader(contextPath);
		}
	}
}
