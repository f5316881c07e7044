/*
 * Models one child element of <application>, keeping the element's real tag as nodeName.
 * ManifestMerge fills the attribute fields by reflection, with $ standing for the colon. The two
 * sets collect intent filters and meta-data, and the inherited equality by tag and android:name
 * removes repeated entries.
 */
package com.brivotor.lib.ant;

import java.util.HashSet;
import java.util.Set;

public class ApplicationChildNode extends XmlNodeBase{
	
	public ApplicationChildNode(String nodeName) {
		super(nodeName);
	}

	public String android$screenOrientation = null;
	public String android$value = null;
	public String android$resource = null;
	
	/**
	 * HashSet membership uses IntentFilterNode.equals, so identical filters from several manifests
	 * are kept once.
	 */
	public Set<IntentFilterNode> intentFilter = new HashSet<IntentFilterNode>();
	public Set<ApplicationChildNode> meta = new HashSet<ApplicationChildNode>();
}
