package com.ixlaria.workflow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.taglibs.standard.tag.rt.core.IfTag;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application in-process for tests: Jetty on a free port of 127.0.0.1, context /workflow,
 * started once per JVM. Its web root is target/test-webapp, then src/main/webapp, then src/test/webapp
 * (pages only the tests use). The conf, db and repository folders of target/test-webapp/WEB-INF are links
 * to those of target, TestEngine's home, so that WorkflowServlet configures the engine that StartWorkflow
 * started, on the same database and repository.
 */
public final class WebTestServer {

	private static String base;

	private static WebAppContext context;

	private String cookie;

	/** Starts the web application once; returns its address, http://127.0.0.1:port/workflow. */
	public static synchronized String start() throws Exception {
		// base stays null until the first start has finished; the synchronized method starts the
		// server once even under concurrent callers.
		if (base == null) {
			TestEngine.start();
			File webInf = new File(TestEngine.home(), "test-webapp/WEB-INF");
			String[] shared = {"conf", "db", "repository"};
			for (int i = 0; i < shared.length; i++) {
				File link = new File(webInf, shared[i]);
				// Links left by an earlier run are reused. A plain folder at that path makes
				// createSymbolicLink throw.
				if (!Files.isSymbolicLink(link.toPath())) {
					// The link's parent folder has to exist before the link is made.
					webInf.mkdirs();
					Files.createSymbolicLink(link.toPath(), new File(TestEngine.home(), shared[i]).toPath());
				}
			}
			WebAppContext webapp = context = new WebAppContext();
			webapp.setContextPath("/workflow");
			// The first folder holding a path serves it: test-webapp's WEB-INF, then the main
			// pages, then the test-only pages.
			webapp.setBaseResource(new ResourceCollection(
					new String[] {webInf.getParent(), "src/main/webapp", "src/test/webapp"}));
			// Classes load from the test class path first, so the web application uses the same
			// engine classes and static state as StartWorkflow.
			webapp.setParentLoaderPriority(true);
			// JSTL's TLDs are found in the web application's own jars only
			webapp.setExtraClasspath(new File(IfTag.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
			// Sets up Jasper so the JSPs compile.
			webapp.addBean(new ServletContextHandler.Initializer(webapp, new JettyJasperInitializer()), true);
			// Port 0 lets the system pick a free port, which is read back below.
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			server.setHandler(webapp);
			server.setStopAtShutdown(true);
			server.start();
			base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/workflow";
		}
		return base;
	}

	/** The running web application (start() first). */
	public static WebAppContext context() {
		return context;
	}

	/** One HTTP answer: status, Location and Content-Type headers, body. */
	public static final class Response {
		public final int status;
		public final String location;
		public final String type;
		public final String body;

		Response(int status, String location, String type, String body) {
			this.status = status;
			this.location = location;
			this.type = type;
			this.body = body;
		}
	}

	/** The session cookie this client sends (name=value), or null before the first one. */
	public String cookie() {
		return cookie;
	}

	/** GET path (from the context root), in this client's session; redirects are not followed. */
	public Response get(String path) throws Exception {
		return send(path, null, null);
	}

	/** POST of an HTML form, fields already URL-encoded (a=1&b=2). */
	public Response post(String path, String form) throws Exception {
		return send(path, "application/x-www-form-urlencoded; charset=UTF-8", form);
	}

	/** POST of an XML document, as the XML servlets take it. */
	public Response postXml(String path, String xml) throws Exception {
		return send(path, "text/xml; charset=UTF-8", xml);
	}

	/** A request of any content type (a multipart upload, say); a GET when content is null. */
	public Response send(String path, String type, String content) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(start() + path).openConnection();
		// Redirects are not followed, so a test can read the Location header itself.
		http.setInstanceFollowRedirects(false);
		if (cookie != null) {
			http.setRequestProperty("Cookie", cookie);
		}
		if (content != null) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", type);
			OutputStream out = http.getOutputStream();
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int status = http.getResponseCode();
		String session = http.getHeaderField("Set-Cookie");
		if (session != null) {
			// Keeps only name=value and drops the attributes after the first ';'. A later
			// Set-Cookie replaces it.
			cookie = session.split(";")[0];
		}
		// For status 400 and above the body comes from the error stream. That stream may be null,
		// which leaves the body empty.
		InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		// The body is decoded as UTF-8 whatever charset the answer declares.
		return new Response(status, http.getHeaderField("Location"), http.getContentType(), body.toString("UTF-8"));
	}
}
