/*
 * Holds string keys for portal modules, such as mail, file, task and meeting, and for kinds of
 * trace list, such as mine, wait and finish. There is no logic here, only constant values.
 */
package com.oa8000.main.manager;

/**
 * @类名 PortalConstant
 */
public class PortalConstant {
	public static final String TRACE_DEFINE = "traceDefine";
	
	public static final String COMPONENT = "component";
	
	public static final String PICTURENEW = "pictureNews";

	public static final String TRACE = "trace";
	
	/**
	 * The trace list keys are short bare words with no trace prefix, so text matched against them
	 * must use exactly these words.
	 */
	public static final String TRACEMINE = "mine";
	
	public static final String TRACETRANSFER = "transfer";

	public static final String TRACEFOCUS = "focus";

	public static final String TRACEHANDLE = "handle";

	public static final String TRACEWAIT = "wait";

	public static final String TRACEREAD = "read";

	public static final String TRACEFINISH = "finish";

	public static final String DRAFTTRACE = "draft";

	public static final String APPLYTRACE = "create";

	public static final String MAIL = "mail";

	public static final String FILE = "file";

	public static final String TASK = "task";

	public static final String CALENDAR = "calendar";

	public static final String HRWORK = "hrwork";

	public static final String REPORT = "report";

	public static final String MEETING = "meeting";

	public static final String CONTACTS = "contacts";
	
	public final static String MSG="msg";
	
	/**
	 * This key uses an underscore and the next one a hyphen; any matching text must keep those
	 * characters.
	 */
	public static final String HRWORKLOCATION = "hrwork_location";

	public static final String ESTATESERVE = "estate-serve";



}
