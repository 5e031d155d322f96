/*
 * Wraps the calendar service for the screens. Each public method builds a ServiceCallback, passes
 * it with the request arguments to CalendarService, and when the reply arrives turns the raw
 * result (read as a JSON string) into flags, models or lists for the caller's ManagerCallback. The
 * day fetch does the most work: it reads timed events, clamps them to the requested day, packs
 * overlapping ones into groups of lanes for drawing, and returns them with the all-day events.
 * Saving goes the other way and flattens a CalendarVOModel into the many service parameters. The
 * three date-format fields are shared by every call on one instance.
 */
package com.oa8000.calendar.manager;

import android.content.Context;

import com.oa8000.App;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.calendar.model.CalendarTimeRecord;
import com.oa8000.calendar.model.CalendarVOModel;
import com.oa8000.calendar.service.CalendarService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarManager extends OaBaseManager {
	
	/**
	 * Date-only pattern: parses the day handed to the day view and formats the start and end of
	 * all-day events when saving.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Date-and-minute pattern, used for the start and end of timed events when saving.
	 */
	private SimpleDateFormat sdtf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Only the start's hour and minute, sent as the time slice when saving.
	 */
	private SimpleDateFormat stf = new SimpleDateFormat("HH:mm");

	/**
	 * Built once in the constructor from the base class's mContext; every request goes through it.
	 */
	private CalendarService service;

	public CalendarManager(Context context) {
		super(context);
		this.service = new CalendarService(mContext);
	}


	/**
	 * Replies with one boolean per element of the returned JSON array, true when that element's
	 * "jsa" array has entries; e.g. [{"jsa":[x]},{"jsa":[]}] gives [true,false]. A null reply or
	 * an unparsable top-level array hands null to the caller; a failure partway leaves the
	 * remaining flags false.
	 */
	public void fetchCalendarListForMonth(final ManagerCallback callback,
			String startDate, String endDate, Integer calendarView,
			String ownUserId) {

		ServiceCallback serviceCallback = new ServiceCallback() {
			@Override
			public void setResult(Object result) {
				boolean[] flagArray = null;
				if (result != null) {
					try {
						JSONArray jsonArray = new JSONArray(result.toString());
						flagArray = new boolean[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONArray insJsa = jsonArray.getJSONObject(i)
									.getJSONArray("jsa");

							if (insJsa != null && insJsa.length() > 0) {
								flagArray[i] = true;
							} else {
								flagArray[i] = false;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				callback.setResult(flagArray);
				System.out.println("fetchCalendarListForMonth=======" + result);
			}
		};
		service.fetchCalendarListForMonth(serviceCallback, startDate, endDate,
				calendarView, ownUserId);
	}

	/**
	 * Always hands the caller a list, which is either empty (null reply or a parse failure) or
	 * holds exactly two items: the lane layout first, then the all-day events. The two adds come
	 * after all parsing, so a failure never leaves only one of them.
	 */
	public void fetchCalendarListForDay(final ManagerCallback callback,
			final String calendarDate, Integer calendarView, String ownUserId) {
		ServiceCallback serviceCallback = new ServiceCallback() {
			@Override
			public void setResult(Object result) {
				
				List qualifyList = new ArrayList();
				List<CalendarVOModel> notAllDayList = new ArrayList<CalendarVOModel>();
				if (result != null) {
					try {

						JSONObject jobj = new JSONObject(result.toString());
						
						//转化一天的日程数据
						getCalendarListByDay(notAllDayList, jobj, calendarDate);
						
						//转化成按lane存放的数据
						List viewList = getCalendarViewList(notAllDayList, jobj, calendarDate);
						
						//全天事件
						List allDayList = getAllDayList(jobj);
						qualifyList.add(viewList);
						qualifyList.add(allDayList);
						
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				callback.setResult(qualifyList);
			}

		};
		service.fetchCalendarListForDay(serviceCallback, calendarDate,
				calendarView, ownUserId);
	}
	
	/**
	 * 转化得到的一天的日程数据
	 * @param notAllDayList
	 * @param jobj
	 * @param calendarDate
	 * @throws ParseException
	 * @throws JSONException
	 */
	private void getCalendarListByDay(List<CalendarVOModel> notAllDayList,
			JSONObject jobj, String calendarDate) throws JSONException,
			ParseException {
		JSONArray jsa = jobj.getJSONArray("notFullDayJsa");
		// Parsed in the device's default time zone, so startDayMax is local midnight of the
		// requested day.
		Date date = sdf.parse(calendarDate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long startDayMax = cal.getTimeInMillis();
		
		// 当天结束时间的上限：0点之后23小时36分
		long endDayMax = startDayMax + 84960000L;
		CalendarVOModel calendarVoModel = null;
		// Timed events are read in server order; that order is what getCalendarViewList lays out.
		for (int i = 0; i < jsa.length(); i++) {
			JSONObject jo = jsa.getJSONObject(i);
			calendarVoModel = new CalendarVOModel();
			calendarVoModel.setMemo(OaBaseTools.replaceSpecialDexAndDecode(OaBaseTools.getJasonValue(jo, "memo", "")));
			
			//获得日程开始时间的时间戳，如果事件在前一天，就置成今天的0点
			JSONObject startTimeJO = jo.optJSONObject("startTime");
			if (startTimeJO != null) {
				if (startTimeJO.getLong("time") < startDayMax) {
					calendarVoModel.setStartTimeMil(startDayMax);
				} else {
					calendarVoModel.setStartTimeMil(startTimeJO.getLong("time"));
				}
			} else {
				// A missing start is stored as 0 and is not raised to midnight, unlike an early
				// start.
				calendarVoModel.setStartTimeMil(0);
			}
			
			//获得日程结束时间的时间戳，如果超出当天的上限，就置为上限，用于画在一天的视图中
			JSONObject overTimeJO = jo.optJSONObject("overTime");
			if (overTimeJO != null) {
				if (overTimeJO.getLong("time") > endDayMax) {
					calendarVoModel.setEndTimeMil(endDayMax);
				} else {
					calendarVoModel.setEndTimeMil(overTimeJO.getLong("time"));
				}
			} else {
				// A missing end is stored as 0; the layout later stretches it to at least half an
				// hour past the start.
				calendarVoModel.setEndTimeMil(0);
			}
			
			String calendarStatus = OaBaseTools.getJasonValue(jo, "calendarStatus", "0");
			calendarVoModel.setState(calendarStatus == null ? 0 : Integer.parseInt(calendarStatus));
			
			String calendarDetailId = OaBaseTools.getJasonValue(jo, "calendarDetailId", "");
			calendarVoModel.setCalendarDetailId(calendarDetailId);
			
			String important = OaBaseTools.getJasonValue(jo, "important", "0");
			calendarVoModel.setImportant(important == null ? 0 : Integer.parseInt(important));
			calendarVoModel.setLinkType(OaBaseTools.getJasonValue(jo, "pageId", "calendar"));
			
			// The detail id is given as the fallback for the link id, and "calendar" as the
			// fallback for the link type.
			calendarVoModel.setLinkId(OaBaseTools.getJasonValue(jo, "parameters", calendarDetailId));
			
			notAllDayList.add(calendarVoModel);
		}
	}

	/**
	 * 按lane放置日程对象
	 * @param notAllDayList
	 * @param jobj
	 * @param calendarDate
	 * @return
	 */
	private List getCalendarViewList(List<CalendarVOModel> notAllDayList, JSONObject jobj, String calendarDate) {
		// 相同时间的日程放一组
		List<List> sameTimeList = new ArrayList<List>();
		
		// 放置不相交的日程
		List exclusiveList = new ArrayList();
		sameTimeList.add(exclusiveList);
		
		//将时间相交的事件分成一组
		if (notAllDayList != null && notAllDayList.size() > 0) {
			for (int i = 0; i < notAllDayList.size(); i++) {
				
				CalendarVOModel calendarVO = notAllDayList.get(i);
				
				long startTime = calendarVO.getStartTimeMil();
				long endTime = calendarVO.getEndTimeMil();
				// Only the local end is stretched for layout; the model keeps its real times. E.g.
				// 9:00–9:10 is placed as 9:00–9:30.
				if ((endTime - startTime) < 30*60*1000) {
					//* 若少于半小时，就置成半小时
					endTime = startTime + 30*60*1000;
				}
				// Two separate records are needed because the group span and the first lane's end
				// are extended independently later; one shared object would make them move
				// together.
				if (i == 0) {
					// * 定义一个表示时间的origin，用于防止时间原点被改变
					CalendarTimeRecord timeRecord = new CalendarTimeRecord();
					timeRecord.setStartTime(startTime);
					timeRecord.setEndTime(endTime);
					CalendarTimeRecord timeRecord2 = new CalendarTimeRecord();
					timeRecord2.setStartTime(startTime);
					timeRecord2.setEndTime(endTime);
					
					// * 放置日程的OA对象
					List origin = new ArrayList();
					origin.add(timeRecord2);
					origin.add(calendarVO);
					exclusiveList.add(timeRecord);
					exclusiveList.add(origin);
				} else {
					List group = sameTimeList.get(sameTimeList.size() - 1);
					// Strict less-than: an event starting exactly when the group ends opens a new
					// group. Example: group 9:00–10:00, event 9:30–11:00 overlaps, so the group
					// end becomes 11:00.
					if (startTime < ((CalendarTimeRecord) (group.get(0))).getEndTime()) {
						//* 如果bar的结束时间在最后一个组的时间范围内
						if (endTime > ((CalendarTimeRecord) (group.get(0))).getEndTime()) {
							//* 如果bar的结束时间在最后一个组记录之后的情况下，重新把最后那个大长条的末尾置成bar的结束时间
							((CalendarTimeRecord) (group.get(0))).setEndTime(endTime);
						}
						// Lanes are tried in order from index 1, and the event goes into the first
						// lane that ends at or before its start. Continuing the example, lane 1
						// ends 10:00 and 9:30 does not fit, so a new lane is added; a later
						// 10:15–10:45 fits lane 1, whose end becomes 10:45.
						for (int j = 1; j < group.size(); j++) {
							//* 在组的范围内，查找一个能够放下该bar的箱子，放不下就新建一个，再置入
							//* 如果在放下还要有点空余，才能放
							if (startTime >= ((CalendarTimeRecord) ((List) group.get(j)).get(0)).getEndTime()) {
								((List) group.get(j)).add(calendarVO);
								if (endTime > ((CalendarTimeRecord) ((List) group.get(j)).get(0)).getEndTime()) {
									//* 如果bar的结束时间在对应箱子这个bar范围内的情况下，重新把箱子的末尾置成bar的结束时间
									((CalendarTimeRecord) ((List) group.get(j)).get(0)).setEndTime(endTime);
								}
								// Stops after one placement, so each event lands in exactly one
								// lane.
								break;
							}
							// Reached only when the last lane also refused the event; the new lane
							// goes at the end of the group, and the break keeps the loop from
							// visiting that new lane.
							if (j == (group.size() - 1)) {
								//* 如果组长度在范围内找不到，就只能新建一个箱子，放在末尾
								List exclusive = new ArrayList();
								
								CalendarTimeRecord timeRecord = new CalendarTimeRecord();
								timeRecord.setStartTime(startTime);
								timeRecord.setEndTime(endTime);
								exclusive.add(timeRecord);
								exclusive.add(calendarVO);
								group.add(exclusive);
								break;
							}
						}
					} else {
						//* 如果bar的起始时间，在最后一组范围之外，就要在末尾新建一个组，然后放在里面，组的开始结束时间就都是bar的
						List exclusive = new ArrayList();
						
						CalendarTimeRecord timeRecord = new CalendarTimeRecord();
						timeRecord.setStartTime(startTime);
						timeRecord.setEndTime(endTime);
						exclusive.add(timeRecord);
						
						CalendarTimeRecord timeRecord2 = new CalendarTimeRecord();
						timeRecord2.setStartTime(startTime);
						timeRecord2.setEndTime(endTime);
						
						List origin = new ArrayList();
						origin.add(timeRecord2);
						origin.add(calendarVO);
						
						exclusive.add(origin);
						// A group that does not overlap the previous one starts with one lane; its
						// span and lane-end records are separate objects for the same reason as
						// for the first event.
						sameTimeList.add(exclusive);
					}
				}
			}
		} 
		return sameTimeList;
	}
	
	/**
	 * All-day events carry only id, memo, state and importance, with no times, in server order. A
	 * missing "fullDayJsa" throws JSONException, which the caller catches, leaving its result list
	 * empty.
	 */
	private List<CalendarVOModel> getAllDayList(JSONObject jobj) throws JSONException {
		List<CalendarVOModel> allDayList = new ArrayList<CalendarVOModel>();
		
		JSONArray jsa = jobj.getJSONArray("fullDayJsa");
		if (jsa != null) {
			for (int i = 0; i < jsa.length(); i++) {
				JSONObject jo = jsa.getJSONObject(i);
				CalendarVOModel calendarVoModel = new CalendarVOModel();
				calendarVoModel.setCalendarDetailId(OaBaseTools.getJasonValue(jo, "calendarDetailId", ""));
				calendarVoModel.setMemo(OaBaseTools.replaceSpecialDexAndDecode(OaBaseTools.getJasonValue(jo, "memo", "")));
				String calendarState = OaBaseTools.getJasonValue(jo, "calendarStatus", "0");
				calendarVoModel.setState(calendarState == null ? 0 : Integer.parseInt(calendarState));
				String important = OaBaseTools.getJasonValue(jo, "important", "0");
				calendarVoModel.setImportant(important == null ? 0 : Integer.parseInt(important));
				allDayList.add(calendarVoModel);
			}
		}
		return allDayList;
	}

    /**
     * Always hands back a CalendarVOModel. With a null reply it keeps its defaults; if parsing
     * fails partway, for instance because "startTime" or "overTime" is absent and getJSONObject
     * throws, only the fields set before that point are filled.
     */
    public void getCalendarDetailInfo(final ManagerCallback callback, String calendarDetailId, String ownUserId) {
		ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void setResult(Object result) {
				System.out.println("result==getCalendarDetailInfo====" + result);
				CalendarVOModel model = new CalendarVOModel();
                if (result != null) {
                	try {
    					JSONObject jobj = new JSONObject(result.toString());
    					// Unlike the list readers, a missing detail id defaults to "0" here, not
    					// "".
    					model.setCalendarDetailId(OaBaseTools.getJasonValue(jobj, "calendarDetailId", "0"));//detailId
    					model.setMemo(OaBaseTools.replaceSpecialDexAndDecode(OaBaseTools.getJasonValue(jobj, "memo", "")));//memo
    					String calendarCircleType = OaBaseTools.getJasonValue(jobj, "calendarCircleType", "0");
    					model.setCalendarCircleType(Integer.parseInt(calendarCircleType));//CirleType
    					model.setIsFullDayCalendar(Integer.parseInt(OaBaseTools.getJasonValue(jobj, "isFullDayCalendar", "0")));//fullType
    					JSONObject startTimeObj = jobj.getJSONObject("startTime");//StartTime
    					if (startTimeObj != null) {
    						model.setStartTimeMil(Long.parseLong(OaBaseTools.getJasonValue(startTimeObj, "time", "0")));
    					}
    					JSONObject endTimeObj = jobj.getJSONObject("overTime");//EndTime
    					if (endTimeObj != null) {
    						model.setEndTimeMil(Long.parseLong(OaBaseTools.getJasonValue(endTimeObj, "time", "0")));
    					}
    					model.setAwokeTimeslice(Integer.parseInt(OaBaseTools.getJasonValue(jobj, "awokeTimeslice", "0")));
    					model.setCalendarCircleDetail(Integer.parseInt(OaBaseTools.getJasonValue(jobj, "calendarCircleDetail", "0")));
    					model.setImportant(Integer.parseInt(OaBaseTools.getJasonValue(jobj, "important", "0")));
    					model.setMyOwnFlag(Integer.parseInt(OaBaseTools.getJasonValue(jobj, "forWhom", "0")));
    					model.setUserName(OaBaseTools.getJasonValue(jobj, "userName", ""));
    					model.setUserId(OaBaseTools.getJasonValue(jobj, "userId", ""));
    					model.setOtherUserListName(OaBaseTools.getJasonValue(jobj, "otherUserListName", ""));
    					model.setPageId(OaBaseTools.getJasonValue(jobj, "pageId", "calendar"));
    					model.setOtherUserList(OaBaseTools.getJasonValue(jobj, "otherUserList", ""));
    					//根据日程重复状态显示按钮
    					int calendarCircleTypeInt = Integer.parseInt(calendarCircleType);
						int calendarState = Integer.parseInt(OaBaseTools.getJasonValue(jobj, "calendarStatus", "0"));
						// Maps repeat type and status to a button type: non-repeating with status
						// 3 gives 3; repeat type 1, 2 or 3 with status 3 gives 2; non-repeating
						// with status 0, 1, 2 or 4 gives 1; repeat type 1–3 with those statuses
						// gives 0. E.g. repeat type 2 and status 1 gives 0. Any other pair leaves
						// the button type untouched.
						if (calendarCircleTypeInt == 0 
								&& 3 == calendarState) {
							model.setBtnType(3);
						} else if (((1 == calendarCircleTypeInt) || (2 == calendarCircleTypeInt) || (3 == calendarCircleTypeInt))
								&& 3 == calendarState) {
							model.setBtnType(2);
						} else if (0 == calendarCircleTypeInt 
								&& (0 == calendarState
										|| 1 == calendarState
										|| 2 == calendarState
										|| 4 == calendarState)) {
							model.setBtnType(1);
						} else if (((1 == calendarCircleTypeInt && (0 == calendarState
								|| 1 == calendarState
								|| 2 == calendarState
								|| 4 == calendarState))
								|| (2 == calendarCircleTypeInt && (0 == calendarState
										|| 1 == calendarState
										|| 2 == calendarState
										|| 4 == calendarState))
								|| (3 == calendarCircleTypeInt && (0 == calendarState
										|| 1 == calendarState
										|| 2 == calendarState
										|| 4 == calendarState)))) {
							model.setBtnType(0);
						}
    					model.setAwokeConfig(OaBaseTools.getJasonValue(jobj, "awokeConfigParam", ""));////唤醒配置参数
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
               
                callback.setResult(model);
            }
        };
        
		this.service.getCalendarDetailInfo(serviceCallback, calendarDetailId, ownUserId);
    }

    /**
     * 保存日程
     * @param callback
     * @param cvM
     * @param isNew
     * @param ownUserId
     */
	public void saveCalendar(final ManagerCallback callback, CalendarVOModel cvM, boolean isNew,
			String ownUserId) {
		// Turns the model into the flat parameter list that CalendarService.saveCalendar takes;
		// the reply content is ignored.
		String calendarDetailId = cvM.getCalendarDetailId();
		String memo = OaBaseTools.replaceSpecialDexAndEncode(cvM.getMemo());//memo
		int important = cvM.getImportant();//important
		int forWhom = cvM.getMyOwnFlag();//forWhom
		
		
		String otherUserList = cvM.getOtherUserList();
		
		// When the own flag is not 1, the current user's id is put in front. E.g. flag 0 with
		// others "u2;u3" gives forWhom 2 and "me;u2;u3"; with no others the list is just the own
		// id and forWhom keeps its value. Flag 1 passes the list through as given.
		if (forWhom != 1) {//forWhom
			if (otherUserList != null && !"".equals(otherUserList)) {
				forWhom = 2;
				otherUserList = App.userInfo.getAppUser().getUserId() + ";" + cvM.getOtherUserList();
			} else {
				otherUserList = App.userInfo.getAppUser().getUserId();
			}
		}
		int circleType = cvM.getCalendarCircleType();//CirleType
		
		int isFullDayCalendar = cvM.getIsFullDayCalendar();//fullType
		long startTimeMil = cvM.getStartTimeMil();
		long endTimeMil = cvM.getEndTimeMil();
		String startTime = null;
		String overTime = null;
		// All-day events send date-only strings; others send date and minute, both from the shared
		// formats.
		if (isFullDayCalendar == 1) {
			startTime = sdf.format(new Date(startTimeMil));
			overTime = sdf.format(new Date(endTimeMil));
		} else {
			startTime = sdtf.format(new Date(startTimeMil));
			overTime = sdtf.format(new Date(endTimeMil));
		}
		//日程重复类型细节
		int circleDetail;
		if (cvM.getCalendarCircleDetail() == null) {
			// A missing repeat detail is sent as 1.
			circleDetail = 1;
		} else {
			circleDetail = cvM.getCalendarCircleDetail();
		}
		
		String timeSlice = stf.format(new Date(startTimeMil));//startHourMinute
		int time = cvM.getAwokeTimeslice();
		int timeType = 0;
		// The minutes value is sent unchanged; only the unit type is derived. E.g. 45 gives 0, 90
		// gives 1, 1440 or more gives 2.
		if (time >= 1440) {//唤醒时间类型0是分钟，1是小时，2是天
			timeType = 2;
		} else if (time >= 60) {
			timeType = 1;
		}
		
		String awokeConfig = cvM.getAwokeConfig();
		boolean messageFlag = false;
		boolean awokeysmsFlag = false;
		boolean awokeyemailFlag = false;
		boolean beforeFlg = false;
        boolean endFlg = false;
        boolean beyondFlg = false;
        boolean messageAwoke = false;
		try {
			// If awokeConfig is not valid JSON, the exception is caught and every reminder flag
			// stays false; the raw string is still sent.
			JSONObject jsonObject = new JSONObject(awokeConfig);
			messageFlag = OaBaseTools.getJasonBooleanValue(jsonObject, "sendByMsg");
			awokeysmsFlag = OaBaseTools.getJasonBooleanValue(jsonObject, "sendBySms");//短信
			awokeyemailFlag = OaBaseTools.getJasonBooleanValue(jsonObject, "sendByMail");//邮件
			beforeFlg = OaBaseTools.getJasonBooleanValue(jsonObject, "beforeFlg");//开始前
			endFlg = OaBaseTools.getJasonBooleanValue(jsonObject, "endFlg");//结束时
			beyondFlg = OaBaseTools.getJasonBooleanValue(jsonObject, "beyondFlg");//逾期时
			// The reminder is on when at least one channel (message, SMS or mail) is chosen; the
			// before, end and overdue flags do not affect it.
			if (messageFlag == true || awokeysmsFlag == true || awokeyemailFlag == true) {
				messageAwoke = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void setResult(Object result) {
            	System.out.println("result==getCalendarDetailInfo====" + result);
            	// The caller always gets "", whatever the server replied.
            	callback.setResult("");
            }
         
        };
		this.service.saveCalendar(serviceCallback, isNew, calendarDetailId, 
				memo, important, forWhom, otherUserList, circleType, isFullDayCalendar, 
				startTime, overTime, circleDetail, timeSlice, time, timeType, 
				messageAwoke, messageFlag, awokeysmsFlag, awokeyemailFlag, 
				beforeFlg, endFlg, beyondFlg, awokeConfig, ownUserId);
		
	}

    /**
     * 结束循环日程
     * @param callback
     * @param calendarDetailId
     * @param ownUserId
     */
    public void finishCycleCalendar(final ManagerCallback callback, String calendarDetailId, String ownUserId) {
		// Like save, the reply is only logged and the caller gets "".
		ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void setResult(Object result) {
            	System.out.println("result==finishCycleCalendar====" + result);
            	callback.setResult("");
            }
        };
		this.service.finishCycleCalendar(serviceCallback, calendarDetailId, ownUserId);
    }


	public void deleteCalendar(final ManagerCallback callback,
			String calendarDetailId, String ownUserId) {
		// Same pattern: the reply is logged and "" is passed on.
		ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void setResult(Object result) {
                System.out.println("result==deleteCalendar====" + result);
                callback.setResult("");
            }
        };
		this.service.deleteCalendar(serviceCallback, calendarDetailId, ownUserId);
	}


	public void accomplishCalendar(final ManagerCallback callback,
			String calendarDetailId, String ownUserId) {
		// Same pattern: the reply is logged and "" is passed on.
		ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void setResult(Object result) {
                System.out.println("result==accomplishCalendar====" + result);
                callback.setResult("");
            }
        };
		this.service.accomplishCalendar(serviceCallback, calendarDetailId, ownUserId);
	}

	public void getSubordinate(final ManagerCallback callback,
			String userId) {
		// Passes on the reply's "subordinate" value as a string, or "" when the reply is null or
		// not a JSON object.
		ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void setResult(Object result) {
                System.out.println("result==getSubordinate====" + result);
                JSONObject jobj;
                String subordinate = "";
				if (result != null) {
					try {
						jobj = new JSONObject(result.toString());
						subordinate = OaBaseTools.getJasonValue(jobj, "subordinate", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
                callback.setResult(subordinate);
            }
        };
		this.service.getSubordinate(serviceCallback, userId);
	}


}
