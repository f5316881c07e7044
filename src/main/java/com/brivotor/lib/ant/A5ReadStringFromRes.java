/*
 * An Ant task that copies one Android string resource into an Ant property. execute parses srcFile
 * through XmlUtils.getRoot and finds the first <string> element whose name attribute equals
 * srcPropertyName. Its text is stored under the property name through setNewProperty, which leaves
 * a property that is already set unchanged. A missing file, a parse failure or a missing name all
 * end the build with a BuildException.
 */
package com.brivotor.lib.ant;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ant task:读取string.xml的字符串
 * srcFile:源文件
 * srcPropertyName:源属性
 * property:结果
 */	
public class A5ReadStringFromRes extends Task{
	private File srcFile;
	private String property;
	private String srcPropertyName;
	/**
	 * @return the srcFile
	 */
	public File getSrcFile() {
		return srcFile;
	}
	public void setSrcFile(File srcFile) {
		this.srcFile = srcFile;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getSrcPropertyName() {
		return srcPropertyName;
	}
	public void setSrcPropertyName(String srcPropertyName) {
		this.srcPropertyName = srcPropertyName;
	}
	@Override
	public void execute(){
		// Null when the file is missing or cannot be parsed, which leaves rt null and fails the
		// build below.
		Element e = XmlUtils.getRoot(srcFile);
		String rt = null;
		if(e != null){
			NodeList list = e.getElementsByTagName("string");
			for(int i=0;i<list.getLength();i++){
				Element e1 = (Element) list.item(i);
				// getAttribute returns an empty string for an element without a name, and the
				// comparison is exact and case-sensitive.
				if(e1.getAttribute("name").equals(srcPropertyName)){
					// Takes only the first child node's text; an empty string element gives "".
					rt = e1.getFirstChild() == null ? "" : e1.getFirstChild().getNodeValue();
					break;
				}
			}
		}
		// rt is null only when no element matched, so an empty string resource still sets the
		// property to "".
		if(rt == null){
			System.out.println("找到属性："+srcPropertyName);
			throw new BuildException();
		}else{
			System.out.println("设置Ant属性："+property+" 值为:"+rt);
			this.getProject().setNewProperty(property, rt);
		}
	}
}
