package com.oa8000.meeting.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 会议室分页数据
 */
public class MeetingRoomListCountModel extends OaBasePageModel<MeetingRoomModel> {
}
