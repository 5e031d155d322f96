/*
 * Empty subclass of OaBaseFragment that adds no behaviour of its own.
 */
package com.oa8000.base.fragment;

import com.oa8000.base.OaBaseFragment;

public class OaBaseDetailFragment extends OaBaseFragment {

}
