package com.brivotor.lib.ant;

import java.util.HashSet;
import java.util.Set;

/**
 * Children are deduplicated by tag and android:name.
 */
class IntentFilterNode extends XmlNodeBase{
	public Set<XmlNodeBase> children = new HashSet<XmlNodeBase>();
	
	public IntentFilterNode() {
		super("intent-filter");
	}
}
