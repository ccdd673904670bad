/*
 * Hosts one WebView that loads the URL passed in the launching intent, with a loading view, an
 * error view, a title that reloads the page when tapped, and several paths that finish the
 * activity. onCreate sets up the WebView from intent extras, locale and screen state, then
 * installs PageClient for loads and errors, WebChromeHandler for alerts, titles and file picking,
 * DownloadHandler for download confirmation, and RewardBridge for calls from page script.
 * errorState, loadingView and errorView are shared by these handlers and the title tap: a failed
 * main load sets errorState to 1, and only a title tap sets it back to 0. A file chooser request
 * parks its callback in filePathCallback until onActivityResult answers it. Page script can set
 * result code 2 or 3 for the launching activity before the activity finishes.
 */
package com.selnobex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tz.csyxdj.mig.R;

import app.assets.zip.Log2;
import app.download.worker.PageDownloader;
import app.launch.LaunchData;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

import java.math.BigDecimal;

public class WebPageActivity extends Activity {
	public WebView webView;
	public RelativeLayout errorView;
	/**
	 * Last value reported by onProgressChanged, from 0 to 100.
	 */
	public int progress;
	/**
	 * Stays null if the layout lacks the view, so every handler checks it before use.
	 */
	public View loadingView = null;
	
	public TextView titleView;
	
	// Set to 1 once a page load has failed, cleared on reload
	public int errorState = 0;
	
	/**
	 * Set by onShowFileChooser and cleared once onActivityResult has delivered a value, so a later
	 * result is never sent to a callback that was already answered.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	
	/**
	 * Builds an intent from a decoded action, category and type, wraps it in a chooser, and starts
	 * it with request code 36865, the number onActivityResult checks before answering
	 * filePathCallback.
	 */
	public final void openFilePicker() {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 29));
            intent.addCategory(StringDecoder.decode(new byte[]{}, 97));
            intent.setType(StringDecoder2.decode(new byte[]{}, 74));
            startActivityForResult(Intent.createChooser(intent, StringDecoder2.decode(new byte[]{}, 42)), 36865);
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.d(StringDecoder.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 177) + requestCode + StringDecoder.decode(new byte[]{}, 119));
            // On RESULT_OK the picked Uri goes into a one-element array; if data is null the array
            // holds one null entry rather than being null. A request code other than 36865, or no
            // pending callback, returns before anything is cleared. RESULT_CANCELED sends null,
            // which tells the WebView no file was chosen. Any other result code returns and leaves
            // the callback pending.
            if (resultCode == RESULT_OK) {
                    if (requestCode != 36865 || filePathCallback == null) return;
                    Uri result = data == null ? null : data.getData();
                    Uri[] results = new Uri[]{ result };
                    filePathCallback.onReceiveValue(results);
            } else if (resultCode == RESULT_CANCELED) {
                    if (filePathCallback == null) return;
                    filePathCallback.onReceiveValue(null);
            } else {
                    return;
            }
            filePathCallback = null;
    }
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	public void onCloseButtonClick(View view) {
		onBackPressed();
	}
	
	public class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(
				WebView view,
				String url) {
			Log.d(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 177));
			// errorState is left unchanged, so onPageFinished can show the error view again if a
			// failure was recorded earlier.
			errorView.setVisibility(View.GONE);
			// Only URLs starting with one of two decoded prefixes stay in the WebView, since
			// returning false lets it load them. Any other URL is handed to another app through an
			// intent made from a decoded action and the parsed Uri. If parsing or starting throws,
			// false lets the WebView try the URL itself.
			if (url.startsWith(StringDecoder.decode(new byte[]{}, 232)) == false && url.startsWith(StringDecoder.decode(new byte[]{}, 4)) == false) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 170), uri);
					startActivity(intent); 
					return true;
				} catch (Exception e) {
					return false;
				}
			}
			return false;
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 41));
			errorView.setVisibility(View.GONE);
			if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
		}
		
		public void onPageFinished(WebView view, String url) {
			Log.d(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 208));
			if (loadingView != null) loadingView.setVisibility(View.GONE);
			// errorState stays 1 after a failure until the title is tapped, so every later page
			// finish shows the error view again, including the loads that onReceivedError starts.
			if (errorState == 1  && errorView != null) errorView.setVisibility(View.VISIBLE);
		}
		
		/**
		 * This overload reports failures without a request, so every failure it receives counts as
		 * a page failure.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 88) + description);
			errorState = 1;
			if (loadingView != null) loadingView.setVisibility(View.GONE);
			// view is the WebView this client was installed on, so both loadUrl calls go to
			// webView, one after the other.
			if (view != null) {
				view.loadUrl(StringDecoder2.decode(new byte[]{}, 47));
				webView.loadUrl(StringDecoder2.decode(new byte[]{}, 68) + StringDecoder.decode(new byte[]{}, 19));
			}
			if (errorView != null) errorView.setVisibility(View.VISIBLE);
		}
		
		/**
		 * The API 23 callback also reports subresource failures; returning on non-main-frame
		 * requests keeps a failed image or script from replacing the page.
		 */
		@TargetApi(23)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			Log.d(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 174) + error);
			if (!request.isForMainFrame()) return;
			errorState = 1;
			if (loadingView != null) loadingView.setVisibility(View.GONE);
			if (view != null) {
				view.loadUrl(StringDecoder2.decode(new byte[]{}, 212));
				webView.loadUrl(StringDecoder.decode(new byte[]{}, 207) + StringDecoder2.decode(new byte[]{}, 142));
			}
			if (errorView != null) errorView.setVisibility(View.VISIBLE);
		}

	}
	public class WebChromeHandler extends WebChromeClient {
		@Override
		public boolean onJsAlert(
				WebView view,
				String url,
				String message,
				final JsResult result) {
			Log.d(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 132) + message);
			// result.confirm() runs right after show(), so page script resumes without waiting for
			// the user. The key listener returns true for every key, back included, and
			// setCancelable(false) stops outside taps, so only the button closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			      
			String title = StringDecoder.decode(new byte[]{}, 45);
			String btn_ok = StringDecoder.decode(new byte[]{}, 237);
			// The default title and button text are replaced only when the locale language equals
			// one decoded code.
			if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 46)) == true) {
				title = StringDecoder2.decode(new byte[]{}, 124);
				btn_ok = StringDecoder.decode(new byte[]{}, 128);
			}
			builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(btn_ok, null);

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 84) + keyCode + StringDecoder2.decode(new byte[]{}, 176) + event);
					return true;
				}
			});

			builder.setCancelable(false);
			builder.create().show();

			result.confirm();
			return true;
		}
		
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Log.d(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 29) + newProgress);
			progress = newProgress;
		}
		
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Log.d(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 208) + title);
			// The extra is read again on every title event, and the page title is used only when
			// it is null or empty.
			String titleTxt = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 195));
			TextView webTitle = (TextView) findViewById(R.id.s6i);
			// A title passed in the intent takes precedence over the page title
			if (titleTxt == null || titleTxt.length() == 0) {
				webTitle.setText(title);
			}
		}
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			Log.d(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 195));
			WebPageActivity.this.filePathCallback = filePathCallback;
			openFilePicker();
			return true;
		}
	}
	/**
	 * A single instance serves the WebView. It keeps at most one confirmation dialog, and
	 * pendingUrl holds the last URL offered.
	 */
	public class DownloadHandler implements DownloadListener {
		public Dialog confirmDialog;
		public String pendingUrl;
		
		@Override
		public void onDownloadStart(
				String url, 
				String userAgent, 
				String contentDisposition, 
				String mimetype, 
				long contentLength) {
			showDownloadDialog(url);
		}
		
		public final void showDownloadDialog(String url) {
			// Assigned before the null check, so a download offered while the dialog is open
			// changes what that dialog confirms. For example, offering A and then B and pressing
			// the positive button enqueues only B.
			pendingUrl = url;
			
			if (confirmDialog == null) {
			
				String title = StringDecoder.decode(new byte[]{}, 139);
				String msg = StringDecoder2.decode(new byte[]{}, 49);
				String ok = StringDecoder2.decode(new byte[]{}, 182);
				String cancel = StringDecoder.decode(new byte[]{}, 221);
			
				// Unlike the other locale checks, this one swaps in the second set of strings when
				// the language does not match.
				if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 35)) == false) {
					title = StringDecoder2.decode(new byte[]{}, 46);
					msg = StringDecoder2.decode(new byte[]{}, 124);
					ok = StringDecoder.decode(new byte[]{}, 132);
					cancel = StringDecoder.decode(new byte[]{}, 187);
				}
			
				// Each of the three exits sets confirmDialog back to null, so the next download
				// builds a fresh dialog instead of only updating pendingUrl.
				confirmDialog = new AlertDialog.Builder(WebPageActivity.this)
						.setTitle(title)
						.setMessage(msg)
						.setPositiveButton(ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								enqueueDownload(pendingUrl);
								confirmDialog = null;
							}
						})
						.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								confirmDialog = null;
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								confirmDialog = null;
							}
						})
						.show();
				// Called after show(). Back still cancels the dialog, and that path goes through
				// the cancel listener.
				confirmDialog.setCanceledOnTouchOutside(false);
			}
		}
		
		public final void enqueueDownload(String url) {
			// Only title (the URL) and subtitle reach the request; scale, offset, repeat and
			// gravity are set but not read here.
			LaunchData data = new LaunchData();
			data.scale = 0;
			data.offset = 0;
			data.repeat = 1;
			if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 70)) == true) {
				data.subtitle = StringDecoder.decode(new byte[]{}, 170);
			} else {
				data.subtitle = StringDecoder2.decode(new byte[]{}, 158);
			}
			data.title = url;
			data.gravity = 0;
			
			PageDownloader downloadMgr = PageDownloader.getInstance(WebPageActivity.this);
			PageDownloader.DownloadRequest req = new PageDownloader.DownloadRequest(data.title);
			req.setTitle(data.subtitle);
			// The name is a decoded prefix plus currentTimeMillis, so downloads get different
			// names unless they are enqueued in the same millisecond.
			req.setFileName(StringDecoder.decode(new byte[]{}, 104) + System.currentTimeMillis());
			downloadMgr.enqueue(req);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPackageName();		setContentView(R.layout.sel);

            loadingView = findViewById(R.id.vnn);		errorView = (RelativeLayout) findViewById(R.id.vsc);		titleView = (TextView) findViewById(R.id.mwc);
            errorView.setVisibility(View.GONE);
			
			TextView aboutTxt = (TextView) findViewById(R.id.c1y);
			if (aboutTxt != null) {
				if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 190)) == false) {
					aboutTxt.setText(StringDecoder.decode(new byte[]{}, 91));
				}
			}
		
		webView = (WebView) findViewById(R.id.c7o);
		WebSettings settings = webView.getSettings();
		// JavaScript must be enabled for RewardBridge calls and alerts to reach this activity.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		
                settings.setAllowContentAccess(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDisplayZoomControls(false);
		// Both setters exist only from the API level checked (21 and 26), so the guards keep older
		// devices from calling methods they lack.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			settings.setSafeBrowsingEnabled(true);
		}
		
		Intent intent = getIntent();
		String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 141));
		String title_close = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 196));
		String titleTxt = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 66));
		
		// Built-in zoom is on only when the title extra equals one of two decoded values. The
		// on-screen zoom controls stay hidden either way.
		if (TextUtils.isEmpty(titleTxt) == false && (titleTxt.equals(StringDecoder2.decode(new byte[]{}, 124)) == true || titleTxt.equals(StringDecoder2.decode(new byte[]{}, 235)) == true)) {
			settings.setBuiltInZoomControls(true);
		} else {
			settings.setBuiltInZoomControls(false);
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// In portrait with a matching title, text zoom scales with screen width. A width of
			// 1080 gives 1080/860 = 1.2558, rounded to 1.26, times 250 = 315. A width of 720 gives
			// 0.84 and 210.
			if (TextUtils.isEmpty(titleTxt) == false && titleTxt.equals(StringDecoder.decode(new byte[]{}, 12)) == true) {
				int width = getResources().getDisplayMetrics().widthPixels;
				double percent = new BigDecimal(width / 860.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				settings.setTextZoom((int) (percent * 250.0));
			}
		}
		
		// With no URL, the activity shows a short toast and finishes. finish() does not return
		// from onCreate, so the rest of the setup still runs.
		if (url != null) {
			webView.loadUrl(url);
		} else {
			String str = StringDecoder.decode(new byte[]{}, 48);
			if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 251)) == true) {
				str = StringDecoder.decode(new byte[]{}, 175);
			}
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
			finish();
		}
		Log2.debugTagged(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 124) + url);
		// Tapping the title fades it in from 0 to 1 over 300 ms and reloads the launch URL, which
		// is the only place errorState is reset. With an empty URL the tap only hides errorView.
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f)
					.setDuration(300)
					.start();
				if (webView != null) {
					errorView.setVisibility(View.GONE);
					if (TextUtils.isEmpty(url) == false) {
					    if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
					    errorState = 0;
					    webView.loadUrl(url);
                                        }
				}
			}
		});
		
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new WebChromeHandler());
		webView.setDownloadListener(new DownloadHandler());
		// The bridge is exposed to page script under a decoded name. Its methods run on a WebView
		// background thread, not the UI thread.
		webView.addJavascriptInterface(new RewardBridge(), StringDecoder2.decode(new byte[]{}, 114));
		
		// Any non-null extra sets the title text, even an empty one.
		if (null != titleTxt) ((TextView) findViewById(R.id.s6i)).setText(titleTxt);
		// When the close extra is present, the close button is removed and the WebView fills its
		// parent below view cm8. This happens only if the button was found.
		if (null != title_close) {
			ImageButton closeBtn = (ImageButton) findViewById(R.id.h87);
			if (closeBtn != null) {
				ViewGroup parent = (ViewGroup) closeBtn.getParent();
				if (parent != null) {
					parent.removeView(closeBtn);
				}
	        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        	params.addRule(RelativeLayout.BELOW, R.id.cm8);
	        	params.setMargins(0, 0, 0, 0);
	        	webView.setLayoutParams(params);
			}
		}
	}
	
	/**
	 * Sets result code 2 with no data, then finishes.
	 */
	public void onFreegetButtonClick(View view) {
		setResult(2);
		finish();
	}
	
	/**
	 * setResult only records what the launching activity receives when this one finishes, and a
	 * later call replaces an earlier one. giveReward (code 2, with msg) and jumpTo (code 3, with
	 * url) leave the page open; goback closes it.
	 */
	public final class RewardBridge {
		@JavascriptInterface
		public void giveReward(String msg) {
			Intent intent = new Intent();
			intent.putExtra(StringDecoder.decode(new byte[]{}, 126), msg);
			setResult(2, intent);
		}
		@JavascriptInterface
		public void jumpTo(String url) {
			Intent intent = new Intent();
			intent.putExtra(StringDecoder.decode(new byte[]{}, 128), url);
			setResult(3, intent);
		}
		@JavascriptInterface
		public void goback() {
			onBackPressed();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and returns true, so it finishes the activity directly;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
