package com.renvario.control.json;

/**
 * A reply to the web application: a result code, a message and the data of type T.
 */
public class JsonResponse<T> {

	public enum ResponseCode {
		SUCCESS, INTERNAL_ERROR
	}

	private ResponseCode resp_code;
	private String message;
	private T data;

	public ResponseCode getResp_code() {
		return resp_code;
	}

	public void setResp_code(ResponseCode resp_code) {
		this.resp_code = resp_code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
