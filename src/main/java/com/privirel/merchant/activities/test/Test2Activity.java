/*
 * Shows one button labelled "测试 " followed by the "index" extra of the launching intent, which is
 * 0 when absent; each tap opens another copy of this same activity.
 */
package com.privirel.merchant.activities.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.privirel.merchant.R;

public class Test2Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        Button button = findViewById(R.id.btn);
        button.setText("测试 " + getIntent().getIntExtra("index", 0));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new copy gets the current index plus one, so a screen opened with index 2
                // opens one labelled 3 on top of it.
                startActivity(new Intent(Test2Activity.this, Test2Activity.class)
                        .putExtra("index", getIntent().getIntExtra("index", 0) + 1));
            }
        });
    }
}
