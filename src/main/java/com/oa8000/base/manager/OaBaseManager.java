/*
 * Base class for the app's managers: it holds the Context that subclasses use and offers shared
 * user actions. The static permission string, set by subclasses through loadUserMenuRankForPhone,
 * is what checkRank reads for every manager instance. The other methods delegate to other classes:
 * avatar updates go to UserCache, the contact list is fetched asynchronously and loaded into
 * UserCache, message text comes from SystemTitleUtil, and logout goes to LoginService.
 */
package com.oa8000.base.manager;

import android.content.Context;

import com.oa8000.base.cache.UserCache;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.contacts.service.ContactService;
import com.oa8000.login.service.LoginService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>Description: OA系统的管理者基类</p>
 * 
 */
public class OaBaseManager
{
    protected Context mContext;

    /**
     * Static, so one permission list is shared by all managers until it is loaded again.
     */
    private static String userFunctionIdList;

    public OaBaseManager(Context context)
    {
        this.mContext = context;
    }

    /**
     * 装载用户菜单权限信息
     * 
     * @param functionIdList 用户所有菜单权限ID 封装为 id;id;id;id;id;类型数据
     */
    protected void loadUserMenuRankForPhone(String functionIdList)
    {
        OaBaseManager.userFunctionIdList = functionIdList;

        LoggerUtil.e("functionIdList==>" + userFunctionIdList);
    }

    /**
     * 判断是否有某个菜单或按钮的权限
     * 
     * @param rank 权限ID
     * @return 是否包含权限
     */
    public boolean checkRank(String rank)
    {
        // A null or empty rank always counts as no permission.
        if (rank == null || "".equals(rank.toString()))
        {
            return false;
        }

        // A match needs a semicolon on both sides of the id: for example, with the list ";12;34;"
        // the rank "34" matches, but "3" does not because ";3;" is not found; before any list is
        // loaded, every check is false.
        if (userFunctionIdList != null && userFunctionIdList.contains(";" + rank + ";"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 修改用户头像后的缓存
     * 
     * @param userId
     * @param userImgUrl
     */
    public void updateUserImg(String userId, String userImgUrl)
    {
        // 刷新头像缓存
        UserCache.reloadOne(userId, userImgUrl);
    }

    /**
     * 重新加载用户联系人service
     */
    public void reloadUserImgCache()
    {

        // 向服务器请求联系人
        ContactService contactService = new ContactService(mContext, false);
        // The request runs asynchronously, so this method returns before UserCache is updated, and
        // that work happens in setResult.
        contactService.doContact(0, null, new ServiceCallback<String>()
        {
            @Override
            public void setResult(String jsonStr)
            {
                // 异步请求--此处是回调方法

                try
                {
                    // 数据存到本地
                    JSONObject jObject = new JSONObject(jsonStr);
                    // The "PageList" array is saved through ContactDbManager, and its result is
                    // loaded into UserCache; the raw JSON is also cached. Any parse or save error
                    // is caught, and the cache is then left only partly updated or unchanged.
                    if (jObject != null)
                    {
                        // 获取返回的每页的用户
                        JSONArray jsonArray = jObject.getJSONArray("PageList");
                        // 装载到UserCache缓存中
                        UserCache.reload(new ContactDbManager(mContext).saveObjects(jsonArray));
                        // 将返回结果放入缓存

                        UserCache.setContactModel(jsonStr);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 根据消息字段CODE码调用SystemTitleUtil.message方法获取字段值
     * 
     * @param messageCode 字段CODE码
     * @return 字段值
     */
    protected String getMessage(int messageCode)
    {
        // Looks up the display text for a message code in the current Context through
        // SystemTitleUtil.
        return (SystemTitleUtil.message(mContext, messageCode));
    }
    
    /**
     * 用户退出系统。
     */
    public void logout()
    {
        // Logout is fully delegated to a new LoginService built on this manager's Context.
        LoginService service = new LoginService(mContext);
        service.logout();
    }
}
