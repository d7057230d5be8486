package in.oblanix.library.ui.steps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

import in.oblanix.library.R;
import in.oblanix.library.Utils;
import in.oblanix.library.fragments.CustomActionFragment;
import in.oblanix.library.network.ApiClient;
import in.oblanix.library.ui.QrLoginActivity;

/**
 * The sign-in step: it asks the backend for a code, shows it with a QR code of the page where the
 * user confirms it on the phone, and asks every few seconds whether the code was confirmed; then
 * the flow completes with the user's token.
 */
public class LoginStepFragment extends CustomActionFragment {

    public static final long POLL_INTERVAL_MS = 3000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageView qrImage;
    public TextView codeText;
    public String code;
    public boolean polling;

    public LoginStepFragment() {
    }

    public LoginStepFragment(int stepNumber, String stepName) {
        super(stepNumber, stepName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_step, container, false);
        qrImage = view.findViewById(R.id.qr_image);
        codeText = view.findViewById(R.id.qr_code_text);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        polling = true;
        if (code == null) {
            requestCode();
        } else {
            pollStatus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        polling = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void requestCode() {
        send("/tvapp/qr_login/code?device_id=" + android.net.Uri.encode(Utils.getAndroidId(requireContext())),
                new Reply() {
                    @Override
                    public void onResponse(JSONObject response) {
                        code = response.optString("code", "");
                        codeText.setText(code);
                        qrImage.setImageBitmap(qrBitmap(response.optString("login_url", code), 480));
                        schedulePoll();
                    }
                });
    }

    public void pollStatus() {
        send("/tvapp/qr_login/status?code=" + android.net.Uri.encode(code), new Reply() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("logged_in", false) && getActivity() instanceof QrLoginActivity) {
                    polling = false;
                    ((QrLoginActivity) getActivity()).completeLogin(response.optString("jwt_token", ""));
                } else {
                    schedulePoll();
                }
            }
        });
    }

    public void schedulePoll() {
        if (polling) {
            handler.postDelayed(this::pollStatus, POLL_INTERVAL_MS);
        }
    }

    public void send(String path, Reply reply) {
        if (!isAdded()) return;
        QrLoginActivity activity = (QrLoginActivity) requireActivity();
        com.android.volley.Request<JSONObject> request = ApiClient.getRequest(path, reply, requireContext());
        request.setTag(activity.getTagName());
        request.setShouldCache(false);
        QrLoginActivity.requestQueue.add(request);
    }

    /** A QR code of the text, black on white, size pixels square. */
    public static Bitmap qrBitmap(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /** An answer of the backend; a failed call is tried again after the interval. */
    public abstract class Reply implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (polling) {
                handler.postDelayed(code == null ? LoginStepFragment.this::requestCode
                        : LoginStepFragment.this::pollStatus, POLL_INTERVAL_MS);
            }
        }
    }
}
