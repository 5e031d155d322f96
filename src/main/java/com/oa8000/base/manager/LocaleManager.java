/*
 * Stores and applies the app's display language, chosen from five codes, CN, EN, JP, KN and TW,
 * that map to Java Locales. saveLocaleSetting writes the code to shared preferences and then
 * updates the app Resources configuration. getLanguageType and getLocaleSetting read the stored
 * code back, with CN when none is stored. The static currentLanguage field, which those calls
 * update, decides which language column resetSystemTitleListCache copies from the database into
 * the title cache, so the cache follows whichever of those calls ran last.
 */
package com.oa8000.base.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.oa8000.App;
import com.oa8000.base.cache.SystemTitleListCache;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.db.model.SystemTitleListDb;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * <p>
 * Description: 语言类型管理类
 * </p>
 * 
 */
public class LocaleManager extends OaBaseManager
{
    
    // 语言
    public static final String CN = "CN";
    public static final String EN = "EN";
    public static final String JP = "JP";
    public static final String KN = "KN";
    public static final String TW = "TW";
    
    /**
     * Created lazily on first use with no locking; the Context from the first call is kept for
     * every later call.
     */
    private static LocaleManager localeManager;
    
    /**
     * Static and shared, so every caller sees the code set by the most recent save or read;
     * resetSystemTitleListCache depends on it.
     */
    private static String currentLanguage = CN;
    
    private static final String LANGUAGE_TYPE = "languageType";
    
    /**
     * The lookup from language code to Locale, filled once when the class loads; a code not in
     * this map gets null.
     */
    private static final Map<String, Locale> languageTypeKey = new HashMap<String, Locale>();
    static
    {
        languageTypeKey.put(CN, Locale.SIMPLIFIED_CHINESE); // 简体中文
        languageTypeKey.put(EN, Locale.US); // 美国英语
        languageTypeKey.put(JP, Locale.JAPAN); // 日本
        languageTypeKey.put(KN, Locale.KOREA); // 韩国
        languageTypeKey.put(TW, Locale.TRADITIONAL_CHINESE); // 繁体中文
    }
    
    private LocaleManager(Context mContext)
    {
        super(mContext);
    }
    
    public static LocaleManager getInstance(Context mContext)
    {
        if (localeManager == null)
        {
            localeManager = new LocaleManager(mContext);
        }
        
        return localeManager;
    }
    
    /**
     * 保存语言设置
     * 
     * @param languageType
     */
    public void saveLocaleSetting(String languageType)
    {
        // The code is persisted before it is applied, so a later getLanguageType returns the new
        // value.
        SharedUtil.putString(mContext, LANGUAGE_TYPE, languageType);
        // 重置语言
        this.resetLocaleSetting(languageType);
    }
    
    /**
     * 重置语言
     */
    private void resetLocaleSetting(String languageType)
    {
        currentLanguage = languageType;
        // 重置App整体语言
        Resources resources = mContext.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // API 17 added Configuration.setLocale; older versions set the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            configuration.setLocale(languageTypeKey.get(languageType));
        }
        else
        {
            configuration.locale = languageTypeKey.get(languageType);
        }
        // updateConfiguration applies the change to the Resources of the stored Context, so
        // strings loaded afterwards use the new locale.
        resources.updateConfiguration(configuration, dm);
    }
    
    /**
     * 获得缓存中存的语言类型
     * 
     * @return
     */
    public String getLanguageType()
    {
        // When nothing is stored, CN is returned, but currentLanguage keeps the empty value;
        // resetSystemTitleListCache then reaches its default branch, which also uses the Chinese
        // column.
        currentLanguage = SharedUtil.getString(mContext, LANGUAGE_TYPE);
        if (OaBaseTools.isEmpty(currentLanguage))
        {
            return CN;
        }
        
        return currentLanguage;
    }
    
    public Locale getLocaleSetting()
    {
        currentLanguage = this.getLanguageType();
        return languageTypeKey.get(currentLanguage);
    }
    
    public void resetSystemTitleListCache(boolean isHasInternet)
    {
        // The cache is rebuilt only when the server supplies its own titles and the caller reports
        // a network connection; otherwise the cache is left untouched.
        if (App.serverInfo.isUseServerTitleFlag())
        {
            if (isHasInternet)
            {
                SystemTitleListDbManager manager = new SystemTitleListDbManager(mContext);
                List<SystemTitleListDb> listTitleDb = manager.fetchSystemTitleList();
                Map<String, String> mapTitle = new HashMap<String, String>();
                for (SystemTitleListDb db : listTitleDb)
                {
                    // Each title row has one value column per language; for example, with
                    // currentLanguage set to EN, the map holds itemName mapped to getItemValueEn.
                    switch (currentLanguage)
                    {
                        case CN:
                        {
                            mapTitle.put(db.getItemName(), db.getItemValueCn());
                            break;
                        }
                        case EN:
                        {
                            mapTitle.put(db.getItemName(), db.getItemValueEn());
                            break;
                        }
                        case TW:
                        {
                            mapTitle.put(db.getItemName(), db.getItemValueTw());
                            break;
                        }
                        case KN:
                        {
                            mapTitle.put(db.getItemName(), db.getItemValueKn());
                            break;
                        }
                        case JP:
                        {
                            mapTitle.put(db.getItemName(), db.getItemValueJp());
                            break;
                        }
                        
                        // Any other code, including an empty one, falls back to the Chinese value.
                        default:
                            mapTitle.put(db.getItemName(), db.getItemValueCn());
                    }
                }
                // The whole cache is replaced at once with the map built for the current language.
                SystemTitleListCache.reload(mapTitle);
            }
            
        }
    }
    
}
