package com.renvario.control.dao.jdbc;

/**
 * The database instances a DAO can read; each value names the instance's settings.
 */
public class BaseDaoInstances {

	public enum InstanceType {
		IC2ROOT("ic2root"), IC2CORE("ic2core"), CAPTIVEPORTAL("captiveportal"), SUPPORTDB("supportdb");

		private final String value;

		InstanceType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
