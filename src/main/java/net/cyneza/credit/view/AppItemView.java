/*
 * Builds one row of an app list. The constructor lays out an icon, title, credit text, description
 * and install button, plus a progress spinner and status label in the button's slot that start
 * hidden. bind fills the text from an AppInfo and maps its state to a display code. updateState
 * then shows or hides the button, status label and spinner for that code. The numeric view ids are
 * what the RIGHT_OF, LEFT_OF and BELOW rules refer to, so changing an id means changing every rule
 * that names it.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.model.AppInfo;

public class AppItemView extends RelativeLayout {

	private static HashMap cache = new HashMap();
	/**
	 * Set by bind. updateState writes into it, so updateState must not run before a bind.
	 */
	AppInfo appAd;
	private Handler handler = new AppItemHandler(this);
	public ImageView icon;
	public Button installButton;
	private TextView titleView, descView;
	private TextView scoreView;
	ProgressBar progressBar;
	TextView statusView;

	public AppItemView(Context context) {
		super(context);
		setEnabled(true);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lineParams.setMargins(0, 0, 0, 5);
		View lineView = new View(context);
		lineView.setBackgroundColor(Color.BLACK);
		lineView.setLayoutParams(lineParams);
		addView(lineView);

		// LayoutParams sizes are raw pixels, not density-independent units, so this 60 by 60 icon
		// looks smaller on denser screens.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(60, 60);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageParams.setMargins(0, 5, 0, 0);
		icon = new ImageView(context);
		icon.setId(257);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon.setLayoutParams(imageParams);
		addView(icon);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParams.setMargins(0, 5, 10, 0);
		this.installButton = new Button(context);
		this.installButton.setId(261);
		this.installButton.setLayoutParams(buttonParams);
		this.installButton.setText("安装");
		// A focusable button inside a list row takes focus away from the row. Making it
		// non-focusable lets the row still receive item clicks.
		this.installButton.setFocusable(false);
		addView(this.installButton);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.addRule(RelativeLayout.RIGHT_OF, 257);
		titleParams.setMargins(5, 10, 0, 0);
		titleView = new TextView(context);
		titleView.setId(258);
		titleView.setLayoutParams(titleParams);
		titleView.setTextSize(15F);
		titleView.setTextColor(Color.BLACK);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setText("测试软件名字");
		addView(titleView);

		RelativeLayout.LayoutParams scoreParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		scoreParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		scoreParam.addRule(RelativeLayout.RIGHT_OF, 258);
		scoreParam.addRule(RelativeLayout.LEFT_OF, 261); //避开安装按钮
	
		scoreParam.setMargins(10, 10, 0, 0);
		scoreView = new TextView(context);
		scoreView.setId(262);
		scoreView.setLayoutParams(scoreParam);
		scoreView.setTextSize(15F);
		scoreView.setTextColor(0xFFFF6600);
		scoreView.setSingleLine();
		// Ellipsizing at the start keeps the end of the credit text visible when the space between
		// the title and the button is tight.
		scoreView.setEllipsize(TextUtils.TruncateAt.START);
		scoreView.setText("60积分");
		addView(scoreView);

		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		descParams.setMargins(0, 0, 3, 0);
		descParams.addRule(RelativeLayout.BELOW, 258);
		descParams.addRule(RelativeLayout.RIGHT_OF, 257);
		descParams.addRule(RelativeLayout.LEFT_OF, 261);//避开安装按钮

		descParams.setMargins(5, 0, 0, 0);
		descView = new TextView(context);
		descView.setPadding(0, 0, 0, 5);
		descView.setId(259);
		descView.setLayoutParams(descParams);
		descView.setTextSize(12F);
		descView.setTextColor(0xff444444);
		descView.setMaxLines(2);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		descView.setText("软件的简介：测试软件的简介,测试软件的简介,测试软件的简介,测试软件的简介,测试软件的简介,测试软件的简介,");
		addView(descView);
		
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progressBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progressBar = new ProgressBar(context);
		progressBar.setId(260);
		progressBar.setLayoutParams(progressBarParams);
		// The spinner and the status label share the button's right-hand corner and start
		// invisible. updateState swaps them with the button.
		progressBar.setVisibility(View.INVISIBLE);
		addView(progressBar);
		
		RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
		statusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		statusParams.setMargins(0, 5, 10, 0);
		this.statusView = new TextView(context);
		statusView.setTextColor(Color.BLACK);
		statusView.setId(262);
		statusView.setLayoutParams(statusParams);
		statusView.setVisibility(View.INVISIBLE);
		addView(statusView);

	}
	
	
	// 按显示状态码切换按钮、状态文字和进度条
	private void updateState(int status) {

		// Code 1026 replaces the button with the status text and spinner. Codes 1027, 1028 and
		// 1030 bring the button back and hide the label without clearing its text. Code 1281 shows
		// the installed label. Any other code leaves all three views unchanged.
		switch (status) {
		case 1026:
			/**
			 * 下载中显示
			 */
			statusView.setVisibility(View.VISIBLE);
			installButton.setVisibility(View.INVISIBLE);
			statusView.setText("正在下载");
			progressBar.setVisibility(View.VISIBLE);
			break;
		case 1027:
		case 1028:
		case 1030:
			/**
			 * 下载失败显示
			 */
			statusView.setVisibility(View.INVISIBLE);
			installButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		case 1281:
			/**
			 * 已安装显示
			 */
			appAd.state = 2;
			
			statusView.setVisibility(View.VISIBLE);
			statusView.setText("已安装");
			
			installButton.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		default:
			
			
			break;
		}

	}

	
	public final void bind(final AppInfo appAd) {
		this.appAd = appAd;
		// The tag lets code that holds only the view recover the AppInfo it shows.
		this.setTag(appAd);
		titleView.setText(appAd.name);
		descView.setText(appAd.description);
		// When visibleInAppList is off, the credit text is cleared rather than hidden, so its slot
		// keeps its layout position.
		if (AppConfig.visibleInAppList) {
			scoreView.setText("安装获得" + appAd.score
					+ AppConfig.creditTitle);
		} else {
			scoreView.setText("");
		}

		// 应用状态映射到显示状态码
		switch(appAd.state){
		// State 0 maps to 1028 (button shown), states 1 and 2 map to 1281 (installed) and state 4
		// maps to 1026 (downloading). Any other state, such as 3, skips updateState, so a reused
		// row keeps what its previous bind showed. For example, a row last bound to a state-4 app
		// still shows the spinner.
		case 0:
			updateState(1028);
			break;
		case 1:
		case 2:
			updateState(1281);
			break;
		case 4:
			updateState(1026);
			break;
		default:
			break;
		
		}
		
	}

}
