/*
 * Builds and shows a custom confirm dialog for an Activity. The setters store the message, button
 * texts and listener. showDialog inflates the layout, wires the buttons to the listener and then
 * sizes the window by screen orientation. The setters must be called before showDialog, because
 * their values are read only while it builds the view. Each showDialog call creates a new Dialog
 * and assigns it to the public dialog field.
 */
package utils.main.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import utils.main.util.LogUtil;

public class DialogUtil {

  private Activity context;

  /**
   * The button handlers read this field at click time, not when they are created.
   */
  public Dialog dialog;

  private DialogListener dialogListener;

  private String messageString;
  private String positiveString;
  private String cancelString;

  public DialogUtil(Activity context) {
    this.context = context;
  }

  public void setDialogListener(DialogListener dialogListener) {
    this.dialogListener = dialogListener;
  }

  /**
   * 设置提示的信息
   * @param message
   */
  public void setMessage(String message) {
    messageString = message;
  }

  /**
   * 设置确认按钮文字
   * @param positive
   */
  public void setPositiveButton(String positive) {
    positiveString = positive;
  }

  /**
   * 设置取消按钮文字
   * @param cancel
   */
  public void setCancelButton(String cancel) {
    cancelString = cancel;
  }

  /**
   * 显示弹窗
   */
  public void showDialog() {
    showDialog(false);
  }

  public void showDialog(boolean isCancelable) {

    View view = LayoutInflater.from(context).inflate(R.layout.main_dialog, null);
    Button positiveButton = (Button) view.findViewById(R.id.positive);
    positiveButton.setText(positiveString);
    TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
    dialogMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
    // The message is parsed as HTML, so markup such as bold tags takes effect. The scrolling
    // movement method lets long text scroll inside the view.
    dialogMessage.setText(Html.fromHtml(messageString));

    positiveButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
	// Needs a listener set through setDialogListener by the time the button is clicked.
	dialogListener.positive(dialog);
      }
    });

    Button cancelButton = (Button) view.findViewById(R.id.cancel);

    // When no cancel text is set, the cancel button is hidden, leaving a single-button dialog.
    if (cancelString != null) {
      cancelButton.setText(cancelString);
      cancelButton.setOnClickListener(new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	  dialogListener.cancel(dialog);
	}
      });
    } else {
      cancelButton.setVisibility(View.GONE);
    }

    dialog = new Dialog(context, R.style.bubble_dialog);
    dialog.setContentView(view);
    // One flag controls both back-key cancellation and outside-touch cancellation; the no-argument
    // showDialog passes false.
    if (isCancelable) {
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
    } else {
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
    }
    Window dialogWindow = dialog.getWindow();
    WindowManager wm = (WindowManager) context.getWindowManager();
    Display display = wm.getDefaultDisplay();

    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // The window is sized as a fraction of the default display. A 1080×1920 portrait screen gives
    // 864×576 (80% and 30%). A 1920×1080 landscape screen, or any other orientation, uses 40% of
    // each side, giving 768×432.
    int orientation = context.getResources().getConfiguration().orientation;
    LogUtil.e("orientation", orientation + "");
    switch (orientation) {
      case Configuration.ORIENTATION_LANDSCAPE:
	lp.width = (int) (display.getWidth() * 0.4); // 宽度
	lp.height = (int) (display.getHeight() * 0.4); // 高度
	break;
      case Configuration.ORIENTATION_PORTRAIT:
	lp.width = (int) (display.getWidth() * 0.8); // 宽度
	lp.height = (int) (display.getHeight() * 0.3); // 高度
	break;
      default:
	lp.width = (int) (display.getWidth() * 0.4); // 宽度
	lp.height = (int) (display.getHeight() * 0.4); // 高度
    }
    // The changed attributes only take effect once they are set back on the window, which happens
    // here before show.
    dialogWindow.setAttributes(lp);
    dialog.show();

  }

}
