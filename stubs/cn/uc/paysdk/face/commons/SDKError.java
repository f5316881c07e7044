// Stand-in for the UC pay SDK: an error.
package cn.uc.paysdk.face.commons;

public class SDKError {
}
