/*
 * A bottom-anchored dialog that shows one recommended app of a requested type, with confirm and
 * cancel buttons wired to their own listeners. onCreate inflates the layout and applies the cancel
 * options, then initContent fills in the title, description and icon. show() resizes the window
 * each time it is called. App data comes from a JSON array returned by
 * AppRecommendUtil.getChannel, with AppRecommendUtil.getRecommendAppData as the fallback when
 * nothing there matches.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.util.AppRecommendUtil;
import com.dralavia.videodownloaderforinstagram.vo.RecommendAppData;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JumpToAppDialog extends androidx.appcompat.app.AppCompatDialog {
    Context context;
    RecommendAppData appData = null;
    private String appType;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    /**
     * The two cancel flags are only stored here and are applied in onCreate.
     */
    public JumpToAppDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside, String appType) {
        super(context, R.style.BottomDialogStyle);
        this.appType = appType;
        this.context = context;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initContent runs, because initContent looks up its views
        // by id.
        setContentView(R.layout.dialog_jump_to_app);
        setCancelable(this.cancelable);
        setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        initContent();
    }

    @Override
    public void show() {
        super.show();
        // Anchors the window to the bottom at full screen width and content height, and removes
        // the decor view's padding.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = getWindow();
        View vMargins = dialogWindow.getDecorView();
        vMargins.setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(layoutParams);
    }

    private void initContent() {
        TextView jumpApp = (TextView) findViewById(R.id.get_dia_to_third_app_name);
        TextView jumpAppDes = (TextView) findViewById(R.id.get_dia_to_third_app_des);
        ImageView jumpAppIcon = (ImageView) findViewById(R.id.get_dia_to_third_app_profile_pic);
        TextView jumpConfirm = (TextView) findViewById(R.id.get_dia_to_third_app_ok);
        TextView jumpCancel = (TextView) findViewById(R.id.get_dia_to_third_app_cancel);
        jumpConfirm.setOnClickListener(new JumpConfirmListener(this));
        jumpCancel.setOnClickListener(new JumpCancelListener(this));

        String appDataJsonArray = AppRecommendUtil.getChannel(context);
        if (!TextUtils.isEmpty(appDataJsonArray)) {
            try {
                // One RecommendAppData is handed each entry in turn, and the loop stops at the
                // first entry whose type equals appType. For [{type A},{type B}] with appType B,
                // it stops at index 1. If no entry matched, the type check after the loop discards
                // the object.
                JSONArray jsonArray = new JSONArray(appDataJsonArray);
                appData = new RecommendAppData();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    appData.parseJSONObject(jsonObject);
                    if (appType.equals(appData.getType())) break;
                }
                if (!appType.equals(appData.getType())) appData = null;
            } catch (JSONException e) {
                e.printStackTrace();
                appData = null;
            }
        }
        if (appData == null)
            appData = AppRecommendUtil.getRecommendAppData(context, this.appType);
        jumpApp.setText(appData.getTitle());
        jumpAppDes.setText(appData.getDes());
        // A default icon of 0 means the remote icon is loaded, with the coffee drawable as
        // placeholder and error image. Any other value is loaded as a drawable resource id.
        if (appData.getDefaultIcon() == 0)
            Glide.with(context).load(appData.getIcon()).dontAnimate().placeholder(R.drawable.ad_coffee).error(R.drawable.ad_coffee).into(jumpAppIcon);
        else
            Glide.with(context).load(Integer.valueOf(appData.getDefaultIcon())).into(jumpAppIcon);
        // The flag is set when the dialog's content is created, not on each show or on dismiss.
        AppState.jumpDialogShown = true;
    }
}
