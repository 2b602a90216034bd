package com.renvario.ac.json.model.command;

import java.io.Serializable;

/**
 * One message from or to a device: its type, the session id, the device (iana id and serial) and the
 * message data.
 */
public class QueryInfo<T> implements Serializable {

	private String type;
	private String sid;
	private Integer iana_id;
	private String sn;
	private T data;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public Integer getIana_id() {
		return iana_id;
	}

	public void setIana_id(Integer iana_id) {
		this.iana_id = iana_id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "QueryInfo [type=" + type + ", sid=" + sid + ", iana_id=" + iana_id + ", sn=" + sn + ", data=" + data + "]";
	}
}
