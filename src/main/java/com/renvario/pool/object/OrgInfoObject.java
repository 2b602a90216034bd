/*
 * Holds one organisation's cached data for the pool: a list of active networks and a map from
 * devices to network ids. Each device is saved under two keys, one built from iana id and sn and
 * one from the device id, so either lookup returns the same network id. deleteDevices must get the
 * same values to remove both entries. The object's own pool key joins class name, org id and iana
 * id.
 */
package com.renvario.pool.object;

import com.renvario.control.entity.Networks;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrgInfoObject  extends PoolObject implements PoolObjectIf, Serializable{
	private String orgId;
	/**
	 * Defaults to 9999 until setKey or setIana_id replaces it.
	 */
	private Integer iana_id=9999;
	private ActiveNetLst actNetLst;
	private ConcurrentHashMap<NetIdMapKey,Integer> netIdMap= new ConcurrentHashMap<NetIdMapKey,Integer>();
	private boolean isLoaded =false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	@Override
	public String getKey() {
		// For org id "org1" and the default iana id this gives "OrgInfoObjectsn_pkorg1|9999"; a
		// null org id appears as "null" in the string.
		return this.getClass().getSimpleName()+"sn_pk"+this.getOrgId()+"|"+this.getIana_id();
	}
	
	public void setKey(Integer iana_id, String orgId){
		this.iana_id= iana_id;
		this.orgId= orgId;
	}
	
	private String printNetIdMap(){
		StringBuilder sb = new StringBuilder();
		for(NetIdMapKey key: netIdMap.keySet()){
			// Each entry becomes "|dev <ianaId>,<sn>=<netId>", so a device-id entry reads like
			// "|dev 42,device_id=3".
			sb.append("|dev ").append(key.getIanaId()).append(",").append(key.getSn()).append("="+netIdMap.get(key));
		}
		return sb.toString();
	}
	
	public ConcurrentHashMap<NetIdMapKey, Integer> getNetIdMap(){
		// Returns the live map, so callers writing to it directly must keep the two-key pairing
		// themselves.
		return this.netIdMap;
	}
	
	public ActiveNetLst getActNetLst() {
		// An empty list is made if the field is null, so the result is never null.
		if (actNetLst==null){
			actNetLst= new ActiveNetLst();
		}
		return actNetLst;
	}

	public OrgInfoObject(String orgId) {
		super();
		this.actNetLst= new ActiveNetLst();
		this.orgId = orgId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public Integer getIana_id() {
		return iana_id;
	}

	public void setIana_id(Integer iana_id) {
		this.iana_id = iana_id;
	}
	
	public void saveOrUpdateDevices(Integer devId, Integer ianaId, String sn, Integer netId){
		// Both keys get the same netId. A null netId makes ConcurrentHashMap throw
		// NullPointerException on the first put, so nothing is stored. Saving existing keys again
		// overwrites their values.
		this.netIdMap.put(new NetIdMapKey(ianaId,sn), netId);
		this.netIdMap.put(new NetIdMapKey(devId), netId);
	}
	
	public void deleteDevices(Integer devId, Integer ianaId, String sn){
		// If devId, or the ianaId and sn pair, differs from what was saved, that entry stays
		// behind. Removing an absent key does nothing.
		this.netIdMap.remove(new NetIdMapKey(ianaId,sn));
		this.netIdMap.remove(new NetIdMapKey(devId));
	}
	
	public Integer lookupDevices(Integer ianaId, String sn){
		return this.netIdMap.get(new NetIdMapKey(ianaId,sn));
	}
	
	public Integer lookupDevices(Integer devId){
		return this.netIdMap.get(new NetIdMapKey(devId));
	}
	
	/**
	 * Value key for netIdMap: equals and hashCode use both fields, so a freshly built key finds a
	 * stored one. A key must not be changed through its setters while it is in the map.
	 */
	public static class NetIdMapKey implements Serializable{
		Integer ianaId;
		String sn;
		
		public NetIdMapKey(Integer ianaId, String sn) {
			super();
			this.ianaId = ianaId;
			this.sn = sn;
		}
		
		public NetIdMapKey(Integer devId) {
			super();
			this.ianaId = devId;
			// The device id goes into the ianaId slot, and the fixed sn "device_id" marks this as
			// a device-id key.
			this.sn = "device_id";
		}
		
		public Integer getIanaId() {
			return ianaId;
		}
		public void setIanaId(Integer ianaId) {
			this.ianaId = ianaId;
		}
		public String getSn() {
			return sn;
		}
		public void setSn(String sn) {
			this.sn = sn;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("NetIdMapKey [ianaId=");
			builder.append(ianaId);
			builder.append(", sn=");
			builder.append(sn);
			builder.append("]");
			return builder.toString();
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// With ianaId 5 and sn null: 31*1+5 = 36, then 31*36+0 = 1116.
			result = prime * result + ((ianaId == null) ? 0 : ianaId.hashCode());
			result = prime * result + ((sn == null) ? 0 : sn.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			NetIdMapKey other = (NetIdMapKey) obj;
			if (ianaId == null) {
				if (other.ianaId != null)
					return false;
			} else if (!ianaId.equals(other.ianaId))
				return false;
			if (sn == null) {
				if (other.sn != null)
					return false;
			} else if (!sn.equals(other.sn))
				return false;
			return true;
		}
	}
	
	/**
	 * Wraps a CopyOnWriteArrayList: each write copies the backing array and iterators walk a
	 * snapshot. Reading while another thread adds does not throw ConcurrentModificationException.
	 */
	public static class ActiveNetLst implements Serializable{
		private CopyOnWriteArrayList<Networks> netInfoLst= new CopyOnWriteArrayList<Networks>();

		
		public CopyOnWriteArrayList<Networks> getNetInfoLst() {
			return netInfoLst;
		}
		
		
		
		public void setNetInfoLst(CopyOnWriteArrayList<Networks> netInfoLst) {
			this.netInfoLst = netInfoLst;
		}


		
		
		//CopyOnWriteArrayList proxy method
		public boolean add(Networks e) {
			return netInfoLst.add(e);
		}

		public void add(int index, Networks element) {
			netInfoLst.add(index, element);
		}

		public boolean addAll(Collection<? extends Networks> c) {
			return netInfoLst.addAll(c);
		}

		public boolean addAll(int index, Collection<? extends Networks> c) {
			return netInfoLst.addAll(index, c);
		}

		public boolean contains(Object o) {
			return netInfoLst.contains(o);
		}

		public boolean containsAll(Collection<?> c) {
			return netInfoLst.containsAll(c);
		}

		public boolean equals(Object o) {
			// Given another ActiveNetLst it compares the inner lists. Otherwise it compares the
			// inner list to o, so it can equal a plain List with the same elements in the same
			// order.
			return netInfoLst.equals(o instanceof ActiveNetLst ? ((ActiveNetLst) o).netInfoLst : o);
		}

		public int hashCode() {
			return netInfoLst.hashCode();
		}

		public Networks get(int index) {
			return netInfoLst.get(index);
		}

		public int indexOf(Object o) {
			return netInfoLst.indexOf(o);
		}

		public int indexOf(Networks e, int index) {
			return netInfoLst.indexOf(e, index);
		}

		public boolean isEmpty() {
			return netInfoLst.isEmpty();
		}

		public Networks remove(int index) {
			return netInfoLst.remove(index);
		}

		public boolean remove(Object o) {
			return netInfoLst.remove(o);
		}

		public boolean removeAll(Collection<?> c) {
			return netInfoLst.removeAll(c);
		}

		public boolean retainAll(Collection<?> c) {
			return netInfoLst.retainAll(c);
		}

		public int size() {
			return netInfoLst.size();
		}

		public void clear() {
			netInfoLst.clear();
		}

		public String toString() {
			return netInfoLst.toString();
		}
		
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OrgInfoObject [orgId=");
		builder.append(orgId);
		builder.append(", iana_id=");
		builder.append(iana_id);
		builder.append(", actNetLst=");
		builder.append(actNetLst);
		builder.append(", netIdMap=");
		builder.append(netIdMap);
		builder.append(", isLoaded=");
		builder.append(isLoaded);
		builder.append(", createTime=");
		builder.append(createTime);
		builder.append(", Refreshing=");
		builder.append(Refreshing);
		builder.append("]");
		return builder.toString();
	}
	
}
