/*
 * Models a <uses-permission> element, identified by the inherited android$name field.
 */
package com.brivotor.lib.ant;

public class UsesPermissionNode extends XmlNodeBase{
	
	public UsesPermissionNode() {
		super("uses-permission");
	}
	
	
}
