/*
 * Declares an empty public class in the services package, with no members.
 */
package com.renvario.services;

public class ClientSsidMonthlyUsagesMgr {


	
	
}
