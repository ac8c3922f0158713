/*
 * Shows one of five help pages in a web view, picked by the integer "index" extra of the launching
 * intent, with a back button that closes the screen. onCreate sets up the views before calling
 * initData, so the web view exists before a page is loaded into it.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdavo.okcityb.view.RippleView;

public class HelpDetailActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Page selector read from the "index" extra. Values 0 to 4 each load one page, and any other
     * value leaves the web view empty.
     */
    private int index;
    private Intent intent;
    private WebView webViewHelp;
    private RippleView buttonBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        buttonBack = (RippleView) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        webViewHelp = (WebView) findViewById(R.id.webViewHelp);
        webViewHelp.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Returning true consumes the long press, so the web view's own long-press handling, such
        // as text selection, does not start.
        webViewHelp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        intent = getIntent();
        // Without the extra the default 0 is used, which loads the first help page.
        index = intent.getIntExtra("index", 0);
        initData();
    }

    private void initData() {
        switch (index) {
            case 0:
                webViewHelp.loadUrl("http://www.help-center.example/show_help1.tmp");
                break;
            case 1:
                webViewHelp.loadUrl("http://www.help-center.example/show_help2.tmp");
                break;
            case 2:
                webViewHelp.loadUrl("http://www.help-center.example/show_help3.tmp");
                break;
            case 3:
                webViewHelp.loadUrl("http://www.help-center.example/show_help4.tmp");
                break;
            case 4:
                webViewHelp.loadUrl("http://www.help-center.example/show_help5.tmp");
                break;
            // An index outside 0..4 loads nothing, so only the back button is usable.
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack:
                finish();
                break;
            default:
                break;
        }

    }
}
