/*
 * Wraps FileService for the document center. Each method passes its arguments straight to the
 * matching service call, and in the ServiceCallback it turns the raw string reply into what the
 * ManagerCallback expects: the reply unchanged, a default for null, models parsed from JSON,
 * display strings, or a fixed three-item list. A JSONException is printed and still ends in a
 * callback with an empty list or default values, so each reply leads to exactly one
 * callback.setResult call.
 */
package com.oa8000.file.manager;

import android.content.Context;

import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.file.model.FileDirModel;
import com.oa8000.file.model.FileModuleModel;
import com.oa8000.file.model.FileParentModel;
import com.oa8000.file.model.FileStorageModel;
import com.oa8000.file.service.FileService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文稿中心
 */
public class FileManager extends OaBaseManager {

    private FileService service;

    public FileManager(Context context) {
        super(context);
        // Each manager creates its own FileService on the same context.
        service = new FileService(context);
    }

    /**
     * 文稿中心模块列表
     */
    public void fetchDirListForOtherSave(final ManagerCallback<List<FileModuleModel>> callback, int type, String otherData) {
        service.fetchDirListForOtherSave(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // Parses the reply into FileModuleModel objects with OaBaseTools; no JSONException
                // handling is done here.
                List<FileModuleModel> list = OaBaseTools.jsonToArrayList(result, FileModuleModel.class);
                callback.setResult(list);
            }
        }, type, otherData);
    }

    /**
     * 模块根文件夹：回调得到 [根文件夹id, 下载权限 "true"/"false", 修改权限 "true"/"false"]
     */
    public void fetchDirTreeList(final ManagerCallback<List<Object>> callback, int moduleLink, String dirId, int level,
                                 String otherData) {
        service.fetchDirTreeList(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // The list always has three entries on success: the root id (empty if missing)
                // followed by the two permission flags as the strings "true" or "false".
                List<Object> list = new ArrayList<Object>();
                try {
                    JSONObject json = new JSONObject(result);
                    list.add(OaBaseTools.getJasonValue(json, "rootId", ""));
                    list.add(String.valueOf(OaBaseTools.getJasonBooleanValue(json, "downloadPermissionFlg")));
                    list.add(String.valueOf(OaBaseTools.getJasonBooleanValue(json, "updatePermissionFlg")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The try block may already have added one or two entries before failing, so
                    // the list is cleared before the three defaults are added; this keeps callers
                    // safe to read indexes 0 to 2.
                    list.clear();
                    list.add("");
                    list.add("false");
                    list.add("false");
                }
                callback.setResult(list);
            }
        }, moduleLink, dirId, level, otherData);
    }

    /**
     * 文稿中心管理员的id串
     */
    public void getFileManager(final ManagerCallback<String> callback, String otherData) {
        service.getFileManager(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // A null reply becomes "", so callers can split or compare the reply without a
                // null check.
                callback.setResult(result == null ? "" : result);
            }
        }, otherData);
    }

    /**
     * 文件夹内容：先文件夹后文件。服务器返回 {dirList:[…], fileList:[…]}
     *
     * @param dirId    文件夹id（模块根目录时为 null）
     * @param moduleId 模块（在文件夹内时为 null）
     */
    public void fetchDirAndFileList(final ManagerCallback<List<FileParentModel>> callback, String dirId, Integer moduleId,
                                    String name, String keyWords, String createUserIds, String createStartTime,
                                    String createEndTime, String updateUserIds, String updateStartTime,
                                    String updateEndTime, String fileType) {
        service.fetchDirAndFileList(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // Folders are added before files, which is why the listing shows folders first.
                List<FileParentModel> list = new ArrayList<FileParentModel>();
                try {
                    JSONObject json = new JSONObject(result);
                    // optJSONArray returns null for a missing or non-array key, so an absent
                    // dirList or fileList is simply skipped.
                    JSONArray dirArray = json.optJSONArray("dirList");
                    if (dirArray != null) {
                        list.addAll(OaBaseTools.jsonToArrayList(dirArray.toString(), FileDirModel.class));
                    }
                    JSONArray fileArray = json.optJSONArray("fileList");
                    if (fileArray != null) {
                        list.addAll(OaBaseTools.jsonToArrayList(fileArray.toString(), FileStorageModel.class));
                    }
                } catch (JSONException e) {
                    // If the reply is not a JSON object, the constructor throws before anything is
                    // added, and the callback receives an empty list.
                    e.printStackTrace();
                }
                callback.setResult(list);
            }
        }, dirId, moduleId, name, keyWords, createUserIds, createStartTime, createEndTime, updateUserIds,
                updateStartTime, updateEndTime, fileType);
    }

    /**
     * 重命名
     *
     * @param type 0文件夹 1文件
     */
    public void rename(final ManagerCallback<String> callback, String id, Integer type, String newName, String forceStr) {
        service.rename(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // The reply is passed through unchanged; callers interpret it.
                callback.setResult(result);
            }
        }, id, type, newName, forceStr);
    }

    /**
     * 删除文件和文件夹
     */
    public void deleteFileAndDir(final ManagerCallback<String> callback, String fileIds, String folderIds,
                                 String parentId, String otherData) {
        service.deleteFileAndDir(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // The reply is passed through unchanged, as in rename.
                callback.setResult(result);
            }
        }, fileIds, folderIds, parentId, otherData);
    }

    /**
     * 保存上传的文件到文件夹；成功时回调 "success"
     */
    public void saveFile(final ManagerCallback<String> callback, String fileId, String fileName, String parentId,
                         String linkType, String linkId, String memo, String keyWords, String attachJson, int mark,
                         String moduleLink, String otherData) {
        service.saveFile(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // The reply is passed through unchanged; success is judged by the caller.
                callback.setResult(result);
            }
        }, fileId, fileName, parentId, linkType, linkId, memo, keyWords, attachJson, mark, moduleLink, otherData);
    }

    /**
     * 预览：图片回调得到地址，文本回调得到内容
     */
    public void getFilePreviewPath(final ManagerCallback<String> callback, String fileId, String tempFileName, String type) {
        service.getFilePreviewPath(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                callback.setResult(result);
            }
        }, fileId, tempFileName, type);
    }

    /**
     * 新建文件夹
     */
    public void createFolder(final ManagerCallback<String> callback, String parentId, String folderName, int moduleLink) {
        service.createFolder(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                callback.setResult(result);
            }
        }, parentId, folderName, moduleLink);
    }

    /**
     * 文件操作日志，每条为“时间 操作人 操作”
     */
    public void fetchFileLogList(final ManagerCallback<List<String>> callback, String fileId) {
        service.fetchFileLogList(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                // Each log entry becomes one line with two spaces between fields: operateTime "t",
                // operateUserName "u" and operateType "x" give "t  u  x".
                List<String> list = new ArrayList<String>();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        list.add(OaBaseTools.getJasonValue(json, "operateTime", "") + "  "
                                + OaBaseTools.getJasonValue(json, "operateUserName", "") + "  "
                                + OaBaseTools.getJasonValue(json, "operateType", ""));
                    }
                } catch (JSONException e) {
                    // An element that is not an object stops parsing, and the lines built so far
                    // are still delivered.
                    e.printStackTrace();
                }
                callback.setResult(list);
            }
        }, fileId);
    }

    /**
     * 压缩文件里的文件，每条为“文件名(大小)”
     */
    public void fetchZipFileList(final ManagerCallback<List<String>> callback, String fileId) {
        service.fetchZipFileList(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                List<String> list = new ArrayList<String>();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        // A missing or unreadable fileSize counts as 0 bytes.
                        long size = json.optLong("fileSize", 0);
                        // The size text is appended directly after the name with no added
                        // separator.
                        list.add(OaBaseTools.getJasonValue(json, "fileName", "") + FileUtil.fileSizeToString(size));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(list);
            }
        }, fileId);
    }
}
