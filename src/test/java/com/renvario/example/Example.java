package com.renvario.example;

import com.renvario.TestDb;
import com.renvario.control.dao.DevicesDAO;
import com.renvario.control.entity.Devices;

/** The README's example: a new organisation database, two devices stored and read back through DevicesDAO. */
public class Example {

	public static void main(String[] args) throws Exception {
		String orgId = TestDb.newOrg();
		DevicesDAO devicesDao = new DevicesDAO(orgId);
		for (String sn : new String[] { "1111-2222-3333", "4444-5555-6666" }) {
			Devices device = new Devices();
			device.setNetworkId(1);
			device.setSn(sn);
			device.setName("AP " + sn);
			devicesDao.save(device);
		}
		for (Devices device : devicesDao.getAllDevices()) {
			System.out.println(orgId + ": device " + device.getId() + " " + device.getSn() + " " + device.getName());
		}
	}
}
