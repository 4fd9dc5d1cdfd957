package com.zalravio.evonawalltilesadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.evonawalltilesadmin.R;

/**
 * A screen that shows its manifest label as its title, with a back arrow that closes it. The
 * screens whose own content is not part of this app show nothing more.
 */
public class TitledActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_screen);
        TextView txtTittle = findViewById(R.id.txtTittle);
        txtTittle.setText(getTitle());
        ImageView imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
