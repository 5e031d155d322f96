/*
 * Lets the user draw a new unlock pattern twice and, when both drawings match, saves it through
 * MyPageManager. firstPattern is the only state kept between drawings: null means the next drawing
 * is the first, otherwise the next drawing is compared against it. After saving, whether the
 * screen was opened for a result decides between handing a result back and starting LoginActivity.
 */
package com.oa8000.my.recognition.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.my.manager.MyPageManager;
import com.oa8000.util.recognition.gesture.LockPatternUtil;
import com.oa8000.util.recognition.gesture.LockPatternView;

import java.util.List;

/**
 * 设置手势密码：绘制两次（至少4个点）且一致后保存到服务器
 * （saveUserSettingForPhone：手势开关 "1"，第 4 个参数为图案文本）。
 * 从“我的”打开时返回 extra isGesture；从手势登录的“忘记手势”打开时保存后转到密码登录。
 */
public class CreateGestureActivity extends OaBaseActivity {

    /** 最少连接的点数 */
    private static final int MIN_POINTS = 4;
    /** 错误图案显示的时间（毫秒） */
    private static final long DELAYTIME = 600;

    private LockPatternView lockPatternView;
    private TextView messageText;
    /** 第一次绘制的图案文本，null 表示还没绘制 */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_create_gesture);
        initView();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.my_create_gesture_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.myGestureTitle));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        messageText = (TextView) findViewById(R.id.my_create_gesture_message);
        messageText.setText(getMessage(R.string.myGestureDraw));
        lockPatternView = (LockPatternView) findViewById(R.id.my_create_gesture_pattern);
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                // Cancels a clear that an earlier drawing scheduled, so it cannot wipe the pattern
                // being drawn now.
                lockPatternView.removePostClearPatternRunnable();
            }

            @Override
            public void onPatternComplete(List<LockPatternView.Cell> cells) {
                patternComplete(cells);
            }
        });
    }

    private void patternComplete(List<LockPatternView.Cell> cells) {
        // A too-short drawing shows an error but leaves firstPattern as it is, so a short second
        // attempt keeps the first pattern. Example: a three-cell drawing shows the error and is
        // cleared after 600 ms.
        if (cells == null || cells.size() < MIN_POINTS) {
            showError(getMessage(R.string.myGestureTooShort));
            return;
        }
        if (firstPattern == null) {
            // Stored as text so the second drawing can be compared with
            // LockPatternUtil.checkPattern.
            firstPattern = LockPatternUtil.patternToString(cells);
            messageText.setText(getMessage(R.string.myGestureAgain));
            lockPatternView.postClearPatternRunnable(DELAYTIME);
            return;
        }
        if (!LockPatternUtil.checkPattern(cells, firstPattern)) {
            // A mismatch discards the first drawing, so the user starts over with two new
            // drawings.
            firstPattern = null;
            showError(getMessage(R.string.myGestureNotSame));
            return;
        }
        // The display mode is reset before the request is sent; the pattern saved is firstPattern,
        // which matches the second drawing at this point.
        lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        save(firstPattern);
    }

    private void showError(String message) {
        messageText.setText(message);
        lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
        lockPatternView.postClearPatternRunnable(DELAYTIME);
    }

    /**
     * 保存手势密码
     */
    private void save(String pattern) {
        new MyPageManager(this).saveUserSettingForPhone("", "1", "", pattern, "", "", new ManagerCallback() {
            @Override
            public void setResult(Object result) {
                alert(getMessage(R.string.myGestureSuccess));
                // getCallingActivity is non-null only when this screen was started with
                // startActivityForResult, and that decides which branch runs.
                if (getCallingActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("isGesture", true);
                    // Qualified with CreateGestureActivity.this because a bare setResult here
                    // would call the callback's own setResult method.
                    CreateGestureActivity.this.setResult(RESULT_OK, intent);
                } else {
                    startActivity(new Intent(CreateGestureActivity.this, LoginActivity.class));
                }
                finish();
            }
        });
    }
}
