/*
 * Shows the signed-in user's name, head image and a QR image that encodes that name, with two tabs
 * that switch between a card part and a QR part. The same screen also runs a camera barcode scan
 * on a SurfaceView. The camera opens either in onResume, if the surface already exists, or later
 * in surfaceCreated. Both paths go through initCamera, which opens the CameraManager driver and
 * builds a CaptureActivityHandler. onPause stops that handler and closes the driver, so a later
 * resume opens the camera again. Each decoded Result that reaches handleDecode is opened as a URI,
 * treated as a web-login request, or shown on a detail screen.
 */
package com.oa8000.my.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.my.manager.MyPageManager;
import com.oa8000.scan.activity.QRCodeUtil;
import com.oa8000.scan.activity.QRcodeDetailActivity;
import com.oa8000.zxing.camera.CameraManager;
import com.oa8000.zxing.decoding.CaptureActivityHandler;
import com.oa8000.zxing.decoding.InactivityTimer;
import com.oa8000.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class QRcodeActivity extends OaBaseActivity implements
	SurfaceHolder.Callback, View.OnClickListener {
	/*导航条*/
	private NavigationDetail navigation;
	private LinearLayout cardPart;
	private LinearLayout qrcodePart;
	/*姓名*/
	private TextView username;
	/*头像*/
	private HeadImageView headImage;
	
	private RelativeLayout card;
	private RelativeLayout qrcode;
	
	//我的名片二维码
	private ImageView qrcodeImg;
	
	private TextView cardText;
	private TextView qrcodeText;
	private int detailRequireCode = 101;

    /**
     * Used as both the left and right channel volume of the beep player, on MediaPlayer's 0.0 to
     * 1.0 scale; the vibration length below is in milliseconds.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
	/**
	 * Created lazily in initCamera after the driver opens, and set back to null in onPause, so
	 * each resume cycle gets a new one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to decide between
	 * opening the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Both are reset to null on every onResume and are passed as they stand to the
	 * CaptureActivityHandler constructor.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every onResume from the current ringer mode; vibrate is always turned back on.
	 */
	private boolean playBeep;
	private boolean vibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.setFontSize(this);
		setContentView(R.layout.my_qrcode);
		
		// Must run before the CameraManager.get() calls in initCamera and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		this.initView();
	}
	
	/**
	 * 初始化页面
	 */
	@Override
	protected void initView() {
		/*导航条*/
		navigation = (NavigationDetail) findViewById(R.id.my_card_top);
		navigation.setNavigationTitle(getMessage(R.string.myQrcode));
		navigation.showNavigationLeftPart();
		
		//显示我的名片纸条或我的二维码纸条
		cardPart = (LinearLayout) findViewById(R.id.my_card_part);
		qrcodePart = (LinearLayout) findViewById(R.id.my_qrcode_part);
		
		username = (TextView) findViewById(R.id.my_qrcode_name);
		headImage = (HeadImageView) findViewById(R.id.my_qrcode_headimage);
		UserUser user = App.userInfo.getAppUser();
		username.setText(user.getUserName());
		headImage.showHeadImage(user.getUserId(), user.getUserName(), user.getHeadImg());
		
		card = (RelativeLayout) findViewById(R.id.my_card_btn);
		card.setOnClickListener(this);
		qrcode = (RelativeLayout) findViewById(R.id.my_qrcode_btn);
		qrcode.setOnClickListener(this);

		//二维码
		qrcodeImg = (ImageView) findViewById(R.id.my_qrcode_img);
		try {
			// Encodes the user name as plain text into a 480 by 480 bitmap; on WriterException the
			// image view keeps whatever the layout gave it.
			Bitmap bMap = QRCodeUtil.Create2DCode(user.getUserName(), 480, 480);
			qrcodeImg.setImageBitmap(bMap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		cardText = (TextView) findViewById(R.id.my_cade_text);
		cardText.setText(this.getMessage(R.string.myCard));
		
		qrcodeText = (TextView) findViewById(R.id.my_qrcode_text);
		qrcodeText.setText(this.getMessage(R.string.myQrcode));

		// Starts with the card tab highlighted, using the same colours the my_card_btn branch of
		// onClick sets.
		cardText.setTextColor(ContextCompat.getColor(this, R.color.text_red));
		qrcodeText.setTextColor(ContextCompat.getColor(this,R.color.text_black));
	}

	/**
	 * 按钮单击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Taps that SingleClickSync reports as a fast double click are dropped before any tab
		// switching.
		if (SingleClickSync.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.my_card_btn:
			cardText.setTextColor(ContextCompat.getColor(this, R.color.text_red));
			qrcodeText.setTextColor(ContextCompat.getColor(this,R.color.text_black));
			// In each branch the tapped tab turns red and the other turns black, and only the
			// matching part stays visible.
			qrcodePart.setVisibility(View.GONE);
			cardPart.setVisibility(View.VISIBLE);
			break;
		case R.id.my_qrcode_btn:
			qrcodeText.setTextColor(ContextCompat.getColor(this,R.color.text_red));
			cardText.setTextColor(ContextCompat.getColor(this,R.color.text_black));
			cardPart.setVisibility(View.GONE);
			qrcodePart.setVisibility(View.VISIBLE);
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// When the surface survived a pause, no surfaceCreated callback will come, so the camera
		// has to be opened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer mode turns the beep off, but vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Runs after playBeep is set, because initBeepSound only builds the player when playBeep
		// is true.
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the decode handler before the camera driver is closed; nulling it makes initCamera
		// create a fresh handler on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The player is released here and not in onPause, so one prepared beep is reused across
		// resumes.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * The order of checks is: empty text gives a toast and finish, then an ACTION_VIEW on the
	 * parsed URI, then JSON parsing. For example, {"scanType":"webLogin","userKey":"k1"} usually
	 * has no app that can view it, so the JSON branch runs and asks for confirmation. Plain text
	 * such as abc fails JSON parsing and goes to QRcodeDetailActivity.
	 */
	public void handleDecode(final Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		System.out.println("resultString======"+resultString);
		if (resultString.equals("")) {
			Toast.makeText(QRcodeActivity.this, "扫描解析失败", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(resultString);
				intent.setData(content_url);
				// startActivity throws ActivityNotFoundException when no app handles the URI, and
				// that sends control into the JSON fallback below.
				startActivity(intent);
				finish();
			} catch (Exception e) {
				try {
					JSONObject jObject=new JSONObject(resultString);
					String scanType = OaBaseTools.getJasonValue(jObject,"scanType","");
					final String userKey = OaBaseTools.getJasonValue(jObject,"userKey","");
					if ("webLogin".equals(scanType)) {
						// The dialog cannot be cancelled, so the user must pick one of the two
						// buttons; the negative button finishes the activity at once.
						new AlertDialog.Builder(this)
								.setMessage("确认登录网页版？")
								.setCancelable(false)
								.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										MyPageManager myPageManager = new MyPageManager(QRcodeActivity.this);
										// Sends the scanned userKey with an empty second argument;
										// the activity finishes only inside the success callback.
										myPageManager.getUserInfoByQrcode(userKey, "", new ManagerCallback() {
											@Override
											public void setResult(Object result) {
												Toast.makeText(QRcodeActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
												finish();
											}
										});
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								})
								.show();
					} else {
						// JSON with any other scanType, including a missing one read as the empty
						// default, is shown raw on the detail screen.
						Intent intent = new Intent(this,QRcodeDetailActivity.class);
						intent.putExtra("result", resultString);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					// Text that is neither a viewable URI nor JSON takes the same detail-screen
					// path.
					Intent intent = new Intent(this,QRcodeDetailActivity.class);
					intent.putExtra("result", resultString);
					startActivity(intent);
					finish();
					
				}
			}
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If openDriver throws IOException or RuntimeException, the activity returns
			// refresh=false, finishes and does not create a handler.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Intent intent = new Intent();
			intent.putExtra("refresh", false);
			setResult(RESULT_OK, intent);
			this.finish();
			return;
		} catch (RuntimeException e) {
			Intent intent = new Intent();
			intent.putExtra("refresh", false);
			setResult(RESULT_OK, intent);
			this.finish();
			return;
		} catch(Exception ee) {}
		// The null check keeps a single handler per open cycle, even if initCamera runs twice
		// before onPause.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag guard keeps a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the camera itself is closed in onPause.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound() {
		// The player is built at most once, and only while beeping is allowed; if preparing it
		// throws IOException, it is dropped so playBeepSoundAndVibrate skips the sound.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
						file.getLength());
				// The descriptor can be closed once setDataSource has been given its offset and
				// length.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding after each play lets the next start() replay the prepared beep without
			// preparing again.
			mediaPlayer.seekTo(0);
		}
	};
	
	/**
	 * 点击物理返回键
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back returns the same refresh=false result as a failed camera open.
		Intent intent = new Intent();
		intent.putExtra("refresh", false);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	}

	/**
	 * 对话框确定事件
	 */
	private class SureOnClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
