package com.renvario.control.json.model;

/**
 * A WAN of a device, by id and name.
 */
public class Json_Wan_Info {

	private Integer id;
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
