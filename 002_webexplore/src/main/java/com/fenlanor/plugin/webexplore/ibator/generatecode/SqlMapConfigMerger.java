/*
 * Maintains an iBATIS SqlMapConfig XML document so that generated sqlMap resource entries can be
 * appended to it without duplicates. readyForMerge must run first. It either parses the existing
 * file, resolving its DTD from a copy on the classpath, or builds a new document with a settings
 * element and doctype. It then indexes every sqlMap child by its resource attribute. mergeResource
 * adds a sqlMap element to the root only for a resource not yet indexed, and rewriteToFile
 * pretty-prints the whole document back over the file.
 */
package com.fenlanor.plugin.webexplore.ibator.generatecode;

import com.fenlanor.pub.display.GUIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.ibator.exception.ShellException;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 定义文件合并操作
 */
public class SqlMapConfigMerger {
	private File sqlMapConfigFile;
	/**
	 * Keyed by resource path, so mergeResource can reject a resource already in the file or
	 * already added during this run.
	 */
	private Map<String, Element> elementMap;
	Document doc = null;
	private Element root=null;
	
	public SqlMapConfigMerger(String sqlMapConfigFile) {
		if (sqlMapConfigFile == null) {
			throw new IllegalArgumentException("SqlMapConfig File must not be null!");
		}
		this.sqlMapConfigFile = new File(sqlMapConfigFile);
		elementMap=new HashMap<String, Element>();
	}

	public boolean mergeResource(String resource) {
		// Before readyForMerge, root is still null, so a new resource would fail when appended
		// below.
		if (elementMap.containsKey(resource)) {
			return false;
		}
		Element e = new Element("sqlMap");
		e.setAttribute("resource", resource);
		elementMap.put(resource,e);
		root.addContent(e);
		return true;
	}

	public void rewriteToFile() throws ShellException {
		// If readyForMerge never ran, nothing is written and the file is left as it was.
		if (doc != null) {
			FileOutputStream out = null;
			try {
				GUIUtil.createDir(sqlMapConfigFile.getAbsolutePath(), false, false);
				out = new FileOutputStream(sqlMapConfigFile);
				Format userFormat = Format.getPrettyFormat();
				// The output encoding follows the JVM's file.encoding property rather than a fixed
				// charset.
				userFormat.setEncoding(System.getProperty("file.encoding"));
				XMLOutputter xmlOut = new XMLOutputter(userFormat);
				xmlOut.output(doc, out);
			} catch (Exception e) {
				throw new ShellException("Rewriting sqlMapconfig file failed: "+e.getMessage(),e);
			}finally{
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public void readyForMerge() throws ShellException {
		// 如果文件存在
		if (sqlMapConfigFile.exists()) {
			try {
				doc = importDocumentFromXML(new FileInputStream(
						sqlMapConfigFile));
				root = doc.getRootElement();
				// This check runs only on parsed files, so a file with any other root element is
				// rejected before merging.
				if (!root.getName().equals("sqlMapConfig")) {
					throw new ShellException("Root element must be sqlMapConfig");
				}
			} catch (ShellException e) {
				throw e;
			} catch (Exception e) {
				throw new ShellException("Preparing for merging failed: "+e.getMessage(),e);
			}
		}
		else {
			root=new Element("sqlMapConfig");
			Element settingE= new Element("settings");
			settingE.setAttribute("useStatementNamespaces","true");
			root.addContent(settingE);
			
			doc=new Document(root);
			DocType docType=new DocType("sqlMapConfig");
			docType.setPublicID("-//ibatis.apache.org//DTD SQL Map Config 2.0//EN");
			docType.setSystemID("http://ibatis.apache.org/dtd/sql-map-config-2.dtd");
			doc.setDocType(docType);
		}
		// Example: if a file lists resource "a/b/X.xml" twice, the map keeps the later element,
		// and mergeResource("a/b/X.xml") still returns false.
		List children = root.getChildren();
		//不考虑有多个同名sqlMap元素的情况
		for (int i = 0; i < children.size(); i++) {
			Element e = (Element) children.get(i);
			if (e.getName().equals("sqlMap")) {
				elementMap.put(e.getAttributeValue("resource"), e);
			}
		}
	}
	
	private Document importDocumentFromXML(InputStream input)
			throws Exception {

		if (input == null) {
			return null;
		}

		Document doc = null;
		SAXBuilder builder = new SAXBuilder();
		// Every entity lookup, whatever its public or system id, is answered from the bundled DTD,
		// so the doctype's URL is not used for reading it.
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId)
					throws SAXException, IOException {
				InputStream in = this.getClass().getResourceAsStream("/com/fenlanor/plugin/webexplore/ibator/generatecode/sql-map-config-2.dtd");
				return new InputSource(in);
			}
		});
		builder.setValidation(false);
		try {
			doc = builder.build(input);
		} finally {
			// The stream is closed even when parsing throws.
			input.close();
		}
		return doc;
	}
}
