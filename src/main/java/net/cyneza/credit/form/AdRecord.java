/*
 * Serializable record of one ad's id, its style (banner by default) and its start and end times.
 */
package net.cyneza.credit.form;

import java.io.Serializable;
import java.util.Date;

public final class AdRecord implements Serializable {
	public String adId;
	public String style;
	public Date startDate;
	public Date endDate;

	public AdRecord(String adId) {
		this.style = "banner";
		this.adId = adId;
	}

	/**
	 * A null date is replaced with the current time, so once a setter has run, that field is never
	 * null.
	 */
	public final void setStartDate(Date d) {
		if (d != null)
			this.startDate = d;
		else
			startDate = new Date(System.currentTimeMillis());
	}

	public final void setEndDate(Date d) {
		if (d != null)
			this.endDate = d;
		else
			endDate = new Date(System.currentTimeMillis());
	}
}
