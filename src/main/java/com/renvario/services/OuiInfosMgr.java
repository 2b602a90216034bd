package com.renvario.services;

import com.renvario.control.dao.branch.OuiInfosDAO;

import java.util.Map;

import org.jboss.logging.Logger;

public class OuiInfosMgr{

	private static final Logger log = Logger.getLogger(OuiInfosDAO.class);
	
	private OuiInfosDAO ouiInfosDao;
	
	private Map<Long, String> ouiMap;
	
	/**
	 * The OUI map is loaded once here; if loading fails it stays null and getManufacturer always
	 * returns null.
	 */
	public OuiInfosMgr(){
		init();
	}
	
	private void init(){
		try{
			//load oui map from db
			OuiInfosDAO ouiInfosDAO = new OuiInfosDAO(true);
			ouiMap = ouiInfosDAO.getOuiInfosMap();
		}catch(Exception e){
			log.error("OuiInfosMgr.init() - Exception:", e);
		}
	}
	
	/**
	 * get manufacturer by input mac
	 * @param mac
	 * @return manufacturer, if cannot find in oui map, return null
	 */
	public String getManufacturer(String mac){
		
		String manufacturer = null;
		try{
			//1. convert mac string to valid long
			if(ouiMap != null){
				Long macLong = convertMacString2ValidLong(mac);
				//2. get manufacturer from oui map
				manufacturer = ouiMap.get(macLong);
			}
		}catch(Exception e){
			log.error("OuiInfosMgr.getManufacturer() - Exception: ", e);
		}
		return manufacturer;
	}
	
	/**
	 * convert the oui prefix (first 3 bytes) of a mac string to a long value, lower 3 bytes are zero
	 * @param mac: mac string, must not contain '.'
	 * @return long value of the oui prefix, null if mac is invalid
	 */
	public Long convertMacString2ValidLong(String mac){
		Long macLong = null;
		try{
			if(mac != null && !mac.isEmpty() && mac.indexOf(".") < 0){
				// The first 8 characters cover three colon-separated bytes: "00:1A:2B:3C:4D:5E"
				// gives "001A2B", padded to 0x001A2B000000. Strings shorter than 8 throw, and the
				// catch returns null.
				String macHex = mac.substring(0, 8);
				macHex = macHex.replaceAll(":", "");
				macHex += "000000";
				// Strings with a dash separator fail to parse here and give null, as do those with
				// a dot, which are rejected above.
				macLong = Long.parseLong(macHex, 16);
			}
		}catch(Exception e){
			log.error("OuiInfosMgr.convertMacString2ValidLong() - Exception: ", e);
		}
		return macLong;
	}

}
