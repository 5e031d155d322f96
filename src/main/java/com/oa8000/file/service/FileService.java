/*
 * Sends document-center requests to the server as SOAP calls. Each public method forwards its
 * arguments to call() in a fixed order; the order is the parameter order the server receives, so
 * arguments must not be reordered. call() turns each null into "" and hands the request to
 * BaseService.getString under SERVICE_NAME. The raw string reply reaches the given ServiceCallback
 * for FileManager to parse.
 */
package com.oa8000.file.service;

import android.content.Context;

import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 文稿中心service（serviceName "fileService"：第一版代码里没有写明，按团队约定取名）
 */
public class FileService extends BaseService {

    /**
     * Every method of this class is sent under this one service name.
     */
    private static final String SERVICE_NAME = "fileService";

    public FileService(Context context) {
        super(context);
    }

    /**
     * 依次加入参数后调用服务器（null 按 "" 发送）
     */
    private void call(String methodName, ServiceCallback<String> callback, Object... values) {
        AbSoapParams params = new AbSoapParams();
        for (Object value : values) {
            // Parameters are positional, so a null is sent as "" instead of being dropped;
            // dropping it would shift the later values. Ints and Integers are added as boxed
            // values.
            params.addParam(value == null ? "" : value);
        }
        getString(SERVICE_NAME, methodName, callback, params);
    }

    /** 文稿中心模块列表 */
    public void fetchDirListForOtherSave(ServiceCallback<String> callback, int type, String otherData) {
        call("fetchDirListForOtherSave", callback, type, otherData);
    }

    /** 模块根文件夹及权限 */
    public void fetchDirTreeList(ServiceCallback<String> callback, int moduleLink, String dirId, int level, String otherData) {
        call("fetchDirTreeList", callback, moduleLink, dirId, level, otherData);
    }

    /** 文稿中心管理员id串 */
    public void getFileManager(ServiceCallback<String> callback, String otherData) {
        call("getFileManager", callback, otherData);
    }

    /** 文件夹内容（文件夹和文件） */
    public void fetchDirAndFileList(ServiceCallback<String> callback, String dirId, Integer moduleId, String name,
                                    String keyWords, String createUserIds, String createStartTime, String createEndTime,
                                    String updateUserIds, String updateStartTime, String updateEndTime, String fileType) {
        // Eleven values are sent; at a module root dirId goes as "", and inside a folder moduleId
        // goes as "".
        call("fetchDirAndFileList", callback, dirId, moduleId, name, keyWords, createUserIds, createStartTime,
                createEndTime, updateUserIds, updateStartTime, updateEndTime, fileType);
    }

    /** 重命名，type 0文件夹 1文件 */
    public void rename(ServiceCallback<String> callback, String id, Integer type, String newName, String forceStr) {
        call("rename", callback, id, type, newName, forceStr);
    }

    /** 删除文件和文件夹，id 用“;”连接 */
    public void deleteFileAndDir(ServiceCallback<String> callback, String fileIds, String folderIds, String parentId,
                                 String otherData) {
        call("deleteFileAndDir", callback, fileIds, folderIds, parentId, otherData);
    }

    /** 保存上传到文件夹的文件 */
    public void saveFile(ServiceCallback<String> callback, String fileId, String fileName, String parentId,
                         String linkType, String linkId, String memo, String keyWords, String attachJson, int mark,
                         String moduleLink, String otherData) {
        call("saveFile", callback, fileId, fileName, parentId, linkType, linkId, memo, keyWords, attachJson, mark,
                moduleLink, otherData);
    }

    /** 预览地址（图片）或内容（文本） */
    public void getFilePreviewPath(ServiceCallback<String> callback, String fileId, String tempFileName, String type) {
        call("getFilePreviewPath", callback, fileId, tempFileName, type);
    }

    /** 新建文件夹 */
    public void createFolder(ServiceCallback<String> callback, String parentId, String folderName, int moduleLink) {
        // A trailing "" is sent as a fifth parameter that callers cannot set.
        call("createFolder", callback, parentId, folderName, moduleLink, "");
    }

    /** 文件的操作日志 */
    public void fetchFileLogList(ServiceCallback<String> callback, String fileId) {
        // As in createFolder, a trailing "" follows the file id.
        call("fetchFileLogList", callback, fileId, "");
    }

    /** 压缩文件里的文件列表 */
    public void fetchZipFileList(ServiceCallback<String> callback, String fileId) {
        // As in fetchFileLogList, a trailing "" follows the file id.
        call("fetchZipFileList", callback, fileId, "");
    }
}
