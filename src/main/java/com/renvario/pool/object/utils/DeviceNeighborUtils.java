/*
 * Reads, writes and removes per-device neighbor-list objects in a shared pool cache keyed by iana
 * id and serial number, always through ACUtil. On the update path, a JSON neighbor list from the
 * device is turned into Neighbor objects. updateDevNeighborList then looks up the cached object,
 * clears and replaces its list, and writes it back, or builds a fresh object when the lookup
 * returns null. On the read path, the cached list is fetched and its non-null entries are copied
 * into the JSON model. Exceptions are logged and turned into false, null or unchanged return
 * values instead of being thrown.
 */
package com.renvario.pool.object.utils;

import com.renvario.ac.json.model.Json_DeviceNeighbor;
import com.renvario.ac.json.model.Json_DeviceNeighborList;
import com.renvario.ac.util.ACUtil;
import com.renvario.control.json.model.Json_Device_Neighbor_List;
import com.renvario.pool.object.DevNeighborListObject;
import com.renvario.pool.object.DevNeighborListObject.Neighbor;

import java.util.ArrayList;
import java.util.List;

import org.jboss.logging.Logger;

public class DeviceNeighborUtils {
	private static Logger log = Logger.getLogger(DeviceNeighborUtils.class);
	
	/**
	 * Returns the pooled object that matches the key of the given one. If the argument is null,
	 * lacks an iana id or sn, or the lookup throws, the argument itself is returned unchanged.
	 */
	public static DevNeighborListObject getDevNeighborListObjectFromCache(DevNeighborListObject devNeighborListObject) {
		try {
			if (devNeighborListObject!=null && devNeighborListObject.getIana_id()!=null &&
					 devNeighborListObject.getSn()!=null) {
				devNeighborListObject = ACUtil.getPoolObjectBySn(devNeighborListObject, DevNeighborListObject.class);
			}
		} catch (Exception e) {
			log.errorf(e, "INDOORPOS20140519 - DeviceNeighborUtils.getDevNeighborListObjectFromCache()");
		}
		return devNeighborListObject;
	}
	
	/**
	 * Builds a probe object from the key and delegates. Because the inner overload already
	 * catches, a failed lookup hands back this probe, not null.
	 */
	public static DevNeighborListObject getDevNeighborListObjectFromCache(Integer iana, String sn) {
		DevNeighborListObject devNeighborListObject = new DevNeighborListObject(iana, sn);
		try {
			devNeighborListObject = getDevNeighborListObjectFromCache(devNeighborListObject);
		} catch (Exception e) {
			log.errorf(e, "INDOORPOS20140519 - DeviceNeighborUtils.getDevNeighborListObjectFromCache()");
		}
		return devNeighborListObject;
	}
	
	/**
	 * Reports true even for a null argument, when nothing is written. It returns false only when
	 * the cache call throws.
	 */
	public static boolean setDevNeighborListObject2Cache(DevNeighborListObject devNeighborListObject) {
		boolean isSet = false;
		try {
			if (devNeighborListObject!=null) {
				ACUtil.cachePoolObjectBySn(devNeighborListObject, DevNeighborListObject.class);
			}
			isSet = true;
		} catch (Exception e) {
			log.errorf(e, "INDOORPOS20140519 - DeviceNeighborUtils.setDevNeighborListObject2Cache()");
		}
		return isSet;
	}
	
	/**
	 * Remove all the neighbors from the DevNeighborListObject
	 * @param devNeighborListObject 
	 * @return true -> the neighbor list is reset
	 * @return false -> the object is null
	 */
	private static boolean removeDevNeighborList(DevNeighborListObject devNeighborListObject) {
		boolean isRemoved = false;
		if (devNeighborListObject!=null) {
			// Clears the list in place on the same object that the caller will write back to the
			// cache.
			devNeighborListObject.resetNeighborList();
			isRemoved = true;
		}
		return isRemoved;
	}
	
	/**
	 * Remove DevNeighborListObject object from the cache
	 * @param devNeighborListObject
	 * @return true -> the object is removed
	 * @return false -> the object fail to be removed 
	 */
	public static boolean removeDevNeighborListObjectFromCache(DevNeighborListObject devNeighborListObject) {
		boolean isRemoved = false;
		try {
			if (devNeighborListObject!=null && 
					devNeighborListObject.getIana_id()!=null && devNeighborListObject.getSn()!=null) {
				// Both key parts are required. isRemoved means only that the call returned without
				// throwing, not that an entry existed.
				ACUtil.removePoolObjectBySn(devNeighborListObject, DevNeighborListObject.class);
				isRemoved = true;
			}
		} catch (Exception e) {
			log.errorf(e, "INDOORPOS20140519 - DeviceNeighborUtils.removeDevNeighborListObjectFromCache()");
		}
		return isRemoved;
	}
	
	/**
	 * Get Neighbor List from DevNeighborListObject
	 * @param iana_id
	 * @param sn
	 * @return
	 */
	public static List<Neighbor> getDevNeighborList(Integer iana_id, String sn) {
		// Stays null when the key is incomplete, the lookup throws, or the lookup yields null.
		// Otherwise it is whatever list the cached object holds.
		List<Neighbor> neighborList = null;
		try {
			if (iana_id!=null && sn!=null) {
				DevNeighborListObject devNeighborListObject = new DevNeighborListObject(iana_id, sn);
				devNeighborListObject = getDevNeighborListObjectFromCache(devNeighborListObject);
				if (devNeighborListObject!=null) {
					neighborList = devNeighborListObject.getNeighborList();
				}
			} else {
				log.warnf("INDOORPOS20140519 - DeviceNeighborUtils.getDevNeighborList(), ianaId or sn is null!");
			}
		} catch (Exception e) {
			log.errorf(e, "INDOORPOS20140519 - DeviceNeighborUtils.getDevNeighborList()");
		}
		return neighborList;
	}
	
	/**
	 * Get Device Neighbor List JSON Object  
	 * @param iana_id
	 * @param sn
	 * @return
	 */
	public static Json_Device_Neighbor_List getJsonDeviceNeighborList(Integer iana_id, String sn) {
		// A null list from the lookup still produces a JSON object, just with no neighbors added.
		List<Neighbor> neighborList = getDevNeighborList(iana_id, sn);
		return convert2JsonDeviceNeighborList(neighborList);
	}
	
	/**
	 * Never returns null. Null or empty input gives a freshly constructed object with nothing
	 * added, and null entries are skipped.
	 */
	public static Json_Device_Neighbor_List convert2JsonDeviceNeighborList(List<DevNeighborListObject.Neighbor> devNeighorList) {
		Json_Device_Neighbor_List jsonDeviceNeighborList = new Json_Device_Neighbor_List();
		if (devNeighorList!=null && devNeighorList.size()>0) {
			for (Neighbor neighbor : devNeighorList) {
				if (neighbor!=null) {
					jsonDeviceNeighborList.addDevNeighbor(neighbor);
				}
			}
		}
		return jsonDeviceNeighborList;
	}
	
	/**
	 * Update the Neighbor List by JSON Neighbor List 
	 * @param iana_id
	 * @param sn
	 * @param jsonDeviceNeighborList
	 * @return
	 */
	public static boolean updateDevNeighborListByJsonDeviceNeighborList(Integer iana_id, String sn, Json_DeviceNeighborList jsonDeviceNeighborList) {
		boolean updated = false;
		try {
			// If any of the three inputs is null, the method returns false without logging.
			if (iana_id!=null && sn!=null && jsonDeviceNeighborList!=null) {
				List<Neighbor> neighborList = convert2DevNeighborList(jsonDeviceNeighborList);
				if (log.isDebugEnabled()) {
					// neighborList cannot be null here, since convert2DevNeighborList always
					// returns a list.
					log.debugf("INDOORPOS20140519 - DeviceNeighborUtils.updateDevNeighborListByJsonDeviceNeighborList() - iana: %s, sn: %s, no of neighborList: %s", (Object) iana_id, sn, neighborList.size());
				}
				updated = updateDevNeighborList(iana_id, sn, neighborList);
			}
		} catch (Exception e) {
			log.errorf(e, "INDOORPOS20140519 - DeviceNeighborUtils.updateDevNeighborList()");
		}
		return updated;
	}
	
	/**
	 * Convert the Json Neighbor List Object to Neighbor List
	 * @param jsonDeviceNeighborList
	 * @return
	 */
	private static List<Neighbor> convert2DevNeighborList(Json_DeviceNeighborList jsonDeviceNeighborList) {
		// Produces one Neighbor per non-null JSON entry, in order. For example, three entries with
		// one null give two neighbors; a null input or null entry list gives an empty list.
		List<Neighbor> neighborList = new ArrayList<Neighbor>();
		if (jsonDeviceNeighborList!=null && jsonDeviceNeighborList.getNeighbor()!=null) {
			for (Json_DeviceNeighbor jsonDeviceNeighbor : jsonDeviceNeighborList.getNeighbor()) {
				if (jsonDeviceNeighbor!=null) {
					// Neighbor is an inner class, so it needs an enclosing instance; a throwaway
					// DevNeighborListObject is created for each entry.
					DevNeighborListObject devNeighorListObject = new DevNeighborListObject();
					Neighbor neighbor = devNeighorListObject.new Neighbor(); 
					neighbor.setChannel(jsonDeviceNeighbor.getChannel());
					neighbor.setLast(jsonDeviceNeighbor.getLast());
					neighbor.setMac(jsonDeviceNeighbor.getMac());
					neighbor.setSecurity(jsonDeviceNeighbor.getSecurity());
					neighbor.setSignal(jsonDeviceNeighbor.getSignal());
					neighbor.setSsid_hex(jsonDeviceNeighbor.getSsid_hex());
					neighbor.setStatus(jsonDeviceNeighbor.getStatus());
					neighborList.add(neighbor);
				}
			}
		}
		return neighborList;
	}
	
	/**
	 * Replace the cached neighbor list of the device, creating the cache entry if absent
	 * @param iana_id
	 * @param sn
	 * @param neighorList
	 * @return
	 */
	public static boolean updateDevNeighborList(Integer iana_id, String sn, List<Neighbor> neighorList) {
		boolean updated = false;
		try {
			// iana_id and sn are not checked here. With a null key part, the lookup is skipped and
			// this probe comes back, so the first branch is taken.
			DevNeighborListObject devNeighorListObject = new DevNeighborListObject(iana_id, sn);
			devNeighorListObject = getDevNeighborListObjectFromCache(devNeighorListObject);
			// The lookup returns the probe itself on exceptions, so the else branch runs only when
			// the pool lookup returns null.
			if (devNeighorListObject!=null) {
				//Update List and Cache
				DeviceNeighborUtils.removeDevNeighborList(devNeighorListObject);
				if (neighorList!=null) {
					devNeighorListObject.setNeighborList(neighorList);
				}
				// The result of the cache write is ignored. That helper catches its own
				// exceptions, so updated still becomes true below even if the write fails.
				DeviceNeighborUtils.setDevNeighborListObject2Cache(devNeighorListObject);
				if (log.isDebugEnabled()) {
					log.debugf("INDOORPOS20140519 - DeviceNeighborUtils.updateDevNeighborList() - update List and cache, iana: %s, sn: %s", iana_id, sn);
				}
			} else {
				//New List and Cache
				devNeighorListObject = new DevNeighborListObject(iana_id, sn);
				if (neighorList!=null) {
					devNeighorListObject.setNeighborList(neighorList);
				}
				DeviceNeighborUtils.setDevNeighborListObject2Cache(devNeighorListObject);
				if (log.isDebugEnabled()) {
					log.debugf("INDOORPOS20140519 - DeviceNeighborUtils.updateDevNeighborList() - new List and cache, iana: %s, sn: %s", iana_id, sn);
				}
			}
			updated = true;
		} catch (Exception e) {
			log.errorf(e, "INDOORPOS20140519 - DeviceNeighborUtils.updateDevNeighborList()");
		}
		return updated;
	}
}
