/*
 * Reads and writes text at a location in a named encoding and reads or changes single keys of a
 * Properties set; read and write throw IOException, while modify and getProperties declare any
 * Exception.
 */
package com.ixlaria.workflow.service.api;

import java.io.IOException;
import java.util.Properties;

public abstract interface IManageService {
	public abstract String read(String location, String encoding)
			throws IOException;

	public abstract void write(String location, String content, String encoding)
			throws IOException;

	public abstract void modify(String location, String key, String value)
			throws Exception;

	public abstract Properties getProperties(String location)
			throws Exception;
}
