/*
 * Shows the About screen and finds its four floating buttons by id in the activity_about_us
 * layout. Each button gets its own click listener, and each listener receives this activity. The
 * close listener finishes the screen and the website listener opens a web page.
 */
package io.brilazo.vpn.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.brilazo.vpn.R;

public class AboutUsActivity extends AppCompatActivity {

    FloatingActionButton closeButton, callButton, mailButton, webButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        callButton = findViewById(R.id.call);
        closeButton = findViewById(R.id.close);
        mailButton = findViewById(R.id.mail);
        webButton = findViewById(R.id.web);

        closeButton.setOnClickListener(new AboutCloseListener(this));
        callButton.setOnClickListener(new AboutCallListener(this));
        mailButton.setOnClickListener(new AboutMailListener(this));
        webButton.setOnClickListener(new AboutWebsiteListener(this));
    }
}
