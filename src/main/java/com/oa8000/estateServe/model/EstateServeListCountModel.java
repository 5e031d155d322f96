/*
 * Paged list of EstateServeListModel entries, adding no members to OaBasePageModel.
 */
package com.oa8000.estateServe.model;

import com.oa8000.base.model.OaBasePageModel;

public class EstateServeListCountModel extends OaBasePageModel<EstateServeListModel> {
}
