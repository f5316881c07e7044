// Stand-in for the Huizhi statistics SDK: action types.
package com.huizhi.asts.api;

public enum ActionTypeEnum {
	LOGIN
}
