/*
 * Wraps an Android Dialog in a cartoon-style layout with a content text, a positive button and a
 * cancel button. The constructor inflates the layout and wires the buttons. showDialog then runs
 * the initOtherView hook, builds a new Dialog, attaches the inflated view and shows it at 80% of
 * the display width. Both buttons pass the current Dialog to an optional DialogListener and then
 * dismiss it.
 */
package utils.base.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * 自定义卡通风格的弹出框
 */
public class CartoonDialog{
    private TextView positive;
    private TextView cancel;
    protected Activity activity;
    protected boolean isAlternative = false;
    protected View rootView;

    protected TextView contentTv;
    public Dialog dialog;
    private RelativeLayout contentContainer;
    private DialogListener dialogListener;

    /**
     * initView and initEvent run from this constructor, so a subclass's overridden getLayoutResId
     * is called before that subclass's own fields are assigned.
     */
    public CartoonDialog(Activity activity,boolean isAlternative){
        this.activity = activity;
        this.isAlternative = isAlternative;
        initView();
        initEvent();

    }

    protected void initView(){
        // The layout must contain content_container, content, positive and cancel, since initEvent
        // sets click listeners on positive and cancel.
        rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
        contentContainer = (RelativeLayout)rootView.findViewById(R.id.content_container);
        contentTv = (TextView)rootView.findViewById(R.id.content);
        positive = (TextView)rootView.findViewById(R.id.positive);
        cancel = (TextView)rootView.findViewById(R.id.cancel);
    }



    private void initEvent() {
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveAction();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAction();
            }
        });
    }

    /**
     * dialog is created only in showDialog, so the button actions need showDialog to have run
     * first.
     */
    protected void positiveAction() {
        if(dialogListener != null){
            dialogListener.positive(dialog);
        }
        dialog.dismiss();
    }

    protected void cancelAction() {
        if(dialogListener != null){
            dialogListener.cancel(dialog);
        }
        dialog.dismiss();
    }

    public void showDialog() {
        initOtherView();
        dialog = new Dialog(activity, R.style.bubble_dialog);
        // The same rootView is reused on every show, so it is first detached from the previous
        // Dialog, because a view can have only one parent.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setDialogLayout();
    }

    protected void initOtherView(){}

    protected void setDialogLayout() {

        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A 1080-pixel-wide display gives an 864-pixel window; the height wraps the content.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // The dialog is shown here, so a subclass overriding setDialogLayout must still call show.
        dialog.show();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public int getLayoutResId(){
        return isAlternative ? R.layout.dialog_cartoon_alternative : R.layout.dialog_cartoon_alert;
    }

    /**
     * A null or empty cancel label becomes an empty string.
     */
    public void setContent(String content,String positionStr,String cancelStr ){
        this.contentTv.setText(content);
        positive.setText(positionStr);
        cancel.setText(TextUtils.isEmpty(cancelStr) ? "":cancelStr);
    }

    public void setContent(String content){
        this.contentTv.setText(content);
    }

    public void setBackground(int resourceId){
        contentContainer.setBackgroundResource(resourceId);
    }

}
