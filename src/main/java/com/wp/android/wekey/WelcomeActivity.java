package com.wp.android.wekey;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Splash screen. onCreate shows a full-screen image and starts a thread on run, which counts
 * seconds and opens WeKey on the third pass. Every key is swallowed in the meantime.
 */
public class WelcomeActivity extends BaseActivity implements Runnable{
    private int countdown;
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundResource(R.drawable.welcom);
        setContentView(imageView);
        countdown = 0;
        running = true;
        new Thread(this).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key, back included, keeps the splash from being left early.
        return true;
    }

    @Override
    public void run() {
        while(running) {
            countdown++;
            // countdown reaches 1 at once, 2 after one second and 3 after two, so WeKey opens
            // about two seconds in. Clearing running ends the loop after one more sleep.
            if(countdown >= 3) {
                startActivity(new Intent(this, WeKey.class));
                finish();
                running = false;
            }
            try {
                Thread.sleep(1000L);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
