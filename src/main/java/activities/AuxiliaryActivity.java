package activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

/**
 * The activation screen: Continue ends it with RESULT_OK; back ends it cancelled.
 */
public final class AuxiliaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation);
        findViewById(R.id.btnContinue).setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
