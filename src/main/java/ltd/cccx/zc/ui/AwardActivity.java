/*
 * Shows a web page in a WebView, taking its address from the "webUrl" intent extra. Before the
 * page loads, setCookie clears the whole cookie store. Only when the address's host is the app's
 * domain does it then write the stored token and an agent cookie for that domain. Links keep
 * loading inside the same WebView. JavaScript alerts appear as QMUI dialogs that cannot be
 * cancelled, and each page title received is shown in the toolbar. The toolbar's back button goes
 * through the same onBackPressed as the system back key.
 */
package ltd.cccx.zc.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import ltd.cccx.zc.R;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.SharePreUtil;

import java.util.Locale;

public class AwardActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.tv_toolbar_title)
    TextView mTvTitle;

    private String webUrl;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // getStringExtra returns null when the extra is absent; isAppDomain then returns false, so
        // no token cookie is written.
        webUrl = getIntent().getStringExtra("webUrl");
        initWeb();

    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    private void initWeb() {

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);

        mWebView.getSettings().setSupportZoom(true);

        // Cookies are set before loadUrl so that the first request for the page already carries
        // them.
        setCookie(this, webUrl);

        //加载需要显示的网页
        mWebView.loadUrl(webUrl);
        //设置Web视图
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL ourselves keeps every followed link inside
                // this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            //处理javascript中的alert
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                //构建一个Builder来显示网页中的对话框
                QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(AwardActivity.this)
                        .setMessage(message)
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                result.confirm();
                                dialog.dismiss();
                            }
                        })
                        .create();
                // The page's JavaScript waits until result.confirm() is called, so the dialog can
                // only close through the confirm action.
                dialog.setCancelable(false);
                dialog.show();
                return true;
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The raw page title goes through MapUtil.getString with the argument 10 before it
                // is shown.
                mTvTitle.setText(MapUtil.getString(title, 10));
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Every exit through back reports success to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void setCookie(Context context, String url) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Both session and persistent cookies are removed from every site before the token is
            // written. A token left from an earlier login therefore does not survive.
            cookieManager.removeSessionCookie();//移除
            cookieManager.removeAllCookie();
            String token = SharePreUtil.getPreferences("config").getString("token");
            String cookieValue = "token=" + token;
            String cookieString = cookieValue + ";agent=And" + ";domain=.zc-app.example" + ";path=/";
            // The token cookie is written only for app-domain addresses, so an external URL loaded
            // here never receives it.
            if (isAppDomain(url)) {
                cookieManager.setCookie(url, "token=" + token + ";domain=.zc-app.example;path=/");//指定能访问cookie的域名
                cookieManager.setCookie(url, "agent=And;domain=.zc-app.example;path=/");
            }
            CookieSyncManager.getInstance().sync();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isAppDomain(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("zc-app.example") || host.endsWith(".zc-app.example");
    }

}
