/*
 * Settings screen that toggles music and vibration, shows rating, agreement, feedback and version
 * dialogs, and sends feedback to a game server over a socket. The toggles write shared App fields
 * and prefs, and initViews reads those fields back into the two switches and the rating label.
 * onCreate starts a WatchdogThread that checks connectState and lastActiveTime every 100 ms and
 * posts message 8 to the handler when they time out. RequestThread connects with growing timeouts
 * and performs a handshake. For command 1076 it sends feedbackText and posts message 7 or 8
 * depending on the server's reply.
 */
package com.solmelia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.FeedbackCancelListener;
import com.bytedance.bdtracker.FeedbackSendListener;
import com.bytedance.bdtracker.GameData;
import com.bytedance.bdtracker.SetHandler;
import com.bytedance.bdtracker.SetRatingGiveUpListener;
import com.bytedance.bdtracker.SetRatingGoListener;
import com.bytedance.bdtracker.VersionBrowserListener;
import com.bytedance.bdtracker.VersionOkListener;
import com.bytedance.bdtracker.VersionStoreListener;
import com.solmelia.App;
import com.solmelia.R;
import com.solmelia.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Random;

@SuppressLint("ResourceType")
public class Set extends BaseActivity {
    public TextView ratingText;
    public SwitchButton musicSwitch;
    public SwitchButton vibrateSwitch;
    /**
     * onResume reads this; a value of 1 shows the thank-you dialog once and is then reset to 0.
     */
    public int ratingState = 0;
    /**
     * RequestThread writes this text for command 1076, and onCreate clears it to empty each time
     * the screen opens.
     */
    public String feedbackText = "";
    /**
     * WatchdogThread reads these on its own thread and acts only while connectState is 1,
     * comparing lastActiveTime against System.currentTimeMillis in milliseconds.
     */
    public int connectState = 0;
    public long lastActiveTime = 0;

    public void showRatingDialog(String lblText) {
        new AlertDialog.Builder(Set.this).setTitle("五星好评")
                .setIcon(R.drawable.logosmall)
                .setMessage(lblText)
                .setPositiveButton("去打好评", new SetRatingGoListener(Set.this))
                .setNegativeButton("放弃", new SetRatingGiveUpListener(Set.this))
                .show();
    }

    /**
     * SetHandler receives the what codes 7 and 8 posted by WatchdogThread and RequestThread.
     */
    public Handler handler = new SetHandler(this);

    public void agreement(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The agreement opens in whatever app handles ACTION_VIEW for this URI; if none exists,
        // startActivity throws before the analytics event and the toast run.
        Uri content_url = Uri.parse("http://www.sample-studio.example/agreement/difference_useragreement.pdf");
        intent.setData(content_url);
        startActivity(intent);
        MobclickAgent.onEvent(this, "useragreement");
        App.getInstance().showToast(this, "前往浏览器查看用户服务协议");
    }

    /**
     * The label follows App.marketRated; onResume calls this after a rating return so the text
     * updates without rebuilding the views.
     */
    public void refreshRatingText() {
        if (App.getInstance().marketRated) {
            ratingText.setText("已打好评");
        } else {
            ratingText.setText("未打好评");
        }
    }

    /**
     * The view argument is ignored, so onKeyDown can pass null; the zoom-in-left/zoom-out-right
     * pair gives the closing animation.
     */
    public void back(View v) {
        finish();
        overridePendingTransition(R.anim.zoominleft, R.anim.zoomoutright);
    }

    public void banquan(View v) {
        App.getInstance().showPrivacyPolicy(Set.this);
    }

    /**
     * The music setting is held in App.musicOn, where true means on. It is saved under "music" so
     * initViews can restore the switch.
     */
    public void music(View v) {
        // The toggle flips on App.musicOn, not on the switch's own state, so the flag, switch,
        // pref and analytics event always move together.
        if (App.getInstance().musicOn) {
            App.getInstance().musicOn = false;
            musicSwitch.setOff();

            App.getInstance().prefs.put(this, "music", false);

            HashMap<String, String> item = new HashMap<String, String>();
            item.put("type", "关闭");
            MobclickAgent.onEvent(Set.this, "music", item);

            // The player is stopped, released and set to null so that a later enable builds a
            // fresh MediaPlayer; if any step throws, the error is swallowed and musicPlayer keeps
            // its old reference.
            try {
                if (Find.musicPlayer != null) {
                    Find.musicPlayer.pause();
                    Find.musicPlayer.stop();
                    Find.musicPlayer.release();
                    Find.musicPlayer = null;
                }
            } catch (Throwable ex) {
            }
        } else {
            App.getInstance().musicOn = true;
            musicSwitch.setOn();

            App.getInstance().prefs.put(this, "music", true);

            HashMap<String, String> item = new HashMap<String, String>();
            item.put("type", "开启");
            MobclickAgent.onEvent(Set.this, "music", item);

            // Playback restarts only when a Find instance exists; otherwise only the flag and the
            // pref change. nextInt(3) + 1 picks a musicIndex of 1, 2 or 3 before playMusic runs.
            if (Find.getInstance() != null) {
                try {
                    Find.musicPlayer = new MediaPlayer();
                    Find.getInstance().musicIndex = new Random().nextInt(3) + 1;
                    Find.getInstance().playMusic();
                } catch (Throwable ex) {
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        initViews();

        feedbackText = "";
        // alive must be true before the watchdog starts, because its loop exits as soon as it
        // reads false.
        alive = true;
        new WatchdogThread().start();

        MobclickAgent.onEvent(this, "setopen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down goes through back(null) so it gets the same closing transition;
        // returning true stops default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resetting ratingState first makes the dialog appear only once per return, even if
        // onResume runs again.
        if (ratingState == 1) {
            ratingState = 0;
            if (!App.getInstance().marketRated) {
                App.getInstance().showAlertDialog(this, "评分成功", "非常感谢您的五星好评！");
                // The first successful return records the rating in memory and under "rate" in
                // prefs, so initViews and refreshRatingText show the rated label from then on.
                App.getInstance().marketRated = true;
                App.getInstance().prefs.put(this, "rate", true);
            } else {
                App.getInstance().showAlertDialog(this, "评分成功", "非常感谢您的五星好评！");
            }
            refreshRatingText();
        }

        super.onResume();
    }

    public void rate(View v) {
        if (!App.getInstance().marketRated && Index.channelId != 3) {
            showRatingDialog("跳转到应用商店，打一个五星好评吧~~");
        } else {
            showRatingDialog("跳转到应用商店，打一个五星好评吧~~");
        }
    }

    public void suggest(View v) {
        // The EditText is given to FeedbackSendListener, so the typed text is available when the
        // confirm button is pressed.
        EditText editText = new EditText(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入您要反馈的建议或问题~~")
                .setIcon(R.drawable.logosmall)
                .setView(editText);
        builder.setPositiveButton("确定", new FeedbackSendListener(Set.this, editText));
        builder.setNegativeButton("退出", new FeedbackCancelListener(Set.this));
        builder.show();
        App.getInstance().showRepeatingToast(this, "如需回复，请在登录状态反馈哦~~", 5000);
    }

    public void version(View v) {
        MobclickAgent.onEvent(this, "version");

        // Index.channelUpToDate picks the dialog: when true, only an OK button; when false,
        // Index.updateDescription is added and browser and store download buttons are offered.
        if(Index.channelUpToDate){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("版本情况")
                    .setIcon(R.drawable.logosmall)
                    .setMessage("当前版本V1.0.0, 发布日期2020-08-08" +
                            "当前版本是最新版哦~\r\n\r\n" +
                            "" + "\r\n" +
                            "我们非常欢迎您提出宝贵的建议！ 联系邮箱：contact@sample-studio.example~~");
            builder.setPositiveButton("ok", new VersionOkListener(Set.this));
            builder.show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("版本情况")
                    .setIcon(R.drawable.logosmall)
                    .setMessage("当前版本V1.0.0, 发布日期2020-08-08" + Index.updateDescription + "\r\n" +
                            "我们非常欢迎您提出宝贵的建议！ 联系邮箱：contact@sample-studio.example~~");
            builder.setPositiveButton("去浏览器下载最新版", new VersionBrowserListener(Set.this));
            builder.setNegativeButton("去应用市场下载最新版", new VersionStoreListener(Set.this));
            builder.show();
        }
    }

    /**
     * The vibrate setting is held in App.vibrateOn and saved under "vibrate". The switch mirrors
     * it.
     */
    public void vibrate(View v) {
        // Same pattern as music: the flag, switch, "vibrate" pref and analytics event change
        // together, keyed on the current App.vibrateOn.
        if (App.getInstance().vibrateOn) {
            App.getInstance().vibrateOn = false;
            vibrateSwitch.setOff();

            App.getInstance().prefs.put(this, "vibrate", false);

            HashMap<String, String> item = new HashMap<String, String>();
            item.put("type", "关闭");
            MobclickAgent.onEvent(Set.this, "vibrate", item);
        } else {
            App.getInstance().vibrateOn = true;
            vibrateSwitch.setOn();

            App.getInstance().prefs.put(this, "vibrate", true);

            HashMap<String, String> item = new HashMap<String, String>();
            item.put("type", "开启");
            MobclickAgent.onEvent(Set.this, "vibrate", item);
        }
    }

    /**
     * The views must be bound here before refreshRatingText, music or vibrate run, since those use
     * ratingText and the switches directly.
     */
    public void initViews() {
        ratingText = findViewById(R.id.ratetext);
        if (App.getInstance().marketRated) {
            ratingText.setText("已打好评");
        } else {
            ratingText.setText("未打好评");
        }

        musicSwitch = findViewById(R.id.switch_music);
        if (App.getInstance().musicOn) {
            musicSwitch.setOn();
        } else {
            musicSwitch.setOff();
        }

        vibrateSwitch = findViewById(R.id.switch_vibrate);
        if (App.getInstance().vibrateOn) {
            vibrateSwitch.setOn();
        } else {
            vibrateSwitch.setOff();
        }
    }

    /**
     * Polls the connection state until the activity's alive flag becomes false.
     */
    class WatchdogThread extends Thread {
        public WatchdogThread() {
        }

        public void run() {
            while (Set.this.alive) {
                long currentTime = System.currentTimeMillis();
                // Example: with lastActiveTime 10000 and the clock at 15100, the gap is 5100 >
                // 5000, so the timeout fires; at 15000 the gap is exactly 5000 and nothing
                // happens.
                if (Set.this.connectState == 1 && currentTime - lastActiveTime > 5000) {
                    // Clearing connectState before posting makes each timeout send message 8 only
                    // once.
                    Set.this.connectState = 0;

                    Message message = new Message();
                    message.what = 8;
                    Set.this.handler.sendMessage(message);
                }

                // The 100 ms sleep bounds the delay between passing the limit and posting the
                // message.
                App.getInstance().sleepMillis(100);
            }
        }
    }

    /**
     * Request fields are copied into each retry thread so that a retried request carries the same
     * parameters.
     */
    public class RequestThread extends Thread {
        public int requestType = 1;
        public int requestCommand = 0;
        public int requestSeq = 0;
        public int requestSession = 0;
        public int requestExtra = 0;
        public int requestFlag = 0;
        public String requestTextA = "";
        public String requestTextB = "";
        public String requestTextC = "";
        public Bitmap requestBitmap;

        /**
         * Counts failed connects; it also sets the timeout of the next attempt.
         */
        public int retryCount = 0;

        public RequestThread(int type, int command) {
            requestType = type;
            requestCommand = command;
        }

        public RequestThread(int type, int command, int seq, int session, int extra, int flag, String textA,
                             String textB, String textC, Bitmap bitmap, int retry) {
            requestType = type;
            requestCommand = command;

            requestSeq = seq;
            requestSession = session;
            requestExtra = extra;
            requestFlag = flag;

            requestTextA = textA;
            requestTextB = textB;
            requestTextC = textC;
            this.requestBitmap = bitmap;

            retryCount = retry;
        }

        public void run() {
            Socket socket = new Socket();

            try {
                // Timeout is 500 + retryCount * 500 ms: 500, 1000, 1500, 2000, 2500 for retries 0
                // to 4, then 8000 ms at retry 5, so up to six attempts in all.
                if (retryCount < 5) {
                    socket.connect(new InetSocketAddress(GameData.gameHost, 51700), 500 + retryCount * 500);
                } else {
                    socket.connect(new InetSocketAddress(GameData.gameHost, 51700), 8000);
                }
            } catch (Throwable ex) {
                // At retryCount 5 a failed connect does not return here; execution falls through,
                // the stream calls on the unconnected socket throw, and the outer catch closes it.
                try {
                    // Retry in a new thread with a longer timeout until five attempts have failed
                    if (retryCount < 5) {
                        retryCount++;

                        RequestThread requestThread = new RequestThread(requestType, requestCommand, requestSeq,
                                requestSession, requestExtra, requestFlag, requestTextA, requestTextB, requestTextC,
                                requestBitmap, retryCount);

                        requestThread.start();

                        socket.close();
                        return;
                    }
                } catch (Throwable ex1) {
                    try {
                        socket.close();
                    } catch (Throwable ex2) {
                    }
                    return;
                }
            }

            try {
                DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                DataInputStream dis = new DataInputStream(socket.getInputStream());

                // The handshake runs on the same streams before any command words, with
                // requestType passed along.
                App.getInstance().sendHandshake(socket, dis, dos, requestType);

                // Only type 2 sends a body: the int 1, then the command number.
                if (requestType == 2) {
                    dos.writeInt(1);
                    dos.writeInt(requestCommand);

                    if (requestCommand == 1076) {
                        // writeUTF sends a 2-byte length followed by modified UTF-8. A text longer
                        // than 65535 encoded bytes throws, which closes the socket and sends no
                        // handler message.
                        dos.writeUTF(feedbackText);
                        dos.writeUTF("示例找茬用户");

                        // The blocking readInt waits for one int reply; 21 posts message 7, and
                        // any other value posts 8.
                        int response = dis.readInt();
                        if (response == 21) {
                            Message message = new Message();
                            message.what = 7;
                            Set.this.handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 8;
                            Set.this.handler.sendMessage(message);
                        }
                    }

                    // Flush runs for every type-2 command, including ones with no body beyond the
                    // two ints.
                    dos.flush();
                }

                socket.close();
            } catch (Throwable ex) {
                try {
                    socket.close();
                } catch (Throwable ex2) {
                }
            }
        }
    }
}
