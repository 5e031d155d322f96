/*
 * WebView editor that keeps the HTML in a Java field. Page input events overwrite that field
 * through the RE bridge. setHtml overwrites it and pushes it into the page once onPageFinished has
 * marked the page loaded. getHtml only reads the field and never queries the page.
 */
package com.oa8000.component.widget.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 基于 WebView 的富文本编辑器: 页面是一个 contenteditable 的区域, 每次输入后页面把 HTML 回传,
 * getHtml 返回最近的内容, setHtml 设置内容 (页面未加载完时加载后再设置).
 */
public class RichEditor extends WebView {

    /**
     * 编辑页面; 输入时调用 RE.onChange 回传 HTML
     */
    private static final String EDITOR_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;height:100%;}"
            + "#editor{min-height:100%;padding:8px;box-sizing:border-box;outline:none;font-size:15px;color:#313131;word-wrap:break-word;}"
            + "img{max-width:100%;}</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div>"
            + "<script>var editor=document.getElementById('editor');"
            + "function notifyChange(){RE.onChange(editor.innerHTML);}"
            + "editor.addEventListener('input',notifyChange);"
            + "function setHtml(html){editor.innerHTML=html;}"
            + "</script></body></html>";

    /**
     * Latest HTML from either side; never null.
     */
    private String contents = "";
    private boolean pageLoaded;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Registered under RE, the name the page script calls.
        addJavascriptInterface(new EditorBridge(), "RE");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set before applying, so any later setHtml pushes straight to the page; content
                // set earlier is pushed here.
                pageLoaded = true;
                applyContents();
            }
        });
        loadDataWithBaseURL("file:///android_asset/", EDITOR_PAGE, "text/html", "UTF-8", null);
    }

    /**
     * 设置编辑内容
     */
    public void setHtml(String html) {
        contents = html == null ? "" : html;
        // Before the page loads, the value is only stored.
        if (pageLoaded) {
            applyContents();
        }
    }

    /**
     * 当前编辑内容 (HTML)
     */
    public String getHtml() {
        return contents;
    }

    private void applyContents() {
        // Escapes the text for a single-quoted JavaScript string inside a javascript: URL.
        // Backslashes go first so the ones added later are not doubled, and it's becomes it\'s. %
        // becomes %25 because the URL is percent-decoded before the script runs.
        String escaped = contents.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "").replace("\n", "\\n").replace("</script>", "<\\/script>")
                .replace("%", "%25");
        loadUrl("javascript:setHtml('" + escaped + "');");
    }

    /**
     * 页面回传内容 (在 WebView 的线程上调用, 转回主线程)
     */
    private class EditorBridge {
        @JavascriptInterface
        public void onChange(final String html) {
            // Bridge methods run off the main thread, so the write is posted to be done on the
            // main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    contents = html == null ? "" : html;
                }
            });
        }
    }
}
