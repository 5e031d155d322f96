package com.oa8000.meeting.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 会议资源分页数据
 */
public class MeetingResourceListCountModel extends OaBasePageModel<MeetingResourceModel> {
}
