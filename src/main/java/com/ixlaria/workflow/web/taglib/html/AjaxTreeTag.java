/*
 * JSP tag that writes a script declaring a WebFXLoadTree JavaScript variable named treeStr_
 * followed by the tag name. The tree's URL points at the createTreeServlet path and carries the
 * action, the tree name and the root node as query parameters. For the nav type the tree is
 * written straight into the page. For checkbox and radio it goes inside a hidden popup placed next
 * to a hidden value field and a read-only label field. All markup is built in doStartTag and
 * printed in one call, and the tag body is still evaluated afterwards.
 */
package com.ixlaria.workflow.web.taglib.html;

import java.util.Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.BaseHandlerTag;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * <p>
 * ajax树组件标签;
 * <p>
 * 
 */
public final class AjaxTreeTag extends BaseHandlerTag {

	private static final long serialVersionUID = -5095014938928540128L;

	/**
	 * Also serves as the suffix of the variable treeStr_<name> and as the default styleId, so it
	 * must be valid in a JavaScript identifier and differ between trees on one page.
	 */
	private String name = "ajaxtree";
	private Object value = "";//树选择值
	private Object label = "";
	private String treeName = null;
	/**
	 * "nav", "checkbox" and "radio" change the generated markup; any non-empty value is also
	 * passed as the third WebFXLoadTree argument.
	 */
	private String treeType = null;
	/**
	 * Written as the first WebFXLoadTree argument, the label shown for the tree.
	 */
	private String treeLabel = null;
	/**
	 * When set, it is sent to the servlet as the nodeid parameter.
	 */
	private String rootNode = null;
	/**
	 * When set, it overrides the action that would otherwise be chosen from treeType.
	 */
	private String action = null;
	private String target = null;

	public int doStartTag() throws JspException {

		try {
			// An empty name falls back to "treeSelect", and an empty styleId then falls back to
			// that name.
			if (getName() == null || getName().equals("")) {
				setName("treeSelect");
			}
			if (getStyleId() == null || getStyleId().equals("")) {
				setStyleId(name);
			}
			StringBuffer tagStr = new StringBuffer("");
			tagStr.append("<script language=\"JavaScript\" type=\"text/javascript\">\n");
			// For name "dept" and tree label "Depts" the script starts with var treeStr_dept = new
			// WebFXLoadTree('Depts',contextPath+'; contextPath is a JavaScript variable the page
			// must already define.
			tagStr.append(new StringBuffer().append("var treeStr_").append(
					name).append(" = new WebFXLoadTree('").toString());
			tagStr.append(getTreeLabel());
			tagStr.append("',contextPath+'");
			// The current time in milliseconds makes the URL differ on every render, so the
			// browser cannot serve an earlier cached tree.
			tagStr
					.append(new StringBuffer().append(
							"/public/createTreeServlet?timeStamp=").append(
							(new Date()).getTime()).append("&action=")
							.toString());
			// An explicit action wins; otherwise checkbox picks ChooseModules and radio picks
			// ChooseModule, and any other type leaves action empty.
			if(action!=null && !"".equals(action)){
				tagStr.append(action);
			}else if(treeType !=null && treeType.equals("checkbox")){
				tagStr.append("ChooseModules");
			}else if(treeType !=null && treeType.equals("radio")){
				tagStr.append("ChooseModule");
			}
			
			
			
			if (treeName != null && !"".equals(treeName)) {
				tagStr.append(new StringBuffer().append("&treeName=").append(
						treeName).toString());
			} else {
				tagStr.append("img");
			}
			if (rootNode != null && !"".equals(rootNode)) {
				tagStr.append(new StringBuffer().append("&nodeid=").append(
						rootNode).toString());
			}

			tagStr.append("','");
			// Closes the URL string and passes the tree type as the third argument, or "img" when
			// no type is given.
			if (treeType != null && !"".equals(treeType)) {
				tagStr.append(treeType);
			} else {
				tagStr.append("img");
			}
			tagStr.append("');");
			// Only a nav tree is written out here; checkbox and radio trees are written inside
			// their popup below, and other types are only declared.
			if (treeType != null && "nav".equals(treeType)) {
				tagStr.append(new StringBuffer().append("\n document.write(")
						.append("treeStr_").append(name).append(");")
						.toString());
			}

			tagStr.append("\n</script>");
			
			// The hidden input holds the selected value under the tag's name and styleId, escaped
			// with TagUtils.filter; String.valueOf turns a null value into the text "null".
			if (treeType != null && "checkbox".equals(treeType)){
				tagStr.append(new StringBuffer().append(
						"\n <input id=\"").append(getStyleId()).append("\" name=\"")
						.append(getName())
						.append("\" type=\"hidden\" value=\"").append(
								TagUtils.getInstance().filter(String.valueOf(getValue()))).append("\"/>").toString());
				// The label field's onclick shows this.nextSibling, so the popup div must be
				// appended directly after it with no text or whitespace in between.
				tagStr.append(new StringBuffer().append(
						"<input id=\"").append(getStyleId()).append("_label\" readonly=\"+true+\" name=\"")
						.append(getName())
						.append("\" type=\"text\" onclick=\"this.nextSibling.style.display='block'\" value=\"").append(
								TagUtils.getInstance().filter(String.valueOf(getLabel()))).append("\"/>").toString());
				// The popup runs document.write on the tree variable. OK copies the values of the
				// elements with ids moduleid and modulelabel into the hidden field and the label
				// field and then hides the popup, while X and Cancel only hide it.
				tagStr.append(new StringBuffer().append(
						"<div id=\"").append(getStyleId()).append("_infoDiv\" style=\"position:absolute;display:none;width:300px;heigth:200px;z-index:20;border: 1px solid #003366;\">")
						.append("<div class=\"webfx-tree-top\">")
						.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n")
						.append("<tr>")
						.append("<td style=\"text-align:left;color:#FFFFFF;font-size:12px;font-weight:bold;\">&nbsp;&nbsp;弹出树选择窗口:</td>")
						.append("<td style=\"text-align:right\"><input type=\"button\" value=\" X \" onClick=\"document.getElementById('")
						.append(getStyleId())
						.append("_infoDiv').style.display='none'\"/>&nbsp;</td>")
						.append("</tr>")
						.append("</table></div><div style=\"width:298px;height:200px;overflow:auto;background-color:#FFFFFF;filter:alpha(opacity=90);\">")
						.append("<script language=\"JavaScript\" type=\"text/javascript\">\n ").append("document.write(")
						.append("treeStr_").append(name).append(");")
						.append("</script>")
						.append("</div>")
						.append("<div style=\"background-color:#8686FF;text-align:center;\">")
						.append("<input name=\"\" type=\"button\" value=\"确定\" onClick=\"document.getElementById('")
						.append(getStyleId())
						.append("').value=document.getElementById('moduleid').value;document.getElementById('")
						.append(getStyleId())
						.append("_label').value=document.getElementById('modulelabel').value;document.getElementById('")
						.append(getStyleId())
						.append("_infoDiv').style.display='none';\" />&nbsp;&nbsp;&nbsp;&nbsp;")
						.append("<input name=\"\" type=\"button\" value=\"取消\" onClick=\"document.getElementById('")
						.append(getStyleId())
						.append("_infoDiv').style.display='none'\" />")
						.append("</div>")
						.append("</div>\r\n").toString());
				// These hidden inputs carry the fixed ids moduleid and modulelabel that the OK
				// button reads from.
				tagStr.append(new StringBuffer().append(
						"\n <input id=\"moduleid\" type=\"hidden\"/>").toString());
				tagStr.append(new StringBuffer().append(
						"\n <input id=\"modulelabel\" type=\"hidden\"/>").toString());		
			}
			// The radio markup matches the checkbox markup exactly; the two types differ only in
			// the default action and in the type argument passed to WebFXLoadTree.
			if (treeType != null && "radio".equals(treeType)){
				tagStr.append(new StringBuffer().append(
						"\n <input id=\"").append(getStyleId()).append("\" name=\"")
						.append(getName())
						.append("\" type=\"hidden\" value=\"").append(
								TagUtils.getInstance().filter(String.valueOf(getValue()))).append("\"/>").toString());
				tagStr.append(new StringBuffer().append(
						"<input id=\"").append(getStyleId()).append("_label\" readonly=\"+true+\" name=\"")
						.append(getName())
						.append("\" type=\"text\" onclick=\"this.nextSibling.style.display='block'\" value=\"").append(
								TagUtils.getInstance().filter(String.valueOf(getLabel()))).append("\"/>").toString());
				tagStr.append(new StringBuffer().append(
						"<div id=\"").append(getStyleId()).append("_infoDiv\" style=\"position:absolute;display:none;width:300px;heigth:200px;z-index:20;border: 1px solid #003366;\">")
						.append("<div class=\"webfx-tree-top\">")
						.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n")
						.append("<tr>")
						.append("<td style=\"text-align:left;color:#FFFFFF;font-size:12px;font-weight:bold;\">&nbsp;&nbsp;弹出树选择窗口:</td>")
						.append("<td style=\"text-align:right\"><input type=\"button\" value=\" X \" onClick=\"document.getElementById('")
						.append(getStyleId())
						.append("_infoDiv').style.display='none'\"/>&nbsp;</td>")
						.append("</tr>")
						.append("</table></div><div style=\"width:298px;height:200px;overflow:auto;background-color:#FFFFFF;filter:alpha(opacity=90);\">")
						.append("<script language=\"JavaScript\" type=\"text/javascript\">\n ").append("document.write(")
						.append("treeStr_").append(name).append(");")
						.append("</script>")
						.append("</div>")
						.append("<div style=\"background-color:#8686FF;text-align:center;\">")
						.append("<input name=\"\" type=\"button\" value=\"确定\" onClick=\"document.getElementById('")
						.append(getStyleId())
						.append("').value=document.getElementById('moduleid').value;document.getElementById('")
						.append(getStyleId())
						.append("_label').value=document.getElementById('modulelabel').value;document.getElementById('")
						.append(getStyleId())
						.append("_infoDiv').style.display='none';\" />&nbsp;&nbsp;&nbsp;&nbsp;")
						.append("<input name=\"\" type=\"button\" value=\"取消\" onClick=\"document.getElementById('")
						.append(getStyleId())
						.append("_infoDiv').style.display='none'\" />")
						.append("</div>")
						.append("</div>\r\n").toString());
				tagStr.append(new StringBuffer().append(
						"\n <input id=\"moduleid\" type=\"hidden\"/>").toString());
				tagStr.append(new StringBuffer().append(
						"\n <input id=\"modulelabel\" type=\"hidden\"/>").toString());		
			}
			
			// Any exception raised while building or writing the markup is rethrown wrapped in a
			// JspException.
			pageContext.getOut().println(tagStr.toString());

		} catch (Exception ex) {
			throw new JspException(ex);
		}

		// evaluate the remainder of the body
		return (EVAL_BODY_INCLUDE);

	}

	/**
	 * Lets the rest of the page be processed.
	 */
	public int doEndTag() throws JspException {
		return (EVAL_PAGE);
	}

	/**
	 * Clears name, value, label, treeName, treeType, rootNode and target so that a reused instance
	 * does not keep them from its previous use.
	 */
	public void release() {
		super.release();
		name = "ajaxtree";
		value = null;
		label = null;
		treeName = null;
		treeType = null;
		rootNode = null;
		target = null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRootNode() {
		return rootNode;
	}

	public void setRootNode(String rootNode) {
		this.rootNode = rootNode;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTreeName() {
		return treeName;
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}

	public String getTreeType() {
		return treeType;
	}

	public void setTreeType(String treeType) {
		this.treeType = treeType;
	}

	public String getTreeLabel() {
		return treeLabel;
	}

	public void setTreeLabel(String treeLabel) {
		this.treeLabel = treeLabel;
	}
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	/**
	 * @return Returns the label.
	 */
	public Object getLabel() {
		return label;
	}
	/**
	 * @param label The label to set.
	 */
	public void setLabel(Object label) throws JspException {
		// The attribute text is evaluated as a JSTL expression against the page context, so
		// "${...}" yields the referenced object; the argument must not be null, because toString
		// is called on it.
		this.label = ExpressionEvaluatorManager
				.evaluate("label", label.toString(), Object.class, this, pageContext);
	}
	/**
	 * @return Returns the value.
	 */
	public Object getValue() {
		return value;
	}
	/**
	 * @param value The value to set.
	 */
	public void setValue(Object value) throws JspException {
		// Evaluated the same way as the label; the result is what the hidden field shows after
		// escaping.
		this.value = ExpressionEvaluatorManager
				.evaluate("value", value.toString(), Object.class, this, pageContext);
	}
}
