/*
 * Extends a step request with the result of choosing branches on a concurrent route: the list of
 * concurrent paths, a flag and the chosen path details as a string. It is built from an existing
 * request through the copy constructor of its parent.
 */
package com.oa8000.trace.proxy;

import com.oa8000.trace.model.ConcurrentTracePathModel;

import java.util.List;

/**
 * 并发路由选取分支返回参数对象
 */
public class TraceStepSelectedData extends TraceData {

	private List<ConcurrentTracePathModel> conPathList;
	
	private boolean conFlag;
	
	private String selectedTracePathDetailAryStr;	

	/**
	 * Passes the request to the parent copy constructor, so 34 core fields are copied and the
	 * three fields here start as null or false.
	 */
	public TraceStepSelectedData(TraceData traceData) {
		super(traceData);
	}

	public String getSelectedTracePathDetailAryStr() {
		return selectedTracePathDetailAryStr;
	}

	public void setSelectedTracePathDetailAryStr(
			String selectedTracePathDetailAryStr) {
		// Prints the incoming value to standard output on every call, then stores it.
		System.out.println("selectedTracePathDetailAryStr===>"+selectedTracePathDetailAryStr);
		this.selectedTracePathDetailAryStr = selectedTracePathDetailAryStr;
	}
	
	public boolean isConFlag() {
		return conFlag;
	}

	public void setConFlag(boolean conFlag) {
		this.conFlag = conFlag;
	}
	
	public List<ConcurrentTracePathModel> getConPathList() {
		return conPathList;
	}

	public void setConPathList(List<ConcurrentTracePathModel> conPathList) {
		this.conPathList = conPathList;
	}
}
