package com.renvario.dtos.json;

/**
 * A device named in an alert e-mail template.
 */
public class TemplateDevDataDto {

	private String name;
	private String sn;
	private String product_name;

	public void setName(String name) {
		this.name = name;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
}
