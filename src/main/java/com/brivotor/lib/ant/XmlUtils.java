/*
 * Reads and writes DOM documents for the Ant tasks. getDocument returns null for a missing path, a
 * non-file or a parse failure, printing the stack trace for the last. getRoot passes that null
 * through, and save2File writes a document with an identity Transformer, printing failures instead
 * of throwing them.
 */
package com.brivotor.lib.ant;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlUtils {
	public static final Document getDocument(String filePath){
		return getDocument(new File(filePath));
	}
	public static final Document getDocument(File file){
		Document rt = null;
		// Directories and missing paths skip parsing and return null.
		if(file != null && file.isFile()){
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			try {
				// 禁止解析外部实体
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setExpandEntityReferences(false);
				builder = factory.newDocumentBuilder();
				rt = builder.parse(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rt;
	}
	
	public static final Element getRoot(File file){
		Element rt = null;
		
		Document document = getDocument(file);
		if(document != null){
			rt = document.getDocumentElement();
		}
		return rt;
	}
	
	public static final void save2File(Document document,File file){
		try {
			TransformerFactory tff = TransformerFactory.newInstance();
			// The identity transform sets no output properties, so the written file keeps whatever
			// whitespace the DOM holds.
			Transformer tf = tff.newTransformer();
			tf.transform(new DOMSource(document), new StreamResult(file));
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
