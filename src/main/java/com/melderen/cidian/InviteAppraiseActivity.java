/*
 * A rating prompt that offers three choices. At creation it asynchronously asks the Play in-app
 * review API for a ReviewInfo. "Like" launches the in-app review flow if that info has arrived,
 * and otherwise opens the store page. "Not like" opens an email chooser for feedback. "Ignore" and
 * the back key both write usecount = -10 to the "rate" preferences, and every button click
 * finishes the screen.
 */
package com.melderen.cidian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.melderen.cidiancn.R;

public class InviteAppraiseActivity extends Activity implements View.OnClickListener{
    private ReviewManager manager;
    private ReviewInfo reviewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, so it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_appraise);

        TextView titleText = findViewById(R.id.titleText);
        titleText.setText(getString(R.string.invite_appraise, getString(R.string.app_name)));

        Button likeButton = findViewById(R.id.likeButton);
        likeButton.setOnClickListener(this);

        Button notLikeButton = findViewById(R.id.notLikeButton);
        notLikeButton.setOnClickListener(this);

        Button ignoreButton = findViewById(R.id.ignoreButton);
        ignoreButton.setOnClickListener(this);

        // 初始化Google应用内评论APi
        manager = ReviewManagerFactory.create(this);
        // The request is asynchronous: reviewInfo stays null until it succeeds, so a quick tap on
        // Like falls back to the store page.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.likeButton){
            goMarketRateMe();
        }else if(id == R.id.notLikeButton){
            sendMail();
        }else if(id == R.id.ignoreButton){
            // Only Ignore and back write this value; Like and Not like leave usecount untouched.
            SharedPreferences sp = getSharedPreferences("rate", Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putInt("usecount", -10);
            editor.apply();
        }
        // The screen finishes after every click, including right after the review flow is
        // launched.
        finish();
    }

    // Uses the in-app review flow when available, otherwise opens the store page.
    private void goMarketRateMe(){
        // manager is always set in onCreate, so in practice this test is decided by whether
        // reviewInfo has arrived.
        if (null != manager && null != reviewInfo) {
            Task<Void> flow = manager.launchReviewFlow(InviteAppraiseActivity.this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // The flow has finished.
                    Log.e("ok", "goMarketRateMe onComplete!");
                }
            });
        }else {
            try {
                // If no app handles the market: URI, startActivity throws; the catch turns that
                // into a toast.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, R.string.toast_nomarket, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

    }

    private void sendMail() {
        try {
            final Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");

            emailIntent
                    .putExtra(
                            Intent.EXTRA_EMAIL,
                            new String[] { "contact@mail.example" });

            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.feedback, getString(R.string.app_name)));
            startActivity(Intent.createChooser(emailIntent,
                    getString(R.string.select_email)));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.no_email, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferences sp = getSharedPreferences("rate", Context.MODE_PRIVATE);
        // This writes the same usecount value as Ignore before the normal back handling closes the
        // screen.
        Editor editor = sp.edit();
        editor.putInt("usecount", -10);
        editor.apply();
        super.onBackPressed();
    }
}
