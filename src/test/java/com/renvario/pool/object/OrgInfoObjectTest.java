/*
 * Exercises three in-memory pool objects with no database: the organisation's device map filled by
 * saveOrUpdateDevices, a network's active-device map turned into a Devices list, and the product
 * holder whose two list accessors share one list.
 */
package com.renvario.pool.object;

import static org.junit.Assert.*;

import com.renvario.control.entity.Devices;
import com.renvario.control.entity.branch.Products;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OrgInfoObjectTest {

	static Devices device(Integer id, String sn) {
		Devices dev = new Devices();
		dev.setId(id);
		dev.setNetworkId(2);
		dev.setSn(sn);
		return dev;
	}

	/** The organisation's device map, a network's active devices as a device list, the product list. */
	@Test
	public void holdsOrganisationNetworkAndProductInfo() {
		OrgInfoObject org = new OrgInfoObject("o1");
		// The value 3 becomes reachable both by (7, "A") and by 11 alone; deleteDevices with the
		// same three keys removes both entries and leaves the net-id map empty.
		org.saveOrUpdateDevices(11, 7, "A", 3);
		assertEquals(Integer.valueOf(3), org.lookupDevices(7, "A"));
		assertEquals(Integer.valueOf(3), org.lookupDevices(11));
		// A lookup under network 7 with an unknown key returns null rather than failing.
		assertNull(org.lookupDevices(7, "device_id"));
		org.deleteDevices(11, 7, "A");
		assertNull(org.lookupDevices(11));
		assertTrue(org.getNetIdMap().isEmpty());

		String orgId = "o1";
		Devices b = device(5, "B");
		Devices a = device(9, "A");
		NetInfoObject net = new NetInfoObject(orgId, 2);
		net.getActDevices().put(b.getId(), new DevicesTrimObject(b));
		net.getActDevices().put(a.getId(), new DevicesTrimObject(a));
		// Each active entry is turned back into a Devices with its serial and network id, B first.
		List<Devices> devs = net.getDevicesLst(orgId);
		assertEquals(2, devs.size());
		assertEquals("B", devs.get(0).getSn());
		assertEquals(Integer.valueOf(2), devs.get(1).getNetworkId());
		devs.clear();
		net.getActDevices().remove(new DevicesTrimObject(a));
		assertEquals(1, net.getDevicesLst(orgId).size());

		ProductInfoObject pio = new ProductInfoObject();
		Products p = new Products();
		pio.getProductLst().add(p);
		// Both getters return the same list: the item added through getProductLst is the item read
		// through getProductInfoLst, and the empty list set through setProductInfoLst is what
		// getProductLst then returns.
		assertSame(p, pio.getProductInfoLst().get(0));
		pio.setProductInfoLst(new ArrayList<Products>());
		assertEquals(0, pio.getProductLst().size());
	}
}
