/*
 * Runs one spot-the-difference round screen. loadRound builds the round's target rectangles from
 * GameData, initViews sizes and fills the stacked image views, and startCountdown gives the round
 * 30 seconds per difference. ZoomPanTouchListener pans or pinch-zooms all four image layers
 * together and turns short taps into handleTap calls in unscaled image pixels. A full find writes
 * a per-round flag directory under Index.getCacheDirPath() and shows the cleared panel, whose
 * SaveNextTouchListener saves the sample or moves on. GameLoopThread polls the pendingRedraw and
 * showWrongHint flags and turns them into handler messages, while the static accessors let
 * separate listener classes read and set this activity's view and ad state.
 */
package com.solmelia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.AdManagerHolder;
import com.bytedance.bdtracker.BannerDislikeCallback;
import com.bytedance.bdtracker.BannerDislikeItemListener;
import com.bytedance.bdtracker.BannerDownloadListener;
import com.bytedance.bdtracker.BannerInteractionListener;
import com.bytedance.bdtracker.BannerLoadListener;
import com.bytedance.bdtracker.Ej;
import com.bytedance.bdtracker.FindHandler;
import com.bytedance.bdtracker.FullScreenVideoListener;
import com.bytedance.bdtracker.GameData;
import com.bytedance.bdtracker.LoopPreparedListener;
import com.bytedance.bdtracker.MusicPreparedListener;
import com.bytedance.bdtracker.NewVersionDismissListener;
import com.bytedance.bdtracker.PermissionOkListener;
import com.bytedance.bdtracker.PermissionPolicyListener;
import com.bytedance.bdtracker.RatingGiveUpListener;
import com.bytedance.bdtracker.RatingGoListener;
import com.bytedance.bdtracker.RewardVideoListener;
import com.bytedance.bdtracker.RoundCountdown;
import com.bytedance.bdtracker.RoundListCancelListener;
import com.bytedance.bdtracker.RoundListExitListener;
import com.bytedance.bdtracker.RoundListItemListener;
import com.bytedance.bdtracker.ShortToast;
import com.bytedance.bdtracker.TimeUpRestartListener;
import com.bytedance.bdtracker.TimeUpVideoListener;
import com.bytedance.bdtracker.xk;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solmelia.App;
import com.leto.game.ad.toutiao.dialog.DislikeDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*******************************************游戏界面*******************************************/
@SuppressLint("ResourceType")
public class Find extends BaseActivity {
	/**
	 * Position and scale of the cleared panel's matrix, set by fitNoticeMatrix and reused by
	 * SaveNextTouchListener to map taps back into panel pixels.
	 */
	public float noticeX;
	public float noticeY;
	public float noticeScale;
	public long adTimestamp;
	public ImageView sampleImage;
	public ImageView compareImage;
	/**
	 * Status buttons diff1 to diff8; handleTap marks them in find order, not by which difference
	 * was found.
	 */
	public ImageButton[] diffButtons=new ImageButton[8];
	public TextView timerText;
	public TextView roundText;
	/**
	 * Set by UI code and consumed by GameLoopThread, which posts message 12 and clears it.
	 */
	public boolean pendingRedraw;
	/**
	 * onResume checks for 1, resets it to 0, thanks the player for rating and advances one round.
	 */
	public int ratePending;
	/**
	 * Committed translation of the image matrix in screen pixels; fitImageMatrix resets it and
	 * ZoomPanTouchListener commits new values on ACTION_UP.
	 */
	public float offsetX;
	public float offsetY;
	/**
	 * Fitted matrix state saved by fitImageMatrix, used to snap back after zooming out too far;
	 * savedScale is also the fit scale in tap mapping.
	 */
	public float savedOffsetX;
	public float savedOffsetY;
	public float savedScale;
	public Matrix savedMatrix;
	/**
	 * Scale that fits the image to the view; currentScale multiplies it for user zoom, so the
	 * drawn scale is baseScale*currentScale.
	 */
	public float baseScale;
	public float currentScale;
	/**
	 * Difference rectangles in unscaled image pixels, rebuilt by loadRound; foundFlags runs in
	 * parallel by index and foundCount counts its true entries.
	 */
	public List<Rect> targetRects;
	public List<Boolean> foundFlags;
	public int foundCount;
	public ImageView circleImage1;
	public ImageView circleImage2;
	/**
	 * Image-sized overlays: circleBitmap accumulates the found marks of the round, highlightBitmap
	 * holds the hint mask.
	 */
	public Bitmap circleBitmap;
	public Bitmap highlightBitmap;
	/**
	 * Countdown of the current round; replaced by startCountdown and cancelled when the round is
	 * won, all rounds are done or the activity is destroyed.
	 */
	public CountDownTimer ct;
	/**
	 * 1-based round number; GameData arrays are read at roundIndex-1 while the drawable names
	 * sampleN and compareN use it directly.
	 */
	public int roundIndex;
	public ImageView noticeImage;
	
	public TTAdNative mTTAdNative;
	public TTAdNative bannerAdNative;
	public TTRewardVideoAd mttRewardVideoAd;
	
	public TTNativeExpressAd mTTAd;
	public FrameLayout expressContainer;
	public Context appContext;
	public boolean missed;
	public boolean recentlyFound;
	/**
	 * Set to 10000 together with recentlyFound whenever a new difference is found.
	 */
	public long hintTimer;
	public ImageView wrongImage1;
	public ImageView wrongImage2;
	/**
	 * Sized like the view rather than the image, because drawWrongMark draws at raw touch
	 * coordinates.
	 */
	public Bitmap wrongBitmap;
	public boolean expressAdLoaded;

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance yields null when no game screen is
	 * live.
	 */
	public static Find instance;

	/**
	 * Written on the UI thread by drawWrongMark and read and cleared by GameLoopThread, hence
	 * volatile.
	 */
	public volatile boolean showWrongHint;

	public TTFullScreenVideoAd fullVideoAd;
	public boolean interstitialLoaded;
	public boolean videoAdLoaded;

	/**
	 * Static so one background player outlives a single activity instance; onCreate creates it
	 * only when it is null and onDestroy releases and clears it.
	 */
	public static MediaPlayer musicPlayer;
	public int musicIndex;
	public int tipCount;

	public SoundPool sp; //声音池
	/**
	 * Each id is valid at once, but SoundPool plays a sound only after its load completes.
	 */
	public int soundFound = 0; //声音数据加载完成后返回音频id
	public int soundAllFound = 0; //声音数据加载完成后返回音频id
	public int soundMiss = 0; //声音数据加载完成后返回音频id
	public int soundTimeUp = 0; //声音数据加载完成后返回音频id
	public boolean exitTip;
	public long lastClickTime;
	/**
	 * Length of the last countdown started, in milliseconds; startCountdown replaces the 300000
	 * default.
	 */
	public long roundTime = 300000L;
	/**
	 * Target of the messages GameLoopThread posts.
	 */
	public Handler handler = new FindHandler(this);

	/**
	 * Returns null before onCreate and after onDestroy.
	 */
	public static Find getInstance(){
		return instance;
	}

	/**
	 * Defaults, overwritten by initViews from GameData.imageSizes for the current round.
	 */
	public int imageWidth = 1189;
	public int imageHeight = 841;

	//供回调类访问的静态方法
	public static ImageView getWrongImage1(Find find){
		return find.wrongImage1;
	}

	public static ImageView getWrongImage2(Find find){
		return find.wrongImage2;
	}

	public static boolean isExpressAdLoaded(Find find){
		return find.expressAdLoaded;
	}

	public static TTFullScreenVideoAd getFullVideoAd(Find find){
		return find.fullVideoAd;
	}

	public static boolean isInterstitialLoaded(Find find){
		return find.interstitialLoaded;
	}

	public static TTRewardVideoAd getRewardVideoAd(Find find){
		return find.mttRewardVideoAd;
	}

	public static boolean isVideoAdLoaded(Find find){
		return find.videoAdLoaded;
	}

	public static ImageView getSampleImage(Find find){
		return find.sampleImage;
	}

	public static ImageView getCompareImage(Find find){
		return find.compareImage;
	}

	public static ImageView getCircleImage1(Find find){
		return find.circleImage1;
	}

	public static ImageView getCircleImage2(Find find){
		return find.circleImage2;
	}

	public static ImageView getNoticeImage(Find find){
		return find.noticeImage;
	}

	public static FrameLayout getExpressContainer(Find find){
		return find.expressContainer;
	}

	public static TTNativeExpressAd getExpressAd(Find find){
		return find.mTTAd;
	}

	/**
	 * Routes a loaded banner to setupExpressAd, which attaches interaction, dislike and, for
	 * download ads, download listeners.
	 */
	public static void applyExpressAd(Find find, TTNativeExpressAd ad){
		find.setupExpressAd(ad);
	}

	/**
	 * These setters return the value they store, so a caller can assign and test in one
	 * expression.
	 */
	public static boolean setExpressAdLoaded(Find find, boolean loaded){
		find.expressAdLoaded=loaded;
		return loaded;
	}

	public static boolean setInterstitialLoaded(Find find, boolean loaded){
		find.interstitialLoaded=loaded;
		return loaded;
	}

	public static boolean setVideoAdLoaded(Find find, boolean loaded){
		find.videoAdLoaded=loaded;
		return loaded;
	}

	public static long setAdTimestamp(Find find, long timestamp){
		find.adTimestamp=timestamp;
		return timestamp;
	}

	/**
	 * startCountdown cancels any running countdown before starting one of the given length.
	 */
	public static void restartCountdown(Find find, long millis){
		find.startCountdown(millis);
	}

	public static TTNativeExpressAd setExpressAd(Find find, TTNativeExpressAd ad){
		find.mTTAd=ad;
		return ad;
	}

	public static TTFullScreenVideoAd setFullVideoAd(Find find, TTFullScreenVideoAd ad){
		find.fullVideoAd=ad;
		return ad;
	}

	public static TTRewardVideoAd setRewardVideoAd(Find find, TTRewardVideoAd ad){
		find.mttRewardVideoAd=ad;
		return ad;
	}

	/***回退按钮***/
	public void back(View view) {
		// One label per round; a round is marked as passed when its flag directory exists, and
		// round n sits at array index n-1.
		final String[] roundNames = new String[GameData.differences.length];
		for (int i = 1; i <= GameData.differences.length; i++) {
			if (new File(Index.getCacheDirPath() + "/flag/round/" + i).exists()) {
				roundNames[i - 1] = "第" + i + "关（已通过）";
			} else {
				roundNames[i - 1] = "第" + i + "关";
			}
		}

		// 创建 AlertDialog.Builder 对象
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("选项")
				.setCancelable(false)
				.setIcon(com.solmelia.R.drawable.logosmall)
				.setItems(roundNames, new RoundListItemListener(this))
				.setPositiveButton("取消", new RoundListCancelListener(this))
				.setNegativeButton("退出app", new RoundListExitListener(this));
		builder.show();
	}

	public void showRewardVideo(){
		//展示广告，并传入广告展示的场景
		if (mttRewardVideoAd != null) {
			// The shown ad is dropped at once so it cannot be shown twice; a new one is requested
			// below.
			mttRewardVideoAd.showRewardVideoAd(Find.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
			mttRewardVideoAd = null;
		} else {
			ShortToast.show(Find.this, "fail to load ");
		}
		// Without the reward ad switch on SDK 23+, onCreate made no ad client, so nothing loads.
		if(mTTAdNative != null){
			loadRewardVideoAd("945532626", 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.solmelia.R.layout.activity_find);
		// Published before loadRound and the game thread start.
		instance=this;
		exitTip=false;
		ratePending=0;
		pendingRedraw=false;
		missed=false;
		recentlyFound=false;
		hintTimer=0;
		expressAdLoaded=false;
		fullVideoAd=null;
		interstitialLoaded=false;
		videoAdLoaded=false;
		tipCount=0;
		showWrongHint=false;
		musicIndex=1;
		offsetX=0;
		offsetY=0;
		targetRects=new ArrayList<Rect>();
		foundFlags=new ArrayList<Boolean>();
		foundCount=0;
		// 0.2 is only a placeholder until fitImageMatrix and fitNoticeMatrix compute real scales.
		baseScale=0.2f;
		currentScale=1.0f;
		savedMatrix=new Matrix();
		noticeScale=0.2f;
		adTimestamp=0;

		// Copies the size of a measuring button from the Entry screen into App; any failure,
		// including Entry having no instance, is swallowed.
		try {
			if(Entry.getInstance().measureButton!=null){
				App.getInstance().lastHeight=Entry.getInstance().measureButton.getHeight();
				App.getInstance().lastWidth=Entry.getInstance().measureButton.getWidth();
			}
		} catch (Throwable e) {
		}

		// Storage, first-run, version and permission checks run first and may open dialogs before
		// the round loads.
		checkEnvironment();
		//打开保存进度
		for (int i = 1; i <= GameData.differences.length; i++) {
			if (new File(Index.getCacheDirPath() + "/flag/round/" + i).exists()) {
				roundIndex = i;
			} else {
				break;
			}
		}
		// The loop leaves roundIndex at the last consecutive passed round, so play resumes at the
		// next one. Example: flags for rounds 1 and 2 give 2, then 3; no flags give 0, then 1;
		// flags for 1 and 3 give round 2. With every round passed the last round is replayed.
		if (roundIndex < GameData.differences.length) {
			roundIndex++;
		}
		loadRound();
		// alive must be true before the thread starts, or its loop exits at once.
		alive=true;
		//开启线程
		new GameLoopThread().start();

		//第一次启动播放音乐
		if(musicPlayer == null && App.getInstance().musicOn){
			musicPlayer=new MediaPlayer();
			// nextInt(3)+1 yields 1, 2 or 3, matching the asset names music1.mp3 to music3.mp3
			// that playMusic opens.
			musicIndex = new Random().nextInt(3)+1;
			playMusic();
		}
		// At most 10 streams play at once; the last argument is the source quality.
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);  // 声音池

		//加载声音
		soundFound = sp.load(this, com.solmelia.R.raw.soundeffect, 1);
		soundAllFound = sp.load(this, com.solmelia.R.raw.finishall, 2);
		soundMiss = sp.load(this, com.solmelia.R.raw.error, 3);
		soundTimeUp = sp.load(this, com.solmelia.R.raw.timeuseup, 4);

		//提前加载激励视频广告
		if(Build.VERSION.SDK_INT<23 || App.getInstance().noticeAdShow){
			// mTTAdNative stays null unless this condition holds, which is why showRewardVideo
			// checks it.
			mTTAdNative = AdManagerHolder.get().createAdNative(getApplicationContext());
			loadRewardVideoAd("945532626", 1);
		}

		/**友盟统计SDK**/
		MobclickAgent.onEvent(this, "FindActivity");
	}

	@Override
	public void onDestroy(){
		// Stops and releases the shared static player so the next Find instance builds a fresh
		// one.
		if(musicPlayer != null){
			/**销毁音频资源**/
			if(musicPlayer.isPlaying()){
				musicPlayer.stop();
			}
			musicPlayer.release();
			musicPlayer = null;
		}
		// Cleared before teardown so static lookups stop reaching a destroyed activity.
		instance=null;
		// The countdown would otherwise end on the closed screen and open the time-up dialog.
		if(ct != null){
			ct.cancel();
		}

		// Frees the loaded sound effects; sp is null only if onCreate did not reach its creation.
		if (sp != null) {
			sp.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Double press to exit: the first back press shows a toast and opens a 3000 ms window; a
		// press inside it finishes, a later one reopens the window. Example: presses at 0 and 2500
		// ms exit; at 0 and 3500 ms the second only shows the toast again.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){			
			if(!exitTip){
				App.getInstance().showToast(this, "再按一次退出喵~");
				lastClickTime=System.currentTimeMillis();
				exitTip=true;
			}
			else{
				if(System.currentTimeMillis()-lastClickTime>3000){
					App.getInstance().showToast(this, "再按一次退出喵~");
					lastClickTime=System.currentTimeMillis();
				}
				else{
					this.finish();
				}
			}
			// Back is consumed in every case, so the default finish never runs from here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		//停止音乐
		try {
			// Pauses rather than stops so onResume can continue the same track with start().
			if(musicPlayer != null && musicPlayer.isPlaying()){
				musicPlayer.pause();
			}
		} catch (Throwable e1) {
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// Request code 1 matches the requestPermissions call in checkPermissions.
		switch(requestCode){
		case 1:
			boolean granted=true;
			// An empty result array counts as granted, because the loop never runs.
			for(int i:grantResults){
				if(i!=PackageManager.PERMISSION_GRANTED){
					granted=false;
					break;
				}
			}
			if(granted){
				try {
					// 获取用户的imei
					App.getInstance().deviceTag = (String) App.getInstance().prefs.get(this, "imei", "");
					if (App.getInstance().deviceTag.length() == 0) {
						//获取device id
						App.getInstance().deviceTag = App.getInstance().getDeviceId(this);
						App.getInstance().prefs.put(this, "imei", App.getInstance().deviceTag);
					}
				} catch (Throwable e1) {
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//继续播放音乐
		try {
			if(musicPlayer!=null && !musicPlayer.isPlaying()){
				musicPlayer.start();
			}
		} catch (Throwable e1) {
		}
		// ratePending is cleared before nextRound so a later resume does not advance again; both
		// branches show the same thanks, but only the first records the rating in App and prefs.
		if(ratePending==1){
			ratePending=0;
			if(App.getInstance().marketRated==false){
				App.getInstance().showAlertDialog(this, "评分成功", "非常感谢您的五星好评！");
				App.getInstance().marketRated=true;
				App.getInstance().prefs.put(this, "rate", true);
			}
			else{
				App.getInstance().showAlertDialog(this, "评分成功", "非常感谢您的五星好评！");
			}
			this.nextRound();
		}
	}
	/***时间耗尽提示***/
	public void showTimeUpDialog(){
		//超时音效
		try {
			// The time-up sound plays only when music is on and App.resumedCount is above zero; a
			// failure is swallowed so the dialog still opens.
			if(App.getInstance().musicOn && App.resumedCount>0){
				sp.play(soundTimeUp, 1, 1, 0, 0, 1);
			}
		}
		catch(Throwable e){}

		try{
			AlertDialog.Builder builder=new AlertDialog.Builder(this)
					.setTitle("提示")
					.setCancelable(false)
					.setIcon(com.solmelia.R.drawable.logosmall)
					.setMessage("时间耗尽")
					.setPositiveButton("重新开始", new TimeUpRestartListener(this));
			// The video-extension button is left out only for channelId 1 with the App check flag
			// set; the same condition hides the tip button in initViews.
			if(Index.channelId!=1 || App.getInstance().vivoCheck==false){
				builder.setNegativeButton("看视频续60秒", new TimeUpVideoListener(this));
			}
			builder.show();
		}
		catch(Throwable e){

		}
	}

	public void vibrateShort(){
		// 100 ms pulse for finds and misses; a completed round vibrates 300 ms in handleTap
		// instead.
		if(App.getInstance().vibrateOn){
			Vibrator x=(Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
			x.vibrate(100);
		}
	}

	/***设定按钮***/
	public void set(View view){
		/* 切换到Set类 */
		startActivityForResult(new Intent(this,Set.class), 3);
	}

	public void tip(View view) {
		/**统计提示点击次数**/
		MobclickAgent.onEvent(this, "tip");

		// Counter reset before the reward video; with no ad ready showRewardVideo shows a toast
		// and requests another.
		tipCount=0;
		showRewardVideo();
	}

	/***检查存储空间、正版与权限***/
	public void checkEnvironment(){
		// Free space is read from external storage when mounted, otherwise from the data
		// partition, at 1048576 bytes per MB. Example: 52428800 free bytes give 50 MB, below 100,
		// so the warning appears.
		boolean mounted=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		try {
			if(mounted){
				long freeMb=Environment.getExternalStorageDirectory().getFreeSpace()/1048576L;
				if(freeMb<100L){
					App.getInstance().showTipDialog(this, "您的存储卡可用空间仅剩"+freeMb+"MB,为避免空间不足导致使用过程中闪退，请及时清理空间~");
				}
			}
			else{
				long freeMb=Environment.getDataDirectory().getFreeSpace()/1048576L;
				if(freeMb<100L){
					App.getInstance().showTipDialog(this, "您的手机存储可用空间仅剩"+freeMb+"MB,为避免空间不足导致使用过程中闪退，请及时清理空间~");
				}
			}
		} catch (Throwable e) {
		}
		File newFile=new File(Index.getCacheDirPath() + "/flag/new");
		// The marker is absent only on the first run, when firstRun becomes true. That turns
		// on the permission explanation in checkPermissions.
		if(!newFile.exists()){
			App.getInstance().firstRun=true;
			newFile.mkdirs();
		}
		else{
			App.getInstance().firstRun=false;
		}
		//检查包名与版本
		try {
			// Compares the running package name, versionCode and versionName with the values held
			// in Index and warns when any differ; Index is then overwritten with the running
			// values. Any exception in these lookups, such as a missing label resource, skips both
			// the comparison and the update.
			int versionCode=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			String versionName=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String packageName=getPackageName();
			xk.a(getApplicationContext(), getPackageName(), "SHA1");
			int labelRes=getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.labelRes;
			getResources().getString(labelRes);
			if(!packageName.equals("com.solmelia") || Index.versionCode!=versionCode || !Index.versionName.equals(versionName)){
				new AlertDialog.Builder(this)
				.setTitle("盗版提醒")
				.setIcon(com.solmelia.R.drawable.logosmall)
				.setMessage("您所使用的版本疑似是被非法修改过的盗版，请前往应用市场下载正版app")
				.setPositiveButton("马上下载", new Ej(this))
				.show();
				MobclickAgent.onEvent(this, "daoban");
			}
			Index.versionCode=versionCode;
			Index.versionName=versionName;
		} catch (Throwable e) {
		}
		// The announcement and update dialogs depend only on Index state and may stack on the
		// dialogs opened above.
		if(Index.announcementPending && Index.announcementText.length()>0){
			App.getInstance().showAlertDialog(this, "最新公告", Index.announcementText);
		}
		if(!Index.upToDate && Index.updateDescription.length()>0){
			Log.e("openjson", "process2");
			showNewVersionDialog(Index.updateDescription);
		}
		// Exceptions from the permission check are swallowed so onCreate continues.
		try {
			checkPermissions();
		} catch (Throwable e) {
		}
	}

	public final void initExpressContainer() {
		  // Starts hidden; loadExpressAd makes the container visible when a request goes out.
		  expressContainer = findViewById(com.solmelia.R.id.express_container);
		  expressContainer.setVisibility(View.GONE);
	 }
	/***初始化Banner广告***/
	public final void initBannerAd(){
		bannerAdNative = AdManagerHolder.get().createAdNative(this);
	}

	public final void fitImageMatrix(){
		Matrix m = new Matrix();
		// Fits the width first; if two stacked images plus 210 dp of other UI exceed the screen
		// height, it fits the height and centres horizontally. Example: 1080x1920 screen, 1189x841
		// image, 210 dp as 630 px: width fit gives scale 0.908 and height 763, 763*2+630 is 2156 >
		// 1920, so height becomes 645, scale 0.767, shown width 911 and offsetX 84.
		baseScale = (float)screenWidth/imageWidth;
		int showHeight = (int)(imageHeight*baseScale);
		if(showHeight*2+App.getInstance().dpToPx(this, 70*3)>screenHeight){
			showHeight = (screenHeight-App.getInstance().dpToPx(this, 70*3))/2;
			baseScale = (float)showHeight/imageHeight;
			int showWidth = (int)(imageWidth*baseScale);
			offsetX = (screenWidth-showWidth)/2;
		}
		else{
			offsetX = 0;
		}
		offsetY = 0;
		currentScale = 1.0f;
		m.postScale(baseScale*currentScale, baseScale*currentScale);
		m.postTranslate(offsetX, offsetY);
		sampleImage.setImageMatrix(m);
		compareImage.setImageMatrix(m);
		circleImage1.setImageMatrix(m);
		circleImage2.setImageMatrix(m);
		// Saved for the zoom-out snap-back in ZoomPanTouchListener and for mapping taps to image
		// pixels.
		savedMatrix.set(m);
		savedOffsetX = offsetX;
		savedOffsetY = offsetY;
		savedScale = baseScale;
	}

	public final void fitNoticeMatrix(){
		Matrix m = new Matrix();
		// Scales the panel to two thirds of the screen width and centres it, treating it as 1123
		// by 1605 pixels. Example: width 1080 gives scale 720/1123 ≈ 0.641 and x 180; on a 1920
		// tall screen y ≈ (1920-1029)/2 ≈ 445.
		noticeScale = (float)(screenWidth*2/3)/1123;
		noticeX = (float)(screenWidth/6);
		noticeY = (screenHeight-1605*noticeScale)/2;
		m.postScale(noticeScale, noticeScale);
		m.postTranslate(noticeX, noticeY);
		noticeImage.setImageMatrix(m);
	}

	public void playMusic(){
		// reset clears any earlier source so setDataSource can be called again; preparation is
		// asynchronous and MusicPreparedListener receives the prepared player.
		musicPlayer.reset();
	    try {
			AssetFileDescriptor afd = getAssets().openFd("music"+musicIndex+".mp3");
			musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
		}
	    catch (IOException e) {
			e.printStackTrace();
		}
	    musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    musicPlayer.prepareAsync();
	    musicPlayer.setOnPreparedListener(new MusicPreparedListener(this));
	}

	public void setMusicLoopListener(MediaPlayer player){
		player.setOnCompletionListener(new MusicLoopListener());
	}

	/**
	 * Completion handler that reuses the finished player: it resets and re-prepares it in place,
	 * then attaches a fresh listener so each completion restarts playback.
	 */
	public class MusicLoopListener implements MediaPlayer.OnCompletionListener{
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.reset();
			// Looping continues only while musicOn is set, always with music1.mp3.
			if(App.getInstance().musicOn){
				try{
					AssetFileDescriptor afd = getAssets().openFd("music1.mp3");
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				}
			    catch (IOException e) {
					e.printStackTrace();
				}
			    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			    mp.prepareAsync();
			    mp.setOnPreparedListener(new LoopPreparedListener(this));
			    musicPlayer.setOnCompletionListener(new MusicLoopListener());
			}
		}
	}

	public void nextRound(){
		// Advances while rounds remain; on the last round it stops the countdown and shows the
		// all-done tip without reloading, so the cleared state stays.
		if (roundIndex < GameData.differences.length) {
			roundIndex++;
			loadRound();
		} else {
			App.getInstance().showTipDialog(this, "已经完成所有当前关卡，更多关卡将在新版本更新，敬请期待！");
			if(ct!=null){
				ct.cancel();
				ct=null;
			}
		}
	}

	public void showRatePrompt(){
		// The first call writes the ratenotice marker and asks for a rating; later calls show a
		// full-screen ad when App.nextRoundAdShow is set, otherwise advance at once. The ad branch
		// does not call nextRound here.
		File nfFile=new File(Index.getCacheDirPath() + "/flag/ratenotice");
		if(nfFile.exists()==false){
			showRateDialog("跳转到应用商店，打一个五星好评吧~~");
			nfFile.mkdirs();
		}
		else if (App.getInstance().nextRoundAdShow) {
			loadFullScreenAd("945532625", 1);
		} 
		else {
			nextRound();
		}
	}

	public void loadRound(){
		// The index must be valid for both GameData.imageSizes and GameData.differences, since
		// initViews reads GameData.imageSizes with the same index.
		if (roundIndex <= 0 || roundIndex > GameData.imageSizes.length || roundIndex > GameData.differences.length) {
			App.getInstance().showToast(Find.this, "数据加载出错");
			finish();
		}
		// Each data row is [left, top, right, bottom] in image pixels; rects and flags must exist
		// before initViews, which shows status buttons by targetRects.size().
		targetRects.clear();
		foundFlags.clear();
		for (int i = 0; i < GameData.differences[roundIndex - 1].length; i++) {
			Rect r = new Rect(GameData.differences[roundIndex - 1][i][0], GameData.differences[roundIndex - 1][i][1],
					GameData.differences[roundIndex - 1][i][2], GameData.differences[roundIndex - 1][i][3]);
			targetRects.add(r);
			foundFlags.add(false);
		}
		initViews();
		foundCount = 0;
		roundText.setText("第" + roundIndex + "关");
		//启动计时器
		if (ct != null) {
			ct.cancel();
			ct = null;
		}
		// Each difference adds 30 seconds: a round with 5 differences gets 150000 ms.
		startCountdown(targetRects.size() * 30000);
		//加载Banner广告
		if (App.getInstance().bannerAdShow) {
			// Banner width is the screen width in dp but at least 300, height 45 dp; any failure
			// in setup is swallowed so the round still plays.
			try {
				appContext = getApplicationContext();
				initExpressContainer();
				initBannerAd();
				loadExpressAd("945532623",
						Math.max(300, App.getInstance().pxToDp(this, screenWidth)),
						45);
			} catch (Throwable e) {
				
			}
		}
	}
	public void showRoundCleared(){
		InputStream istr = this.getResources().openRawResource(com.solmelia.R.drawable.nextround);
		// Decoded resources are immutable, so a mutable ARGB copy is made for the Canvas to draw
		// the title and sample on.
		Bitmap bmp= BitmapFactory.decodeStream(istr).copy(Bitmap.Config.ARGB_8888, true);
		Canvas can=new Canvas(bmp);
		Paint paint = new Paint();
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		try {
			istr.close();
		} catch (Throwable e) {
		}
		//层数
		String roundTitle = "第"+roundIndex+"关";
		//文字
		Bitmap bmpRound=App.getInstance().renderTextBitmap(roundTitle, 0xff657a4d, 0);
		Rect r1=new Rect(0, 0, bmpRound.getWidth(), bmpRound.getHeight());
		// The round title is scaled to 120 px tall with its aspect kept and centred at x 561.
		// Example: a 300x100 text bitmap gives w 360 and a box from 381 to 741.
		int w=120*bmpRound.getWidth()/bmpRound.getHeight();
		Rect r2=new Rect(561-w/2, 310, 561+w/2, 430);
		can.drawBitmap(bmpRound, r1, r2, paint);
		//示例图
		int id = this.getResources().getIdentifier("sample"+roundIndex, "drawable", this.getPackageName());
		InputStream istr2 = this.getResources().openRawResource(id);
		Bitmap sampleNotice=BitmapFactory.decodeStream(istr2);
		Rect r3=new Rect(0, 0, sampleNotice.getWidth(), sampleNotice.getHeight());
		// The sample is drawn 1000 px wide from x 61, centred at y 870. Example: a 1189x841 sample
		// gives h 707 and a box from y 517 to 1223.
		int h=1000*sampleNotice.getHeight()/sampleNotice.getWidth();
		Rect r4=new Rect(61, 870-h/2, 1061, 870+h/2);
		can.drawBitmap(sampleNotice, r3, r4, paint);
		noticeImage.setImageBitmap(bmp);
		noticeImage.setVisibility(View.VISIBLE);
		try {
			istr2.close();
		} catch (Throwable e) {
		}
	}

	/***计时器启动***/
	public final void startCountdown(final long millis) {
		// Ticks every 100 ms; RoundCountdown receives this activity along with the length.
		roundTime=millis;
		if (ct != null) {
			ct.cancel();
		}
		ct = new RoundCountdown(this, millis, 100).start();
	}
	/***发现新版本提示***/
	public void showNewVersionDialog(String str){
		// Not cancelable, so only the single button closes it.
		new AlertDialog.Builder(this)
		.setTitle("发现新版本")
		.setIcon(com.solmelia.R.drawable.logosmall)
		.setMessage(str)
		.setCancelable(false)
		.setNegativeButton("知道啦", new NewVersionDismissListener(this))
		.show();
	}
	public void showRateDialog(String str){
		new AlertDialog.Builder(this)
		.setTitle("五星好评")
		.setIcon(com.solmelia.R.drawable.logosmall)
		.setMessage(str)
		.setPositiveButton("去打好评", new RatingGoListener(this))
		.setNegativeButton("放弃", new RatingGiveUpListener(this))
		.show();
	}
	/***GameLoop设置***/
	class GameLoopThread extends Thread{ 
		@Override
		public void run(){ 
			// Runs until alive turns false, polling every 100 ms. Each flag set by UI code becomes
			// one handler message. The redraw flag is cleared after sending; the miss flag before
			// its wait, so a miss during the wait gets its own 400 ms.
			while(alive){
				long start=System.currentTimeMillis();
				if(pendingRedraw){
					Message msg=new Message();
					msg.what=12;
					handler.sendMessage(msg);
					pendingRedraw=false;
				}
				if (showWrongHint) {
					showWrongHint = false;
					// Sleeping on this thread, not the UI thread, keeps touches responsive during
					// the delay.
					App.getInstance().sleepMillis(400);
					Message msg = new Message();
					msg.what = 13;
					handler.sendMessage(msg);
				}
				App.getInstance().sleepMillis(100);
			}
		}
	}

	public boolean checkPermissions(){
		try{
			// The request goes out whenever any listed permission is missing, and the explanation
			// dialog is added only on first run. Returns whether all were already granted, or
			// false if anything throws.
			String[] all={
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.REQUEST_INSTALL_PACKAGES
			};
			boolean has=hasAllPermissions(all);
			if(!has){
				ActivityCompat.requestPermissions(this, all, 1);
			}
			if(App.getInstance().firstRun==true && has==false){
				new AlertDialog.Builder(this)
				.setTitle("权限请求")
				.setIcon(com.solmelia.R.drawable.logosmall)
				.setMessage("您好，获取相关权限是为了让基本功能正常运行，还请您开启哦~")
				.setPositiveButton("ok", new PermissionOkListener(this))
				.setNegativeButton("用户协议与隐私政策", new PermissionPolicyListener(this))
				.show();
			}
			return has;
		}
		catch(Throwable e){}
		return false;
	}

	public final boolean hasAllPermissions(String[] permissions){
		// Returns false at the first missing permission; an empty array yields true.
		for(String p:permissions){
			if(ContextCompat.checkSelfPermission(this,p)!=PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}
		return true;
	}

	public void drawCircleMark(int idx){
		Rect r=targetRects.get(idx);
		// circleBitmap is not cleared, so marks from earlier finds in the round stay.
		Canvas can=new Canvas(circleBitmap);
		Paint paint = new Paint();
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		InputStream istr=this.getResources().openRawResource(com.solmelia.R.drawable.circle);
		Bitmap bmp=BitmapFactory.decodeStream(istr);
		Rect r1=new Rect(0,0,bmp.getWidth(),bmp.getHeight());
		// The mark is a square 4/3 of the rect's longer side, capped at a seventh of the image
		// width and centred on the rect. Example: a 100x60 rect gives 133 against 80, so 133; the
		// cap in a 1189 wide image is 169, so 133 stays.
		int y=(r.top+r.bottom)/2;
		int w=(r.right-r.left)*4/3;
		int x=(r.left+r.right)/2;
		int h=(r.bottom-r.top)*4/3;
		if (w<h) {
			w=h;
		}
		if (w > imageWidth/7) {
			w = imageWidth/7;
		}
		Rect r2=new Rect(x-w/2, y-w/2, x+w/2, y+w/2);
		can.drawBitmap(bmp, r1, r2, paint);
		circleImage1.setImageBitmap(circleBitmap);
		circleImage2.setImageBitmap(circleBitmap);
		circleImage1.setVisibility(View.VISIBLE);
		circleImage2.setVisibility(View.VISIBLE);
		try {
			istr.close();
		} catch (Throwable e) {
		}
	}

	public void drawWrongMark(float canvasX,float canvasY){
		Canvas can=new Canvas(wrongBitmap);
		Paint paint=new Paint();
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		// Clears the previous mark so only the latest miss shows; the mark is 1/30 of the screen
		// width at the raw touch point, matching the view-sized bitmap.
		can.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		int y=(int)canvasY;
		int w=screenWidth/30;
		int x=(int)canvasX;
		InputStream istr=this.getResources().openRawResource(com.solmelia.R.drawable.wrong);
		Bitmap bmp=BitmapFactory.decodeStream(istr);
		Rect r1=new Rect(0,0,bmp.getWidth(),bmp.getHeight());
		Rect r2=new Rect(x-w/2, y-w/2, x+w/2, y+w/2);
		can.drawBitmap(bmp, r1, r2, paint);
		wrongImage1.setImageBitmap(wrongBitmap);
		wrongImage2.setImageBitmap(wrongBitmap);
		wrongImage1.setVisibility(View.VISIBLE);
		wrongImage2.setVisibility(View.VISIBLE);
		// Set after the views are made visible, so the game thread's delayed message follows the
		// drawing.
		showWrongHint=true;
		try {
			istr.close();
		} catch (Throwable e) {
		}
	}

	public void showHint(){
		// Picks the first unfound difference in list order; with all found nothing is drawn.
		int idx=-1;
		for(int i=0;i<foundFlags.size();i++){
			if(foundFlags.get(i)==false){
				idx=i;
				break;
			}
		}
		if(idx>=0){
			Rect r=targetRects.get(idx);
			Canvas canvas=new Canvas(highlightBitmap);
			Paint paint = new Paint();
			paint.setAlpha(255);
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);
			// With the CLEAR mode on the paint, drawCircle punches a transparent hole in the 0xaa
			// dark fill; the radius equals the rect's longer side, so the hole spans twice that.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));	
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawColor(0xaa000000);
			int y=(r.top+r.bottom)/2;
			int w=r.right-r.left;
			int x=(r.left+r.right)/2;
			int h=r.bottom-r.top;
			if (w<h) {
				w=h;
			}			
			canvas.drawCircle(x, y, w, paint);
			// This replaces the found circles on both views until the next find puts circleBitmap
			// back.
			circleImage1.setImageBitmap(highlightBitmap);
			circleImage2.setImageBitmap(highlightBitmap);
			circleImage1.setVisibility(View.VISIBLE);
			circleImage2.setVisibility(View.VISIBLE);
			// Resets zoom and pan so the whole image and its hint are in view.
			fitImageMatrix();
		}
	}

	public void handleTap(float imageX,float imageY,float canvasX,float canvasY)
	{
		// A tap inside any rect counts as a hit even when that difference was already found; then
		// the loop only breaks, with no sound or miss mark. Rect edges are inclusive.
		boolean hit=false;
		for(int i=0;i<targetRects.size();i++)
		{
			Rect r=targetRects.get(i);
			if(imageX>=r.left&&imageX<=r.right&&imageY>=r.top&&imageY<=r.bottom)
			{
				hit=true;
				if(foundFlags.get(i)==false)
				{
					foundFlags.set(i, true);
					foundCount++;
					// Buttons fill in find order: the third find marks diffButtons[2] whichever
					// difference it was.
					diffButtons[foundCount-1].setImageResource(com.solmelia.R.drawable.haveget);
					drawCircleMark(i);
					hintTimer=10000;
					recentlyFound=true;
					// Reaching targetRects.size() completes the round; fewer finds play the
					// single-find sound and short vibration.
					if (this.foundCount >= targetRects.size()) {
						//成功音效
						try {
							if(App.getInstance().musicOn){
								sp.play(soundAllFound, 1, 1, 0, 0, 1);
							}
						}
						catch(Throwable e){}
						//成功震动
						if(App.getInstance().vibrateOn){
							Vibrator x=(Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
							x.vibrate(300);
						}
						//记录通关并显示过关界面
						File nfFile=new File(Index.getCacheDirPath() + "/flag/round/" + roundIndex);
						nfFile.mkdirs();
						showRoundCleared();
						// The won round's countdown stops; the next round starts its own.
						if(ct != null){
							ct.cancel();
						}
					} else {
						//找到音效
						try {
							if(App.getInstance().musicOn){
								sp.play(soundFound, 1, 1, 0, 0, 1);
							}
						}
						catch(Throwable e){}
						vibrateShort();
					}
				}
				break;
			}
		}
		// Only a tap outside every rect counts as a miss: short vibration, wrong mark and error
		// sound.
		if(hit==false){
			missed=true;
			vibrateShort();
			drawWrongMark(canvasX,canvasY);
			//错误音效
			try {
				if(App.getInstance().musicOn){
					sp.play(soundMiss, 1, 1, 0, 0, 1);
				}
			}
			catch(Throwable e){}
		}
	}

	/**
	 * Pan and pinch handler set on all four image views, with mode 0 idle, 1 one-finger drag and 2
	 * pinch. During a gesture it builds a candidate matrix plus matrixX, matrixY and matrixScale;
	 * ACTION_UP commits them to the activity's offsetX, offsetY and currentScale, and every event
	 * pushes the matrix to all four views so they move together.
	 */
	private final class ZoomPanTouchListener implements View.OnTouchListener{
		int[] targetLoc;
		int mode=0;
	    PointF downPoint=new PointF();
	    PointF midPoint;
	    float dist;
	    Matrix matrix = new Matrix();
	    /**
	     * Shadows the activity's savedMatrix; the snap-back names Find.this.savedMatrix
	     * explicitly.
	     */
	    Matrix savedMatrix = new Matrix();
	    float matrixX;
	    float matrixY;
	    float matrixScale;
	    long lastDown;
	    long lastUp;
	  
	    public ZoomPanTouchListener(){
	    	matrixX = offsetX;
	    	matrixY = offsetY;
	    	matrixScale = currentScale;
	    	targetLoc=new int[2];
	    }
	  
	    private float calcSpacing(MotionEvent event) {
	        float x = event.getX(1) - event.getX(0);
	        float y = event.getY(1) - event.getY(0);
	        return (float)Math.sqrt(x * x + y * y);
	    }
	  
	    private PointF calcMidPoint(MotionEvent event){
	        float x = (event.getX(1) + event.getX(0)) / 2.0f;
	        float y = (event.getY(1) + event.getY(0)) / 2.0f;
	        return new PointF(x, y);
	    }
	  
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	    	switch(event.getAction()&MotionEvent.ACTION_MASK){
	    	case MotionEvent.ACTION_DOWN:
	    		mode=1;
	    		// The gesture starts from sampleImage's matrix even when another view was touched,
	    		// since all four share it.
	    		savedMatrix.set(sampleImage.getImageMatrix());
	    		downPoint.set(event.getX(),event.getY());
	    		matrix.set(savedMatrix);
	    		matrixX = offsetX;
	    		matrixY = offsetY;
	    		matrixScale = currentScale;
	    		sampleImage.getLocationOnScreen(targetLoc);
	    		lastDown=System.currentTimeMillis();
	    		break;
	    	case MotionEvent.ACTION_POINTER_DOWN:
	    		dist=calcSpacing(event);
	    		// Fingers within 10 px are ignored so the pinch scale never divides by a near-zero
	    		// start distance.
	    		if(dist>10f){
	    			mode=2;
	    			midPoint=calcMidPoint(event);
	    			// Commits the drag so far, so the pinch measures from where the image now is.
	    			offsetX = matrixX;
	    			offsetY = matrixY;
	    			currentScale = matrixScale;
	    			savedMatrix.set(sampleImage.getImageMatrix());
	    		}
	    		else
	    		{
	    			mode=0;
	    		}
	    		break;
	    	case MotionEvent.ACTION_POINTER_UP:
	    		mode=0;
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		lastUp=System.currentTimeMillis();
	    		// A tap is a touch under 200 ms that moved less than 6 px on each axis from the
	    		// committed offset.
	    		float deltaY = matrixY-offsetY;
	    		float deltaX = matrixX-offsetX;
	    		offsetX = matrixX;
	    		offsetY = matrixY;
	    		currentScale = matrixScale;
	    		//触发点选
	    		if (lastUp-lastDown < 200 && Math.abs(deltaX)<6 && Math.abs(deltaY)<6)
	    		{
	    			float x=event.getX();
	    			float y=event.getY();
	    			// Maps the touch point back to unscaled image pixels, the space
	    			// GameData.differences rectangles are compared in. Example: offsetX 84, currentScale 1, savedScale
	    			// 0.767, x 468 gives (468-84)/0.767 ≈ 500.
	    			float imageX=(x-offsetX)/currentScale/savedScale;
	    			float imageY=(y-offsetY)/currentScale/savedScale;
	    			handleTap(imageX,imageY,x,y);
	    		}
	    		// Zooming out below a third of the fit scale snaps back to the fitted matrix and
	    		// offsets; otherwise the matrix is rebuilt from baseScale*currentScale and the
	    		// committed offset.
	    		if(currentScale<0.33f)
	    		{
	    			//顺带回弹
	    			matrix.set(Find.this.savedMatrix);
	    			offsetX = savedOffsetX;
	    			offsetY = savedOffsetY;
	    			currentScale = 1.0f;
	    			matrixScale = currentScale;
	    		}
	    		else{
	    			matrix = new Matrix();
	    			matrix.postScale(baseScale*currentScale, baseScale*currentScale);
	    			matrix.postTranslate(offsetX, offsetY);
	    		}
	    		mode=0;
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		if (mode == 1) {
	    			float x1 = event.getX();
	    			float y1 = event.getY();
	    			float deltaX1 = x1-downPoint.x;
	    			float deltaY1 = y1-downPoint.y;
	    			matrix.set(savedMatrix);
	    			matrix.postTranslate(deltaX1, deltaY1);
	    			matrixX = offsetX + deltaX1;
	    			matrixY = offsetY + deltaY1;
	    		} else if (mode == 2) {
	    			float spacing = calcSpacing(event);
	    			if (spacing > 10f) {
	    				// Scale is relative to the start distance, and the offset moves so the
	    				// midpoint stays fixed: offset' = mid - (mid - offset)*scale. Example: mid
	    				// 500, offset 100, scale 2 gives 500 - 800 = -300.
	    				float scale = spacing/dist;
	    				matrixScale = currentScale*scale;
	    				matrix.set(savedMatrix);
	    				matrix.postScale(scale, scale,midPoint.x, midPoint.y);
	    				matrixX = midPoint.x-(midPoint.x-offsetX)*scale;
						matrixY = midPoint.y-(midPoint.y-offsetY)*scale;

	    				// Moving both fingers also pans by the midpoint's shift.
	    				PointF dMidPoint=calcMidPoint(event);
	    				float deltaX2 = dMidPoint.x-midPoint.x;
		    			float deltaY2 = dMidPoint.y-midPoint.y;
			    		matrix.postTranslate(deltaX2, deltaY2);
			    		matrixX = matrixX + deltaX2;
		    			matrixY = matrixY + deltaY2;
	    			}
	    		}
	    		break;
	    	default:
	    		break;
	    	}
	    	// Every event, idle ones included, pushes the same matrix to all four views.
	    	sampleImage.setImageMatrix(matrix);
	    	compareImage.setImageMatrix(matrix);
	    	circleImage1.setImageMatrix(matrix);
	    	circleImage2.setImageMatrix(matrix);
	    	return true;
	    }
	}

	    /**
	     * Touch handler for the cleared panel: only a touch released within 300 ms counts, mapped
	     * through noticeX, noticeY and noticeScale into panel pixels and tested against the save
	     * box and the continue box.
	     */
	    private final class SaveNextTouchListener implements View.OnTouchListener{
	    	private int[] targetLoc;
		private int mode=0;
	    PointF downPoint=new PointF();
	    float dist;
	    Matrix matrix = new Matrix();
	    Matrix savedMatrix = new Matrix();
	    long lastDown;
	    long lastUp;
	  
	    public SaveNextTouchListener(){
	    	targetLoc=new int[2];
	    }
	  
	    private float calcSpacing(MotionEvent event) {
	        float x = event.getX(1) - event.getX(0);
	        float y = event.getY(1) - event.getY(0);
	        return (float)Math.sqrt(x * x + y * y);
	    }

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	    	switch(event.getAction()&MotionEvent.ACTION_MASK){
	    	case MotionEvent.ACTION_DOWN:
	    		mode=1;
	    		getNoticeImage(Find.this).getLocationOnScreen(targetLoc);
	    		lastDown=System.currentTimeMillis();
	    		break;
	    	case MotionEvent.ACTION_POINTER_DOWN:
	    		dist=calcSpacing(event);
	    		if(dist<=10f){
	    			mode=0;
	    		}
	    		break;
	    	case MotionEvent.ACTION_POINTER_UP:
	    		mode=0;
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		lastUp=System.currentTimeMillis();
	    		//保存或继续
	    		if(lastUp-lastDown<300){
	    			float x=event.getX();
			    	float y=event.getY();
	    			// Example: scale 0.641, noticeX 180 and touch x 400 give (400-180)/0.641 ≈
	    			// 343, inside the save box's 80 to 513 range.
	    			float noticeX2=(x-noticeX)/noticeScale;
			    	float noticeY2=(y-noticeY)/noticeScale;
			    	if(noticeX2>=80&&noticeX2<=513&&noticeY2>=1325&&noticeY2<=1525){
			    		/**统计保存点击次数**/
					MobclickAgent.onEvent(Find.this, "save");

			    		//保存
			    		try {
			    			// Saves the round's sample drawable to the gallery and recycles the
			    			// decoded copy; failures are swallowed.
			    			int id = getResources().getIdentifier("sample"+roundIndex, "drawable", getPackageName());
			    			InputStream istr2 = getResources().openRawResource(id);
			    			Bitmap sampleNotice=BitmapFactory.decodeStream(istr2);
			    			App.getInstance().saveBitmapToGallery(Find.this, sampleNotice);
			    			if(sampleNotice!=null){
			    				sampleNotice.recycle();
			    			}
			    			istr2.close();
			    		} 
			    		catch (Throwable e) {}
			    	}
			    	else if((noticeX2>=605&&noticeX2<=1450&&noticeY2>=1325&&noticeY2<=1525)){
			    		//继续游戏
			    		if (roundIndex < GameData.differences.length) {
							/**统计下一关点击次数**/
							MobclickAgent.onEvent(Find.this, "NextRound");

			    			// showRatePrompt then asks for a rating, shows an ad or advances.
			    			showRatePrompt();
			    		}
			    		else{
			    			App.getInstance().showTipDialog(Find.this, "已经完成所有当前关卡，更多关卡将在新版本更新，敬请期待！");
			    			if(ct!=null){
			    				ct.cancel();
			    				ct=null;
			    			}
			    		}
						// The panel hides after both next-round and all-done outcomes; a save tap
						// keeps it shown.
						getNoticeImage(Find.this).setVisibility(View.GONE);
			    	}
	    		}
	    		mode=0;	    		
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		break;
	    	}
	    	return true;
	    }
	}

	public void initViews(){
		// Reads GameData at roundIndex-1, so loadRound's range check must come first; every view,
		// bitmap and listener below is rebuilt per round.
		imageWidth = GameData.imageSizes[roundIndex-1][0];
		imageHeight = GameData.imageSizes[roundIndex-1][1];

		sampleImage=findViewById(com.solmelia.R.id.imageview1);
		compareImage = findViewById(com.solmelia.R.id.imageview2);
		circleImage1=findViewById(com.solmelia.R.id.imageviewCircle1);
		circleImage2=findViewById(com.solmelia.R.id.imageviewCircle2);
		wrongImage1=findViewById(com.solmelia.R.id.imageWrong1);
		wrongImage2=findViewById(com.solmelia.R.id.imageWrong2);

		ViewGroup.LayoutParams param=sampleImage.getLayoutParams();
		// Views take the screen width with height from the image ratio, or the same height cap
		// fitImageMatrix uses when two images plus 210 dp don't fit, so both agree.
		int width=screenWidth;
		int height=width*imageHeight/imageWidth;
		param.width=width;
		param.height=height;
		if(height*2+App.getInstance().dpToPx(this, 70*3)>screenHeight){
			param.height=(screenHeight-App.getInstance().dpToPx(this, 70*3))/2;
		}
		sampleImage.setLayoutParams(param);
		sampleImage.setMaxWidth(width);
		sampleImage.setMaxHeight(param.height);
		compareImage.setLayoutParams(param);
		compareImage.setMaxWidth(width);
		compareImage.setMaxHeight(param.height);
		circleImage1.setLayoutParams(param);
		circleImage1.setMaxWidth(width);
		circleImage1.setMaxHeight(param.height);
		circleImage2.setLayoutParams(param);
		circleImage2.setMaxWidth(width);
		circleImage2.setMaxHeight(param.height);
		wrongImage1.setLayoutParams(param);
		wrongImage1.setMaxWidth(width);
		wrongImage1.setMaxHeight(param.height);
		wrongImage2.setLayoutParams(param);
		wrongImage2.setMaxWidth(width);
		wrongImage2.setMaxHeight(param.height);

		// Circle and hint overlays are image-sized and scaled by the shared matrix; the wrong
		// overlay matches the view.
		circleBitmap=Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		highlightBitmap=Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		wrongBitmap=Bitmap.createBitmap(width, param.height, Bitmap.Config.ARGB_8888);
		try {
			// Drawables sampleN and compareN are looked up by name; a failed load leaves the
			// view's previous image without any message.
			int sampleId = getResources().getIdentifier("sample"+roundIndex, "drawable", getPackageName());
		    InputStream istr  = getResources().openRawResource(sampleId);
		    Bitmap sampleBmp=BitmapFactory.decodeStream(istr);
			sampleImage.setImageBitmap(sampleBmp);
			istr.close();
		} catch (Throwable e) {
		}

		try {
			int compareId = getResources().getIdentifier("compare"+roundIndex, "drawable", getPackageName());
		    InputStream istr2  = getResources().openRawResource(compareId);
		    Bitmap compareBmp=BitmapFactory.decodeStream(istr2);
			compareImage.setImageBitmap(compareBmp);
			istr2.close();
		} catch (Throwable e) {
		}
		
		circleImage1.setImageBitmap(circleBitmap);
		circleImage2.setImageBitmap(circleBitmap);
		wrongImage1.setImageBitmap(null);
		wrongImage1.setVisibility(View.GONE);
		wrongImage2.setImageBitmap(null);
		wrongImage2.setVisibility(View.GONE);
		// Needs the views and bitmaps above, and sets the matrices before the listeners exist.
		fitImageMatrix();

		//设置触控屏幕及处理对应的事件函数（片段、片段对比）
		sampleImage.setOnTouchListener(new ZoomPanTouchListener());
		compareImage.setOnTouchListener(new ZoomPanTouchListener());
		circleImage1.setOnTouchListener(new ZoomPanTouchListener());
		circleImage2.setOnTouchListener(new ZoomPanTouchListener());

		//  计时与关卡文字
		timerText = findViewById(com.solmelia.R.id.timer);
		roundText = findViewById(com.solmelia.R.id.round);

		//  找不同状态按钮数组
		for(int i=0;i<diffButtons.length;i++){
			int id=Find.this.getResources().getIdentifier("diff"+(i+1), "id", Find.this.getPackageName());
			diffButtons[i]=Find.this.findViewById(id);
			if (i < targetRects.size()) {
				diffButtons[i].setVisibility(View.VISIBLE);
			} else {
				diffButtons[i].setVisibility(View.GONE);
			}
			diffButtons[i].setImageResource(com.solmelia.R.drawable.unget);
		}
		
		//  保存&继续按钮组件
		noticeImage=findViewById(com.solmelia.R.id.notice);
		param=noticeImage.getLayoutParams();
		param.width = screenWidth;
		param.height = screenHeight;
		noticeImage.setLayoutParams(param);
		noticeImage.setMaxWidth(screenWidth);
		noticeImage.setMaxHeight(screenHeight);
		noticeImage.setVisibility(View.GONE);
		// Runs after the panel is sized to the screen, because the matrix uses screenWidth and
		// screenHeight.
		fitNoticeMatrix();
		noticeImage.setOnTouchListener(new SaveNextTouchListener());
		
		ImageButton tipButton = this.findViewById(com.solmelia.R.id.tip);
		if(Index.channelId==1 && App.getInstance().vivoCheck==true){
			tipButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Creates a new ad client per request; the result goes to FullScreenVideoListener.
	 */
	public final void loadFullScreenAd(String codeId,int orientation){
        //创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        //请求广告
        AdManagerHolder.get().createAdNative(this).loadFullScreenVideoAd(adSlot, new FullScreenVideoListener(this));
    }

	public final void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
	// Clears earlier banners and shows the container before requesting up to 3 ads at the given dp
	// size; initBannerAd must have set bannerAdNative first.
	expressContainer.removeAllViews();
	expressContainer.setVisibility(View.VISIBLE);
	//AdSlot 代表广告请求参数，包括广告位、广告尺寸、期望的广告样式等。
	AdSlot adSlot = new AdSlot.Builder()
			.setCodeId(codeId) //广告位
			.setSupportDeepLink(true)
			.setAdCount(3) //请求广告数量
			.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告的大小
			.setImageAcceptedSize(600, 90 )
			.build();

	//广告容器，加载广告后把它填入容器
	bannerAdNative.loadBannerExpressAd(adSlot, new BannerLoadListener(this));
	}

	/**
	 * Needs mTTAdNative, which onCreate creates only under its condition; the user id is
	 * deviceTag, and string concatenation turns a null tag into the text null.
	 */
	public final void loadRewardVideoAd(String codeId, int orientation) {
		//创建激励视频广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder()
		.setCodeId(codeId)
		.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.setRewardName("提示") //奖励的名称
				.setRewardAmount(1)  //奖励的数量
				.setUserID(App.getInstance().deviceTag + "")//用户id
				.setMediaExtra("media_extra") //附加参数
				.setOrientation(orientation) //期望视频的播放方向
		.build();
		//请求广告，调用激励视频异步请求接口
		mTTAdNative.loadRewardVideoAd(adSlot, new RewardVideoListener(Find.this));
	}

	  // 设置模板广告的Dislike弹窗
	  public final void configureDislike(TTNativeExpressAd ad, boolean useCustomDislike) {
	   // A custom dialog with no filter words leaves nothing set; otherwise the SDK's default
	   // dialog reports through BannerDislikeCallback.
	   if (useCustomDislike) {
	    // 使用自定义的DislikeDialog渲染Dislike弹窗
	    // 获取模板广告的Dislike信息
	    List<FilterWord> words = ad.getFilterWords();
	    if (words == null || words.isEmpty()) {
	     return;
	    }
	    DislikeDialog dislikeDialog = new DislikeDialog(Find.this, words);
	    dislikeDialog.setOnDislikeItemClick(new BannerDislikeItemListener(this));
	    ad.setDislikeDialog(dislikeDialog);
	    return;
	   }

	   // 使用SDK默认的Dislike弹窗
	   ad.setDislikeCallback(this, new BannerDislikeCallback(this));
	  }

 	public final void setupExpressAd(TTNativeExpressAd ts) {
 		   // 设置交互监听与Dislike弹窗，下载类广告再设置下载监听
 		   ts.setExpressInteractionListener(new BannerInteractionListener(this));
 		   // Passes false, so banners always use the SDK's default dislike dialog.
 		   configureDislike(ts, false);
 		   // Only download-type ads get the download listener.
 		   int interActionType = ts.getInteractionType();
 		  if (interActionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
 		   return;
 		  }

 		  ts.setDownloadListener(new BannerDownloadListener(this));
 		  }

}
