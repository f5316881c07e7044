// Stand-in for the UC pay SDK: a response with its type and JSON data.
package cn.uc.paysdk.face.commons;

public class Response {
	private int type;
	private String data;

	public Response(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}
}
