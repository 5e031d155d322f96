package com.oa8000.meeting.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 会议纪要分页数据
 */
public class MeetingSummaryListCountModel extends OaBasePageModel<MeetingSummaryListModel> {
}
