/*
 * JSP body tag that wraps its body in an HTML table with paging rows above and below. doStartTag
 * calls init, which reads the record count and current page number from the session (the keys
 * CommonUtil.setPaggingAttribute writes) and fills in defaults. It then prints the table start and
 * a title row with totals, a window of numbered page links and first/previous/next/last links. The
 * body is included in between, and doEndTag writes any buffered body, then a footer row repeating
 * the navigation and the closing table tag, with every link being the rewritten action plus a
 * gotoPage parameter.
 */
package com.ixlaria.workflow.admin.common.tag;

import com.ixlaria.workflow.admin.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TableTag extends BodyTagSupport {

	 /**
	  * Spacer placed between the pieces of each paging row.
	  */
	 private String indent="&nbsp;&nbsp;";
   
	 private String  tableClass;
	 private String  ovenClass="";
	 private String  evenClass="";
	
	 /**
	  * Rows per page; 0 means unset and is replaced in init by the default, which also keeps
	  * calPageAmount from dividing by zero.
	  */
	 private int  pageSize;
	 private int  totalNum;
	 private int  pageAmount;
	 private int  curPageNum;
	 private String name;
	 /**
	  * Width of the page-link window; halfIndexedPageNum is the number of links on each side of
	  * the current page, e.g. 9 gives 4.
	  */
	 private int indexedPageNum;
	 private int halfIndexedPageNum;
	 private String action;
	 
	 /**
	  * init must run before displayTable because the title row needs totalNum, curPageNum and the
	  * rewritten action; returning EVAL_BODY_INCLUDE places the tag body inside the opened table.
	  */
	 public int doStartTag() throws JspTagException {
	     JspWriter out = pageContext.getOut();
	     init();
	     
	     try {
			out.println(displayTable());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_BODY_INCLUDE;
	 }

	 public void init(){
		 
		 HttpSession session=pageContext.getSession();
		 // A missing count shows as zero records and a missing page number as page 1; a stored
		 // page string that is not a number makes parseInt throw NumberFormatException.
		 Integer count= (Integer)session.getAttribute(Constants.WF_PAGGING_COUNT);
		 if(count==null){
			 count=new Integer(0);
		 }
		 String curPage=(String)session.getAttribute(Constants.WF_PAGGING_CURPAGENUM);
		 if(curPage==null)
		 {
			 curPageNum=1;
		 }
		 else
			curPageNum=Integer.parseInt(curPage);
       totalNum = count.intValue();
       String contextPath = ((HttpServletRequest) pageContext.getRequest())
                  .getContextPath();
       
		if(pageSize==0){
			pageSize=Constants.WF_PAGGING_DEFAULT_PAGESIZE;
		}
       // Rewrites action in place and joins with '&', so the attribute must already carry a query
       // string; e.g. context path "/wf", action "group.do?m=list" and page size 10 give
       // "/wf/group.do?m=list&pageSize=10".
       action = contextPath + "/" + action+"&pageSize="+this.pageSize;
		
		if(indexedPageNum==0){
			indexedPageNum=9;
		}
		halfIndexedPageNum=(indexedPageNum-1)/2;
		if(tableClass==null || tableClass.equals("")){
			tableClass="dpTable";
		}
	 }
	 public int doEndTag() throws JspTagException {
		 JspWriter out = pageContext.getOut();
	     try {
				// Writes out any body that was buffered rather than included directly, before the
				// footer closes the table.
				if(this.bodyContent != null){
					this.bodyContent.writeOut(this.bodyContent.getEnclosingWriter());
 				}
				// The footer's buttons depend on pageAmount, which is computed only in
				// displayTableTitle during doStartTag.
				out.println(displayTableFooter());
	    	 
	     } catch (IOException e) {
	         e.printStackTrace();
	     }
	    return EVAL_PAGE;
	 }

	 
	 private String displayTable() {
	     StringBuffer html = new StringBuffer();
	     html.append(new StringBuffer()
	     .append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"align:right;\" class=\"")
	     .append(tableClass).append("\">\n").toString());
	     html.append(displayTableTitle()); 
	     return html.toString();
	 }

	 private String displayTableTitle() {
		 StringBuffer html = new StringBuffer();
		 html.append("<tr align=\"right\">");
		 html.append("<td colspan=\"100\">");
		 // pageAmount is set here as a side effect and reused by displayButtion in both the title
		 // and the footer.
		 pageAmount=calPageAmount(totalNum);
		 // Renders a total-records label and then current page over page count, e.g. 25 records at
		 // 10 per page, on page 2, shows 2/3.
		 html.append(new StringBuffer()
		        .append("共").append(totalNum)
				.append("条记录").toString());
		 html.append(new StringBuffer()
		    		.append(indent).append("第").append(curPageNum).append("/").append(pageAmount).append("页").toString());
		 html.append(new StringBuffer()
    		.append(indent).append(indent).append(indent).toString());
		 // window of page links centred on the current page
		 int startPageNum=(curPageNum-halfIndexedPageNum)<=0?1:(curPageNum-halfIndexedPageNum);
		 // The start is the current page minus half, floored at 1; the end is the current page
		 // plus half but never below indexedPageNum, so early pages still show a full window. With
		 // half 4, page 2 gives 1..9 and page 10 gives 6..14, and the loop also stops at
		 // pageAmount.
		 int endPageNum=((curPageNum+halfIndexedPageNum)>indexedPageNum)?(curPageNum+halfIndexedPageNum):indexedPageNum;
		 for(int i=startPageNum;i<=endPageNum&&i<=pageAmount;i++){
			 // The current page is shown as bold text rather than as a link.
			 if(i!=curPageNum){
			    html.append(new StringBuffer()
				  .append("<a href=\"")
				  .append(action)
				  .append("&gotoPage=")
				  .append(i)
				  .append(" \">")
				  .append(i).append("</a>").toString());
			 }
			 else {
				 html.append(new StringBuffer()
				  .append("<b>")
				  .append(i).append("</b>").toString());
			 }
			 html.append(indent);
		 }
		 html.append(indent);
		 html.append(displayButtion());
		 html.append("</td>");
     html.append("</tr>\n");
     return html.toString();
	 }

	 private String displayTableFooter() {
		 StringBuffer html = new StringBuffer();
		 html.append("<tr style=\"align:right;\">");
		 html.append("<td colspan=\"100\">");
		 html.append(displayButtion());
		 html.append("</td>");
     html.append("</tr>\n");
     html.append("</table>\n");   
     return html.toString();

	 }

	 /**
	  * First and last are always links, to page 1 and to pageAmount. Previous is plain text on
	  * page 1, and next is plain text when the current page equals pageAmount, so a single page
	  * shows both as text.
	  */
	 private String displayButtion(){
		 StringBuffer html = new StringBuffer();
		 
		 String firstButton= new String("首页");
	    String previousButton=new String("上页");
	    String nextButton=new String("下页");
	    String lastButton=new String("末页");
 		html.append(new StringBuffer()
	 		.append("<a href=\" ")
	 		.append(action)
	 		.append("&gotoPage=1 \"> ")
			.append(firstButton).append(" </a>")
			.append(indent).toString());
	
 		if(curPageNum!=1){
			html.append(new StringBuffer()
		 		.append("<a href=\" ")
		 		.append(action)
		 		.append("&gotoPage=")
		 		.append(curPageNum-1)
		 		.append(" \"> ")
				.append(previousButton).append(" </a>")
				.append(indent).toString());
 		}
 		else{
 	        	html.append(new StringBuffer()
		     		.append(indent)
		     		.append("")
					.append(previousButton)
					.append("")
					.append(indent).toString());
 		}
 		if(curPageNum!=pageAmount){
			html.append(new StringBuffer()
		 		.append("<a href=\" ")
		 		.append(action)
		 		.append("&gotoPage=")
		 		.append(curPageNum+1)
		 		.append(" \"> ")
				.append(nextButton).append(" </a>")
				.append(indent).toString());
 		}
 		else{
 	        	html.append(new StringBuffer()
		     		.append(indent)
		     		.append("")
					.append(nextButton)
					.append("")
					.append(indent).toString());
 		}
 		html.append(new StringBuffer()
 		 		.append("<a href=\" ")
 		 		.append(action)
 		 		.append("&gotoPage=")
 		 		.append(pageAmount)
 		 		.append("\"> ")
 				.append(lastButton).append(" </a>")
 				.append(indent).toString());
 		 
		return html.toString();
	 
	 }
	
	 /**
	  * Ceiling division: 25 rows at 10 per page give 3 pages, 20 rows give 2, and 0 rows give 0.
	  */
	 private int calPageAmount(int totalRow){
		 if(totalRow%pageSize==0)
			 return totalRow/pageSize;
		 else
		 return (totalRow/pageSize)+1;
	 }
	 
  /**
   * Cuts the last backslash-separated segment off the path, then keeps only the segment before it,
   * e.g. "a\\b\\c" becomes "b"; the result is neither printed nor returned.
   */
  public static void main(String[] args)
  {

      String realpath ="E:\\apache-tomcat-5.5.25\\apache-tomcat-5.5.25\\webapps\\cssworkflow\\WEB-INF";
      int  index=realpath.lastIndexOf("\\");
   realpath =realpath.substring(0,index);
    index=realpath.lastIndexOf("\\");
   realpath =realpath.substring(index+1,realpath.length());
   
	  
  }
  
  /**
   * Builds 20 identical maps holding fixed sample user names and date strings.
   */
  private List conList(){
	  List list=new ArrayList();
	  for(int i=0 ; i<20;i++){
       Map map=new HashMap();
       map.put("toUserName","sampleuser1");
       map.put("fromUserName","sampleuser2");
       map.put("toDateStr","2006-01-01");
       map.put("fromDateStr","2007-10-10");
       list.add(map);
	  }
      return list;
  }
  
     
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	public int getIndexedPageNum() {
		return indexedPageNum;
	}

	public void setIndexedPageNum(int indexedPageNum) {
		this.indexedPageNum = indexedPageNum;
	}

}
