/*
 * Maps a products row: an id, a name and two Boolean support flags, reached through the getters.
 */
package com.renvario.control.entity.branch;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A device product (model), with whether it can be a PepVPN endpoint or hub.
 */
@Entity
@Table(name = "products")
public class Products extends DBObject implements Serializable {

	private Integer id;
	private String name;
	/**
	 * endpointSupport and hubSupport are Boolean and may be null; Boolean.TRUE.equals tests them
	 * without the NullPointerException that unboxing null would throw.
	 */
	private Boolean endpointSupport;
	private Boolean hubSupport;

	@Id
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "endpoint_support")
	public Boolean getEndpointSupport() {
		return endpointSupport;
	}

	public void setEndpointSupport(Boolean endpointSupport) {
		this.endpointSupport = endpointSupport;
	}

	@Column(name = "hub_support")
	public Boolean getHubSupport() {
		return hubSupport;
	}

	public void setHubSupport(Boolean hubSupport) {
		this.hubSupport = hubSupport;
	}

	/**
	 * Prints only id and name.
	 */
	@Override
	public String toString() {
		return "Products [id=" + id + ", name=" + name + "]";
	}
}
