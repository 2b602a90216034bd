package com.renvario.control.json.model;

/**
 * The data of a device's feature message, as far as the server reads it: feature.mvpn.license.
 */
public class Json_Device_Feature {

	private Json_Feature_List feature;

	public Json_Feature_List getFeature() {
		return feature;
	}

	public static class Json_Feature_List {
		private Json_Mvpn mvpn;

		public Json_Mvpn getMvpn() {
			return mvpn;
		}
	}

	public static class Json_Mvpn {
		private Integer license;

		public Integer getLicense() {
			return license;
		}
	}
}
