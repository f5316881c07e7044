/*
 * One pair that A5HttpRequest encodes into the query; a null value goes out as "name=".
 */
package com.brivotor.lib.util.http;

public class A5HttpParameter {
	private String name;
	private String value;

	public A5HttpParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
