/*
 * Shows the update notes from the raw resource product_list in a single TextView. getString
 * decodes the stream as UTF-8 and appends each line followed by two newlines, so "a\nb" is shown
 * as "a\n\nb\n\n", with a blank line between entries. readProductInfo closes the stream in a
 * finally block whether or not reading succeeds.
 */
package com.oa8000.my.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.component.navigation.NavigationDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class UpdateDiaryActivity extends OaBaseActivity{
	// 导航栏
	private NavigationDetail navigation;
	
	private TextView updateTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_update_diary);
		initView();
	}

	@Override
	protected void initView() {
		navigation = (NavigationDetail) findViewById(R.id.my_update_top);
		navigation.showNavigationLeftPart();
		navigation.setNavigationTitle(getMessage(R.string.myDiaryUpdate));
		updateTextView = (TextView) findViewById(R.id.update_content);
		//读取产品信息
		readProductInfo();
	}

    /**
     * 读取产品信息
     */
    private void readProductInfo() {
        //读取产品信息
        InputStream inputStream = this.getResources().openRawResource(R.raw.product_list);
        String result;
        try {
            result = getString(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after the stream is closed; the text was already copied into a String.
        updateTextView.setText(result);
    }
	
	public static String getString(InputStream inputStream) {  
		InputStreamReader inputStreamReader = null;  
		try {  
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");  
		} catch (UnsupportedEncodingException e1) {  
			e1.printStackTrace();  
		}  
		BufferedReader reader = new BufferedReader(inputStreamReader);  
		StringBuffer sb = new StringBuffer("");  
		String line;  
		try {  
			// readLine strips the original line ending, and the appended pair puts it back as a
			// blank line.
			while ((line = reader.readLine()) != null) {  
				sb.append(line + "\n\n");  
			}  
		} catch (IOException e) {  
			// On a read error the trace is printed and the text read so far is still returned.
			e.printStackTrace();  
		}  
		return sb.toString();  
	} 

}
