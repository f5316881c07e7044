/*
 * Root model of the merged manifest: attribute fields plus one uses-sdk node, a set of permissions
 * and one application node. XmlNodeBase.toString prints these reflectively as nested elements.
 */
package com.brivotor.lib.ant;

import java.util.HashSet;
import java.util.Set;

class ManiFestNode extends XmlNodeBase{
	public String xmlns$android = null;
	public String android$versionCode = null;
	public String android$versionName = null;
	/**
	 * The trailing underscore is stripped when attributes are read and written, so this field maps
	 * to the "package" attribute.
	 */
	public String package_ = null;
	
	public UseSdkNode sdk = new UseSdkNode();
	public Set<UsesPermissionNode> usesPermission = new HashSet<UsesPermissionNode>();
	public ApplicationNode application = new ApplicationNode();
	
	public ManiFestNode() {
		super("manifest");
	}
	
	
}
