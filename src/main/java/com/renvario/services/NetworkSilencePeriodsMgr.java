package com.renvario.services;

import com.renvario.control.dao.NetworkSliencePeriodsDAO;
import com.renvario.control.dao.TagsDAO;
import com.renvario.control.entity.Devices;
import com.renvario.control.entity.NetworkSilencePeriods;
import com.renvario.control.entity.Networks;
import com.renvario.control.entity.Tags;
import com.renvario.pool.object.utils.DeviceTagsUtils;
import com.renvario.pool.object.utils.NetUtils;
import com.renvario.pool.object.utils.OrgInfoUtils;
import com.renvario.services.criteria.Date2CalendarCriteria;
import com.renvario.utils.CalendarUtils;
import com.renvario.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jboss.logging.Logger;

/**
 * Decides, per org, which devices fall inside a network's daily silence window.
 */
public class NetworkSilencePeriodsMgr {

	private static final Logger log = Logger.getLogger(NetworkSilencePeriodsMgr.class);
	
	private String orgId;
	
	public NetworkSilencePeriodsMgr(String orgId){
		this.orgId = orgId;
	}
	
	/**
	 * get device list not in silence period
	 * @param network
	 * @param orgId
	 * @return
	 */
	public List<Devices> getDeviceListNotInSilencePeriod(Networks network, String orgId){
		
		// Stays null when the network is null, no period with a target type is stored, the
		// current time is inside the window, or a step fails; callers must handle null.
		List<Devices> devicesList = null;
		try{
			//1. validate input
			if(network != null){
				// Uses the orgId argument, not the orgId given to the constructor.
				NetworkSliencePeriodsDAO networkSilencePeriodsDao = new NetworkSliencePeriodsDAO(orgId);
				//2. find network silence period by network id
				NetworkSilencePeriods networkSilencePeriod = networkSilencePeriodsDao.findById(network.getId());
				if(networkSilencePeriod != null && networkSilencePeriod.getTargetType() != null){
					//3. check if current time is within silence period
					boolean isWithinSilencePeriod = isCurrentTimeWithinSilencePeriod(networkSilencePeriod, network);
					if(isWithinSilencePeriod == false){
						//if not, get devices list according to target type
						NetworkSilencePeriods.TARGET_TYPE type = NetworkSilencePeriods.TARGET_TYPE.valueOf(networkSilencePeriod.getTargetType());
						switch(type){
						case all_devices:
							if(log.isDebugEnabled()){
								log.debugf("ALERT201408211034 - NetworkSilencePeriodMgr.getDeviceListNotInSilencePeriod(), type is all_devices, networkId: %s, orgId: %s", network.getId(), orgId);
							}
							devicesList = NetUtils.getDeviceLstByNetId(orgId, network.getId());
							break;
						case device_tags:
							if(log.isDebugEnabled()){
								log.debugf("ALERT201408211034 - NetworkSilencePeriodMgr.getDeviceListNotInSilencePeriod(), type is device_tags, networkId: %s, orgId: %s", network.getId(), orgId);
							}
							if(networkSilencePeriod.getDeviceTags() != null){
								String[] tagArray = getNetworkSilencePeriodDeviceTags(networkSilencePeriod);
								if (tagArray != null && tagArray.length > 0){
									// Collects devices from every listed tag that exists in the
									// org; tag names with no Tags row are skipped.
									List<Devices> comboDevicesList = new ArrayList<Devices>();
									List<Integer> comboDeviceIds = new ArrayList<Integer>();
									for(String tagName : tagArray){
										TagsDAO tagsDao = new TagsDAO(orgId);
										Tags tag = tagsDao.findByName(tagName);
										if(tag != null){
											// devicesList is reused as a per-tag temporary here
											// and only holds the final result after the loop.
											devicesList = DeviceTagsUtils.getDeviceListByTagsId(tag.getId().intValue(), orgId, network.getId());
											if(devicesList != null && devicesList.size() > 0){
												// a device carrying several of the tags is listed once
												for(Devices device : devicesList){
													if(!comboDeviceIds.contains(device.getId())){
														comboDeviceIds.add(device.getId());
														comboDevicesList.add(device);
													}
												}
											}
										}
									}
									// An empty list, not null, is returned when the period lists
									// tags but none of them yields a device.
									devicesList = comboDevicesList;
								}
							}
							break;
						default:
							break;
						}
					}
				}
			}
		}catch(Exception e){
			log.error("ALERT201408211034 - NetworkSilencePeriodMgr.getDeviceListNotInSilencePeriod()", e);
			devicesList = null;
		}
		return devicesList;
	}
	
	/**
	 * check if device is within silence period
	 * @param device
	 * @return true: is within silence period, false not in silence period
	 */
	public boolean isDeviceWithinSilencePeriod(Devices device){
		
		boolean isWithinSilencePeriod = false;
		
		//1. find network use device network_id
		try{
			if(device != null){
				Networks network = OrgInfoUtils.getNetwork(orgId, device.getNetworkId());
				if(network != null && network.getId() != null){
					//2. get network silence period by network id
					NetworkSliencePeriodsDAO networkSilencePeriodsDao = new NetworkSliencePeriodsDAO(orgId);
					//3. find network silence period by network id
					NetworkSilencePeriods networkSilencePeriod = networkSilencePeriodsDao.findById(network.getId());
					if(networkSilencePeriod != null && networkSilencePeriod.getTargetType() != null){
						//4. check target type
						NetworkSilencePeriods.TARGET_TYPE type = NetworkSilencePeriods.TARGET_TYPE.valueOf(networkSilencePeriod.getTargetType());
						switch(type){
						case all_devices:
							//5.1 get now
							//5.2 check if within silence period
							isWithinSilencePeriod = isCurrentTimeWithinSilencePeriod(networkSilencePeriod, network);
							if(log.isDebugEnabled()){
								log.debugf("ALERT201408211034 - NetworkSilencePeriodMgr.isCurrentTimeWithinSilencePeriod(), isWithinSilencePeriod: %s, device: %s, type is all_devices", isWithinSilencePeriod, device);
							}
							break;
						case device_tags:
							//5.1 get device tags
							//5.2 get now
							//5.3 check if within silence period
							if(isDeviceInTagOfNetworkSilencePeriod(device, networkSilencePeriod)){
								isWithinSilencePeriod = isCurrentTimeWithinSilencePeriod(networkSilencePeriod, network);
							}
							if(log.isDebugEnabled()){
								log.debugf("ALERT201408211034 - NetworkSilencePeriodMgr.isCurrentTimeWithinSilencePeriod(), isWithinSilencePeriod:%s, device: %s, type is device_tags", isWithinSilencePeriod, device);
							}
							break;
						default:
							break;
						}
					}
				}else{
					log.warnf("ALERT201408211034 - NetworkSilencePeriodMgr.isDeviceWithinSilencePeriod(), network is null!!!");
				}
			}else{
				log.warnf("ALERT201408211034 - NetworkSilencePeriodMgr.isDeviceWithinSilencePeriod(), device is null!!!");
			}
		}catch(Exception e){
			log.error("ALERT201408211034 - NetworkSilencePeriodMgr.isDeviceWithinSilencePeriod()", e);
		}
		return isWithinSilencePeriod;
	}
	
	/**
	 * convert silence period time string to Date2CalendarCriteria class,
	 * only the "hour:minute" part is used:
	 * "2014-07-10T14:47:00.000Z" --> "14:47"
	 * "2014-07-10T09:15:00.000Z" --> "09:15"
	 * @param start_or_end
	 * @return Date2CalendarCriteria
	 */
	private Date2CalendarCriteria convertNetworkSilencePeriodsTimeString(String start_or_end){
		Date2CalendarCriteria d2cCriteria = null;
		try{
			List<String> matchList = CommonUtils.regMatch(start_or_end, "\\d{2}:\\d{2}");
			// Exactly one "HH:MM" match is required; otherwise null is returned. Only hour and
			// minute are set, so any seconds in the stored string are ignored.
			if(matchList.size() == 1){
				
				String matched = matchList.get(0);
				String[] matchedArray = matched.split(":");
				if(matchedArray.length == 2){
					d2cCriteria = new Date2CalendarCriteria();
					Integer hour = Integer.parseInt(matchedArray[0]);
					Integer minute = Integer.parseInt(matchedArray[1]);
					
					d2cCriteria.setHour(hour);
					d2cCriteria.setMinute(minute);
				}
				
			}else{
				log.warnf("ALERT201408211034 - NetworkSilencePeriodMgr.convertNetworkSilencePeriodsTimeString(), start_or_end date format not time format!!! : %s", start_or_end);
			}
			
		}catch(Exception e){
			log.error("ALERT201408211034 - NetworkSilencePeriodMgr.convertNetworkSilencePeriodsTimeString()", e );
		}
		return d2cCriteria;
	}
	
	/**
	 * check if now is within silence period
	 * @param networkSilencePeriod
	 * @param network
	 * @return true - is within silence period, false - not within silence period
	 */
	private boolean isCurrentTimeWithinSilencePeriod(NetworkSilencePeriods networkSilencePeriod, Networks network){
		
		boolean isCurrentTimeWithinSilencePeriod = false;
		
		//1. get calendar now,
		//2. get calendar start,
		//3. get calendar end
		//4. check if now is within them, if not, not within silence period, return false
		try{
			// Returns false unless silence periods are enabled on the network and both start and
			// end are set; any exception below also yields false.
			if(networkSilencePeriod != null && network != null && network.isSilencePeriodEnabled() 
					&& networkSilencePeriod.getStart() != null && networkSilencePeriod.getEnd() != null){
				
				Calendar calCurrent = CalendarUtils.getUtcCurrentCalendarByNetwork(network);
				Date2CalendarCriteria d2cCriteriaStart = convertNetworkSilencePeriodsTimeString(networkSilencePeriod.getStart());
				Calendar calStart = CalendarUtils.getUtcCalendarByNetwork(network, d2cCriteriaStart);
				Date2CalendarCriteria d2cCriteriaEnd = convertNetworkSilencePeriodsTimeString(networkSilencePeriod.getEnd());
				Calendar calEnd = CalendarUtils.getUtcCalendarByNetwork(network, d2cCriteriaEnd);
				if(log.isDebugEnabled()){
					log.debugf("ALERT201408211034 - NetworkSilencePeriodMgr.isCurrentTimeWithinSilencePeriod(), network: %s, calStart: %s, calEnd: %s", network, calStart.toString(), calEnd.toString());
				}
				// period crosses midnight: before today's end it began yesterday, otherwise it ends on the next day
				if(calStart.after(calEnd)){
					if(calCurrent.before(calEnd)) calStart.add(Calendar.DAY_OF_MONTH, -1);
					else calEnd.add(Calendar.DAY_OF_MONTH, 1);
				}
				
				//within silence period
				if(calCurrent.after(calStart) && calCurrent.before(calEnd)){
					isCurrentTimeWithinSilencePeriod = true;
				}
			}
			
		}catch(Exception e){
			log.error("ALERT201408211034 - NetworkSilencePeriodMgr.isCurrentTimeWithinSilencePeriod()", e);
		}
		
		return isCurrentTimeWithinSilencePeriod;
	}
	
	/**
	 * check if device is in tag of network silence period, 
	 * note: silence period tag string format like this: "ttt aaa bbb", split by space ' '
	 * 
	 * @param device
	 * @param networkSilencePeriod
	 * @return true - is in tag, false - not in tag
	 */
	private boolean isDeviceInTagOfNetworkSilencePeriod(Devices device, NetworkSilencePeriods networkSilencePeriod){
		
		boolean isDeviceInTag = false;
		try{
			if(networkSilencePeriod != null && device != null){
				//1. get device tag
				TagsDAO tagsDao = new TagsDAO(orgId);
				List<Tags> tagList = tagsDao.getAllTagsByDeviceId(device.getId());
				if(log.isDebugEnabled()){
					log.debugf("ALERT201408211034 - NetworkSilencePeriodMgr.isCurrentTimeWithinSilencePeriod(), device: %s, tagList: %s", device, tagList);
				}
				if(tagList != null && networkSilencePeriod.getDeviceTags() != null){
					//2. get network silence rule tag string
					String[] netSilencePeriodTagsArray = getNetworkSilencePeriodDeviceTags(networkSilencePeriod);
					
					if (netSilencePeriodTagsArray != null && netSilencePeriodTagsArray.length > 0){
						//3. check if device tag is in network silence period tag array
						for(Tags tag : tagList){
							for(String netSilencePeriodTag : netSilencePeriodTagsArray){
								// Tag names are compared exactly and case-sensitively.
								if(tag.getName() != null && tag.getName().equals(netSilencePeriodTag)){
									isDeviceInTag = true;
									break;
								}
							}
						}
					}
						
				}
			}else{
				log.warnf("ALERT201408211034 - NetworkSilencePeriodMgr.isDeviceInTagOfNetworkSilencePeriod(), device: %s or networkSilencePeriod: %s null!!!", device, networkSilencePeriod);
			}
		}catch(Exception e){
			log.error("ALERT201408211034 - NetworkSilencePeriodMgr.isDeviceInTagOfNetworkSilencePeriod()", e);
		}
		return isDeviceInTag;
	}
	
	private String[] getNetworkSilencePeriodDeviceTags(NetworkSilencePeriods networkSilencePeriod){
		String[] netSilencePeriodTagsArray = null;
		if(networkSilencePeriod != null && networkSilencePeriod.getDeviceTags() != null){
			// Splits on a single space, so "ttt  aaa" with two spaces yields an empty entry
			// between the names.
			netSilencePeriodTagsArray = networkSilencePeriod.getDeviceTags().split(" ");
		}
		
		return netSilencePeriodTagsArray;
	}
	
}
