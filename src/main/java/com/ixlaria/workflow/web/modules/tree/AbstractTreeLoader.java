/*
 * Base for loaders that build a lazily expanded tree from SQL configured per tree. A caller sets
 * the parameter map first: the getters, the link builder, the filter and the query formatters all
 * read it, and they throw NullPointerException before setParameters. getFormattedServiceLink
 * builds the URL a client uses to fetch a node's children. That URL carries the three name
 * parameters plus every other parameter outside the subclass's keyword list. SQL is filled in two
 * ways: formatQueryString replaces ##name## placeholders with parameter values as text, while
 * excuteQuery turns one token into JDBC bind markers.
 */
package com.ixlaria.workflow.web.modules.tree;

import com.ixlaria.workflow.service.imp.implement.CommonImp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractTreeLoader {
    /**
     * Delimiter around placeholder names in configured SQL, as in ##treeName##. Its two characters
     * match the fixed skip of 2 in getStringArrayInclude.
     */
    final String QUERY_TOKEN="##"; 
    String parentPropertyName=null;
    String childPropertyName=null;
    Map parameters=null;
    String displayName=null;

    public String getParentPropertyName(){
        return (String)this.parameters.get("parentName");
    }

    public String getDisplayPropertyName(){
        return (String)this.parameters.get("displayName");
    }

    public String getChildPropertyName(){
        return (String)this.parameters.get("childName");
    }


    public void setParameters(Map parametersMapIn){
        this.parameters=parametersMapIn;
    }

    public String getParameter(String parametername){
        return (String)this.parameters.get(parametername);
    }

    /**
     * Example: for link "/app/public/createTreeServlet", nodeId "7", names p, c, d and an extra
     * parameter treeName=t, the result is
     * "/app/public/createTreeServlet?nodeid=7&parentName=p&childName=c&displayName=d&treeName=t".
     * Extra parameters follow HashMap iteration order, which is not fixed.
     */
    public String getFormattedServiceLink(String nodeId){
        StringBuffer formattedServiceLink= new StringBuffer();
        formattedServiceLink.append(getLoadChildrenServiceLink());
        formattedServiceLink.append(new StringBuffer().append("?nodeid=").append(encode(nodeId)).append("&parentName=").
                                    append(encode(this.getParentPropertyName())).append("&childName=").append(encode(this.getChildPropertyName())).
                                    append("&displayName=").append(encode(this.getDisplayPropertyName())).toString());

        Iterator keyNameIterator = this.getFilteredParameters().keySet().iterator();
        while(keyNameIterator.hasNext()){
                String parameterName=(String)keyNameIterator.next();
                String parameterValue=(String)this.parameters.get(parameterName);

                formattedServiceLink.append(new StringBuffer().append("&").append(parameterName).append("=").append(encode(parameterValue)).toString());
        }
        return formattedServiceLink.toString();
    }

    /** A parameter value of the link, URL-encoded; null as "null". */
    private static String encode(String value) {
        try {
            // UTF-8 is a charset every JVM must support, so the catch is not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies every parameter except the keyword names. For DefaultTreeLoader those are parentName,
     * childName and displayName, which the link already writes explicitly. The keyword list is
     * rebuilt for each key checked.
     */
    public Map getFilteredParameters(){
        Map filteredParameters = new HashMap();
        Iterator keyNameIterator = this.parameters.keySet().iterator();
        while(keyNameIterator.hasNext()){
                String parameterName=(String)keyNameIterator.next();
                String parameterValue=(String)this.parameters.get(parameterName);
                if(!this.getKeyWordArrayList().contains(parameterName)){
                    filteredParameters.put(parameterName,parameterValue);
                }
        }
        return filteredParameters;
    }


    /**
     *
     * Excample:
     *
     * String abc="##111111XSDF##asdfasdf^&^##S222222222##asdfasdfasdf^&^asdfasdf";
     * getStringArrayInclude(abc,"##");
     *
     * It will return an ArrayList to contains
     *                  ArrayList keys = new ArrayList();
     *                  keys.add("111111XSDF");
     *                  keys.add("S222222222");
     *                 .
     *                 .
     *                 .
     *
     * @param content
     * @param token
     * @return
     * @throws IllegalArgumentException
     */
    public ArrayList getStringArrayInclude(String content, String token)
             throws IllegalArgumentException {

	if (content == null || token == null)

	 throw new IllegalArgumentException("The parameter should not be null!");

	StringBuffer contentBuffer = new StringBuffer(content);

	ArrayList keys = new ArrayList();

	int tokenPos = 0;

	tokenPos = contentBuffer.indexOf(token);

	// Each pass drops text up to and past an opening token, takes the text up to the next token as
	// a key, then drops that token. Example: "a##x##b##y##" gives keys x and y. Tokens must come
	// in pairs; an unpaired one leaves tokenPos at -1, and substring then throws
	// StringIndexOutOfBoundsException.
	while (tokenPos != -1) {

	    contentBuffer.delete(0, tokenPos + 2);

	    tokenPos = contentBuffer.indexOf(token);

	    keys.add(contentBuffer.substring(0, tokenPos));

	    contentBuffer.delete(0, tokenPos + 2);

	    tokenPos = contentBuffer.indexOf(token);

	}
	return keys;
    }


    /**
     * <p> Replaces all occurrences of oldSub in s with newSub. The occurrences
     * are replaced in a single pass, so <i>sub1 </i>=
     * "i" <i>sub2 </i>= "ii" s = "hi" will result in "hii" (as opposed to "hiii"
     * which would result from naive implementations).</p>
     *
     * @param s string to replace element occurrances in
     * @param oldSub the string to look for
     * @param newSub the string to substitute in for oldSub
     * @return the Replaced String
     */
    public String replace(String s, String oldSub, String newSub) {

	int y = 0;
	int x = 0;
	int newSubLength = 0;
	StringBuffer sb;

	if (s != null && oldSub != null && newSub != null) {

	    y = s.indexOf(oldSub);
	    // If returns -1, it means no such string
	    if (y >= 0) {
		sb = new StringBuffer();
		// Despite its name, this holds the length of oldSub: the step past each match, so the
		// search resumes after the replaced text.
		newSubLength = oldSub.length();

		// The loop stops when indexOf returns -1, which is below x. Text inserted from newSub is
		// never searched again.
		while (x <= y) {
		    sb.append(s.substring(x, y));
		    sb.append(newSub);
		    x = y + newSubLength;
		    y = s.indexOf(oldSub, x);
		}

		sb.append(s.substring(x));
		return sb.toString();
	    } else {
		return s;
	    }

	} else {
	    // Any null argument gives null.
	    return null;
	}
    }

    /**
     * default method for formatQueryString.
     *
     * @param queryString String
     * @param dynamicTreeNodeparentId String
     * @return String
     */
    public String formatQueryString(String queryString, String dynamicTreeNodeparentId) {
        String variableToBeReplacedAppendToken=null;
        String variableToBeReplaced=null;
        // Example: "where tree='##treeName##' and pid=dynamicTreeNodeparentId" with treeName=org
        // and id 5 becomes "where tree='org' and pid=5". Values are inserted as text, not bound.
        ArrayList variableToBoReplacedArray= this.getStringArrayInclude(queryString,QUERY_TOKEN);
        for (int i = 0; i < variableToBoReplacedArray.size(); i++) {
           variableToBeReplaced= (String)variableToBoReplacedArray.get(i);
           variableToBeReplacedAppendToken= new StringBuffer().append(QUERY_TOKEN).append(variableToBeReplaced).append(QUERY_TOKEN).toString();
           // A placeholder with no matching parameter passes null to replace, which turns the
           // whole query into null.
           queryString =this.replace(queryString,variableToBeReplacedAppendToken,this.getParameter(variableToBeReplaced));
        }
        queryString =this.replace(queryString,"dynamicTreeNodeparentId",dynamicTreeNodeparentId);
	return queryString;
    }

    /**
     * Same placeholder substitution, without replacing dynamicTreeNodeparentId.
     */
    public String formatQueryString(String queryString) {
        String variableToBeReplacedAppendToken=null;
        String variableToBeReplaced=null;
        ArrayList variableToBoReplacedArray= this.getStringArrayInclude(queryString,QUERY_TOKEN);
        for (int i = 0; i < variableToBoReplacedArray.size(); i++) {
           variableToBeReplaced= (String)variableToBoReplacedArray.get(i);
           variableToBeReplacedAppendToken= new StringBuffer().append(QUERY_TOKEN).append(variableToBeReplaced).append(QUERY_TOKEN).toString();
           queryString =this.replace(queryString,variableToBeReplacedAppendToken,this.getParameter(variableToBeReplaced));
        }
        return queryString;
    }

    /**
     * Runs a query of TreeConfig with value bound wherever its token ('##NODEID##') stands.
     */
    static ResultSet excuteQuery(String sql, String token, String value) throws Exception {
        // Optional single quotes around the token are consumed with it, so both '##NODEID##' and
        // ##NODEID## become a bare ?. The token is used as a regex, and '#' has no special meaning
        // there.
        String tokenRegex = "'?" + token + "'?";
        // A limit of -1 keeps trailing empty pieces, so pieces minus one equals the number of
        // matches. Example: "a=##X## or b='##X##'" splits into 3 pieces, giving 2 markers, and
        // each is bound to value.
        String[] params = new String[sql.split(tokenRegex, -1).length - 1];
        Arrays.fill(params, value);
        return CommonImp.getInstance().excuteQuery(sql.replaceAll(tokenRegex, "?"), params);
    }

    public abstract StringBuffer createRootElements();
    public abstract StringBuffer createChildrenElements(String parentNodeId);
    public abstract void setLoadChildrenServiceLink(String serviceLinkIn);
    public abstract String getLoadChildrenServiceLink();
    public abstract String getIcon(String dynamicTreeNodeparentId);
    /**
     * Parameter names that getFilteredParameters leaves out of the link.
     */
    public abstract ArrayList getKeyWordArrayList();
}
