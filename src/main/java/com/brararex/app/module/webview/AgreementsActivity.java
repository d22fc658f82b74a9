/*
 * Shows either the service agreement or the privacy policy in the inherited web view. A caller
 * starts it through one of the two static launchers, which put a numeric type and a localized
 * title into the intent. initData reads the type back and picks the matching AppService request.
 * On success the subscriber renders the returned HTML fragment after a fixed stylesheet header; on
 * failure it only shows a short toast and leaves the page unloaded.
 */
package com.brararex.app.module.webview;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.brararex.app.R;
import com.brararex.app.biz.service.AppService;
import com.brararex.app.biz.service.impl.AppServiceImpl;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

public class AgreementsActivity extends WebViewActivity {

    /**
     * Intent "type" value for the service agreement, and also the fallback when no type extra is
     * present.
     */
    private static int AGREEMENTS_SERVICE = 1;

    /**
     * Intent "type" value for the privacy policy.
     */
    private static int AGREEMENTS_PRIVACY = 2;

    /**
     * Head and stylesheet placed before every fetched fragment, so the server only has to send
     * body markup. It gives the page a device-width, non-zoomable viewport and styling for
     * headings, lists, tables, code and quotes.
     */
    private String html = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1, user-scalable=no'></head><style>" +
            "*{box-sizing:border-box;-webkit-box-sizing:border-box;font-size:inherit;padding:3}" +
            "blockquote,code,figure,img,pre,table,tr{page-break-inside:avoid}" +
            "h2,h3,h4,h5,p{orphans:3;widows:3}" +
            "h1,h2,h3,h4,h5{page-break-after:avoid}" +
            "b,strong{font-weight:700}em{font-style:italic}" +
            "blockquote,dl,ol,p,table,ul{margin-top:0;margin-bottom:.85em}" +
            "a{color:#4183c4;text-decoration:none;background:0}" +
            "a:active,a:focus,a:hover{outline:0;text-decoration:underline}" +
            "img{border:0;max-width:100%}" +
            "hr{height:4px;padding:0;margin:1.7em 0;overflow:hidden;background-color:#e7e7e7;border:0}" +
            "hr:after,hr:before{display:table;content:\" \"}" +
            "hr:after{clear:both}" +
            "h1,h2,h3,h4,h5,h6{margin-top:1.275em;margin-bottom:.85em;font-weight:700}" +
            "h1{font-size:2em}" +
            "h2{font-size:1.75em}" +
            "h3{font-size:1.5em}" +
            "h4{font-size:1.25em}" +
            "h5{font-size:1em}" +
            "h6{font-size:1em;color:#777}" +
            "code,pre{font-family:Consolas,'Liberation Mono',Menlo,Courier,monospace;direction:ltr;margin:0;padding:0;border:0;color:inherit}" +
            "pre{overflow:auto;word-wrap:normal;margin:0;padding:.85em 1em;margin-bottom:1.275em;background:#f7f7f7}" +
            "pre>code{display:inline;max-width:initial;padding:0;margin:0;overflow:initial;line-height:inherit;font-size:.85em;white-space:pre;background:0}" +
            "pre>code:after,pre>code:before{content:normal}" +
            "code{padding:.2em;margin:0;font-size:.85em;background-color:#f7f7f7}" +
            "code:after,code:before{letter-spacing:-.2em;content:'\\00a0'}" +
            "table{display:table;width:100%;border-collapse:collapse;border-spacing:0;overflow:auto}" +
            "table td,table th{padding:6px 13px;border:1px solid #ddd}" +
            "table tr{background-color:#fff;border-top:1px solid #ccc}" +
            "table tr:nth-child(2n){background-color:#f8f8f8}table th{font-weight:700}" +
            "ol,ul{padding:0;margin:0;margin-bottom:.85em;padding-left:2em}" +
            "ol ol,ol ul,ul ol,ul ul{margin-top:0;margin-bottom:0}" +
            "ol ol{list-style-type:lower-roman}" +
            "blockquote{margin:0;margin-bottom:.85em;padding:0 15px;color:#858585;border-left:4px solid #e5e5e5}" +
            "blockquote:first-child{margin-top:0}" +
            "blockquote:last-child{margin-bottom:0}" +
            "dl{padding:0}" +
            "dl dt{padding:0;margin-top:.85em;font-style:italic;font-weight:700}" +
            "dl dd{padding:0 .85em;margin-bottom:.85em}" +
            "dd{margin-left:0}" +
            "</style>";

    /**
     * Source of both agreement requests; each activity instance builds its own.
     */
    private AppService appService = new AppServiceImpl();


    /**
     * Puts type 1 and the localized service-agreement title into the intent before starting the
     * activity.
     */
    public static void launchService(Context context) {
        Intent intent = new Intent(context, AgreementsActivity.class);
        intent.putExtra("type", AGREEMENTS_SERVICE);
        intent.putExtra("title", context.getString(R.string.service_agreement));
        context.startActivity(intent);
    }

    /**
     * Same as launchService but with type 2 and the privacy-policy title.
     */
    public static void launchPrivacy(Context context) {
        Intent intent = new Intent(context, AgreementsActivity.class);
        intent.putExtra("type", AGREEMENTS_PRIVACY);
        intent.putExtra("title", context.getString(R.string.privacy_policy));
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        super.initData();
        // A missing extra defaults to 1, so a bare intent shows the service agreement. Any value
        // other than 1, not only 2, falls through to the privacy branch.
        int type = getIntent().getIntExtra("type", AGREEMENTS_SERVICE);
        if (type == AGREEMENTS_SERVICE) {
            getService();
        } else {
            getPrivacy();
        }
    }

    /**
     * Overridden with no body, so page content comes only from the agreement requests below.
     */
    @Override
    protected void loadUrl() {

    }

    /**
     * Subscribes at once; the result arrives through CommonSubscriber's onSuccess or onFail.
     */
    private void getService() {
        appService.getServiceAgreements().subscribe(new CommonSubscriber<JsonObject>() {
            @Override
            public void onFail(ApiException e) {
                Toast.makeText(AgreementsActivity.this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JsonObject result) {
                // Expects the HTML under "content". For example, {"content":"<p>Terms</p>"}
                // renders as the stylesheet header followed by <p>Terms</p>.
                String content = result.get("content").getAsString();
                // A null base URL leaves the page without an origin for resolving relative links
                // or images, and the text is declared as UTF-8 HTML.
                webView.loadDataWithBaseURL(null, html + content, "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * Mirrors getService with the privacy request; both success paths build the page the same way.
     */
    private void getPrivacy() {
        appService.getPrivacyAgreements().subscribe(new CommonSubscriber<JsonObject>() {
            @Override
            public void onFail(ApiException e) {
                Toast.makeText(AgreementsActivity.this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JsonObject result) {
                String content = result.get("content").getAsString();
                webView.loadDataWithBaseURL(null, html + content, "text/html", "UTF-8", null);
            }
        });
    }

}
