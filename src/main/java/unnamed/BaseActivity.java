package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The screens' base class: AppCompat's activity. */
public class BaseActivity extends AppCompatActivity {
}
