/*
 * An activity that only inflates its layout, with no data loading or other behaviour.
 */
package formbox.app.skd.gbox.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import formbox.app.skd.gbox.R;

public class PendingForm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_form);
    }
}
