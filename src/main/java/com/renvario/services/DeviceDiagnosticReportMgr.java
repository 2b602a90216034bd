/*
 * Handles diagnostic reports for one device, identified by organization, IANA id and serial
 * number. It queues a report request through ACService, saves reports, reads them back by creation
 * date, and prunes them in two ways. The first deletes records before the earliest of N dates the
 * DAO returns relative to today. The second caps how many records one day keeps. Most methods
 * catch their own exceptions, log them and return false, zero or null, so callers cannot tell a
 * failure from an empty result.
 */
package com.renvario.services;

import com.renvario.ac.ACService;
import com.renvario.ac.json.model.command.MessageType;
import com.renvario.control.dao.support.DeviceDiagReportDAO;
import com.renvario.control.dao.support.criteria.DeviceDiagReportCriteria;
import com.renvario.control.entity.support.DeviceDiagReport;
import com.renvario.control.json.util.JsonUtils;
import com.renvario.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jboss.logging.Logger;

public class DeviceDiagnosticReportMgr {

	private final static Logger log = Logger.getLogger(DeviceDiagnosticReportMgr.class);
	
	/**
	 * Created once in the constructor. If construction throws, it stays null, and each later DAO
	 * call fails inside its method's try block, which logs and returns the default.
	 */
	private DeviceDiagReportDAO deviceDiagReportDao;
	
	public DeviceDiagnosticReportMgr()
	{
		init();
	}

	private void init()
	{
		try {
			deviceDiagReportDao = new DeviceDiagReportDAO();
		} catch (Exception e) {
			log.error("DIAGRPT20141104 - DeviceDiagnosticReportMgr.init() -  ", e);
		}
	}
	
	public boolean placeDiagReportCommand(Integer ianaId, String sn)
	{
		boolean isCommandPlaced = false;
		
		try {
			// True is reported as soon as fetchCommand returns without throwing. A null ianaId
			// fails on intValue() here and yields false.
			ACService.fetchCommand(MessageType.PIPE_INFO_TYPE_DIAG_REPORT_PLB, JsonUtils.genServerRef(), ianaId.intValue(), sn);
			isCommandPlaced = true;
		} catch (Exception e) {
			log.error("DIAGRPT20141104 - DeviceDiagnosticReportMgr.placeDiagReportCommand() -  ", e);
		}
		
		return isCommandPlaced;
	}
	
	public boolean saveDeviceDiagReport(DeviceDiagReport deviceDiagReport)
	{
		boolean isSaved = false;
		
		try {
			deviceDiagReportDao.save(deviceDiagReport);
			isSaved = true;
		} catch (Exception e) {
			log.error("DIAGRPT20141104 - DeviceDiagnosticReportMgr.saveDeviceDiagReport() - ", e);
		}
		
		return isSaved;
	}
	
	public int deleteNConsequentDaysBeforeRecord(String orgId, Integer ianaId, String sn, Integer noOfConsequentDaysKept)
	{
		int numberOfDeleted = 0;
		
		try {
			Date today = new Date();
			// The earliest of the returned dates becomes the cutoff. A null noOfConsequentDaysKept
			// throws on intValue(), and the method returns 0.
			Date lastDate = getMinNConsequentDate(orgId, ianaId, sn, today, noOfConsequentDaysKept.intValue());
			
			if(lastDate != null)
			{			
				// The helper's calendar only carries settings: its instant is replaced by the
				// cutoff and run through recomputeCalendar before the DAO uses it as the boundary.
				Calendar cal = CalendarUtils.getMinHostCalendarToday();
				cal.setTime(lastDate);
				CalendarUtils.recomputeCalendar(cal);

				numberOfDeleted = deviceDiagReportDao.deleteNConsequentDaysBeforeDate(orgId, ianaId, sn, cal);
			}

		} catch (Exception e) {
			log.error("DIAGRPT20141104 - DeviceDiagnosticReportMgr.deleteNDaysBeforeRecord() - ", e);
		}
		return numberOfDeleted;
	}
	
	public int deleteNRecordsWithinADay(String orgId, Integer ianaId, String sn, Date date, Integer maxNoOfRecordsKeptADay)
	{
		int numberOfDeleted = 0;
		
		try {
			// trim the date to the start and the end of its day
			Calendar calFrom = Calendar.getInstance();
			calFrom.setTime(date);
			CalendarUtils.trimCalendar2Minimum(calFrom);
			CalendarUtils.recomputeCalendar(calFrom);
			
			Calendar calTo = Calendar.getInstance();
			calTo.setTime(date);
			CalendarUtils.trimCalendar2Maximum(calTo);
			CalendarUtils.recomputeCalendar(calTo);
			
			List<DeviceDiagReport> deviceDiagReportList = getDeviceDiagReportList(orgId, ianaId, sn, calFrom.getTime(), calTo.getTime());
			
			// With a non-null list, a null limit throws on unboxing in this comparison and the
			// method returns 0.
			if( deviceDiagReportList != null &&
				deviceDiagReportList.size() > maxNoOfRecordsKeptADay )
			{
				// Records at index maxNoOfRecordsKeptADay and above are deleted, so which ones
				// survive depends on the order the DAO returns. For example, 7 records with a
				// limit of 5 delete indexes 5 and 6 and return 2. Null entries are skipped and not
				// counted. If a delete throws, the loop stops and the count so far is returned.
				for(int i=maxNoOfRecordsKeptADay; i<deviceDiagReportList.size(); i++)
				{
					DeviceDiagReport deviceDiagReport = deviceDiagReportList.get(i);
					if(deviceDiagReport != null)
					{
						deviceDiagReportDao.delete(deviceDiagReport);
						numberOfDeleted++;
					}
				}
			}
		} catch (Exception e) {
			log.error("DIAGRPT20141104 - DeviceDiagnosticReportMgr.deleteNRecordsWithinADay() - ", e);
		}
		return numberOfDeleted;
	}
	
	public Date getMinNConsequentDate(String orgId, Integer ianaId, String sn, Date date, Integer noOfConsequentDate)
	{
		Date minDate = null;
		
		// There is no try block here because DAO failures are already caught in
		// getNConsequentDateList, which returns null. A null or empty list makes this return null.
		List<Date> dateList = getNConsequentDateList(orgId, ianaId, sn, date, noOfConsequentDate);
		if(dateList != null && dateList.size() > 0)
		{
			minDate = dateList.get(0);			
			// Linear scan for the earliest date, seeded with the first element. For days d3, d1,
			// d2 it returns d1.
			for(Date dateLoop : dateList)
			{
				if(minDate.after(dateLoop))
					minDate = dateLoop;
			}
		}
			
		return minDate;
	}
	
	@SuppressWarnings("unchecked")
	public List<Date> getNConsequentDateList(String orgId, Integer ianaId, String sn, Date date, Integer noOfConsequentDate)
	{
		List<Date> dateList = null;
				
		try {
			dateList = deviceDiagReportDao.getNConsequentDateList(orgId, ianaId, sn, date, noOfConsequentDate);
		} catch (Exception e) {
			log.error("DIAGRPT20141104 - DeviceDiagnosticReportMgr.getNConsequentDateList() - ", e);
		}
		
		return dateList;
	}
	
	@SuppressWarnings("unchecked")
	public List<DeviceDiagReport> getDeviceDiagReportList(String orgId, Integer ianaId, String sn, Date createdDateFrom, Date createdDateTo)
	{
		List<DeviceDiagReport> deviceDiagReportList = null;
		
		try {
			DeviceDiagReportCriteria criteria = new DeviceDiagReportCriteria();
			criteria.setOrgId(orgId);
			criteria.setIanaId(ianaId);
			criteria.setSn(sn);
			criteria.setCreateDateFrom(createdDateFrom);
			criteria.setCreateDateTo(createdDateTo);

			deviceDiagReportList = deviceDiagReportDao.getDeviceDiagReport(criteria);
			
		} catch (Exception e) {
			log.error("DIAGRPT20141104 - DeviceDiagnosticReportMgr.getDeviceDiagReportList() - ", e);
		}
		
		return deviceDiagReportList;
	}
}
