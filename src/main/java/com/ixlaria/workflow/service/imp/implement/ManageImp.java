/*
 * Reads and writes whole text files in a given charset, rewrites one key's value in a
 * properties-style file, and loads a Properties object from a path. modify reads the file as
 * UTF-8, finds the key's line, splices in the new value and hands the whole text to write, which
 * overwrites the file.
 */
package com.ixlaria.workflow.service.imp.implement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

public class ManageImp {
	private static ManageImp anInstance = null;

	private ManageImp() {
	}

	public static ManageImp getInstance() {
		if (anInstance == null) {
			synchronized (ManageImp.class) {
				if (anInstance == null) {
					anInstance = new ManageImp();
				}
			}
		}
		return anInstance;
	}

	/**
	 * 读取文件
	 * 
	 * @param file
	 *            文件路径
	 * @param encoding
	 *            字符集编码
	 * @return 读取的文件内容
	 */
	public String read(String file, String encoding) throws IOException {
		InputStreamReader br = new InputStreamReader(new FileInputStream(file),
				encoding);
		FileInputStream fis = new FileInputStream(file);
		char[] strings = new char[fis.available()];
		fis.close();
		int count = br.read(strings);
		br.close();
		// A negative count from the reader becomes an empty string.
		String returnString = new String(strings, 0, count < 0 ? 0 : count);
		return returnString;
	}

	/**
	 * 写入文件
	 * 
	 * @param file
	 *            文件路径
	 * @param s
	 *            写入字符串
	 * @param encoding
	 *            字符集编码
	 */
	public void write(String file, String s, String encoding)
			throws IOException {
		OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(
				new File(file)), encoding);
		osw.flush();
		osw.write(s);
		osw.close();
	}

	/**
	 * 修改properties文件
	 * 
	 * @param file
	 *            properties文件路径
	 * @param key
	 *            键名
	 * @param newValue
	 *            新键值
	 */
	public void modify(String file, String key, String newValue) {
		String str = "";
		String oldValue = "";
		String modifiedLine = "";
		try {
			str = read(file, "utf-8");// 指定编码
		// The "\n" prefix lets a key on the first line match and skips keys that do not start a
		// line; the match index equals the line start in str, e.g. 4 for key b in "a=1\nb=2".
		int modifiedLineStart = ("\n" + str).indexOf("\n" + key + "="); // 找到修改键值的起始位置(行首的"键=")
		if (modifiedLineStart < 0) {
			// This is unchecked, so it escapes the IOException catch and nothing is written.
			throw new IllegalArgumentException("配置文件中没有键: " + key);
		}
		int valueStart = str.indexOf("=", modifiedLineStart) + 1; // 找到键的值的起始位置
		// Appending "\n" ends an unterminated last line at str.length(); in "a=1\r\nb=2" key a's
		// line ends at 4, then at 3 after the \r check, so oldValue is "1".
		int modifiedLineEnd = (str + "\n").indexOf("\n", modifiedLineStart); // 找到修改键值的结束位置(行尾的\r之前)
		if (str.charAt(modifiedLineEnd - 1) == '\r') {
			modifiedLineEnd--;
		}
			modifiedLine = str.substring(modifiedLineStart, modifiedLineEnd); // 取得要被修改的键的整行字符串
			oldValue = str.substring(valueStart, modifiedLineEnd); // 取得要被修改的键的原值
			// Only the old value's span is swapped, keeping the key, any \r and later lines:
			// newValue 5 gives "a=5\r\nb=2".
			str = str.substring(0, valueStart) + newValue + str.substring(valueStart + oldValue.length()); // 用新值取代旧值
			// 将修改值写入到文件
			write(file, str, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 字符串替换
	 * 
	 * @param str
	 *            要替换的字符串
	 * @param oldSub
	 *            被替换的字符串
	 * @param newSub
	 *            要替换成的字符串
	 * @return 替换过的字符串
	 */
	private String replace(String str, String oldSub, String newSub) {
		// Returns null if any argument is null; e.g. "a-b-c" with "-" and "+" gives "a+b+c".
		if (str != null && oldSub != null && newSub != null) {
			int y = str.indexOf(oldSub);
			if (y > 0) {
				StringBuffer sb = new StringBuffer();
				int x = 0, length = oldSub.length();
				while (x <= y) {
					sb.append(str.substring(x, y));
					sb.append(newSub);
					x = y + length;
					y = str.indexOf(oldSub, x);
				}
				sb.append(str.substring(x));
				return sb.toString();
			}
			return str;
		}
		return null;
	}

	/**
	 * 获得Properties对象
	 * 
	 * @param confPath
	 * @return Properties对象
	 */
	public Properties getProperties(String confPath) {
		Properties p = new Properties();
		try {
			// A missing or unreadable file is only printed, leaving the returned Properties empty
			// or partly filled.
			p.load(new FileInputStream(confPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return p;
	}
}
