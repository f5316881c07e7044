/*
 * Overwrites the value of a named resource in an Android resource XML file. execute loads
 * targetFile, picks <string> or <string-array> elements according to resType, and rewrites every
 * element whose name matches targetPropertyName, ignoring case. Array values come from
 * propertyValue split on commas and replace all existing children. If nothing matched, a
 * BuildException stops the build; otherwise the whole document is written back through
 * XmlUtils.save2File. A missing or unparseable file makes execute do nothing.
 */
package com.brivotor.lib.ant;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class A5SaveConfig2ResFiles {
	private File targetFile;	//目标文件
	private String targetPropertyName; //目标属性
	private String propertyValue; //目标属性值
	private String resType;		//资源类型

	/**
	 * 资源类型
	 */
	private enum ResType{
		STRING("string"),
		ARRAY("array");
		
		private ResType(String type){
			this.type = type;
		}
		
		private String type = "string";
		
		public String getType(){
			return type;
		}
		/**
		 * Only "array", in any letter case, maps to ARRAY; null or any other text falls back to
		 * STRING.
		 */
		public static ResType parse(String type){
			ResType rt = STRING;
			if(ARRAY.getType().equalsIgnoreCase(type)){
				rt=ARRAY;
			}
			return rt;
		}
	}
	/**
	 * @return the resType
	 */
	public String getResType() {
		return resType;
	}
	/**
	 * @param resType the resType to set
	 */
	public void setResType(String resType) {
		this.resType = resType;
	}
	/**
	 * @return the targetFile
	 */
	public File getTargetFile() {
		return targetFile;
	}
	/**
	 * @param targetFile the targetFile to set
	 */
	public void setTargetFile(File targetFile) {
		this.targetFile = targetFile;
	}
	/**
	 * @return the targetPropertyName
	 */
	public String getTargetPropertyName() {
		return targetPropertyName;
	}
	/**
	 * @param targetPropertyName the targetPropertyName to set
	 */
	public void setTargetPropertyName(String targetPropertyName) {
		this.targetPropertyName = targetPropertyName;
	}

	/**
	 * @return the propertyValue
	 */
	public String getPropertyValue() {
		return propertyValue;
	}
	/**
	 * @param propertyValue the propertyValue to set
	 */
	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public void execute(){
		Document doc = XmlUtils.getDocument(targetFile);
		ResType rt = ResType.parse(resType);
		if(doc != null){
			// Set on the first name match; the loop does not stop there, so duplicate names are
			// all rewritten.
			boolean isModified = false;
			Element root = doc.getDocumentElement();
			String tag = "string";
			if(rt==ResType.ARRAY) tag = "string-array";
			NodeList list = root.getElementsByTagName(tag);
			for(int i=0;i<list.getLength();i++){
				Element e = (Element)list.item(i);
				// Matching ignores case here, unlike A5ReadStringFromRes, which compares names
				// exactly.
				if(e.getAttribute("name").equalsIgnoreCase(targetPropertyName)){
					isModified = true;
					if(rt!=ResType.STRING){//数组资源
						// "a,b,c" gives three items; split drops trailing empty strings, so "a,b,"
						// gives two items.
						String[] values = propertyValue.split(",");// 逗号分隔的数组值
						NodeList nl = e.getChildNodes();
						// Removal goes from the end because the child NodeList is live; going
						// forward would shift the indices and skip nodes.
						for(int j=nl.getLength()-1;j>=0;j--){//删除所有子节点
							e.removeChild(nl.item(j));
						}
						for(int k=0;k<values.length;k++){//在后面添加新节点
							Element ele = doc.createElement("item");
							ele.setTextContent(values[k]);
							e.appendChild(ele);
						}
					}else{
						// Replaces the first child's value, or sets the text of an empty element.
						if(e.getFirstChild()==null){
							e.setTextContent(propertyValue);
						}else{
							e.getFirstChild().setNodeValue(propertyValue);
						}
					}
				}
			}
			if(!isModified){
				System.out.println("目标属性:"+targetPropertyName+"不存在");
				throw new BuildException();
			}
			// These prints use print, so the whole message appears on one line with no newline
			// after it.
			System.out.print("替换文件:"+targetFile.getPath()+"的");
			if(rt==ResType.ARRAY){
				System.out.print("数组资源:");
			}else{
				System.out.print("文本资源:");
			}
			System.out.print(targetPropertyName+"为："+propertyValue);
			// Writes the whole modified document over the original file.
			XmlUtils.save2File(doc,targetFile);
		}
	}
}
