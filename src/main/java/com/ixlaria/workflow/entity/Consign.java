/*
 * Describes one delegation of work from one user to another over a time window. It also holds
 * office, post and activity codes and a row range for paged queries. Each end of the window is
 * kept three ways: as a Date, as text and as epoch milliseconds. The text and millisecond forms
 * stay paired because setting either one recomputes the other, while the Date fields are set on
 * their own and never synced with them. Formatting uses one static pattern shared by all
 * instances, and parsing builds a fresh format on each call.
 */
package com.ixlaria.workflow.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 功能描述：委托信息
 */
public class Consign  extends BaseEntity{
	private Long cid;
	private String fromUser;//委托人
    private String fromUserName;//委托人
    private String toUser;//被委托人
    private String toUserName;//被委托人
    private Date fromDate;//委托起始日期
    private String  fromDateStr; 
    /**
     * Epoch milliseconds, kept in step with fromDateStr; 0 is both the unset default and the
     * result of text that failed to parse.
     */
    private long fromDateLong;
    private Date toDate;//委托结束日期
    private String toDateStr;
    private long toDateLong;
    private String enable;//委托是否生效
    
    private String swjgdm;
    private String jgjc;
    
    private String gwdm;//当前gwdm
    private String activityid;//操作流程中节点的id
    private int startRow;//请求的起始行数
    private int endRow;//请求的结束行数
    public Long getCid() {
        return this.cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }
    
    public String getEnable() {
        return this.enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public Date getFromDate() {
        return this.fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public String getFromUser() {
        return this.fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public Date getToDate() {
        return this.toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public String getToUser() {
        return this.toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

	public String getGwdm() {
		return gwdm;
	}

	public void setGwdm(String gwdm) {
		this.gwdm = gwdm;
	}

	public String getJgjc() {
		return jgjc;
	}

	public void setJgjc(String jgjc) {
		this.jgjc = jgjc;
	}

	public String getSwjgdm() {
		return swjgdm;
	}

	public void setSwjgdm(String swjgdm) {
		this.swjgdm = swjgdm;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getFromDateStr() {
		return fromDateStr;
	}
    /**
     * Shared by every instance and replaceable through setSfd. SimpleDateFormat is not
     * thread-safe, so the long setters format with a clone of it.
     */
    private static SimpleDateFormat sfd= new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public void setFromDateStr(String fromDateStr) {
		this.fromDateStr = fromDateStr;
		//将传进来的日期字串转变为毫秒数
		this.fromDateLong=restoreDate(fromDateStr); 
	}

	public String getToDateStr() {
		return toDateStr;
	}

	public void setToDateStr(String toDateStr) {
		this.toDateStr = toDateStr;
		// Same conversion as setFromDateStr: null text fails inside restoreDate, and unparseable
		// text leaves toDateLong at 0.
		this.toDateLong=restoreDate(toDateStr);
	}


	public static SimpleDateFormat getSfd() {
		return sfd;
	}

	public static void setSfd(SimpleDateFormat sfd) {
		Consign.sfd = sfd;
	}

	public long getFromDateLong() {
		return fromDateLong;
	}

	public void setFromDateLong(long fromDateLong) {
		// Always formats with the full minute pattern, whatever form the text first had. For
		// example, date-only text parsed to local midnight comes back with 00:00 appended.
		this.fromDateStr=((SimpleDateFormat)sfd.clone()).format(new Date(fromDateLong));
		this.fromDateLong = fromDateLong;
	}

	public long getToDateLong() {
		return toDateLong;
	}

	public void setToDateLong(long toDateLong) {
		this.toDateStr=((SimpleDateFormat)sfd.clone()).format(new Date(toDateLong));
		this.toDateLong = toDateLong;
	}

	private long restoreDate(String dateStr)
	{
		//将传进来的日期字串（可带时分）转变为毫秒数，无法解析时为0
		String formatStr=dateStr.indexOf(':')>0?"yyyy-MM-dd HH:mm":"yyyy-MM-dd";
		SimpleDateFormat sdfDate = new SimpleDateFormat(formatStr);
		try {
			// Parsing uses the default time zone, so the same text gives different millisecond
			// values on machines set to different zones.
			return sdfDate.parse(dateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}
	public String toString(){
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
					.append("fromDate",fromDate).append("jgjc",jgjc)
					.append("toDateLong",toDateLong).append("toDate",toDate)
					.append("fromUserName",fromUserName).append("toUser",toUser)
					.append("toDateStr",toDateStr).append("cid",cid)
					.append("swjgdm",swjgdm).append("activityid",activityid)
					.append("fromUser",fromUser).append("sfd",getSfd())
					.append("gwdm",gwdm).append("fromDateStr",fromDateStr)
					.append("endRow",endRow).append("toUserName",toUserName)
					.append("fromDateLong",fromDateLong).append("enable",enable)
					.append("startRow",startRow).toString();
	}
}
