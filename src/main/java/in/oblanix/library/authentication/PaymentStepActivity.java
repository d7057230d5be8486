/*
 * Shows a QR code image loaded from the url extra with the plan name from the plan_name extra, and
 * closes from either of its two buttons.
 */
package in.oblanix.library.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import tv.app.core.R;

public class PaymentStepActivity extends Activity {

    public ImageView qrCodeView;
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_layout);
        qrCodeView          = findViewById(R.id.qr_code_imageview);
        ImageView closeButton       = findViewById(R.id.back_button);
        // getStringExtra returns null for a missing extra, which the string concatenation below
        // prints as null.
        String qrCodeUrl            = getIntent().getStringExtra("url");
        String planName             = getIntent().getStringExtra("plan_name");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        TextView planNameView       = findViewById(R.id.plan_name);
        planNameView.setText("Plan : " + planName);

        // The corner radius is the Qr_radius dimension in pixels; using the application context
        // ties the Glide request to the app, not to this activity's lifecycle.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(qrCodeUrl)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.Qr_radius))))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(qrCodeView);

        Button finishButton = findViewById(R.id.finish_button);

        // Finish and the back button both just call finish(); no result is set for the caller.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

    }
}
