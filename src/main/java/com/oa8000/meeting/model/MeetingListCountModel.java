package com.oa8000.meeting.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 会议列表分页数据
 */
public class MeetingListCountModel extends OaBasePageModel<MeetingModel> {
}
