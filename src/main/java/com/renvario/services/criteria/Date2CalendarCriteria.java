package com.renvario.services.criteria;

/**
 * Time of day (hour and minute) to be placed on a calendar date.
 */
public class Date2CalendarCriteria {

	private Integer hour;
	private Integer minute;

	public Integer getHour() {
		return hour;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public Integer getMinute() {
		return minute;
	}

	public void setMinute(Integer minute) {
		this.minute = minute;
	}
}
