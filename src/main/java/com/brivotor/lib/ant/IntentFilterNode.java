package com.brivotor.lib.ant;

import java.util.HashSet;
import java.util.Set;

/**
 * Children are deduplicated by tag and android:name, and data elements by all their attributes.
 * Filters have no android:name, so two filters are the same only when their children are.
 */
class IntentFilterNode extends XmlNodeBase{
	public Set<XmlNodeBase> children = new HashSet<XmlNodeBase>();
	
	public IntentFilterNode() {
		super("intent-filter");
	}

	@Override
	public int hashCode() {
		return children.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IntentFilterNode && children.equals(((IntentFilterNode) obj).children);
	}

	/**
	 * A data element, which holds its URI and type attributes in place of a name.
	 */
	static class DataNode extends XmlNodeBase{
		public String android$scheme = null;
		public String android$host = null;
		public String android$port = null;
		public String android$path = null;
		public String android$pathPrefix = null;
		public String android$pathPattern = null;
		public String android$mimeType = null;

		public DataNode() {
			super("data");
		}

		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof DataNode && toString().equals(obj.toString());
		}
	}
}
