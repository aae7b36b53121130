/*
 * Shows the FAQ screen. A list of question and answer items is filled from FaqItemList and handed
 * to FaqAdapter, which a RecyclerView shows in a vertical linear layout. The floating close button
 * finishes the activity.
 */
package io.brilazo.vpn.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.brilazo.vpn.R;
import io.brilazo.vpn.model.FaqItem;
import io.brilazo.vpn.util.FaqAdapter;

import java.util.ArrayList;

public class FaqActivity extends AppCompatActivity {

    FloatingActionButton closeButton;
    RecyclerView questionList;
    ArrayList<FaqItem> faqItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        faqItems = new FaqItemList(this);

        closeButton = findViewById(R.id.close);
        questionList = findViewById(R.id.faq_question_list);

        closeButton.setOnClickListener(new FaqCloseListener(this));

        // RecyclerView lays out nothing without a layout manager, so one is set alongside the
        // adapter.
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.setAdapter(new FaqAdapter(this, faqItems));
    }
}
