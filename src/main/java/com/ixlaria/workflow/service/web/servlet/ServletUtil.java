/*
 * Static helpers that move workflow XML between HTTP and dom4j. POSTParser reads a request body as
 * UTF-8 and trims it to the span from the first '<' to the last '>'. getDocumentByRequest parses
 * that text with DOCTYPE declarations disallowed, and the two extractors turn data elements of a
 * parsed document into a map of typed values. toClient writes an XML string back as the response,
 * and the other helpers render stack traces or read and pretty-print XPDL files in UTF-8. Read and
 * parse failures are printed to standard error and show up as a null or empty result rather than
 * an exception.
 */
package com.ixlaria.workflow.service.web.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class ServletUtil {
	/**
	 * 将XML格式的字符串返回给客户端
	 *
	 */
	public static void toClient(HttpServletResponse resp,String xmlStr)throws ServletException, IOException{
		// The charset in the content type makes getWriter encode the string as UTF-8, the same
		// encoding POSTParser assumes for requests.
		resp.setContentType("application/xml; charset=UTF-8");
		PrintWriter writer=resp.getWriter();
		writer.print(xmlStr);
		writer.close();
	}
	
	/**
	 * 通过HTTP request接收一个XML 内容，再将其转换成 dom4j形式的XML
	 *
	 */
	public static Document getDocumentByRequest(HttpServletRequest req){
		Document doc=null;
		try {
			String xmlDoc = POSTParser(req);
			SAXReader saxReader = new SAXReader();
			// Reject DOCTYPE declarations so request XML cannot pull in external entities
			try {
				saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (SAXException e) {
				// If the parser lacks this feature the error is only printed and parsing goes on
				// without it.
				e.printStackTrace();
			}
			Reader reader = new StringReader(xmlDoc);
			doc=saxReader.read(reader);
			doc.setXMLEncoding("UTF-8");
		} 
		catch (DocumentException e) {
			e.printStackTrace();
		}
		// Null when the body could not be parsed, so callers must check before use.
		return doc;
	}
	
	/**
	 * 获得 Activity Application 内容中的参数属性，便于服务端执行工作流动作
	 *
	 */
	public  static Map getActivityExtrributes(Document document){
		Object v;
		Map extrMap=new HashMap();

		
		// Each data element under workflow/task becomes one entry keyed by its id attribute and
		// converted by its type attribute, compared case-insensitively; e.g. id "days", type
		// "Float" and text 2.5 yields days mapped to Double 2.5.
		for (Iterator i = document.selectNodes("//workflow/task/data").iterator(); i.hasNext();) {
			Node e = (Node) i.next();
			String key=e.valueOf("@id");
			String type=e.valueOf("@type");
			String value=e.getText();
			if (type.toLowerCase().equals("long"))
			{
				// Text that is not a valid number throws NumberFormatException out of this method,
				// with no recovery per entry.
				v = new Long(value);
			}
			else if (type.toLowerCase().equals("boolean"))
			{
				v=Boolean.valueOf(value);
			}
			else if (type.toLowerCase().equals("double"))
			{
				v=Double.valueOf(value);
			}
			else if (type.toLowerCase().equals("integer"))
			{
			    // Both integer and long produce a Long, and both float and double produce a
			    // Double; any other type keeps the text as a String.
			    v= Long.valueOf(value);
			}
			else if (type.toLowerCase().equals("float"))
			{
				v=Double.valueOf(value);
			}
			else
			{
				v=value;
			}
			// A repeated id overwrites the earlier entry, so the last data element with that id
			// wins.
			extrMap.put(key,v);
		}
		return extrMap;
	}
	
	public  static Map getExtrributesForStartProcess(Document document){
		Object v;
		Map extrMap=new HashMap();
		
		// Same conversion as getActivityExtrributes, but read from process/datas/data, the layout
		// StartProcess receives.
		for (Iterator i = document.selectNodes("//workflow/process/datas/data").iterator(); i.hasNext();) {
			Node e = (Node) i.next();
			String key=e.valueOf("@id");
			String type=e.valueOf("@type");
			String value=e.getText();
			if (type.toLowerCase().equals("long"))
			{
				v = new Long(value);
			}
			else if (type.toLowerCase().equals("boolean"))
			{
				v=Boolean.valueOf(value);
			}
			else if (type.toLowerCase().equals("double"))
			{
				v=Double.valueOf(value);
			}
			else if (type.toLowerCase().equals("integer"))
			{
			    v= Long.valueOf(value);
			}
			else if (type.toLowerCase().equals("float"))
			{
				v=Double.valueOf(value);
			}
			else
			{
				v=value;
			}
			extrMap.put(key,v);
		}
		return extrMap;
	}
	
	/**
	 * 解析请求文档
	 *
	 */
	public static String POSTParser(HttpServletRequest request) {
		String xmlStr="";
		try {
			ServletInputStream is = request.getInputStream();
			byte[] buf=new byte[10 * 1024];
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			int ch=-1;
			while((ch=is.read(buf))!=-1)
			{
				baos.write(buf,0,ch);
			}
			xmlStr= new String(baos.toByteArray(), "UTF-8");
			// Delete the characters which are not in XML Tags
			int s=xmlStr.indexOf("<");
			int e=xmlStr.lastIndexOf(">");
			// Keeps the text from the first '<' through the last '>', e.g. "ab<x/>\n" becomes
			// "<x/>"; the body must contain both characters.
			xmlStr=xmlStr.substring(s,e+1);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlStr;
	}

	public static String getStackTraceAsString(Throwable ex)
	{
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		return stringWriter.getBuffer().toString();
	}

	/**
	 * Write XPDL have pretty print format out and set encode utf-8
	 * @param document Document
	 * @param filename String
	 */
	public static void writeXpdl(Document document, String filename)throws IOException {
		document.setXMLEncoding("UTF-8");
		
	    OutputFormat format = OutputFormat.createPrettyPrint();
	    format.setEncoding("UTF-8");
	    XMLWriter writer = new XMLWriter(new FileOutputStream(filename),format);
	    writer.write(document);
	    writer.close();
	}

	/**
	 * Parse XPDL to dom4j Document
	 * @param file File
	 * @throws DocumentException
	 * @return Document
	 */
	public static Document parseXpdl(File file)throws DocumentException{
		Document document = null;
		try {
		    // Any read error is printed and null is returned, so the declared DocumentException is
		    // not thrown from here.
		    document=new SAXReader().read(file);
		    document.setXMLEncoding("UTF-8");
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}




}
