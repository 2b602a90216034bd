package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Information kept about a client, keyed by a String id and looked up by its client id.
 */
@Entity
@Table(name = "client_infos")
public class ClientInfos extends DBObject implements Serializable {

	private String id;
	private String clientId;

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "client_id")
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
