/*
 * Base for the manifest element models. Each public field stands for an attribute or child, with $
 * for a colon and a trailing underscore dropped. getField lists the fields reflectively, and
 * toString prints the non-null String fields as attributes, then Set and XmlNodeBase fields as
 * nested elements. Equality uses only the runtime class, nodeName and android$name, which is how
 * the sets in ManifestMerge collapse repeated elements.
 */
package com.brivotor.lib.ant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;

public class XmlNodeBase{
	public String nodeName = null;
	public String android$name = null;
	
	public XmlNodeBase(String nodeName) {
		this.nodeName = nodeName;
	}

	public String toString(){
		StringBuffer str = new StringBuffer();
		// Every attribute goes on its own line after the tag name, and the start tag is closed
		// only after all attributes.
		str.append("<"+nodeName+"\n");
		String[] fields = getField();
		Class<?> obj = this.getClass();
		int i=0;
		// 先输出所有字符串属性，再输出子节点
		for(;i<fields.length;i++){
			String a = fields[i];
			try {
				Field f = obj.getField(a);
				Object o = f.get(this);
				if(o!=null){
					if(o instanceof String){
						// Values are written with ampersands, less-than signs and quotes escaped.
						str.append(a.replace("$", ":").replace("_", ""));
						str.append("=\"");
						str.append(((String)o).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
						str.append("\"\n");
					}else{
						// Non-String fields are children, printed in the child loop.
						continue;
					}
				}else{
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		str.append(">\n");
		for(i=0;i<fields.length;i++){
			String a = fields[i];
			try {
				Field f = obj.getField(a);
				Object o = f.get(this);
				// Children appear in the set's iteration order, which for a HashSet is not the
				// order in which they were added.
				if(o!=null && o instanceof Set){
					@SuppressWarnings("unchecked")
					Set<XmlNodeBase> o1 = (Set<XmlNodeBase>)o;
					 for(XmlNodeBase a5:o1){
						 str.append(a5.toString());
					 }
				}else if(o!=null && o instanceof XmlNodeBase){
					XmlNodeBase o1 = (XmlNodeBase)o;
					str.append(o1.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		str.append("</");
		str.append(nodeName);
		str.append(">\n");
		return str.toString();
	}

	/**
	 * Class.getFields includes inherited public fields, such as android$name, in no guaranteed
	 * order; nodeName is left out because it is the tag rather than an attribute.
	 */
	public String[] getField(){
		Class<?> obj = this.getClass();
		Field[] f = obj.getFields();
		ArrayList<String> list = new ArrayList<String>();
		for (Field k:f){
			String name = k.getName();
			if(name.equals("nodeName")){
				continue;
			}
			list.add(name);
		}
		return list.toArray(new String[1]);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same two fields that equals compares, so equal nodes always have equal
		// hashes.
		result = prime * result + ((android$name == null) ? 0 : android$name.hashCode());
		result = prime * result + ((nodeName == null) ? 0 : nodeName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Compares exact runtime classes, so an instance of a subclass is never equal to a
		// base-class node with the same name.
		if (getClass() != obj.getClass()) return false;
		XmlNodeBase other = (XmlNodeBase) obj;
		if (android$name == null) {
			if (other.android$name != null) return false;
		} else if (!android$name.equals(other.android$name)) return false;
		if (nodeName == null) {
			if (other.nodeName != null) return false;
		} else if (!nodeName.equals(other.nodeName)) return false;
		return true;
	}
	
}
