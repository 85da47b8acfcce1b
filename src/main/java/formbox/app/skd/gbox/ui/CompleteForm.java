/*
 * Activity that only inflates its completion layout, with no further behaviour.
 */
package formbox.app.skd.gbox.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import formbox.app.skd.gbox.R;

public class CompleteForm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_form);
    }
}
