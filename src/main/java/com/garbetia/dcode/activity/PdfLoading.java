/*
 * Displays a PDF by loading the link from the PDF_LINK extra into a WebView through the Google
 * Docs embedded viewer, and goes to Resources on back.
 */
package com.garbetia.dcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;

import com.garbetia.dcode.R;

public class PdfLoading extends AppCompatActivity {
    String pdf_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_loading);
        WebView webView = (WebView) findViewById(R.id.web_view);
        pdf_link = getIntent().getExtras().getString("PDF_LINK");
        Log.i("pdf_linkkk", pdf_link);

        webView.getSettings().setJavaScriptEnabled(true);
        // The link is appended as is after url=, so the loaded address is this prefix followed
        // directly by the link.
        String googleDrive = "https://docs.google.com/gview?embedded=true&url=";
        webView.loadUrl(googleDrive + pdf_link);
    }
    @Override
    public void onBackPressed() {
        // Resources is started again and this screen finished, rather than returning to an earlier
        // instance.
        Intent intent = new Intent(PdfLoading.this,Resources.class);
        startActivity(intent);
        finish();
    }
}
