package com.oa8000.trace.manager;

/**
 * 流程模块的全局信息：最近进入的模块标识 traceMark（0 流程 1 发文 2 收文 ...），
 * 由流程页面在打开时依据 intent 的 traceMark 更新
 */
public class TraceGlobalInfo {

    public static int traceMark = 0;

    private TraceGlobalInfo() {
    }
}
