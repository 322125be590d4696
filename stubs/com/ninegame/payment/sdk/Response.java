// Stands in for the payment service's SDK; billing is not rebuilt here.
package com.ninegame.payment.sdk;

public class Response {

	private final int type;
	private final String data;
	private String message;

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

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "type=" + type + " data=" + data + " message=" + message;
	}
}
