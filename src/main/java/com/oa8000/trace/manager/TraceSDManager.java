/*
 * Builds the initial data, action buttons and save step for a trace page served by TraceSDService.
 * getTraceInitDataByTracePageMark reads flags from an HTML5 JSON string into a TraceInitData, then
 * fetches the attachment list and hands the finished object to the callback. getYesButtonModel and
 * getTraceViewButtomMenu read the page mark and flags stored there to decide which buttons appear.
 * doTrace sends the commit code and only the attachments marked deleted to the service, and closes
 * the activity when the save returns.
 */
package com.oa8000.trace.manager;

import android.content.Context;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.trace.model.TraceDetailMoreModel;
import com.oa8000.trace.proxy.TraceActivityInterface;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.init.TraceInitData;
import com.oa8000.trace.service.TraceSDService;
import com.oa8000.trace.tracedetail.viewbottom.TraceDetailViewBottomMenu;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceSDManager extends TraceFlowManager {
    
    /**
     * Created in the constructor; every remote call in this class goes through this one service.
     */
    private TraceSDService sdService;
    
    
    public TraceSDManager(Context context) {
        super(context);
        sdService = new TraceSDService(context);
    }
    
    /*
     * 查询获得初始化数据
     * */
    public void getTraceInitDataByTracePageMark(final ManagerCallback callback,String traceInstanceIndexId,String traceTemplateDictId,int numberTracePageMark,String paramMode,String html5Json,String conditionJson){
        // Filled synchronously from html5Json, then completed inside the attachment callback,
        // which is the only place it reaches the caller.
        final TraceInitData traceInitData = new TraceInitData();
        traceInitData.setTraceInstanceIndexId(traceInstanceIndexId);
        traceInitData.setTraceTemplateDictId(traceTemplateDictId);
        // 设置传过来的辨识
        traceInitData.setTracePageMark(numberTracePageMark);
        String openFileName = null;
        String filempny = null;
        boolean isHtml5Flag = false;
        // Any failure while parsing html5Json, including a malformed officeJso, is caught below.
        // html5Flag then stays false, both file names stay null and later flags keep whatever was
        // set before the failure, and the attachment request still runs.
        try {
            // 获取有html5对象
            JSONObject objHtml5 = new JSONObject(html5Json);
            
            isHtml5Flag = OaBaseTools.getJasonBooleanValue(objHtml5, "html5Flag");// 获取html5Flag
            // The edit-text flag can only become true in update or view mode with docFlag set;
            // getTraceViewButtomMenu shows the EDITTEXT button from it on page mark 99.
            if ("update".equals(paramMode) || "view".equals(paramMode)) {
                if (OaBaseTools.getJasonBooleanValue(objHtml5, "docFlag")) {
                    // 设置附件按钮
                    traceInitData.setExistFileEditFlg(true);
                }
            }
            
            boolean isAttachmentFlag = OaBaseTools.getJasonBooleanValue(objHtml5, "attachmentFlag");// 获取attachmentFlag
            // 权限控制
            if (numberTracePageMark == 88) {
                traceInitData.setUploadAttachmentFlg(isAttachmentFlag);
            }

            if (isAttachmentFlag) {
                // 是否显示附件附件更多按钮
                String strOffic = OaBaseTools.getJasonValue(objHtml5, "officeJso");
                if (OaBaseTools.isNotEmpty(strOffic)) {
                    // officeJso holds encoded JSON, so it goes through replaceSpecialDexAndDecode
                    // before parsing; the file names are read only when attachmentFlag is true.
                    JSONObject objOffice = new JSONObject(OaBaseTools.replaceSpecialDexAndDecode(strOffic));
                    openFileName = OaBaseTools.getJasonValue(objOffice, "openFileName");
                    filempny = OaBaseTools.getJasonValue(objOffice, "fileName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        traceInitData.setHtml5Flag(isHtml5Flag);
        traceInitData.setOpenFileName(openFileName);
        traceInitData.setOpenFileName(openFileName);
        traceInitData.setFileName(filempny);
        // 获得要显示的附件列表
        sdService.getAttachmentsList(new ServiceCallback<String>() {
            @Override
            public void setResult(String r) {
                try {
                    JSONObject json =new JSONObject(r);
                    // A response without attachmentList yields an empty list rather than null, so
                    // doTrace can iterate it.
                    if (json.has("attachmentList")) {
                        JSONArray arr = json.getJSONArray("attachmentList");
                        traceInitData.setFileListJson(OaBaseTools.jsonToArrayList(arr.toString(), FileModel.class));
                    } else {
                        traceInitData.setFileListJson(new LinkedList<FileModel>());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Reached even after a JSONException, in which case the file list keeps its
                // previous value.
                callback.setResult(traceInitData);
            }
        }, traceInstanceIndexId, traceTemplateDictId, conditionJson);
    }

    @Override
    public TraceDetailMoreModel getYesButtonModel(TraceInitData traceInitData) {
        String buttonName = null;
        String code = null;
        // Only page mark 88 gets a confirm button, with the SAVE code; every other mark returns
        // null.
        if (traceInitData.getTracePageMark() == 88) {
            buttonName = getMessage(R.string.traceSave);
            code = "SAVE";
        }
        
        if (code != null && buttonName != null) {
            return new TraceDetailMoreModel(R.drawable.trace_send_out, buttonName, code);
        }
        return null;
    }

    @Override
    public void getTraceViewButtomMenu(TraceDetailViewBottomMenu traceBottomMenu,TraceInitData data){
        List<TraceDetailMoreModel> menuList = new ArrayList<TraceDetailMoreModel>();
        // Mark 88 offers ATTACHMENT when upload is allowed, and mark 99 offers EDITTEXT when
        // editing is allowed. Any other mark, or a cleared flag, produces an empty list, which
        // still replaces the menu's buttons.
        if(data.getTracePageMark() == 88){
            // 判断附件更多按钮
            if (data.isUploadAttachmentFlg()){
                menuList.add(new TraceDetailMoreModel(R.drawable.trace_upload,getMessage(R.string.traceUpload),"ATTACHMENT"));
            }
        }else if(data.getTracePageMark() == 99){
            if(data.isExistFileEditFlg()){
                menuList.add(new TraceDetailMoreModel(R.drawable.trace_view_text_bottom,getMessage(R.string.traceEditText),"EDITTEXT"));
            }
        }

        traceBottomMenu.setViewBottomButtonList(menuList);
    }

    @Override
    public void doTrace(final TraceHandleManagerCallbackImp callbackImp, final TraceActivityInterface activityInterface,final TraceData traceData,final TraceInitData initData) {
        
        LoggerUtil.e("------------------FlowManager traceData start-------------------");
        LoggerUtil.e("getCommitCode===>" + traceData.getCommitCode());
        LoggerUtil.e("getLinkType===>" + traceData.getLinkType());
        LoggerUtil.e("isReadyForServiceFlag===>" + traceData.isReadyForServiceFlag());
        LoggerUtil.e("getTracePageMark===>" + traceData.getTracePageMark());
        LoggerUtil.e("getFileListJson===>" + traceData.getFileListJson());
        LoggerUtil.e("getTraceInstanceIndexId===>" + traceData.getTraceInstanceIndexId());
        LoggerUtil.e("getTraceTemplateDictId===>" + traceData.getTraceTemplateDictId());
        
        /*处理附件列表，如果是删除的附件，则加入到临时附件列表中*/
        List<FileModel> tempFileList = new ArrayList<FileModel>();
        if(initData.getFileListJson() != null && !initData.getFileListJson().isEmpty()){
            tempFileList.clear();
            for (int i = 0; i < initData.getFileListJson().size(); i++) {
                FileModel f = initData.getFileListJson().get(i);
                if(f.isDeleteFlg()){//只有是删除的附件才能添加
                    tempFileList.add(f);
                }
            }
        }
        traceData.setFileListJson(OaBaseTools.toJson(tempFileList));

        // 参数检验
        if(traceData.getCommitCode() == null){
            activityInterface.getEntityData(traceData);
            return;
        }
        
        // The save result is not inspected; any response finishes the activity.
        sdService.saveSystemInstanceData(new ServiceCallback() {
            
            @Override
            public void setResult(Object r) {
                activityInterface.backForFinish();
            }
        }, traceData.getCommitCode(), traceData.getFileListJson(), traceData.getTraceTemplateDictId(), traceData.getTraceInstanceIndexId(), false, "");
    }

}
