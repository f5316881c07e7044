/*
 * Models the single <application> element. Later manifests overwrite its three attributes, while
 * children accumulate in a set keyed by tag and android:name.
 */
package com.brivotor.lib.ant;

import java.util.HashSet;
import java.util.Set;

public class ApplicationNode extends XmlNodeBase{
	public String android$label = null;
	public String android$icon = null;
	public String android$allowBackup = null;
	public Set<ApplicationChildNode> children = new HashSet<ApplicationChildNode>();
	
	public ApplicationNode() {
		super("application");
	}
	
	
}
