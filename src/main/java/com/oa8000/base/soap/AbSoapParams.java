/*
 * Collects everything one service call needs: service and method names, user check info,
 * positional arguments, and optional sorting and paging. getParamsList then turns it into the list
 * of fields that is sent. That list is either one set through setParamsList, returned as is, or a
 * one-element list whose "requestData" field holds all the other values as JSON. The JSON is built
 * on each getParamsList call, so every setter and addParam call must come before it. The loading,
 * byte-return, delay and error-display settings are not part of the JSON; they are only stored
 * here for callers to read.
 */
package com.oa8000.base.soap;

import com.oa8000.App;
import com.oa8000.base.common.OaBaseTools;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述url参数类
 */
public class AbSoapParams
{

    /**
     * 字符串参数中换行符的替换标记
     */
    private static final String DEX_ENTER = "#@#";

    /**
     * 发起服务名称
     */
    private String serviceName;

    /**
     * 发起方法名称
     */
    private String methodName;

    /**
     * 自定义参数
     */
    private JSONArray params;

    /**
     * 校验用户信息
     */
    private String checkUserInfo;

    /**
     * 数据库对象数组
     */
    private List<ServiceDataObjectModel> paramsList;

    /**
     * 排序
     */
    private SortModel sortModel;

    /**
     * 分页
     */
    private PageModel pageModel;

    /**
     * 是否显示加载
     */
    private boolean showLoadingFlag;

    /**
     * 加载文字
     */
    private String loadingText;

    /**
     * 返回byte标志位
     */
    private boolean returnByteFlag;

    /**
     * 延迟时间
     */
    private Integer delaySecond;

    /**
     * 显示错误信息
     */
    private boolean showError = true;

    /**
     *  构造函数
     */
    public AbSoapParams()
    {
        // Creates the argument array up front, so addParam and setParams can append to it without
        // a null check.
        init();
    }

    /**
     * 初始化
     */
    private void init()
    {
        params = new JSONArray();
    }

    /**
     * 设置发起服务名
     * 
     * @param serviceName
     */
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    /**
     * 取得发起服务名
     * 
     * @return
     */
    public String getServiceName()
    {
        return serviceName;
    }

    /**
     * 设置发起方法名
     * 
     * @param methodName
     */
    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    /**
     * 取得发起方法名
     * 
     * @return
     */
    public String getMethodName()
    {
        return methodName;
    }

    /**
     * 添加排序
     * 
     * @param orderName
     * @param orderType
     */
    public void setSortModel(String orderName, String orderType)
    {
        this.sortModel = new SortModel(orderName, orderType);
    }

    /**
     * 设置当前页
     * 
     * @param pageNum
     */
    public void setPageNum(int pageNum)
    {
        // Page size comes from App.serverInfo at the moment of the call, and any earlier paging is
        // replaced.
        this.pageModel = new PageModel(App.serverInfo.getPageShowRecord(),
                pageNum);

    }

    /**
     * 设置当前页
     * 
     * @param pageNum
     */
    public void setPageNum(int pageNum, int pageSize)
    {
        // Arguments are passed to PageModel in swapped order: setPageNum(2, 20) gives pageSize 20
        // and pageNum 2.
        this.pageModel = new PageModel(pageSize, pageNum);

    }

    /**
     * 设置校验用户信息
     * 
     * @param userInfo
     */
    public void setCheckUserInfo(String userInfo)
    {
        this.checkUserInfo = userInfo;
    }

    /**
     * 取得用户信息
     * 
     * @return
     */
    public String getCheckUserInfo()
    {
        return checkUserInfo;
    }

    /**
     * 添加参数
     * 
     * @param value
     */
    public void addParam(Object value)
    {

        // A null value is not a String, so it goes to the else branch and is stored as "". Only
        // "\n" is replaced, so "a\nb" is stored as "a#@#b".
        if (value instanceof String)
        {
            params.put(value == null ? "" : value.toString().replace("\n",
                    DEX_ENTER));
        }
        else
        {
            // Non-string values are appended to the array unchanged, in call order.
            params.put(value == null ? "" : value);
        }
    }

    /**
     * 设置参数
     * 
     * @param modelArray
     */
    public void setParams(ServiceDataObjectModel[] modelArray)
    {
        // A null array is ignored. Each element adds whatever its last setFieldValue stored, so
        // each value keeps the type it was set with.
        if (modelArray != null)
        {
            for (ServiceDataObjectModel rsSDO : modelArray)
            {
                params.put(rsSDO.getFieldValue());

            }
        }

    }

    /**
     * 设置参数列表
     * 
     * @param list
     */
    public void setParamsList(List<ServiceDataObjectModel> list)
    {
        paramsList = list;
    }

    /**
     * 取得参数列表
     * 
     * @return
     */
    public List<ServiceDataObjectModel> getParamsList()
    {

        // A list set through setParamsList takes priority, and every other field of this object is
        // then ignored.
        if (paramsList != null)
        {
            return paramsList;
        }

        else
        {
            List<ServiceDataObjectModel> connectPropertyList = new LinkedList<ServiceDataObjectModel>();

            JSONObject param = new JSONObject();
            try
            {
                // With org.json, putting a null value removes the key, so an unset serviceName,
                // methodName or checkUserInfo is left out of the JSON.
                param.put("serviceName", serviceName);
                param.put("methodName", methodName);
                param.put("checkUserInfo", checkUserInfo);
                // If either sorting or paging is set, both keys are written as JSON strings, and
                // the missing one is "{}". For example, setPageNum(1) with a server page size of
                // 10 gives pageModel "{\"pageSize\":10,\"pageNum\":1}" and sortModel "{}".
                if (sortModel != null || pageModel != null)
                {
                    param.put("pageModel", getPageModelJson());
                    param.put("sortModel", getSortModelJson());
                }
                param.put("params", params == null ? new JSONArray() : params);
            }
            catch (Exception e)
            {
                // On an error the partly filled object is still serialized and sent below.
                e.printStackTrace();
            }
            System.out.println("param==>" + param.toString());

            // The whole request is sent as a single string field named "requestData", after
            // passing through OaBaseTools.replaceSpecialDexAndEncode.
            connectPropertyList
                    .add(new ServiceDataObjectModel("requestData", OaBaseTools
                            .replaceSpecialDexAndEncode(param.toString())));

            return connectPropertyList;
        }

    }

    /**
     * 获取分页的json
     * 
     * @return
     */
    public String getPageModelJson()
    {
        // Without paging this returns the text of an empty object, "{}".
        if (pageModel == null)
        {
            return new JSONObject().toString();
        }
        JSONObject param = new JSONObject();
        try
        {
            param.put("pageSize", pageModel.getPageSize());
            param.put("pageNum", pageModel.getPageNum());

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return param.toString();
    }

    /**
     * 获取排序的json
     * 
     * @return
     */
    public String getSortModelJson()
    {
        // Without sorting this also returns "{}".
        if (sortModel == null)
        {
            return new JSONObject().toString();
        }
        JSONObject param = new JSONObject();
        try
        {

            param.put("orderName", sortModel.getOrderName());
            param.put("orderType", sortModel.getOrderType());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return param.toString();
    }

    /**
     * 排序类
     */
    private class SortModel
    {

        // / <summary>
        // / 排序项目名称
        // / </summary>
        private String orderName;

        /**
         * 排序的方式
         */
        private String orderType;

        /**
         * 构造函数
         * @param orderName
         * @param orderType
         */
        protected SortModel(String orderName, String orderType)
        {
            this.orderName = orderName;
            this.orderType = orderType;
        }

        /**
         * 获取排序项目名称
         * @return
         */
        protected String getOrderName()
        {
            return orderName;
        }

        /**
         * 获取排序的方式
         * @return
         */
        protected String getOrderType()
        {
            return orderType;
        }

    }

    /**
     * 排序升序
     */
    public static final String SORT_ASC = "asc";

    /**
     * 排序降序
     */
    public static final String SORT_DESC = "desc";

    /**
     * 
     * 分页类
     */
    private class PageModel
    {

        // / <summary>
        // / 每页显示的记录条数
        // / </summary>
        private int pageSize;

        /**
         * 当前页数
         */
        private int pageNum;

        /**
         *  构造函数
         * @param pageSize
         * @param pageNum
         */
        protected PageModel(int pageSize, int pageNum)
        {
            this.pageSize = pageSize;
            this.pageNum = pageNum;
        }

        /**
         *  设置页数
         * @param pageNum
         */
        protected void setPageNum(int pageNum)
        {
            this.pageNum = pageNum;
        }

        /**
         *  获取每页显示的记录条数
         * @return
         */
        protected int getPageSize()
        {
            return pageSize;
        }

        /**
         *  获取当前页
         * @return
         */
        protected int getPageNum()
        {
            return pageNum;
        }
    }

    /**
     * These settings are only stored here; they never enter the request JSON.
     */
    public boolean isShowLoadingFlag()
    {
        return showLoadingFlag;
    }

    public void setShowLoadingFlag(boolean showLoadingFlag)
    {
        this.showLoadingFlag = showLoadingFlag;
    }

    public String getLoadingText()
    {
        return loadingText;
    }

    public void setLoadingText(String loadingText)
    {
        this.loadingText = loadingText;
    }

    /**
     *  returnByteFlag
     * @return
     */
    public boolean isReturnByteFlag()
    {
        return returnByteFlag;
    }

    /**
     * returnByteFlag
     * @param returnByteFlag
     */
    public void setReturnByteFlag(boolean returnByteFlag)
    {
        this.returnByteFlag = returnByteFlag;
    }

    /**
     * delaySecond
     * @return
     */
    public Integer getDelaySecond()
    {
        // An Integer, so it stays null until it is set.
        return delaySecond;
    }

    /**
     * delaySecond
     * @param delaySecond
     */
    public void setDelaySecond(Integer delaySecond)
    {
        this.delaySecond = delaySecond;
    }

    /**
     * getShowError
     * @return
     */
    public boolean isShowError()
    {
        // Defaults to true unless it is turned off.
        return showError;
    }

    /**
     * setShowError
     * @param showError
     */
    public void setShowError(boolean showError)
    {
        this.showError = showError;
    }
}
